/*
 * Drives the order payment flow under Robolectric against the test server. Each test first brings
 * a new order into the payable state with orderToPay, then opens the pay screen from the order
 * detail. It taps through the screens from there. Alipay and WeChat outcomes are steered by the
 * static flags on PayTask and WXStandIn, set before the tap they should affect. A paid answer
 * hands over to PayCheckingActivity, which leads to the success or failure screen once two seconds
 * of clock have passed. The helpers inspect drawable resource ids, rendered bitmaps and the
 * application's broadcasts to check what the screens did.
 */
package com.elmezo.flashserviceusers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.elmezo.flashserviceusers.order.EvaluateActivity;
import com.elmezo.flashserviceusers.order.OrderDetailActivity;
import com.elmezo.flashserviceusers.pay.PayActivity;
import com.elmezo.flashserviceusers.pay.PayCheckingActivity;
import com.elmezo.flashserviceusers.pay.PayFailActivity;
import com.elmezo.flashserviceusers.pay.PaySuccessActivity;
import com.elmezo.flashserviceusers.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order (WeChat, Alipay), the payment check and the success and failure screens. */
public class PaymentTest extends AppTest {

    /**
     * The installed flag is set through a static call and outlives the test, so it is switched
     * back on after each one; payWhenWeChatIsMissing turns it off.
     */
    @After
    public void wechatBack() {
        WXStandIn.setAppInstalled(true);
    }

    @Test
    public void payWithAlipay_unpaidStays_paidGoesToChecking() throws IOException {
        // Every test uses its own mobile number, so each order belongs to a separate user on the
        // server.
        String id = orderToPay("13910100001");
        PayActivity pay = payScreen(id);
        // The screen shows ￥160.00, the same amount that payIntent passes as "16000", i.e. an
        // amount in hundredths.
        assertEquals("￥160.00", text(pay, R.id.order_money));
        assertEquals("确认支付￥160.00", text(pay, R.id.pay_button));
        // On a fresh order Alipay is the preselected way.
        assertEquals(R.drawable.ic_choose_selected, icon(pay, R.id.alipay_icon));
        assertEquals(R.drawable.ic_choose_default, icon(pay, R.id.wechat_icon));

        // With no paid flag set, the Alipay call reports a cancel: the screen stays open with the
        // cancel toast, yet the server has already stored payway "2".
        tap(pay, R.id.pay_button);
        waitFor(() -> "支付已取消".equals(toast()));
        assertFalse(pay.isFinishing());
        assertEquals("2", server.order(id).payway);

        // The flag is set before the tap, so only this next Alipay call reports paid; the screen
        // then finishes and passes the order id on.
        PayTask.setNextPayPaid(true);
        tap(pay, R.id.pay_button);
        waitFor(pay::isFinishing);
        PayCheckingActivity checking = next(pay, PayCheckingActivity.class);
        assertEquals(id, checking.getIntent().getStringExtra("EXTRA_ORDER_ID"));
        // A paid answer from the client alone does not settle the order on the server: cash stays
        // null until a payment notice arrives.
        assertNull(server.order(id).cash);
    }

