/*
 * Covers the orders tab and the screens reached from it, under Robolectric against the test
 * server. This includes the login gate, the processing, completed and all pages with paging and
 * refresh, the order detail, the operations a row or the detail offers, evaluating the engineer,
 * and the retry views after network errors. Orders are placed and advanced on the server side
 * (engineerTakes, engineerFinishes, proposeModification, paymentNotice or direct API calls), then
 * the screens are driven with taps, touches and finger drags. The helpers unwrap the list's header
 * adapter so positions count orders only, and waitLoaded advances the clock until a refresh ends.
 * Each test makes its own account with newUser, so the counts it checks cover its own orders.
 */
package com.elmezo.flashserviceusers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.elmezo.flashserviceusers.config.FlashServiceUsersConfig;
import com.elmezo.flashserviceusers.login.activity.LoginActivity;
import com.elmezo.flashserviceusers.modle.Order;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.order.AllOrderFragment;
import com.elmezo.flashserviceusers.order.CompletedOrderFragment;
import com.elmezo.flashserviceusers.order.EvaluateActivity;
import com.elmezo.flashserviceusers.order.ImagePagerActivity;
import com.elmezo.flashserviceusers.order.OrderDetailActivity;
import com.elmezo.flashserviceusers.order.OrderFragment;
import com.elmezo.flashserviceusers.order.ProcessingOrderFragment;
import com.elmezo.flashserviceusers.pay.PayActivity;
import com.elmezo.flashserviceusers.server.Orders;
import com.elmezo.flashserviceusers.server.StandInServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: the orders tab, order detail, acting on an order, evaluating the engineer. */
public class MyOrdersTest extends AppTest {
    /**
     * Counts the accounts made so far; each newUser takes the next number, so mobiles stay
     * distinct within the run.
     */
    private static int accounts;

    /** A fresh account (logged in through the app's own login call unless not wanted). */
    private static String newUser(boolean login) {
        // %04d pads the counter, so the first account is 13900090001.
        String mobile = String.format("1390009%04d", ++accounts);
        server.addUser(mobile, "abc123", 0);
        // newUser(false) leaves logging in to the login screen, as the login-gate test does.
        if (login) loginAs(mobile, "abc123");
        return mobile;
    }

    /** The contact and failure fields of every order placed here. */
    private static String details(String photos) {
        // These fields are spliced into placeOrder's JSON body. failure_types separates types with
        // ;, and the detail screen shows them joined with 、 (黑屏、蓝屏). service_types is empty, so
        // its section stays hidden.
        return "\"contact_name\":\"张三\",\"contact_tel\":\"13911112222\",\"failure_desc\":\"开机黑屏\",\"failure_photos\":\"" + photos
                + "\",\"failure_types\":\"黑屏;蓝屏\",\"service_types\":\"\",\"device_types\":\"台式机\",\"os_types\":\"\",\"device_brands\":\"\",\"device_components\":\"\"";
    }

