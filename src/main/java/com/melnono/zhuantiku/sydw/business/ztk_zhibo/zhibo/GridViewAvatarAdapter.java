/*
 * Lays out the emoticons from ChatResource as fixed-size square cells. The key list is copied once
 * from the map in the constructor, which fixes the order for the adapter's lifetime. A tapped cell
 * passes its key and drawable to the SelectAvatarInterface the caller gave.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.chat.ChatResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 竖屏表情面板：ChatResource 载入的表情，点一个交给 SelectAvatarInterface。
 */
public class GridViewAvatarAdapter extends BaseAdapter {
    private final Context mContext;
    private final SelectAvatarInterface mSelect;
    private final Map<String, Drawable> mAvatars;
    private final List<String> mKeys;

    public GridViewAvatarAdapter(Context context, SelectAvatarInterface select) {
        mContext = context;
        mSelect = select;
        mAvatars = ChatResource.getAvatars();
        // Copying gives stable positions. The order is whatever keySet iteration yields, and
        // emoticons added to the map later do not appear.
        mKeys = new ArrayList<String>(mAvatars.keySet());
    }

    @Override
    public int getCount() {
        return mKeys.size();
    }

    @Override
    public String getItem(int position) {
        return mKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView image = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
        // 36dp in pixels, truncated by the cast. For example, density 2.0 gives 72 and 1.5 gives
        // 54.
        int size = (int) (36 * mContext.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        final String key = mKeys.get(position);
        image.setImageDrawable(mAvatars.get(key));
        // Rebound on every call, so a recycled cell reports the key it now shows.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelect.selectAvatar(key, mAvatars.get(key));
            }
        });
        return image;
    }

    /**
     * 选中的表情（写法和图片）
     */
    public interface SelectAvatarInterface {
        void selectAvatar(String sAvatar, Drawable drawable);
    }
}
