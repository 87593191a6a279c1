/*
 * Hosts a DraftPaperView and wires four buttons to it: delete clears it, undo and redo step
 * through its history, and close pops the back stack.
 */
package com.solnevik.netschoolexcerciselib.fragment;

import android.view.View;

import com.solnevik.netschoolcommonlib.ui.BaseFragment;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.view.DraftPaperView;

/**
 * 草稿纸：盖在题目上，可清空、撤销、恢复，关闭即出栈。
 */
public class ArenaDraftFragment extends BaseFragment {
    DraftPaperView draft_paper_view;

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_draft_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        draft_paper_view = (DraftPaperView) rootView.findViewById(R.id.draft_paper_view);
        rootView.findViewById(R.id.rl_draft_paper_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        rootView.findViewById(R.id.rl_draft_paper_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draft_paper_view.clear();
            }
        });
        rootView.findViewById(R.id.rl_draft_paper_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draft_paper_view.undo();
            }
        });
        rootView.findViewById(R.id.rl_draft_paper_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draft_paper_view.redo();
            }
        });
    }

    public void onBack() {
        // popBackStack removes this fragment only if the transaction that added it was put on the
        // back stack, and it runs asynchronously, after the click handler returns.
        mActivity.getSupportFragmentManager().popBackStack();
    }

    public static ArenaDraftFragment newInstance() {
        // Takes no arguments, so no setArguments call is needed.
        return new ArenaDraftFragment();
    }
}
