/*
 * Routes three custom broadcast actions to screens: a course id goes to BuyDetailsActivity, a
 * login request to LoginActivity, and a token conflict with its error message to
 * TokenConflictActivity. Any other action is ignored.
 */
package com.melnono.zhuantiku.sydw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnono.zhuantiku.sydw.TokenConflictActivity;
import com.melnono.zhuantiku.sydw.business.login.LoginActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.BuyDetailsActivity;

public class JumpBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if("solnevik.start_course_detail_activity".equals(intent.getAction())) {
            Intent intentCourse = new Intent(context,BuyDetailsActivity.class);
            String courseId = intent.getStringExtra("course_id");
            // Copies the incoming course_id extra under the key msgNetClassId.
            intentCourse.putExtra("msgNetClassId",courseId);
            // Starting an activity from a receiver's non-activity context requires the new-task
            // flag.
            intentCourse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentCourse);
        } else if ("solnevik.request_login".equals(intent.getAction())){
            //跳转到登陆页面
            LoginActivity.newIntent(context);
        } else if ("solnevik.request_token_conflict".equals(intent.getAction())){
            //抢占登陆，跳转到抢占登陆页面
            String msg = intent.getStringExtra("error_msg");
            // The error message may be null if the broadcast carried no error_msg extra.
            TokenConflictActivity.newIntent(context, msg);
        }
    }
}
