/*
 * Feeds shipment rows to a ListView from a list that the caller owns and fills. Each row shows the
 * item's image, title and a status label. Rows are recycled through a ViewHolder stored as the
 * view's tag, so every bind resets the status color before applying the new item's state.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.Logistics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.LogisticsBean;
import com.solnevik.netschoolcommonlib.utils.ImageLoadUtils;

import java.util.ArrayList;

/*物流信息适配器*/
public class LogisticsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The caller's list itself, not a copy; changes show after notifyDataSetChanged.
     */
    private ArrayList<LogisticsBean> mLogisticsList;

    public LogisticsAdapter(Context context, ArrayList<LogisticsBean> LogisticsBean, int width, int height) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mLogisticsList = LogisticsBean;

    }

    @Override
    public int getCount() {
        // Row count is simply the list's size; an empty list gives no rows.
        int itemCount;
        if (mLogisticsList != null && mLogisticsList.size() > 0) {
            itemCount = mLogisticsList.size();
        } else {
            itemCount = mLogisticsList.size();
        }
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return mLogisticsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listview_item_logistics, null);
            viewHolder.iv_logistics = (ImageView) convertView.findViewById(R.id.iv_logistics);
            viewHolder.title_logistics = (TextView) convertView.findViewById(R.id.title_logistics);
            viewHolder.status_logistics = (TextView) convertView.findViewById(R.id.status_logistics);
            // The layout's own status color is captured once per inflated row so recycled rows can
            // be restored to it.
            viewHolder.defaultStatusColor = viewHolder.status_logistics.getTextColors();

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LogisticsBean liveItem =  mLogisticsList.get(position);
        viewHolder.title_logistics.setText(liveItem.getTitle());
        // The reset is needed because a recycled row may still be orange from a shipped item; a
        // status-1 row reused for a status-0 item would otherwise show 未发货 in orange.
        viewHolder.status_logistics.setTextColor(viewHolder.defaultStatusColor);
        // Blank text covers any status other than 1 (shipped) and 0 (not shipped).
        viewHolder.status_logistics.setText("");
        if (liveItem.getStatus()==1){
            viewHolder.status_logistics.setText("已发货");
            viewHolder.status_logistics.setTextColor(Color.parseColor("#f67c33"));
        }else if (liveItem.getStatus()==0){
            viewHolder.status_logistics.setText("未发货");
        }
        // The image is requested on every bind, so a recycled row gets this item's picture.
        ImageLoadUtils.load( liveItem.getScaleimg(), viewHolder.iv_logistics);
        return convertView;
    }

    class ViewHolder {
        public ImageView iv_logistics;//课程的图片
        public TextView title_logistics;//课程的标题
        public TextView status_logistics;//课程的发货情况
        public ColorStateList defaultStatusColor;
    }
}
