/*
 * Shows rush-sale lessons in an AdapterView with the same row logic as the shop list, but on a
 * smaller row. The sale time goes straight into one text view, the picture is loaded with Glide,
 * and the quota line shows the places left, worked out from the limit and the bought count.
 * setData replaces the backing list. getView reuses rows through the holder stored in each view's
 * tag.
 */
package com.melnono.zhuantiku.sydw.business.lessons.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.lessons.bean.Lessons;
import com.solnevik.netschoolcommonlib.utils.DateUtils;
import com.melnono.zhuantiku.sydw.utils.SydwAppUtils;
import com.solnevik.netschoolcommonlib.utils.Method;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢购课程列表适配器
 */

public class SubsetAdapter extends BaseAdapter {
    private Context mContext;
    private List<Lessons> mLessons;
    private LayoutInflater inflater;

    public SubsetAdapter(Context context) {
        mContext = context;
        mLessons = new ArrayList<>();
        // The inflater is created once here and reused for every new row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mLessons.size();
    }

    @Override
    public Object getItem(int position) {
        return mLessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Lessons lessons = mLessons.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false applies the list's layout params to
            // the row without adding it. The AdapterView adds the row itself.
            convertView = inflater.inflate(R.layout.item_fragment_shopping_rushlessons, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (lessons.isRushClass == 1) {
            //抢购课程开始与结束日期的显示处理
            long saleStart = lessons.lSaleStart;
            long endStart = lessons.lSaleEnd;
            // Either time counts only when it is above zero. With both unset, the time text is
            // hidden. With both set, the start time is shown.
            if (saleStart <= 0 && endStart <= 0) {
                viewHolder.mDownTime.setVisibility(View.GONE);
            } else {
                viewHolder.mDownTime.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (saleStart > 0) {
                    builder.append(mContext.getString(R.string.lesson_tv_time_start));
                    builder.append(DateUtils.formatTime(lessons.lSaleStart));
                    viewHolder.mDownTime.setText(builder);
                } else if (endStart > 0) {
                    //没有开始时间时显示结束时间
                    builder.append(mContext.getString(R.string.lesson_tv_time_end));
                    builder.append(DateUtils.formatTime(lessons.lSaleEnd));
                    viewHolder.mDownTime.setText(builder);
                }
            }
        } else {
            viewHolder.mDownTime.setVisibility(View.GONE);
        }
        // Glide caches the resized result on disk and shows the default picture until loading
        // finishes. A reused row therefore shows the placeholder, not the old image, while the new
        // one loads.
        Glide.with(mContext)
                .load(lessons.scaleimg)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.mipmap.load_default)
                .into(viewHolder.mShopIcon);
        viewHolder.mTitle.setText(lessons.title);
        viewHolder.mTeacher.setText(lessons.TeacherDesc);
        viewHolder.mClass.setText(lessons.CourseLength);
        if (lessons.iszhibo == 1) {
            //今日直播
            viewHolder.mIconToday.setVisibility(View.VISIBLE);
        } else {
            //非直播隐藏
            viewHolder.mIconToday.setVisibility(View.GONE);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder("");
        //不限购时显示购买人数，限购时显示剩余名额
        if (SydwAppUtils.isEmpty(lessons.limitUserCount)) {
            // A null buy count is skipped. The span below is then empty and only the grab text is
            // visible.
            if (lessons.buyNum != null)
                builder.append(lessons.buyNum);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color)), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(mContext.getString(R.string.lesson_tv_buy_grab));
        } else {
            builder.append(mContext.getString(R.string.lesson_tv_limit_remain));
            try {
                // A sold-out lesson shows 0 places left without parsing any numbers.
                if (lessons.isSaleOut == 1) {
                    builder.append("0");
                } else {
                    if (!TextUtils.isEmpty(lessons.count)) {
                        //剩余名额 = 限购人数 - 已购人数
                        int count = Method.parseInt(lessons.count);
                        int limit = Method.parseInt(lessons.limitUserCount);
                        String remain = (limit - count) + "";
                        builder.append(remain);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The color starts at index 3, after a prefix expected to be three characters long,
            // and ends at the number, so the trailing 名额 stays uncolored.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color)), 3, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append("名额");
        }

        viewHolder.mShopBuyNum.setText(builder);
        /**
         * 价格显示
         * 1、已抢购：显示已抢
         * 2、价格为空：显示免费
         * 3、否则显示当前价格
         */
        if (lessons.isBuy == 1) {
            viewHolder.mPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.mPrice.setTextColor(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color));
            viewHolder.mPrice.setTextSize(14);
            viewHolder.mPrice.setText(mContext.getString(R.string.lesson_tv_buy_robbed));
        } else {
            //显示当前价格
            if (SydwAppUtils.isEmpty(lessons.ActualPrice)) {
                //免费课程的显示
                viewHolder.mPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                viewHolder.mPrice.setText(mContext.getString(R.string.lesson_tv_free));
                viewHolder.mPrice.setTextSize(14);
                viewHolder.mPrice.setTextColor(ContextCompat.getColor(mContext, R.color.text_bg_un_click));
            } else {
                viewHolder.mPrice.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_price), null, null, null);
                viewHolder.mPrice.setTextSize(16);
                viewHolder.mPrice.setTextColor(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color));
                // The leading space puts a gap between the price and the price icon drawn on its
                // left.
                viewHolder.mPrice.setText(" " + lessons.ActualPrice);
            }
        }
        //售罄/停售显示与隐藏
        if (lessons.isSaleOut == 1) {
            viewHolder.mSaleStatus.setVisibility(View.VISIBLE);
            viewHolder.mSaleStatus.setImageResource(R.drawable.sale_out);
        } else {
            if (lessons.isRushOut == 1) {
                viewHolder.mSaleStatus.setImageResource(R.drawable.sale_stop);
                viewHolder.mSaleStatus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mSaleStatus.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void setData(List<Lessons> datas) {
        // The given list is kept as is, and notifyDataSetChanged makes the AdapterView ask for its
        // rows again.
        mLessons = datas;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.item_shop_tv_end_time)
        TextView mDownTime;
        @BindView(R.id.item_shop_tv_title)
        TextView mTitle;
        @BindView(R.id.item_shop_tv_teacher)
        TextView mTeacher;
        @BindView(R.id.item_shop_tv_class)
        TextView mClass;
        @BindView(R.id.item_shop_buy_num)
        TextView mShopBuyNum;
        @BindView(R.id.item_shop_tv_price)
        TextView mPrice;
        @BindView(R.id.item_shop_img)
        ImageView mShopIcon;
        @BindView(R.id.item_shop_mark_today)
        ImageView mIconToday;
        @BindView(R.id.item_shop_sale_status)
        ImageView mSaleStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The tag is how getView gets this holder back when the row is recycled.
            view.setTag(this);
        }
    }
}
