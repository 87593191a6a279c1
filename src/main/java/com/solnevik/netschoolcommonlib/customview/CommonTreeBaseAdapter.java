/*
 * Tree-shaped list adapter that keeps the full sorted tree in allTrees and shows only its visible
 * rows in mData. setDataAndNotify sorts the input and derives the visible rows. A row click
 * toggles that node's expansion, recomputes the visible rows from the full tree and then notifies
 * the optional node listener.
 */
package com.solnevik.netschoolcommonlib.customview;

import com.solnevik.netschoolcommonlib.mvpmodel.TreeViewBean;
import com.solnevik.netschoolcommonlib.utils.TreeShowHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonTreeBaseAdapter extends CommonAdapter<TreeViewBean> {
    private OnTreeNodeClickListener onTreeNodeClickListener;
    protected List<TreeViewBean> allTrees = new ArrayList<>();
    protected int mDef = 0;
    public CommonTreeBaseAdapter(List<TreeViewBean> data, int layoutId, int def) {
        super(data,layoutId);
        mDef = def;

        setOnListItemClickListener(new OnListItemClickListener() {
            @Override
            public void onListItemClick(Object data, int position) {
                // Expansion runs before the listener, so the listener already sees the refreshed
                // list, while position still refers to the row that was clicked.
                expandOrCollapse(position);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick((TreeViewBean) data, position);
                }
            }

            @Override
            public void onListItemLongClick(Object data, int position) {

            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    protected void expandOrCollapse(int position) {
        TreeViewBean tree = mData.get(position);
        if (tree != null) {
            List<TreeViewBean> children = tree.children;
            // Leaf nodes are left unchanged and trigger no refresh.
            if (children != null && children.size() > 0) {
                tree.isExpand = !tree.isExpand;
                // Rebuilt from allTrees rather than mData, because collapsed descendants are
                // absent from mData and must come back on expand.
                mData = TreeShowHelper.getVisiableTree(allTrees);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setDataAndNotify(List<TreeViewBean> items) {
        // A null list is ignored and the current tree and rows stay as they were.
        if(items != null) {
            allTrees = TreeShowHelper.sortAllData(items, mDef);
            List<TreeViewBean> tmpList = TreeShowHelper.getVisiableTree(allTrees);
            super.setDataAndNotify(tmpList);
        }

    }

    public interface OnTreeNodeClickListener {
        void onClick(TreeViewBean item, int position);
    }
}
