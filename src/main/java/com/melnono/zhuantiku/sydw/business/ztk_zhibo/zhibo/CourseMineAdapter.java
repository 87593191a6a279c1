/*
 * Binds the user's course list to rows showing a title, a type label and a status. setKeyWords
 * sets a term that highlight marks in every title. The list passed in is kept as the same
 * reference, so callers change it and then call notifyDataSetChanged. A null list becomes an empty
 * one.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.CourseMineBean;

import java.util.ArrayList;

/**
 * 我的课程列表（及我的课程搜索）：标题（搜索词高亮）、直播/回放/套餐、开通与过期状态
 */
public class CourseMineAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<CourseMineBean.DataBean.ResultBean> mList;
    private String mKeyWord;

    public CourseMineAdapter(Context context, ArrayList<CourseMineBean.DataBean.ResultBean> list) {
        mContext = context;
        mList = list == null ? new ArrayList<CourseMineBean.DataBean.ResultBean>() : list;
    }

    /**
     * Applies only to rows bound afterwards, so callers need notifyDataSetChanged to restyle rows
     * already on screen.
     */
    public void setKeyWords(String keyWords) {
        mKeyWord = keyWords;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_mine_item, parent, false);
        }
        CourseMineBean.DataBean.ResultBean item = mList.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_course_mine_title);
        TextView type = (TextView) convertView.findViewById(R.id.tv_course_mine_type);
        TextView status = (TextView) convertView.findViewById(R.id.tv_course_mine_status);
        title.setText(highlight(item.title == null ? "" : item.title));
        // isSuit wins over iszhibo: a suit course shows 套餐 whatever its iszhibo value.
        type.setText(item.isSuit == 1 ? "套餐" : (item.iszhibo == 1 ? "直播" : "回放"));
        // When expired, Status -1 shows 已过期 and any other Status shows the renewal text. When not
        // expired, -1 shows 未开通 and other values set empty text, which clears whatever a recycled
        // row showed before.
        if (item.isStudyExpired == 1) {
            status.setText(item.Status == -1 ? "已过期" : "已过期，可续费");
        } else {
            status.setText(item.Status == -1 ? "未开通" : "");
        }
        return convertView;
    }

    // 搜索词在标题里出现处标成绿色
    private CharSequence highlight(String text) {
        // The empty check also protects the loop below: indexOf of an empty keyword would match at
        // the same index forever, because the step would be zero.
        if (TextUtils.isEmpty(mKeyWord)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        int index = text.indexOf(mKeyWord);
        // Example: text "abcab" with keyword "ab" gets spans [0,2) and [3,5), then indexOf from 5
        // returns -1. Searching from the end of each match skips overlaps, so "aa" in "aaa" marks
        // only [0,2).
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#438c44")), index, index + mKeyWord.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(mKeyWord, index + mKeyWord.length());
        }
        return span;
    }
}