    @Test
    public void payWithWeChat_unpaidStays_paidGoesToChecking_choiceRemembered() throws IOException {
        String id = orderToPay("13910100002");
        PayActivity pay = payScreen(id);
        tap(pay, R.id.wechat_panel);
        assertEquals(R.drawable.ic_choose_selected, icon(pay, R.id.wechat_icon));

        tap(pay, R.id.pay_button);
        // The WeChat result arrives later through WXPayEntryActivity, so the test waits until the
        // server has stored the payway before letting WeChat answer.
        waitFor(() -> server.order(id).payway != null);
        weChatAnswers(pay);
        assertEquals("支付已取消", toast());
        assertFalse(pay.isFinishing());
        assertEquals("1", server.order(id).payway);

        // Only the second WeChat attempt is reported paid, after which the pay screen has finished
        // by the time weChatAnswers returns.
        WXStandIn.setNextPayPaid(true);
        tap(pay, R.id.pay_button);
        weChatAnswers(pay);
        assertTrue(pay.isFinishing());
        next(pay, PayCheckingActivity.class);

        // A new pay screen for the same order opens with WeChat preselected, so the last choice is
        // remembered.
        PayActivity again = payScreen(id);
        assertEquals(R.drawable.ic_choose_selected, icon(again, R.id.wechat_icon));
        assertEquals(R.drawable.ic_choose_default, icon(again, R.id.alipay_icon));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void payScreenIconsShow_theChosenWayLooksDifferent() throws IOException {
        PayActivity pay = payScreen(orderToPay("13910100007"));
        ViewGroup wechat = (ViewGroup) pay.findViewById(R.id.wechat_panel), alipay = (ViewGroup) pay.findViewById(R.id.alipay_panel);
        // Child 0 and child 2 of both panels must paint an opaque centre pixel: shifting the ARGB
        // value right by 24 leaves the alpha byte, which must be 0xff.
        for (View icon : new View[]{wechat.getChildAt(0), alipay.getChildAt(0), wechat.getChildAt(2), alipay.getChildAt(2)}) {
            assertEquals(0xff, drawn(icon).getPixel(icon.getWidth() / 2, icon.getHeight() / 2) >>> 24);
        }
        // The same child positions must differ between the two panels, so the chosen and the
        // unchosen way are not drawn alike.
        assertFalse(drawn(wechat.getChildAt(0)).sameAs(drawn(alipay.getChildAt(0))));
        assertFalse(drawn(wechat.getChildAt(2)).sameAs(drawn(alipay.getChildAt(2))));
    }

    @Test
    public void payWhenWeChatIsMissing_orRefusedByTheServer() throws IOException {
        String id = orderToPay("13910100003");
        // MainActivity is built through a controller so that the intent the pay screen sends back
        // can be delivered to it with newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        PayActivity pay = payScreen(id);
        tap(pay, R.id.wechat_panel);
        // WeChat is marked missing after it was chosen; the pay tap then shows the toast and
        // starts nothing from the app context.
        WXStandIn.setAppInstalled(false);
        tap(pay, R.id.pay_button);
        waitFor(() -> "未安装支付客户端".equals(toast()));
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        server.paymentNotice(id); // paid meanwhile (e.g. on another phone): the server refuses a second payment
        // After the payment notice the server refuses Alipay too. The screen toasts, a LOGIN
        // broadcast goes out, and it opens MainActivity, which lands on the orders tab.
        tap(pay, R.id.alipay_panel);
        tap(pay, R.id.pay_button);
        waitFor(() -> "订单当前不能支付".equals(toast()));
        assertTrue(refreshed());
        Intent back = shadowOf(pay).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        main.newIntent(back);
        assertOrdersTab(main.get());
    }

    @Test
    public void checkAfterTwoSeconds_paidOnlyAfterTheNotice() throws IOException {
        String id = orderToPay("13910100004");
        PayActivity pay = payScreen(id);
        PayTask.setNextPayPaid(true);
        tap(pay, R.id.pay_button);
        waitFor(pay::isFinishing);
        Intent paid = shadowOf(pay).getNextStartedActivity();

        // Started before any payment notice, the check finds the order unpaid after 2000 ms and
        // goes to the failure screen.
        PayCheckingActivity early = start(PayCheckingActivity.class, paid);
        pass(2000);
        waitFor(early::isFinishing);
        next(early, PayFailActivity.class);

        // With the notice in place, the same intent leads to the success screen. It also sends a
        // LOGIN broadcast, and the invoice list then reports 160.00 as left_money.
        server.paymentNotice(id);
        PayCheckingActivity checking = start(PayCheckingActivity.class, paid);
        pass(2000);
        waitFor(checking::isFinishing);
        PaySuccessActivity success = next(checking, PaySuccessActivity.class);
        assertEquals(id, success.getIntent().getStringExtra("EXTRA_ORDER_ID"));
        assertTrue(refreshed());
        assertEquals("160.00", call("/customer/invoices/v1.0.0/list").get("left_money").getAsString());
    }

    @Test
    public void successScreen_evaluate_showOrder_back() throws IOException {
        String id = orderToPay("13910100005");
        // The payway is set on the server directly and the success screen is built from payIntent,
        // skipping the pay screen.
        server.order(id).payway = "1";
        server.paymentNotice(id);
        Intent paid = payIntent(id);

        PaySuccessActivity success = start(PaySuccessActivity.class, paid);
        assertEquals(getString(R.string.pay_success), text(success, R.id.actionbar_title));
        // Evaluate receives the order id and the order's engineer id under the extras "orderid"
        // and "engineerid".
        tap(success, R.id.evaluate);
        EvaluateActivity evaluate = next(success, EvaluateActivity.class);
        assertEquals(id, evaluate.getIntent().getStringExtra("orderid"));
        assertEquals(server.order(id).engineerId, evaluate.getIntent().getStringExtra("engineerid"));

        // A new success screen is started for each action, since each tap leaves the previous one.
        success = start(PaySuccessActivity.class, paid);
        tap(success, R.id.showOrder);
        OrderDetailActivity detail = next(success, OrderDetailActivity.class);
        // Once paid, the order detail's operation button offers evaluation.
        waitFor(() -> "评价订单".equals(text(detail, R.id.order_operation_button)));

        success = start(PaySuccessActivity.class, paid);
        // Back from the success screen finishes it and opens MainActivity on the orders tab.
        success.onBackPressed();
        assertTrue(success.isFinishing());
        assertOrdersTab(next(success, MainActivity.class));
    }

    @Test
    public void failScreen_showOrder_back() throws IOException {
        String id = orderToPay("13910100006");
        PayFailActivity fail = start(PayFailActivity.class, payIntent(id));
        // The order is still unpaid here, so the detail opened from the failure screen keeps
        // offering payment.
        assertEquals("支付失败", text(fail, R.id.actionbar_title));
        tap(fail, R.id.show_order);
        assertTrue(fail.isFinishing());
        OrderDetailActivity detail = next(fail, OrderDetailActivity.class);
        waitFor(() -> "支付订单".equals(text(detail, R.id.order_operation_button)));

        fail = start(PayFailActivity.class, payIntent(id));
        fail.onBackPressed();
        assertOrdersTab(next(fail, MainActivity.class));
    }

    // An order in the "pay" state: submitted by the user, taken and finished by an engineer, confirmed by the user.
    private static String orderToPay(String mobile) throws IOException {
        server.addUser(mobile, "abc123", 0);
        loginAs(mobile, "abc123");
        String id = placeOrder(11, 2, "\"service_name\":\"电脑无法开机\",\"contact_name\":\"王先生\",\"contact_tel\":\"13911112222\"");
        server.engineerTakes(id, "李工", "13700001111");
        server.engineerFinishes(id);
        // Confirmation goes through the customer endpoint after loginAs, while the engineer steps
        // are set on the server directly.
        call("/customer/order/v1.0.0/confirmService", "order_id", id);
        return id;
    }

    /** The pay screen as the order's "pay" operation on the order detail opens it. */
    private static PayActivity payScreen(String id) {
        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("EXTRA_ORDER_ID", id));
        // The wait ensures the detail has loaded the order in its payable state before the button
        // is pressed.
        waitFor(() -> "支付订单".equals(text(detail, R.id.order_operation_button)));
        long now = SystemClock.uptimeMillis();
        // The button gets a raw ACTION_DOWN at (1,1) timed at the current uptime, not a click.
        detail.findViewById(R.id.order_operation_button).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        return next(detail, PayActivity.class);
    }

