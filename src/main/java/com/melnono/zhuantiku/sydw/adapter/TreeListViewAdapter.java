/*
 * Base ListView adapter for an expandable tree of HomeTreeBean nodes. The constructor sorts the
 * full list with TreeHelper and derives a second list holding only the visible nodes. The adapter
 * exposes this second list to the ListView, and it registers itself as the list's item click
 * handler. A click flips the node's expand flag, rebuilds the visible list from the full one,
 * refreshes the list and then tells the optional listener. Subclasses draw each row through
 * getConvertView.
 */
package com.melnono.zhuantiku.sydw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melnono.zhuantiku.sydw.mvpmodel.HomeTreeBean;
import com.melnono.zhuantiku.sydw.utils.TreeHelper;

import java.util.List;

/**
 * ListView适配器基类，能够展开缩放其中的Node item
 */
public abstract class TreeListViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    protected Context mContext;

    protected LayoutInflater mInflater;

    /**
     * Full sorted tree; the expand flags live on these nodes, and the visible list is always
     * rebuilt from here.
     */
    protected List<HomeTreeBean> mTrees;

    /**
     * Rows actually shown; every position passed to getCount, getItem, getView and clicks indexes
     * this list.
     */
    protected List<HomeTreeBean> mVisiableTrees;

    protected ListView mListView;

    private OnTreeClickListener onTreeClickListener;

    public void setOnTreeNodeClickListener(OnTreeClickListener onTreeClickListener){
        this.onTreeClickListener = onTreeClickListener;
    }

    public TreeListViewAdapter(Context context,List<HomeTreeBean> datas,int defaultLevel,ListView listView) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mTrees = TreeHelper.getSortedTrees(datas, defaultLevel);
        this.mVisiableTrees = TreeHelper.filterVisibleTree(mTrees);
        mListView = listView;
        // The adapter handles its own clicks, so setting another item click listener on this
        // ListView later would stop expanding and collapsing.
        mListView.setOnItemClickListener(this);
    }

    @Override
    public int getCount() {
        return mVisiableTrees.size();
    }

    @Override
    public Object getItem(int position) {
        return mVisiableTrees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HomeTreeBean tree = mVisiableTrees.get(position);
        return getConvertView(tree,position,convertView,parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        expandOrCollapse(position);
        if (onTreeClickListener != null){
            // The node is read after the visible list has been rebuilt.
            onTreeClickListener.onClick(mVisiableTrees.get(position),position);
        }
    }

    /**
     * 展开或关闭树形的子树
     * @param position
     */
    private void expandOrCollapse(int position) {
        // Out-of-range positions, null entries and leaves change nothing, so clicking a leaf only
        // reaches the listener.
        if (position < mVisiableTrees.size()){
            final HomeTreeBean homeTreeBean = mVisiableTrees.get(position);
            if (homeTreeBean != null){
                if (!homeTreeBean.isLeaf()){
                    homeTreeBean.setExpand(!homeTreeBean.isExpand());
                    mVisiableTrees = TreeHelper.filterVisibleTree(mTrees);
                    notifyDataSetChanged();
                }
            }
        }
    }

    public abstract View getConvertView(HomeTreeBean tree, int position, View convertView, ViewGroup parent);

    public interface OnTreeClickListener{
        void onClick(HomeTreeBean TreeBean,int position);
    }

}
