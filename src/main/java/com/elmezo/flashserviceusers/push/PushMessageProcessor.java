/*
 * Turns a JSON push message into a system notification that opens the order detail screen.
 * onReceiveMessage logs the raw text and parses it with Gson into a PushMessage. It then builds a
 * PendingIntent carrying data.order_id and posts a notification whose title and text come from
 * data.msg_title and data.msg_content. Callers share one instance through getInstance.
 */
package com.elmezo.flashserviceusers.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.order.OrderDetailActivity;

import java.util.Random;

/**
 * 消息解析及通知发送
 */
public class PushMessageProcessor {

    private static PushMessageProcessor INS = new PushMessageProcessor();

    /**
     * Fixed ID, so a new notification replaces one still shown from an earlier message rather than
     * stacking beside it.
     */
    private final static int NOTIFICATION_ID = 2;

    public static PushMessageProcessor getInstance() {
        return INS;
    }

    public void onReceiveMessage(Context context, String message) {
        log("推送消失:" + message);

        PushMessage pushMessage = parser(message);

        PendingIntent pushIntent = getPendingIntent(context, pushMessage);

        makeAndSendNotification(context, pushIntent, pushMessage);

    }

    private void makeAndSendNotification(Context context, PendingIntent pushIntent, PushMessage pushMessage) {
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_redpoint_wit_num)
                .setTicker("您有新的订单消息，快去看看吧！")
                .setContentTitle(pushMessage.data.msg_title)
                .setContentText(pushMessage.data.msg_content)
                .setContentIntent(pushIntent)
                .getNotification();

        // Removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private PushMessage parser(String msg) {
        Gson gson = new Gson();
        // JSON keys match PushMessage and MsgBody fields by name; keys missing from the JSON leave
        // those fields null.
        return gson.fromJson(msg, PushMessage.class);
    }

    private PendingIntent getPendingIntent(Context context, PushMessage pushMessage) {
        String action = pushMessage.action;

        Intent openAppDetailIntent = new Intent(context, OrderDetailActivity.class);

        openAppDetailIntent.putExtra("EXTRA_ORDER_ID", pushMessage.data.order_id);

        // A random request code makes this PendingIntent differ from earlier ones in most cases;
        // with flags 0, a match on request code and intent would return the existing PendingIntent
        // still holding its old order id extra.
        int requestCode = new Random().nextInt();

        PendingIntent pushIntent = PendingIntent.getActivity(context, requestCode, openAppDetailIntent, 0);

        return pushIntent;
    }

    private void log(String message) {
        Log.d("PushMessageProcessor", message);
    }
}
