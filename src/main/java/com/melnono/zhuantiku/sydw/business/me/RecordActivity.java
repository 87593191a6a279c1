/*
 * Opens the answer-record screen as a fragment container that holds one RecordFragment.
 * newInstance starts it from any given context, and onInitView adds the fragment only when the
 * container is empty.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.content.Context;
import android.content.Intent;

import com.melnono.zhuantiku.sydw.R;
import com.solnevik.netschoolcommonlib.ui.BaseFrgContainerActivity;
import com.solnevik.netschoolexcerciselib.fragment.RecordFragment;

/**
 * 答题记录：装 RecordFragment。练习页（请求码 1033）的结果由 BaseActivity 转给它。
 */
public class RecordActivity extends BaseFrgContainerActivity {

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, RecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // 重建时 Fragment 已由系统恢复
        if (getSupportFragmentManager().findFragmentById(R.id.base_fragment_container_id) == null) {
            addFragment("RecordFragment", new RecordFragment(), false);
        }
    }
}
