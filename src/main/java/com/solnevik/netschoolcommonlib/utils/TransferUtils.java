/*
 * Starts screens by opening BaseFrgContainerActivity with a fragment named by its class string and
 * a Bundle whose "action" key tells that fragment what to do; each call uses the application
 * context.
 */
package com.solnevik.netschoolcommonlib.utils;

import android.os.Bundle;

import com.solnevik.netschoolcommonlib.base.ActivityStack;
import com.solnevik.netschoolcommonlib.base.UniApplicationContext;
import com.solnevik.netschoolcommonlib.ui.BaseFrgContainerActivity;

public class TransferUtils {
    public static boolean isTransferFragmentShow = false;

    public static void startCourse(String id){
        Bundle arg = new Bundle();
        arg.putString("action", "solnevik.start_course_detail_activity");
        arg.putString("course_id", id);
        BaseFrgContainerActivity.newInstance(UniApplicationContext.getContext(), "com.solnevik.main.ui.business.TransferFragment", arg);
    }

    public static void startLogin(){
        ActivityStack.getInstance().finishAllActivity();
        Bundle arg = new Bundle();
        arg.putString("action", "solnevik.request_login");
        BaseFrgContainerActivity.newInstance(UniApplicationContext.getContext(), "com.solnevik.main.ui.business.TransferFragment", arg);
    }

    public static void startTokenConflict(String error_msg){
        // Later calls return at once while the flag stays true, and nothing in this class clears
        // it, so repeated conflicts open only one screen while it is set.
        if(isTransferFragmentShow){
            return;
        }
        isTransferFragmentShow = true;
        Bundle arg = new Bundle();
        arg.putString("action", "solnevik.request_token_conflict");
        arg.putString("error_msg", error_msg);
        BaseFrgContainerActivity.newInstance(UniApplicationContext.getContext(), "com.solnevik.main.ui.business.TransferFragment", arg);
    }
}
