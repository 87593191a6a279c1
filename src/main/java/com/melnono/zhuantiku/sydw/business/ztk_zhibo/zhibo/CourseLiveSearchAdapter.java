/*
 * Binds live-course search results to list rows. Each row shows a cover, title, teacher line,
 * course length, price or bought state, a buy or limit count, and sale badges. getView inflates
 * course_live_item only when no row is recycled, caches its views in a ViewHolder, and then
 * rebinds the row from the item at that position. Recycled rows keep the colours and visibility of
 * the item they last showed, so a branch that greys a row relies on the on-sale branch to undo it.
 * That branch restores the original colours of tv_limit_total, which were captured when the row
 * was inflated.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.CourseLiveSearchBean;
import com.solnevik.netschoolcommonlib.utils.ImageLoadUtils;

import java.util.ArrayList;

public class CourseLiveSearchAdapter extends BaseAdapter {
	/**
	 * The constructor keeps the caller's list by reference, so the caller's later changes show up
	 * after notifyDataSetChanged.
	 */
	private ArrayList<CourseLiveSearchBean.DataBean.ResultBean> mCourseLive = new ArrayList<>();
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Overwritten at the start of each getView call; it is the item being bound right now.
	 */
	private CourseLiveSearchBean.DataBean.ResultBean liveItem ;

	public CourseLiveSearchAdapter(Context context, ArrayList<CourseLiveSearchBean.DataBean.ResultBean> list) {
		super();
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// A null list becomes empty, so getCount returns 0 rather than failing.
		mCourseLive = (list == null) ? (new ArrayList<CourseLiveSearchBean.DataBean.ResultBean>()) : list;
	}

	@Override
	public int getCount() {
		return mCourseLive.size();
	}

	@Override
	public Object getItem(int postion) {
		return mCourseLive.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		// The position serves as the id, so ids are not stable if the list changes.
		return postion;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		liveItem = mCourseLive.get(position);
		Log.e("sizesize",mCourseLive.size()+"qqq");
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so layout params from the row's root tag are not
			// applied.
			convertView = mInflater.inflate(R.layout.course_live_item, null);
			holder.ll_live_buy_num=(LinearLayout)convertView.findViewById(R.id.ll_live_buy_num);
			holder.ll_live_limit_num=(LinearLayout)convertView.findViewById(R.id.ll_live_limit_num);
			holder.tv_limit_total=(TextView)convertView.findViewById(R.id.tv_limit_total);
			// The original colours are saved before any greying, so the on-sale branch can put
			// them back exactly.
			holder.limitTotalColors = holder.tv_limit_total.getTextColors();
			holder.tv_limit_buy=(TextView)convertView.findViewById(R.id.tv_limit_buy);
			holder.ivScaleimg = (ImageView) convertView.findViewById(R.id.iv_item_course_live_scaleimg);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_course_live_title);
			holder.tvTeacher = (TextView) convertView.findViewById(R.id.tv_item_course_live_teacher);
			holder.tvIsBuy = (TextView) convertView.findViewById(R.id.tv_item_course_live_isbuy);
			holder.tvBuyNum = (TextView) convertView.findViewById(R.id.tv_item_course_live_buynum);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_item_course_live_price);
			holder.tv_item_yigou = (TextView) convertView.findViewById(R.id.tv_item_yigou);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.ivSaleOut = (ImageView) convertView.findViewById(R.id.iv_sale_status);
			holder.iv_limit = (ImageView) convertView.findViewById(R.id.iv_limit);
			holder.iv_limit_b = (ImageView) convertView.findViewById(R.id.iv_limit_b);
			holder.iv_sale_status_b = (ImageView) convertView.findViewById(R.id.iv_sale_status_b);
			holder.qianggoutime = (RelativeLayout) convertView.findViewById(R.id.qianggoutime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (convertView != null) {
			// The countdown layout is hidden for every row, recycled or new.
			holder.qianggoutime.setVisibility(View.GONE);
			if(liveItem.iszhibo==1){
				holder.iv.setVisibility(View.VISIBLE);
			}else{
				holder.iv.setVisibility(View.GONE);
			}
			// A non-empty limitUserCount switches the row to the limited-quota layout, showing
			// count and the formatted total. Otherwise the plain buyNum count shows.
			if(!TextUtils.isEmpty(liveItem.limitUserCount)){
				holder.ll_live_limit_num.setVisibility(View.VISIBLE);

				holder.ll_live_buy_num.setVisibility(View.GONE);
				holder.tv_limit_buy.setVisibility(View.VISIBLE);
				holder.tv_limit_buy.setText(liveItem.count);
				holder.tv_limit_total.setText(mContext.getResources().getString(R.string.solnevik_buy_num,liveItem.limitUserCount));
			}else{
				holder.ll_live_limit_num.setVisibility(View.GONE);
				holder.ll_live_buy_num.setVisibility(View.VISIBLE);
				holder.tv_item_yigou.setText(String.valueOf(liveItem.buyNum));
			}

			// A rushed-out item is greyed: iv_limit_b and ivSaleOut show, while iv_limit,
			// iv_sale_status_b and the limit count are hidden. The total is rewritten as
			// limitUserCount plus 人.
			if (liveItem.isRushOut==1) {
				if (liveItem.isRushOut == 1) {
					holder.iv_limit.setVisibility(View.GONE);
					holder.iv_limit_b.setVisibility(View.VISIBLE);
					holder.ivSaleOut.setVisibility(View.VISIBLE);
					holder.iv_sale_status_b.setVisibility(View.GONE);
					holder.tvIsBuy.setTextColor(Color.parseColor("#999999"));
					holder.tvTeacher.setTextColor(Color.parseColor("#999999"));
					holder.tvPrice.setTextColor(Color.parseColor("#999999"));
					holder.tv_limit_buy.setVisibility(View.GONE);
					holder.tv_limit_total.setTextColor(Color.parseColor("#999999"));
					holder.tvBuyNum.setTextColor(Color.parseColor("#999999"));
					holder.tv_limit_total.setText(liveItem.limitUserCount + "人 ");
				}
			}
			// Sold-out does the same greying, but leaves iv_sale_status_b as the earlier branch or
			// the recycled row set it.
			if (liveItem.isSaleOut==1) {
				if (liveItem.isSaleOut == 1) {
					holder.iv_limit.setVisibility(View.GONE);
					holder.iv_limit_b.setVisibility(View.VISIBLE);
					holder.ivSaleOut.setVisibility(View.VISIBLE);
					holder.tvIsBuy.setTextColor(Color.parseColor("#999999"));
					holder.tvTeacher.setTextColor(Color.parseColor("#999999"));
					holder.tvPrice.setTextColor(Color.parseColor("#999999"));
					holder.tv_limit_buy.setVisibility(View.GONE);
					holder.tv_limit_total.setTextColor(Color.parseColor("#999999"));
					holder.tvBuyNum.setTextColor(Color.parseColor("#999999"));
					holder.tv_limit_total.setText(liveItem.limitUserCount + "人 ");
				}
			} else if(liveItem.isSaleOut==0 && liveItem.isRushOut!=1){
				if(liveItem.isSaleOut==1){
					holder.iv_sale_status_b.setVisibility(View.VISIBLE);
					holder.iv_limit.setVisibility(View.GONE);
					holder.iv_limit_b.setVisibility(View.VISIBLE);
					holder.tvIsBuy.setTextColor(Color.parseColor("#999999"));
					holder.tvTeacher.setTextColor(Color.parseColor("#999999"));
					holder.tvPrice.setTextColor(Color.parseColor("#999999"));
					holder.tv_limit_buy.setVisibility(View.GONE);
					holder.tv_limit_total.setTextColor(Color.parseColor("#999999"));
					holder.tvBuyNum.setTextColor(Color.parseColor("#999999"));
					holder.tv_limit_total.setText(liveItem.limitUserCount + "人 ");
				}else{
					holder.iv_sale_status_b.setVisibility(View.GONE);
					holder.iv_limit.setVisibility(View.VISIBLE);
					holder.iv_limit_b.setVisibility(View.GONE);
				}
				// Items on sale (isSaleOut 0) and not rushed out get their normal colours back, undoing any grey left
				// by a recycled row.
				holder.ivSaleOut.setVisibility(View.GONE);

				holder.tvTeacher.setTextColor(Color.parseColor("#666666"));
				holder.tvIsBuy.setTextColor(Color.parseColor("#f25a07"));
				holder.tvBuyNum.setTextColor(Color.parseColor("#f25a07"));
				holder.tvPrice.setTextColor(Color.parseColor("#666666"));
				holder.tv_limit_buy.setTextColor(Color.parseColor("#f25a07"));
				holder.tv_limit_total.setTextColor(holder.limitTotalColors);
			}

			// The course length goes into the price view, and a null or empty value simply clears
			// it.
			holder.tvPrice.setText(liveItem.CourseLength);
			if (TextUtils.isEmpty(liveItem.CourseLength)) {
			}
			holder.tvTitle.setText(liveItem.title);
			holder.tvTeacher.setText(liveItem.TeacherDesc);
			// Bought items show 已抢 and hide the amount. The colour of that text is set again here,
			// so an item that is sold out but not rushed out still gets the orange text.
			if (1 == liveItem.isBuy) {
				holder.tvBuyNum.setText("已抢");
				holder.tvIsBuy.setVisibility(View.INVISIBLE);
				if(liveItem.isRushOut==1){
					holder.tvBuyNum.setTextColor(Color.parseColor("#999999"));
				}else{
					holder.tvBuyNum.setTextColor(Color.parseColor("#f25a07"));
				}
			} else {
				// Only the exact string "0" counts as free. Example: "0.00" would show ¥ followed
				// by 0.00.
				if ("0".equals(liveItem.ActualPrice)) { // 0 免费
					holder.tvBuyNum.setText("免费");
					holder.tvIsBuy.setVisibility(View.INVISIBLE);
				} else {
					holder.tvBuyNum.setText("¥");
					holder.tvIsBuy.setVisibility(View.VISIBLE);
					holder.tvIsBuy.setText(liveItem.ActualPrice);
				}
			}
			// The cover image is requested again on every bind, including for recycled rows.
			ImageLoadUtils.load(liveItem.scaleimg, holder.ivScaleimg);
		}

		return convertView;
	}

	private String mKeyWord;

	/**
	 * Only stores the keyword; it does not call notifyDataSetChanged.
	 */
	public void setKeyWords(String keyWords) {

		mKeyWord = keyWords;
	}

	/**
	 * Created once per inflated row and attached as the row's tag, so a recycled row reuses the
	 * same view references.
	 */
	class ViewHolder {
		public RelativeLayout qianggoutime;
		public LinearLayout ll_live_buy_num;
		public LinearLayout ll_live_limit_num;
		public TextView tv_limit_buy;
		public TextView tv_limit_total;
		public ColorStateList limitTotalColors;
		public ImageView ivScaleimg;
		public TextView tvTitle;
		public TextView tvTeacher;
		public TextView tvIsBuy;
		public TextView tvBuyNum;
		public TextView tvPrice;
		public TextView tv_item_yigou;
		public ImageView iv;
		public ImageView ivSaleOut;
		public ImageView gq;
		public ImageView iv_limit;
		public ImageView iv_limit_b;
		public ImageView iv_sale_status_b;
	}
}
