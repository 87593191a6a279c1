/*
 * A LinearLayoutManager that wraps each layout pass in a catch and logs the error instead of
 * letting it reach the app.
 */
package com.melnono.zhuantiku.sydw.view.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solnevik.netschoolcommonlib.utils.LogUtils;

/**
 * 数据在布局过程中被改掉时，RecyclerView 会抛 IndexOutOfBoundsException（Inconsistency detected）；
 * 这里接住它，本次布局作罢，下次布局按新数据进行，不让应用崩溃。
 */
public class CatchLinearLayoutManager extends LinearLayoutManager {

    public CatchLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("CatchLinearLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