    private static Intent payIntent(String id) {
        // Builds the extras the pay result screens read. The price is "16000", and the serial
        // number and engineer id come from the server's order. The order id goes in twice, as
        // "EXTRA_ORDER_ID" and as "orderid".
        return new Intent().putExtra("EXTRA_ORDER_ID", id).putExtra("EXTRA_ORDER_PRICE", "16000")
                .putExtra("EXTRA_SERIAL_NUM", server.order(id).serial_num)
                .putExtra("engineerid", server.order(id).engineerId).putExtra("orderid", id);
    }

    /** WeChat answers through its result screen, started from the app context. */
    private static void weChatAnswers(Activity pay) {
        // The result screen is started from the application context, so the wait watches the app's
        // started activities; the started WXPayEntryActivity must finish at once.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(start(WXPayEntryActivity.class, result).isFinishing());
        waitFor(() -> true);
    }

    private static Bitmap drawn(View view) {
        // The bitmap takes the view's laid-out size; a view with zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int icon(Activity a, int id) {
        // Returns the resource id Robolectric records for the drawable, for comparison with
        // R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static boolean refreshed() {
        // Looks through every broadcast the application has sent so far in the test for the
        // "LOGIN" action.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("LOGIN".equals(i.getAction())) return true;
        }
        return false;
    }

    private static void assertOrdersTab(MainActivity main) {
        // The orders tab counts as shown when radio1 is checked.
        assertTrue(((RadioButton) main.findViewById(R.id.radio1)).isChecked());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
