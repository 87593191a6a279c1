/*
 * Keeps the current content position in mCurrent and redraws the whole strip whenever it changes,
 * whether through the content scroll listener registered in the constructor or through a tap on an
 * entry. Entries are the Integer values the caller puts into getDataList, so a tap scrolls to that
 * value and highlighting compares values, not strip positions. The content RecyclerView must use a
 * LinearLayoutManager, because both paths cast its layout manager to one.
 */
package com.melnono.zhuantiku.sydw.business.essay;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 申论材料/解析顶部的序号条：一项对应内容列表的一个位置（显示为位置 + 1）。
 * 点序号把内容列表滚到该项；内容列表滚动时，当前项的序号随之高亮并滚入可见范围。
 */
public class WritingIndicatorAdapter extends RecyclerView.Adapter<WritingIndicatorAdapter.IndicatorHolder> {
    private final Context mContext;
    private final RecyclerView mContent;
    private final RecyclerView mIndicator;
    private List<Integer> mList;
    /**
     * Starts at 0, so the entry valued 0 is highlighted before any scroll.
     */
    private int mCurrent = 0;

    public WritingIndicatorAdapter(Context context, RecyclerView content, RecyclerView indicator) {
        mContext = context;
        mContent = content;
        mIndicator = indicator;
        mContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) mContent.getLayoutManager();
                // Prefers the first fully visible item; when none is, as with an item taller than
                // the list, falls back to the first partly visible one.
                int position = manager.findFirstCompletelyVisibleItemPosition();
                if (position == -1) {
                    position = manager.findFirstVisibleItemPosition();
                }
                // Skipping an unchanged position avoids redrawing the strip on every scrolled
                // pixel.
                if (position != -1 && position != mCurrent) {
                    select(position);
                }
            }
        });
    }

    /**
     * 调用方直接往里加，再自己 notifyDataSetChanged
     */
    public List<Integer> getDataList() {
        // Created lazily; until then getItemCount reports 0 and select skips the strip scroll.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    private void select(int position) {
        mCurrent = position;
        notifyDataSetChanged();
        // Finds which strip entry holds the value position; with entries 0 to n-1, as
        // MaterialFragment fills them, index equals position.
        int index = mList == null ? -1 : mList.indexOf(position);
        if (index != -1) {
            mIndicator.scrollToPosition(index);
        }
    }

    @Override
    public IndicatorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndicatorHolder(LayoutInflater.from(mContext).inflate(R.layout.item_writing_indicator, parent, false));
    }

    @Override
    public void onBindViewHolder(final IndicatorHolder holder, int position) {
        // The stored value, not the adapter position, drives the label, the highlight and the tap
        // target.
        final int index = mList.get(position);
        holder.tv_indicator.setText(String.valueOf(index + 1));
        boolean current = index == mCurrent;
        holder.tv_indicator.setTextColor(ContextCompat.getColor(mContext, current ? R.color.white : R.color.black001));
        holder.tv_indicator.setBackgroundResource(current ? R.drawable.bg_change_green : R.drawable.bg_change_gray);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayoutManager) mContent.getLayoutManager()).scrollToPositionWithOffset(index, 0);
                // Selecting right away moves the highlight even when the content is already there
                // and no scroll event follows.
                select(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class IndicatorHolder extends RecyclerView.ViewHolder {
        TextView tv_indicator;

        IndicatorHolder(View itemView) {
            super(itemView);
            tv_indicator = (TextView) itemView.findViewById(R.id.tv_indicator);
        }
    }
}
