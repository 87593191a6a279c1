/*
 * Shows the chat library's emoticon drawables as a RecyclerView list and reports taps. The
 * constructor copies the brow map's keys into an array, and that array's order fixes which
 * emoticon sits at each position. Binding draws the drawable for a key and stores the position as
 * the image's tag. The click listener reads that tag back and passes the key and drawable to the
 * HpSelectAvatarInterface callback.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.chat.gif.SpanResource;
import com.melnono.zhuantiku.sydw.R;

import java.util.Map;

/**
 * 表情adapter
 */

public class HpImageAdapter extends RecyclerView.Adapter<HpImageAdapter.ImageHolder> {
    private Map<String, Drawable> browMap;
    private Object[] resIds;
    private HpSelectAvatarInterface selectAvatarInterface;
    public HpImageAdapter(Context context , HpSelectAvatarInterface selectAvatarInterface) {
        browMap = SpanResource.getBrowMap(context);
        // The key order here follows the map's keySet iteration. Positions in binding and clicks
        // index into this array.
        resIds = browMap.keySet().toArray();
        this.selectAvatarInterface = selectAvatarInterface;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hp_express, null);

        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(HpImageAdapter.ImageHolder holder, int position) {

        String key = (String) resIds[position];
        Drawable drawable = browMap.get(key);

        holder.ivAvatar.setBackgroundDrawable(drawable);


        // The tag is the only link from a clicked row back to its key, so it must be set on every
        // bind.
        holder.ivAvatar.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Only the first half of the keys become rows, using integer division. For example, 41
        // keys give 20 rows, at positions 0 to 19.
        return resIds.length/2;
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView ivAvatar;

        public RelativeLayout rl_express;

        public ImageHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.image);
            rl_express = (RelativeLayout) itemView.findViewById(R.id.rl_express);
            // The click target is the surrounding RelativeLayout, but the position comes from the
            // ImageView's tag.
            rl_express.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This unboxes the Integer set in onBindViewHolder. A holder that has never
                    // been bound has no tag yet.
                    final int pos = (int) ivAvatar.getTag();
                    String key = (String) resIds[pos];
                    Drawable drawable = browMap.get(key);
                    selectAvatarInterface.hpSelectAvatar(key,drawable);

                }
            });

        }
    }

    /**
     * Receives the emoticon's map key and its drawable when a cell is tapped.
     */
    public interface HpSelectAvatarInterface {
        void hpSelectAvatar(String key,Drawable drawable);

    }
}
