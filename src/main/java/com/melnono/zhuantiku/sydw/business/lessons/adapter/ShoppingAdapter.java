/*
 * Shows a list of lessons as shop rows in an AdapterView. setData swaps in the list that getCount,
 * getItem and getView read from. getView creates a row or reuses one, gets its holder from the
 * view tag, and fills it from one Lessons entry: the sale-time hint, picture, texts, live marker,
 * buyer or quota line, price and sale badge. notifyItemChanged marks one lesson as bought and
 * repaints only that row's price, in the same style getView uses for bought lessons.
 */
package com.melnono.zhuantiku.sydw.business.lessons.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.lessons.bean.Lessons;
import com.solnevik.netschoolcommonlib.utils.DateUtils;
import com.melnono.zhuantiku.sydw.utils.SydwAppUtils;
import com.solnevik.netschoolcommonlib.utils.ImageLoadUtils;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城数据展示适配器
 */
public class ShoppingAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * The list starts empty, so getCount returns 0 until setData is called.
     */
    private List<Lessons> mLessons;

    public ShoppingAdapter(Context context) {
        mContext = context;
        mLessons = new ArrayList<>();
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
        // Ids are only positions, so they change when the list is replaced and do not follow a
        // lesson.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row gets a holder that stores itself as the view's tag. A recycled row reads that
        // tag back, so every convertView must be a row created by this adapter.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_fragment_shopping, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Lessons mLesson = mLessons.get(position);

        //抢购课程：两个时间都无效时隐藏提示，
        //否则显示“距离开始时间”或“距离结束时间”
        if (mLesson.isRushClass == 1) {
            long saleStart = mLesson.lSaleStart;
            long saleEnd = mLesson.lSaleEnd;
            // Only values above zero count as times. When neither is set, the whole hint is
            // hidden, so old texts in a reused row are not seen.
            if (saleStart <= 0 && saleEnd <= 0) {
                viewHolder.mHint.setVisibility(View.GONE);
            } else {
                viewHolder.mHint.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The start time wins when both times are set. A lesson with a start of 0 and a
                // positive end shows the end label with its formatted end time and the buy-now
                // status instead.
                if (saleStart > 0) {
                    builder.append(mContext.getString(R.string.lesson_tv_time_start));
                    builder.append(DateUtils.formatTime(saleStart));
                    viewHolder.mTimeStatus.setText(mContext.getString(R.string.lesson_tv_buy_begin_time, mLesson.activeStart));
                    viewHolder.mDownTime.setText(builder);
                } else if (saleEnd > 0) {
                    builder.append(mContext.getString(R.string.lesson_tv_time_end));
                    builder.append(DateUtils.formatTime(saleEnd));
                    viewHolder.mTimeStatus.setText(mContext.getString(R.string.lesson_tv_buy_now));
                    viewHolder.mDownTime.setText(builder);
                }
            }
        } else {
            viewHolder.mHint.setVisibility(View.GONE);
        }

        ImageLoadUtils.load(mLesson.scaleimg, viewHolder.mShopIcon);
        viewHolder.mTitle.setText(mLesson.title);
        viewHolder.mTeacher.setText(mLesson.TeacherDesc);
        viewHolder.mClass.setText(mLesson.CourseLength);
        if (mLesson.iszhibo == 1) {
            //今日直播
            viewHolder.mIconToday.setVisibility(View.VISIBLE);
        } else {
            //非直播隐藏
            viewHolder.mIconToday.setVisibility(View.GONE);
        }
        // Every branch below rebuilds this text and resets the icon, because a recycled row still
        // holds the previous lesson's values.
        SpannableStringBuilder builder = new SpannableStringBuilder("");

        //不限购时显示购买人数，限购时显示剩余名额
        if (SydwAppUtils.isEmpty(mLesson.limitUserCount)) {
            builder.append(mLesson.buyNum);
            // The span covers only the buyer count. Text appended afterwards stays uncolored,
            // because an INCLUSIVE_EXCLUSIVE span does not grow at its end.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color)), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(mContext.getString(R.string.lesson_tv_buy_grab));
            viewHolder.mShopBuyNum.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_fire), null, null, null);
        } else {
            builder.append(mContext.getString(R.string.lesson_tv_limit_left));
            // Any exception thrown while adding the count is printed and swallowed, so the row
            // still shows, just without a number.
            try {
                if (!TextUtils.isEmpty(mLesson.count)) {
                    builder.append(mLesson.count);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Coloring starts at index 3, right after a prefix expected to be three characters
            // long, and runs to the end of the count. The right-hand text appended next stays
            // uncolored.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color)), 3, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(mContext.getString(R.string.lesson_tv_limit_right, mLesson.limitUserCount));
            viewHolder.mShopBuyNum.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_limit), null, null, null);
        }

        viewHolder.mShopBuyNum.setText(builder);
        /**
         * 价格显示
         * 1、已抢购：显示已抢
         * 2、价格为空：显示免费
         * 3、否则显示当前价格
         */
        if (mLesson.isBuy == 1) {
            viewHolder.mPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.mPrice.setTextColor(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color));
            viewHolder.mPrice.setTextSize(14);
            viewHolder.mPrice.setText(mContext.getString(R.string.lesson_tv_buy_robbed));
        } else {
            //显示当前价格
            if (SydwAppUtils.isEmpty(mLesson.ActualPrice)) {
                viewHolder.mPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                viewHolder.mPrice.setText(mContext.getString(R.string.lesson_tv_free));
                viewHolder.mPrice.setTextSize(14);
                viewHolder.mPrice.setTextColor(ContextCompat.getColor(mContext, R.color.text_bg_un_click));
            } else {
                viewHolder.mPrice.setTextSize(16);
                viewHolder.mPrice.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_price), null, null, null);
                viewHolder.mPrice.setTextColor(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color));
                viewHolder.mPrice.setText(mLesson.ActualPrice);
            }
        }
        //售罄/停售显示与隐藏
        if (mLesson.isSaleOut == 1) {
            viewHolder.mSaleStatus.setVisibility(View.VISIBLE);
            viewHolder.mSaleStatus.setImageResource(R.drawable.sale_out);
        } else {
            if (mLesson.isRushOut == 1) {
                viewHolder.mSaleStatus.setImageResource(R.drawable.sale_stop);
                viewHolder.mSaleStatus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mSaleStatus.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void setData(List<Lessons> datas) {
        // The list object is kept as given, not copied. getCount calls size on it, so it must not
        // be null, and later changes by the caller show after the next notify.
        mLessons = datas;
        notifyDataSetChanged();
    }

    /**
     * 只更新单个条目，将其价格显示为已抢购
     */
    public void notifyItemChanged(View itemView, int position) {
        if (itemView != null) {
            //更新当前item实体数据
            mLessons.get(position).isBuy = 1;
            final ViewHolder holder = (ViewHolder) itemView.getTag();
            holder.mPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.mPrice.setTextColor(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color));
            holder.mPrice.setTextSize(14);
            holder.mPrice.setText(mContext.getString(R.string.lesson_tv_buy_robbed));
        }
    }
    /**
     * Keeps the row's views so getView does not look them up on each call. The binding class fills
     * the fields through ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.item_shop_ll_hint)
        PercentLinearLayout mHint;
        @BindView(R.id.item_shop_tv_buy_now)
        TextView mTimeStatus;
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
            // Storing the holder as the tag is what lets getView and notifyItemChanged get it back
            // from a row.
            view.setTag(this);
        }


    }
}
