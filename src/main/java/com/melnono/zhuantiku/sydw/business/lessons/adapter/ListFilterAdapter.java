/*
 * Keeps two selections per group: mChecked, which rows draw and taps change, and mEnsured, the
 * last confirmed state. getView rebuilds every option view from the static GROUPS and CHILDREN
 * tables on each call, so any redraw after notifyDataSetChanged matches mChecked. Both arrays
 * start at 0, the first option of each group.
 */
package com.melnono.zhuantiku.sydw.business.lessons.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;

/**
 * 课程筛选下拉：每组（0 时间，1 价格）一行标题加一排选项，每组单选，第 0 项为不限。
 * 选中先只是待定，setEnsure(true) 确认；setEnsure(false) 丢掉未确认的选择，回到上次确认的。
 */
public class ListFilterAdapter extends BaseAdapter {

    public interface OnFilterSelectListener {
        void onSelected(int parent, int child);
    }

    private static final String[] GROUPS = {"时间", "价格"};
    /**
     * Row i of CHILDREN lists the options of GROUPS[i]; both tables must keep the same length.
     */
    private static final String[][] CHILDREN = {
            {"不限", "今天", "一周内", "一个月内"},
            {"不限", "免费", "1-100元", "101-500元", "501-1000元", "1000元以上"}};
    /**
     * Options per row: the six price options fill two rows of three, while the fourth time option
     * sits alone on a second row.
     */
    private static final int COLUMNS = 3;

    private final Context mContext;
    private OnFilterSelectListener mListener;
    private final int[] mChecked = new int[GROUPS.length];
    private final int[] mEnsured = new int[GROUPS.length];

    public ListFilterAdapter(Context context) {
        mContext = context;
    }

    public void setSelectListener(OnFilterSelectListener listener) {
        mListener = listener;
    }

    /**
     * true copies the pending choices into mEnsured; false copies mEnsured back over them,
     * discarding taps since the last confirm.
     */
    public void setEnsure(boolean ensure) {
        for (int i = 0; i < GROUPS.length; i++) {
            if (ensure) {
                mEnsured[i] = mChecked[i];
            } else {
                mChecked[i] = mEnsured[i];
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return GROUPS.length;
    }

    @Override
    public Object getItem(int position) {
        return GROUPS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_filter, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_filter_title)).setText(GROUPS[position]);
        LinearLayout options = (LinearLayout) convertView.findViewById(R.id.item_filter_options);
        // A recycled convertView still holds the old options, so they are cleared before
        // rebuilding.
        options.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < CHILDREN[position].length; i++) {
            // Starts a new row every COLUMNS options; i = 0 always starts one, so row is set
            // before its first use.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(mContext);
                options.addView(row);
            }
            final int child = i;
            TextView option = new TextView(mContext);
            option.setText(CHILDREN[position][i]);
            option.setPadding(24, 16, 24, 16);
            option.setTextColor(ContextCompat.getColor(mContext,
                    mChecked[position] == i ? R.color.common_text_selected : R.color.common_text_dark));
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the pending choice changes; the listener gets group and option index at
                    // once, before any confirm.
                    mChecked[position] = child;
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onSelected(position, child);
                    }
                }
            });
            // Width 0 with weight 1 splits each row equally among its options, so a lone option
            // takes the whole row.
            row.addView(option, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return convertView;
    }
}
