/*
 * Routes a single action string from the fragment arguments to a target screen, then closes the
 * host activity at once. Three actions are recognised, each opening its own screen with values
 * taken from the same arguments. On destroy it clears the shared TransferUtils flag that marks the
 * fragment as showing.
 */
package com.solnevik.main.ui.business;

import android.content.Intent;
import android.text.TextUtils;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.TokenConflictActivity;
import com.melnono.zhuantiku.sydw.business.login.LoginByPasswordActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.solnevik.netschoolcommonlib.ui.BaseFragment;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.TransferUtils;

public class TransferFragment extends BaseFragment {

    @Override
    public int onSetRootViewId() {
        return R.layout.activity_base_fragment_container_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        String action = args.getString("action");
        if (TextUtils.isEmpty(action)) {
            // With no action, whether null or empty, there is nothing to route, so the host closes
            // immediately.
            mActivity.finish();
        } else {
            LogUtils.i("action: " + action);
            if ("solnevik.start_course_detail_activity".equals(action)) {
                // 跳转看课程详情页
                Intent intentCourse = new Intent(mActivity, BuyDetailsActivity.class);
                // Bundle.getString returns null when "course_id" is absent, so the detail screen
                // then receives a null class id.
                String courseId = args.getString("course_id");
                intentCourse.putExtra("NetClassId", courseId);
                mActivity.startActivity(intentCourse);
            }
            else if ("solnevik.request_login".equals(action)) {
                // 跳转去登录页面
                LoginByPasswordActivity.newIntent(mActivity);
            }
            else if ("solnevik.request_token_conflict".equals(action)) {
                // 跳转到账号冲突页面
                String msg = args.getString("error_msg");
                TokenConflictActivity.newIntent(mActivity, msg);
            }

            // Runs for every non-empty action, including unrecognised ones, so an unknown action
            // simply closes the host.
            mActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // notify fragment not show
        TransferUtils.isTransferFragmentShow = false;
    }
}
