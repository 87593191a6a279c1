/*
 * Turns the JSON payload of a custom push message into a PushMessage and posts a system
 * notification for it. dealWithCustomMessage first records a click with UTrack, then parses the
 * payload with Gson and passes the result to showNotification. showNotification builds the
 * notification and chooses which screen a tap opens from the message type. Types 0, 1 and 2 each
 * open a different activity. Any other type still posts the notification, but with no tap action.
 */
package com.melnono.zhuantiku.sydw;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.melnono.zhuantiku.sydw.business.me.ActionDetailActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.PushMessage;
import com.solnevik.netschoolcommonlib.base.UniApplicationContext;
import com.solnevik.netschoolcommonlib.ui.AdvertiseActivity;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class UmengMessageHandlerImpl extends UmengMessageHandler {

    @Override
    public void dealWithCustomMessage(Context context, UMessage uMessage) {
        super.dealWithCustomMessage(context, uMessage);
        UTrack.getInstance(UniApplicationContext.getContext()).trackMsgClick(uMessage);
        Log.e("dealWithCustomMessage", "dealWithCustomMessage: " + uMessage.custom);
        // The custom string must be JSON whose keys match PushMessage's fields; unmatched keys are
        // ignored and missing ones keep their defaults.
        PushMessage pushMessage = new Gson().fromJson(uMessage.custom, PushMessage.class);
        showNotification(context, pushMessage);
    }


    private void showNotification(Context context, PushMessage msg) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(msg.title)
                .setContentText(msg.content)
                .setTicker("您有一条新的消息")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // show stays true only in cases that create an intent, so intent is never null when it is
        // used below.
        boolean show = true;
        Intent intent = null;
        switch (msg.type) {
            // Type 0 passes url under the "request_url" key; type 1 passes only NetClassId; type 2
            // passes its type, url, title and id to the detail screen.
            case 0: {
                intent = new Intent(context, AdvertiseActivity.class);
                intent.putExtra("request_url", msg.url);
            }
            break;
            case 1: {
                intent = new Intent(context, BuyDetailsActivity.class);
                intent.putExtra("AdvNetClassId", msg.NetClassId);
            }
            break;
            case 2: {
                intent = new Intent(context, ActionDetailActivity.class);
                intent.putExtra("type", msg.type);
                intent.putExtra("url", msg.url);
                intent.putExtra("activityTitle", msg.activityTitle);
                intent.putExtra("id", msg.id);
            }
            break;
            default: {
                show = false;
            }
        }
        if (show) {
            // The activity is started from a notification rather than from an activity, so it
            // needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 is shared by every message, and FLAG_CANCEL_CURRENT drops the earlier
            // PendingIntent so the newest message's extras are the ones delivered.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        // Every notification uses id 1, so a new push replaces the one already shown instead of
        // stacking.
        notificationManager.notify(1, builder.build());

    }

}
