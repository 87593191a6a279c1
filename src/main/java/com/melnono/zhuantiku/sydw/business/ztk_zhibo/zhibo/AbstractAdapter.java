/*
 * Base adapter that reuses row views. A new row gets its view and holder from the subclass and
 * keeps the holder as the view's tag, and every bind calls the holder's init with the position.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类：子类给出行视图和行的 ViewHolder，ViewHolder 按位置填数据。
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {
    protected Context context;

    public AbstractAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbstractViewHolder holder;
        // Only new rows call createView and createViewHolder. A reused view must carry the holder
        // tag it was given when it was first created.
        if (convertView == null) {
            convertView = createView();
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AbstractViewHolder) convertView.getTag();
        }
        holder.init(position);
        return convertView;
    }

    protected abstract View createView();

    protected abstract AbstractViewHolder createViewHolder(View view);

    protected abstract class AbstractViewHolder {
        public abstract void init(int position);
    }
}
