/*
 * A BaseAdapter for ListView rows that all share one layout. getView inflates or recycles a row,
 * keeps a ViewHolder in the row's tag, binds the optional click and long-click listeners, and then
 * hands the row to the subclass's convert. ViewHolder looks up each child view by id once and
 * caches it, and its setters are shortcuts over that lookup.
 */
package com.solnevik.netschoolcommonlib.customview;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 的通用适配器：每行用同一个布局，子类在 convert 里用 ViewHolder 填数据。
 * 设置了 OnListItemClickListener 时，整行的点击/长按交给它。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    /**
     * Never null, because both the constructor and setDataAndNotify replace null with an empty
     * list.
     */
    protected List<T> mData;
    protected final int mLayoutId;
    private OnListItemClickListener mOnListItemClickListener;

    public CommonAdapter(List<T> data, int layoutId) {
        // The constructor keeps the caller's list, not a copy, so outside changes to that list
        // reach the adapter. setDataAndNotify, by contrast, copies its input.
        mData = data != null ? data : new ArrayList<T>();
        mLayoutId = layoutId;
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        mOnListItemClickListener = listener;
    }

    /**
     * 换成 items 的内容（复制一份）并刷新列表。
     */
    public void setDataAndNotify(List<T> items) {
        mData = items != null ? new ArrayList<>(items) : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay with items when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row carries its ViewHolder in the tag, so the view lookups cached in it are
        // reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final T item = getItem(position);
        // The listeners are set again on each bind so that they capture this row's item and
        // position rather than those of the row's earlier use.
        if (mOnListItemClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnListItemClickListener.onListItemClick(item, position);
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnListItemClickListener.onListItemLongClick(item, position);
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }
        convert(holder, item, position);
        return convertView;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    /**
     * 一行的视图，按 id 缓存子 View。
     */
    public static class ViewHolder {
        private final View mConvertView;
        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View convertView) {
            mConvertView = convertView;
        }

        public View getConvertView() {
            return mConvertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            // The first lookup for an id goes through findViewById and is cached. An id that is
            // not found caches null, so the lookup is repeated next time.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // Unchecked cast: the caller's target type must match the view's real class, or a
            // ClassCastException occurs at the assignment.
            return (V) view;
        }

        public void setText(int viewId, String text) {
            ((TextView) getView(viewId)).setText(text);
        }

        public void setColorText(int viewId, int color, String text) {
            TextView tv = getView(viewId);
            tv.setTextColor(color);
            tv.setText(text);
        }

        /**
         * Works like setText but takes any CharSequence, so spans in the text are kept.
         */
        public void setSsbText(int viewId, CharSequence text) {
            ((TextView) getView(viewId)).setText(text);
        }

        public void setImageResource(int viewId, int resId) {
            ((ImageView) getView(viewId)).setImageResource(resId);
        }

        public void setViewBackgroundRes(int viewId, int resId) {
            getView(viewId).setBackgroundResource(resId);
        }

        public void setViewVisibility(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
        }

        public void setViewOnClickListener(int viewId, View.OnClickListener listener) {
            getView(viewId).setOnClickListener(listener);
        }
    }
}