    /** Uploads a JPEG as the app does (raw body); returns its image id. */
    private static String upload(byte[] jpeg) throws Exception {
        // Posts through HttpURLConnection with the signed-in session and uid headers, so a user
        // must be logged in first.
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE + "/common/image/v1.0.0/upload").openConnection();
        c.setRequestProperty("session", SettingsManager.getInstance().getSession());
        c.setRequestProperty("uid", SettingsManager.getInstance().getUId());
        c.setRequestProperty("Content-Type", "image/jpeg");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(jpeg);
        }
        JsonObject answer;
        try (InputStream in = c.getInputStream()) {
            answer = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        // The whole answer is the failure message, and anything but errcode 200 fails before
        // image_id is read.
        assertEquals(answer.toString(), 200, answer.get("errcode").getAsInt());
        return answer.get("image_id").getAsString();
    }

    /** The page (0 processing, 1 completed, 2 all) of the orders tab. */
    private static PullToRefreshListView page(MainActivity main, Class<? extends OrderFragment> type) {
        // The orders tab is the fragment tagged fragment1 in the main screen. Its pages are child
        // fragments picked by class, and a missing page fails with AssertionError.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("fragment1");
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (PullToRefreshListView) f.getView().findViewById(R.id.list_view);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static ListAdapter rows(PullToRefreshListView list) {
        // Unwrapping the header adapter makes positions count orders only, unlike ListView
        // positions, which include the pull-to-refresh header; openRow adds it back.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static View row(PullToRefreshListView list, int position) {
        // A fresh view from the adapter with nothing to reuse shows the adapter's current data,
        // which need not be the view on screen.
        return rows(list).getView(position, null, list.getRefreshableView());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Pulls the list down, or scrolls it to its end and pulls it up, with a finger. */
    private static void pull(PullToRefreshListView list, boolean down) {
        // Pulling up first drags 200 steps of -20 px to reach the list's end, then 20 steps of -40
        // px (800 px) pull past it; pulling down needs only the 20 steps of +40 px.
        if (!down) drag(list, 200, -20);
        drag(list, 20, down ? 40 : -40);
        // Gives the list clock time to act on the release before callers wait for the load.
        pass(1000);
    }

    private static void drag(View list, int steps, int step) {
        // Event times advance 10 ms per step from now, and every tenth move lets 20 ms pass, so
        // the list sees time going by while the finger moves.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y0 = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= steps; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + i * step, 0));
            if (i % 10 == 0) pass(20);
        }
        // The finger lifts where the last move ended, at y0 + steps × step.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10, MotionEvent.ACTION_UP, x, y0 + steps * step, 0));
        pass(500);
    }

    /** Waits for the list's refresh to end (its scrolling takes clock time) with the given number of rows. */
    private static void waitLoaded(PullToRefreshListView list, int count) {
        waitFor(() -> {
            pass(50);
            // A negative count accepts any number of rows. pass(50) on each poll is needed because
            // the refresh only ends as clock time passes.
            return !list.isRefreshing() && (count < 0 || rows(list).getCount() == count);
        });
    }

    /** The orders tab of a logged-in user, its processing page loaded with the given number of rows. */
    private static MainActivity ordersTab(int rows) {
        // These tests use the index 2 extra to open the main screen on the orders tab.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 2));
        waitLoaded(page(main, ProcessingOrderFragment.class), rows);
        return main;
    }

    /** Taps the row as a user does and returns the detail screen, loaded. */
    private static OrderDetailActivity openRow(MainActivity main, PullToRefreshListView list, int position) {
        ListView inner = list.getRefreshableView();
        // performItemClick wants the ListView position, so the header count is added to the
        // adapter position that row uses.
        inner.performItemClick(row(list, position), position + inner.getHeaderViewsCount(), 0);
        return loaded(next(main, OrderDetailActivity.class));
    }

    private static OrderDetailActivity loaded(OrderDetailActivity detail) {
        // Either the content or the retry view counts as loaded, so failure tests can use this
        // too.
        waitFor(() -> detail.findViewById(R.id.order_detail).getVisibility() == View.VISIBLE
                || detail.findViewById(R.id.error_net_request).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Touches an operation button (it acts on the finger going down). */
    private static void touch(View button) {
        // Only ACTION_DOWN is sent, since the buttons act on it; idling the main looper runs what
        // the touch posts, such as showing the confirm dialog.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The confirm dialog's message; then taps 确定. */
    private static String confirm() {
        // Reads the newest dialog, so it must be called right after the touch that opened it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets the request it starts get going before the caller
        // waits.
        ShadowLooper.idleMainLooper();
        return message;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void ordersTab_loginGateThenThreePagesPagingEmptyRefreshAndSwitch() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        Intent login = null;
        // Each of two taps on the orders tab while logged out must start the login screen and
        // leave the first tab checked, so the gate also holds on a repeat.
        for (int i = 0; i < 2; i++) {
            tap(main, R.id.radio1);
            login = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertTrue(((RadioButton) main.findViewById(R.id.radio0)).isChecked());
        }
        // The last login intent is used both to start the login screen and, below, to hand its
        // result back.
        LoginActivity screen = start(LoginActivity.class, login);
        type(screen, R.id.edtPhone, newUser(false));
        type(screen, R.id.edtPassword, "abc123");
        tap(screen, R.id.btnLogin);
        waitFor(screen::isFinishing);
        // receiveResult hands the login screen's result code and data to the main screen, which
        // then checks the orders tab.
        shadowOf(main).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        pass(500);
        assertTrue(((RadioButton) main.findViewById(R.id.radio1)).isChecked());
        assertEquals("我的订单", text(main, R.id.actionbar_title));

        PullToRefreshListView processing = page(main, ProcessingOrderFragment.class);
        waitLoaded(processing, 0);
        assertEquals(View.VISIBLE, ((View) processing.getParent()).findViewById(R.id.empty_result).getVisibility());

        // 12 new orders: the pull down loads one page of 10, and the pull up loads the other 2,
        // for 12 rows.
        placeOrder(11, 2, details(""));
        for (int i = 0; i < 11; i++) placeOrder(13, 1, details(""));
        pull(processing, true);
        waitLoaded(processing, 10);
        pull(processing, false);
        waitLoaded(processing, 12);
        // The list is newest first, so position 11 is the first order placed, with 2 devices: 2 ×
        // 80.00 gives ￥160.00.
        View last = row(processing, 11);
        assertEquals("电脑无法开机", text(last, R.id.order_name));
        assertEquals("待接单", text(last, R.id.order_state));
        assertEquals("中关村大厦8层", text(last, R.id.order_address));
        assertEquals("￥160.00", text(last, R.id.order_money));
        assertEquals("取消订单", text(last, R.id.order_operation));
        assertTrue(text(last, R.id.order_time).matches("\\d{4}年\\d\\d月\\d\\d日 .+ \\d\\d:\\d\\d"));
        assertEquals(View.GONE, last.findViewById(R.id.evaluated).getVisibility());
        // A third page has nothing left, and the list reports that with a toast.
        pull(processing, false);
        assertEquals("没有更多数据了", toast());

        placeOrder(14, 1, details(""));
        // The LOGIN broadcast makes the page reload from its first page: 10 rows again, with the
        // new 内存升级 order on top.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("LOGIN"));
        pass(1000);
        waitLoaded(processing, 10);
        assertEquals("内存升级", text(row(processing, 0), R.id.order_name));

        PullToRefreshListView completed = page(main, CompletedOrderFragment.class);
        waitLoaded(completed, 0);
        assertEquals(View.VISIBLE, ((View) completed.getParent()).findViewById(R.id.empty_result).getVisibility());

        // onNewIntent with EXTRA_TARGET_SUB_INDEX 2 switches to the third sub-tab, whose page
        // lists all orders.
        Intent target = new Intent(main, MainActivity.class).putExtra("index", 2).putExtra(Const.EXTRA_TARGET_SUB_INDEX, 2);
        main.onNewIntent(target);
        pass(500);
        assertTrue(((RadioButton) main.findViewById(R.id.order_tab2)).isChecked());
        PullToRefreshListView all = page(main, AllOrderFragment.class);
        waitLoaded(all, 10);
    }

    @Test
    public void orderDetail_showsEverySection_photosOpenThePager_contactAndEngineerDial() throws Exception {
        newUser(true);
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
        // Two uploads give two image ids, joined with a comma as failure_photos, which the grid
        // shows as two images.
        String photos = upload(jpeg) + "," + upload(jpeg);
        String id = placeOrder(11, 2, details(photos));
        // The engineer taking the order gives the 已接单 state and fills the engineer section checked
        // below.
        server.engineerTakes(id, "李工", "13800138000");
        MainActivity main = ordersTab(1);
        OrderDetailActivity detail = openRow(main, page(main, ProcessingOrderFragment.class), 0);

        assertEquals("已接单", text(detail, R.id.order_state));
        assertEquals("2小时", text(detail, R.id.order_duration));
        assertEquals("160.00元", text(detail, R.id.order_total));
        // The first child of the service list holds the service name, then price × devices.
        ViewGroup service = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.order_service_item_content)).getChildAt(0);
        assertEquals("电脑无法开机", ((TextView) service.getChildAt(0)).getText().toString());
        assertEquals("80.00元*2台", ((TextView) service.getChildAt(1)).getText().toString());
        assertTrue(shown(detail, R.id.order_engineer));
        assertEquals("李工", text(detail, R.id.order_engineer_name));
        assertEquals("黑屏、蓝屏", text(detail, R.id.order_fault_type));
        assertEquals("台式机", text(detail, R.id.order_device_type));
        assertFalse(shown(detail, R.id.order_service_type_layout));
        assertEquals("开机黑屏", text(detail, R.id.order_fault_cause));
        assertEquals("张三", text(detail, R.id.order_contacts));
        assertEquals("中关村大厦8层", text(detail, R.id.order_service_address));
        assertTrue(text(detail, R.id.order_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertFalse(shown(detail, R.id.order_pay));
        assertEquals("取消订单", text(detail, R.id.order_operation_button));

        GridView grid = (GridView) detail.findViewById(R.id.order_fault_image);
        assertEquals(2, grid.getCount());
        // Tapping image 1 must start the pager with both image urls and index 1; starting the
        // pager then checks it opens with these extras.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent pager = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(2, pager.getStringArrayExtra("image_urls").length);
        assertEquals(1, pager.getIntExtra("image_index", -1));
        start(ImagePagerActivity.class, pager);

        // The engineer's number dials the mobile the engineer took the order with; btn_right dials
        // the contact_num string.
        tap(detail, R.id.order_engineer_number);
        assertEquals("tel:13800138000", shadowOf(detail).getNextStartedActivity().getData().toString());
        tap(detail, R.id.btn_right);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + detail.getString(R.string.contact_num), dial.getData().toString());
    }

    @Test
    public void operations_cancelConfirmServiceConfirmModify_thenPayAndComment() throws Exception {
        newUser(true);
        // Placing the orders in this sequence puts them on the newest-first list as row 0
        // cancelled, row 1 served and row 2 modified.
        String modified = placeOrder(12, 1, details(""));
        String served = placeOrder(11, 1, details(""));
        String cancelled = placeOrder(13, 1, details(""));
        server.engineerTakes(served, "李工", "13800138000");
        server.engineerFinishes(served);
        server.engineerTakes(modified, "王工", "13800138001");
        java.util.Map<String, Integer> services = new java.util.HashMap<>();
        services.put("14", 2);
        // Service 14 for 2 devices becomes the proposed modification, shown below as 内存升级 at
        // 50.00元*2台, a total of ￥100.00.
        server.proposeModification(modified, services, null);
        MainActivity main = ordersTab(3);
        PullToRefreshListView processing = page(main, ProcessingOrderFragment.class);

        // Row 0 is the cancelled order; its button asks for confirmation, and the list then
        // reloads with two rows.
        touch(row(processing, 0).findViewById(R.id.order_operation));
        assertEquals("是否确认取消订单", confirm());
        waitLoaded(processing, 2);
        assertEquals(Orders.CANCELLED, server.order(cancelled).state);

        // After the cancel, position 1 is the modified order, still offering 取消订单 beside its
        // modification block: the heading at child 0, the service at child 1 and the total at
        // child 3.
        View row = row(processing, 1);
        assertEquals("取消订单", text(row, R.id.order_operation));
        assertTrue(row.findViewById(R.id.order_modify_layout).getVisibility() == View.VISIBLE);
        ViewGroup block = (ViewGroup) row.findViewById(R.id.order_modify);
        assertEquals("修改后服务项为:", ((TextView) block.getChildAt(0)).getText().toString());
        assertEquals("内存升级", text(block.getChildAt(1), R.id.modify_name));
        assertEquals("50.00元*2台", text(block.getChildAt(1), R.id.modify_money_num));
        assertEquals("￥100.00", text(block.getChildAt(3), R.id.order_money));
        ListView inner = processing.getRefreshableView();
        // The on-screen child for adapter position 1 is found by adding the header count and
        // subtracting the first visible position. Its button is touched so the update can be
        // checked on that same view.
        View shown = inner.getChildAt(1 + inner.getHeaderViewsCount() - inner.getFirstVisiblePosition()); // as the list shows it
        assertEquals("￥100.00", text(shown.findViewById(R.id.order_modify), R.id.order_money));
        touch(shown.findViewById(R.id.order_modify).findViewById(R.id.modify_button));
        assertEquals("是否确认订单修改", confirm());
        // The server dropping the proposal shows the modification was accepted; the row then hides
        // its block and takes over the modified service and price.
        waitFor(() -> server.order(modified).modServices == null);
        waitFor(() -> shown.findViewById(R.id.order_modify_layout).getVisibility() == View.GONE);
        assertEquals("内存升级", text(shown, R.id.order_name));
        assertEquals("￥100.00", text(shown, R.id.order_money)); // the same row, without a second pull

        // Position 0 is now the served order.
        OrderDetailActivity detail = openRow(main, processing, 0);
        assertEquals("待确认完成", text(detail, R.id.order_state));
        touch(detail.findViewById(R.id.order_operation_button));
        assertEquals("确认工程师已完成服务？", confirm());
        // Confirming completion moves the order to 待支付, and the same button then offers payment.
        waitFor(() -> "待支付".equals(text(detail, R.id.order_state)));
        loaded(detail);
        assertEquals("支付订单", text(detail, R.id.order_operation_button));
        touch(detail.findViewById(R.id.order_operation_button));
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(served, pay.getStringExtra("EXTRA_ORDER_ID"));
        // The price is passed in hundredths: 8000 is the 80.00元 shown once paid.
        assertEquals("8000", pay.getStringExtra("EXTRA_ORDER_PRICE"));
        assertEquals(server.order(served).serial_num, pay.getStringExtra("EXTRA_SERIAL_NUM"));
        assertEquals(server.order(served).engineerId, pay.getStringExtra("engineerid"));

        // Paying through the API and sending the notice marks the order paid; a newly built detail
        // screen then shows the paid amount and offers evaluation.
        call("/customer/order/v1.0.0/pay", "order_id", served, "payway", "2");
        server.paymentNotice(served);
        ActivityController<OrderDetailActivity> shownAgain = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("EXTRA_ORDER_ID", served)).setup();
        OrderDetailActivity again = loaded(shownAgain.get());
        assertEquals("80.00元", text(again, R.id.order_pay_amount));
        touch(again.findViewById(R.id.order_operation_button));
        Intent evaluate = shadowOf(again).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(server.order(served).engineerId, evaluate.getStringExtra("engineerid"));

        // the same screen given an order without engineer, payment or problem details shows none of the last one's
        shownAgain.newIntent(new Intent().putExtra("EXTRA_ORDER_ID", placeOrder(13, 1, "\"contact_name\":\"张三\",\"contact_tel\":\"13911112222\"")));
        // newIntent reloads the same activity; waiting for 待接单 and the content ensures the new
        // order is shown before the sections are checked as hidden.
        waitFor(() -> "待接单".equals(text(again, R.id.order_state)) && shown(again, R.id.order_detail));
        for (int section : new int[]{R.id.order_engineer, R.id.order_pay, R.id.order_problem_description, R.id.order_fault_type_layout}) {
            assertFalse(shown(again, section));
        }
    }

    @Test
    public void evaluate_needsAChoiceAndRatings_successGoesToTheOrdersTab_thenEvaluated() throws Exception {
        newUser(true);
        String id = placeOrder(21, 1, details(""));
        server.engineerTakes(id, "李工", "13800138000");
        server.engineerFinishes(id);
        call("/customer/order/v1.0.0/confirmService", "order_id", id);
        call("/customer/order/v1.0.0/pay", "order_id", id, "payway", "2");
        server.paymentNotice(id);
        OrderDetailActivity detail = loaded(start(OrderDetailActivity.class, new Intent().putExtra("EXTRA_ORDER_ID", id)));
        assertEquals("评价订单", text(detail, R.id.order_operation_button));
        touch(detail.findViewById(R.id.order_operation_button));
        EvaluateActivity evaluate = next(detail, EvaluateActivity.class);

        // Submitting with no choice gives the first message; with a choice made but punctual set
        // to 0, it gives the ratings message.
        tap(evaluate, R.id.evaluate);
        assertEquals("请对该工程师进行评价", toast());
        tap(evaluate, R.id.satisfied);
        RatingBar punctual = (RatingBar) evaluate.findViewById(R.id.score_punctual);
        punctual.setRating(0);
        tap(evaluate, R.id.evaluate);
        assertEquals("请给工程师专业、守时、沟通评分", toast());
        punctual.setRating(4);
        type(evaluate, R.id.comment, "很专业");
        tap(evaluate, R.id.evaluate);
        // Success toasts, then starts the main screen with radio1 checked.
        waitFor(() -> "评价成功".equals(toast()));

        MainActivity main = next(evaluate, MainActivity.class);
        assertTrue(((RadioButton) main.findViewById(R.id.radio1)).isChecked());
        Orders.Order o = server.order(id);
        // The server stored assess 3 for satisfied, a professional score of 5 that the test never
        // set, punctual 4, and the comment.
        assertEquals(3, o.assess);
        assertEquals(5, o.scoreProfessional);
        assertEquals(4, o.scorePunctual);
        assertEquals("很专业", o.comment);
        // The one order shows the evaluated mark on the all page, and its detail hides the
        // operation button.
        PullToRefreshListView all = page(main, AllOrderFragment.class);
        waitLoaded(all, 1);
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.evaluated).getVisibility());
        OrderDetailActivity after = loaded(start(OrderDetailActivity.class, new Intent().putExtra("EXTRA_ORDER_ID", id)));
        assertTrue(shown(after, R.id.evaluated));
        assertFalse(shown(after, R.id.order_operation_button));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void errors_retryViews_modificationWithoutOperations_evaluateOffline() throws Exception {
        newUser(true);
        String id = placeOrder(31, 1, details(""));
        // HOST is a static the app reads for its requests; pointing it at localhost:1 keeps them
        // from reaching the test server, and the finally block restores it even when an assertion
        // fails.
        String host = FlashServiceUsersConfig.HOST;
        FlashServiceUsersConfig.HOST = "http://localhost:1";
        try {
            MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 2));
            PullToRefreshListView processing = page(main, ProcessingOrderFragment.class);
            View retry = ((View) processing.getParent()).findViewById(R.id.error_net_request);
            // pass(50) on each poll lets the failing load run its course on the clock.
            waitFor(() -> { pass(50); return retry.getVisibility() == View.VISIBLE; });
            OrderDetailActivity detail = loaded(start(OrderDetailActivity.class, new Intent().putExtra("EXTRA_ORDER_ID", id)));
            assertTrue(shown(detail, R.id.error_net_request));
            // Evaluating offline must show error_net_prompt and start no other screen.
            EvaluateActivity evaluate = start(EvaluateActivity.class, new Intent().putExtra("orderid", id).putExtra("engineerid", "1"));
            tap(evaluate, R.id.commonly);
            tap(evaluate, R.id.evaluate);
            waitFor(() -> evaluate.getString(R.string.error_net_prompt).equals(toast()));
            assertEquals(null, shadowOf(evaluate).getNextStartedActivity());

            // With HOST restored, tapping each retry view loads the page (one row) and the detail.
            FlashServiceUsersConfig.HOST = host;
            retry.performClick();
            waitLoaded(processing, 1);
            assertTrue(processing.getVisibility() == View.VISIBLE);
            tap(detail, R.id.error_net_request);
            waitFor(() -> shown(detail, R.id.order_detail));
            assertEquals("待接单", text(detail, R.id.order_state));
        } finally {
            FlashServiceUsersConfig.HOST = host;
        }

        // a list answer with a modification but no operation offered
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 2));
        PullToRefreshListView processing = page(main, ProcessingOrderFragment.class);
        waitLoaded(processing, 1);
        // A hand-made list answer: operates is empty, and modify_services holds one service at
        // price 4000 for 1 device, so the total shows ￥40.00. setList puts it straight into the
        // page's adapter.
        Order order = new Gson().fromJson("{\"id\":\"" + id + "\",\"status_text\":\"待确认\",\"service_name\":\"无法上网排查\",\"price\":\"8000\","
                + "\"flags\":{\"upgrade\":\"0\",\"comment\":\"0\"},\"operates\":[],"
                + "\"modify_services\":[{\"service_name\":\"路由器配置\",\"device_num\":\"1\",\"price\":\"4000\"}]}", Order.class);
        ((BaseListAdapter<Order>) rows(processing)).setList(Collections.singletonList(order));
        View row = row(processing, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_modify_layout).getVisibility());
        assertEquals("￥40.00", text(row.findViewById(R.id.order_modify), R.id.order_money));
        // With no operations, the modify and operation buttons are INVISIBLE, which keeps their
        // space, not GONE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.modify_button).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.order_operation).getVisibility());
        // A price of 4050 for 2 devices rebuilds as 40.50元*2台, with a total of 2 × 4050 = 8100
        // hundredths, or ￥81.00.
        order.getModify_services().get(0).setPrice("4050");
        order.getModify_services().get(0).setDevice_num("2");
        View cents = row(processing, 0);
        assertEquals("40.50元*2台", text(((ViewGroup) cents.findViewById(R.id.order_modify)).getChildAt(1), R.id.modify_money_num));
        assertEquals("￥81.00", text(cents.findViewById(R.id.order_modify), R.id.order_money));
    }
}
