/*
 * Tests push registration, push-delivered order notices, the update prompt, and leaving the app
 * with Back. The push test starts the splash twice: after the first start the token is known but
 * not yet marked sent; after the second, the server's store holds it, and a later login also
 * records it on the user. The notice test places a real order through `placeOrder`, delivers a
 * push payload naming it, and follows the notification into the order screen. The update test
 * publishes a newer version on the server and, in `finally`, puts version 1 back and clears
 * `VersionChecker`, so later tests see no prompt.
 */
package com.elmezo.flashserviceusers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.login.activity.LoginActivity;
import com.elmezo.flashserviceusers.modle.Location;
import com.elmezo.flashserviceusers.modle.netresult.OrderingData;
import com.elmezo.flashserviceusers.modle.netresult.OrderingResult;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.order.OrderDetailActivity;
import com.elmezo.flashserviceusers.task.OrderingTask;
import com.elmezo.flashserviceusers.server.StandInServer;
import com.elmezo.flashserviceusers.util.VersionChecker;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push registration and order notices, the update prompt, leaving the app. */
public class NoticesTest extends AppTest {

    @Test
    public void thePushIdIsSentUntilTheServerHasIt_andLoginSendsItToo() {
        start(SplashActivity.class, new Intent());
        SettingsManager settings = SettingsManager.getInstance();
        // After the first splash the token exists but `isSendedPush` is still false; the second
        // start is what gets it to the server.
        waitFor(() -> settings.getPushId() != null);
        String token = settings.getPushId();
        assertFalse(settings.isSendedPush());

        start(SplashActivity.class, new Intent());
        waitFor(settings::isSendedPush);
        // The server's store is read while holding its monitor.
        synchronized (server.store) {
            assertTrue(server.store.devicePushIds.containsValue(token));
        }

        server.addUser("13912120101", "abc123", 0);
        loginAs("13912120101", "abc123");
        synchronized (server.store) {
            // Login sends the same token, and the server records it on the user.
            assertEquals(token, server.store.usersByMobile.get("13912120101").pushid);
        }
    }

    @Test
    public void anOrderNoticeBecomesANotificationThatOpensTheOrder() throws Exception {
        server.addUser("13912120102", "abc123", 0);
        loginAs("13912120102", "abc123");
        String orderId = placeOrder("王先生");
        start(SplashActivity.class, new Intent());

        // `deliver` returns true when the payload is accepted. The action "order" carries the
        // title, the text and the id of the order just placed.
        assertTrue(PushAgent.deliver("{\"action\":\"order\",\"data\":{\"msg_title\":\"订单已接单\","
                + "\"msg_content\":\"工程师张师傅已接单\",\"order_id\":\"" + orderId + "\"}}"));
        // Lets posted work run so the notification is built.
        pass(100);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The order notice is posted under notification id 2.
        Notification notice = shadowOf(nm).getNotification(2);
        assertEquals("订单已接单", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("工程师张师傅已接单", notice.extras.getString(Notification.EXTRA_TEXT));

        // Under Robolectric, sending the content intent only records the started activity. The
        // test therefore starts `OrderDetailActivity` itself, with that recorded intent.
        notice.contentIntent.send();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        OrderDetailActivity detail = start(OrderDetailActivity.class, open);
        // The detail screen loads asynchronously. Once the contact shows, the serial number must
        // match the server's order.
        waitFor(() -> text(detail, R.id.order_contacts).equals("王先生"));
        assertEquals(server.order(orderId).serial_num, text(detail, R.id.order_number));
    }

    @Test
    public void aNewerVersionIsOffered_andNothingWhenUpToDate() {
        try {
            // Release notes are split on "|||" and shown one per line, each line ending in a
            // newline: "修复若干问题|||新增服务包" becomes "修复若干问题\n新增服务包\n".
            server.publishVersion(2, "1.1", "闪服 1.1", "修复若干问题|||新增服务包");
            MainActivity main = start(MainActivity.class, new Intent());
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("闪服 1.1", shadowOf(dialog).getTitle().toString());
            assertEquals("修复若干问题\n新增服务包\n", shadowOf(dialog).getMessage().toString());
            // The positive button opens the download page with an `ACTION_VIEW` intent.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            pass(0);
            Intent download = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(StandInServer.BASE + "/app/v1.0.0/page?id=download", download.getDataString());

            // The next start shows a new prompt even after the first was accepted. The negative
            // button closes it without starting anything.
            MainActivity again = start(MainActivity.class, new Intent());
            AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(later != dialog && later.isShowing());
            later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            pass(0);
            assertFalse(later.isShowing());
            assertNull(shadowOf(again).getNextStartedActivity());
        } finally {
            server.publishVersion(1, "1.0", "闪服 1.0", "首个版本");
            VersionChecker.getInstance().clear();
        }
        // With the dialog record reset and the app up to date, 1.5 s must pass with no dialog
        // shown. The `waitFor` on the clock serves as a plain wait.
        ShadowAlertDialog.reset();
        start(MainActivity.class, new Intent());
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backOnTheMainScreenAsksBeforeClosingEveryScreen() {
        // Another screen is opened first, to check that confirming the exit closes it too.
        LoginActivity other = start(LoginActivity.class, new Intent());
        MainActivity main = start(MainActivity.class, new Intent());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Cancel closes the dialog and leaves the main screen running.
        exit.findViewById(R.id.cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Each Back press builds a new dialog rather than reusing the old one.
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != exit && again.isShowing());
        again.findViewById(R.id.confirm).performClick();
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    /** Places an order in Beijing as the service screen does, for the logged-in user. */
    private static String placeOrder(String contact) {
        OrderingTask.OrderingParam param = new OrderingTask.OrderingParam();
        param.orderingData = new OrderingData();
        param.orderingData.service_id = 11;
        param.orderingData.device_num = 1;
        // The service time is in seconds: now plus 86400 s, one day ahead.
        param.orderingData.service_at = (int) (System.currentTimeMillis() / 1000) + 86400;
        param.orderingData.contact_name = contact;
        param.orderingData.contact_tel = "13912120102";
        param.location = new Location();
        param.location.setCity("北京市");
        param.location.setName("国贸大厦");
        param.location.setAddress("建国门外大街1号");
        // A one-element array, because the anonymous listener can only write to an effectively
        // final holder.
        final OrderingResult[] answer = new OrderingResult[1];
        new OrderingTask(new TaskListener<OrderingResult>() {
            public void onTaskStart(TaskListener<OrderingResult> l) {
            }

            public void onTaskComplete(TaskListener<OrderingResult> l, OrderingResult result, Exception e) {
                answer[0] = result;
            }
        }, OrderingResult.class, param).execute(RuntimeEnvironment.getApplication());
        // Waits for a non-null result, so a failure that delivers no result never satisfies this
        // wait.
        waitFor(() -> answer[0] != null);
        // On a refusal the id passed is null, so the test fails with the server's message.
        assertNotNull(answer[0].getMessage(), answer[0].isSuccess() ? answer[0].id : null);
        return answer[0].id;
    }
}
