/*
 * Exercises the package tab of MainActivity and the booking form. The tab shows a different child
 * fragment for a logged-out user, a type 0 user and a type 1 user. For type 1 users it lists their
 * packages with a book button, reloads on pull-down, and shows empty, offline and expired-session
 * states. Booking fills OrderServicePackageOrderActivity, whose answers decide the next screen.
 * Accounts come from user, and packages are added on the server before or during a test. Lists are
 * read through the fragment the tab currently hosts, with rows built from the adapter and header
 * views skipped. until moves the main looper clock while polling.
 */
package com.elmezo.flashserviceusers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.draronia.ablib.utils.DateUtil;
import com.elmezo.flashserviceusers.config.FlashServiceUsersConfig;
import com.elmezo.flashserviceusers.login.activity.LoginActivity;
import com.elmezo.flashserviceusers.modle.Location;
import com.elmezo.flashserviceusers.myinfo.activity.AccountSettingActivity;
import com.elmezo.flashserviceusers.orderflow.OrderingSuccessActivity;
import com.elmezo.flashserviceusers.server.Orders;
import com.elmezo.flashserviceusers.servicepackage.OrderServicePackageOrderActivity;
import com.elmezo.flashserviceusers.servicepackage.SPLoginNormalFragment;
import com.elmezo.flashserviceusers.servicepackage.SPLoginUnNormalFragment;
import com.elmezo.flashserviceusers.servicepackage.SPUnLoginFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The package tab, the list of my service packages and booking a visit from one. */
public class ServicePackageTest extends AppTest {
    /**
     * Counts accounts across all tests in this file; the first call makes "13951100001", since seq
     * becomes 1 and is padded to "0001".
     */
    private static int seq;

    /** A fresh account of that type, unique to this file. */
    private static String user(int type) {
        String mobile = "1395110" + String.format("%04d", ++seq);
        server.addUser(mobile, "abc123", type);
        return mobile;
    }

    /** Waits while the main looper's clock runs on (the list's pull-to-refresh animates). */
    private static void until(BooleanSupplier condition) {
        // Each poll first moves the clock by 50 ms and only then checks the condition.
        waitFor(() -> {
            pass(50);
            return condition.getAsBoolean();
        });
    }

    /** The finger pulls the list down from its top and lets go. */
    private static void pullDown(PullToRefreshListView list) {
        // The gesture starts only once no refresh is running. It presses at y=100 and moves in 20
        // px steps from 120 to 700, 30 moves stamped t+y, then lifts at t+800.
        until(() -> !list.isRefreshing());
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 700; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    private static Orders.Pack pack(String content, String citys, String type, int left, int total) {
        Orders.Pack p = new Orders.Pack();
        p.content = content;
        p.citys = citys;
        p.type = type;
        p.left_times = left;
        p.total_times = total;
        return p;
    }

    private static MainActivity packageTab() {
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main, R.id.radio3);
        return main;
    }

    private static Fragment shown(MainActivity main) {
        // The tab fragment only hosts the content. Whether the child in service_package_fragment
        // is SPUnLoginFragment, SPLoginUnNormalFragment or SPLoginNormalFragment reflects the
        // login state.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("fragmentServicePackage");
        return tab.getChildFragmentManager().findFragmentById(R.id.service_package_fragment);
    }

    private static ListView list(MainActivity main) {
        // PullToRefreshListView wraps the actual ListView, which getRefreshableView returns.
        return ((PullToRefreshListView) shown(main).getView().findViewById(R.id.list_view)).getRefreshableView();
    }

    private static int count(Fragment f) {
        // Gives -1 while the fragment, its view or its adapter is missing, so waits on a count
        // keep polling during loading. Otherwise header and footer rows are taken off, e.g. 5
        // adapter items with one header and one footer count as 3.
        if (f == null || f.getView() == null) return -1;
        ListView l = ((PullToRefreshListView) f.getView().findViewById(R.id.list_view)).getRefreshableView();
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** The row of the list as the screen lays it out. */
    private static View row(MainActivity main, int i) {
        ListView l = list(main);
        // The adapter counts header views first, so position i of the data is i plus the header
        // count.
        return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
    }

    private static String rowText(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void packageTabFollowsLoginAndLogout() {
        MainActivity main = packageTab();
        // Logged out, the tab shows the hotline and the bottom bar. The call view's own text is
        // the number it dials with ACTION_DIAL.
        assertTrue(shown(main) instanceof SPUnLoginFragment);
        View call = shown(main).getView().findViewById(R.id.call);
        call.performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + ((android.widget.TextView) call).getText(), dial.getDataString());
        assertEquals(View.VISIBLE, shown(main).getView().findViewById(R.id.bottom).getVisibility());

        // Logging in as a type 0 user switches to SPLoginUnNormalFragment, which hides the bottom
        // bar but still dials the hotline.
        shown(main).getView().findViewById(R.id.login).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.edtPhone, user(0));
        type(login, R.id.edtPassword, "abc123");
        tap(login, R.id.btnLogin);
        waitFor(() -> shown(main) instanceof SPLoginUnNormalFragment);
        assertEquals(View.GONE, shown(main).getView().findViewById(R.id.bottom).getVisibility());
        shown(main).getView().findViewById(R.id.call).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        logout();
        waitFor(() -> shown(main) instanceof SPUnLoginFragment);
        // Logging in as a type 1 user is announced to the tab through the ACTION_LOGIN_OUT
        // broadcast, after which it shows SPLoginNormalFragment.
        loginAs(user(1), "abc123");
        main.sendBroadcast(new Intent("ACTION_LOGIN_OUT"));
        waitFor(() -> shown(main) instanceof SPLoginNormalFragment);
    }

    private static void logout() {
        AccountSettingActivity settings = start(AccountSettingActivity.class, new Intent());
        tap(settings, R.id.btnLoginOut);
        // Logging out needs the confirmation dialog's positive button; the settings screen then
        // finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> settings.isFinishing());
    }

    @Test
    public void listShowsMyPackages_bookOnlyForVisitPackagesWithVisitsLeft_pullDownReloads() {
        String mobile = user(1);
        // Content is joined with "|" and cities with ",", which the row shows as " | " and "、".
        // The first package is type "2" with 3 of 5 visits left. The second is type "1", and the
        // third is type "2" with none left.
        server.addPackage(mobile, pack("电脑维护|网络巡检", "北京,上海", "2", 3, 5));
        server.addPackage(mobile, pack("服务器年度巡检", "北京", "1", 2, 2));
        server.addPackage(mobile, pack("打印机维护", "上海", "2", 0, 4));
        loginAs(mobile, "abc123");
        MainActivity main = packageTab();
        until(() -> count(shown(main)) == 3);

        View first = row(main, 0);
        assertEquals("电脑维护 | 网络巡检", rowText(first, R.id.serviceContent));
        assertEquals("北京、上海", rowText(first, R.id.serviceCitys));
        assertEquals("3", rowText(first, R.id.residueDegree));
        assertEquals("5", rowText(first, R.id.allDegree));
        long now = System.currentTimeMillis();
        // The row shows a validity range from one day before now to 365 days after, formatted as
        // yyyy-MM-dd.
        assertEquals(DateUtil.getSomeDay(now - 86400000L, "yyyy-MM-dd") + " 至 "
                + DateUtil.getSomeDay(now + 365 * 86400000L, "yyyy-MM-dd"), rowText(first, R.id.startAndEndTime));
        // Only the type "2" package with visits left offers booking; the type "1" one and the one
        // with 0 left do not.
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnOrder).getVisibility());
        assertEquals(View.GONE, row(main, 1).findViewById(R.id.btnOrder).getVisibility());
        assertEquals(View.GONE, row(main, 2).findViewById(R.id.btnOrder).getVisibility());

        // A package added after the list loaded appears only after the pull-down, as row 3.
        server.addPackage(mobile, pack("网络巡检", "北京", "2", 1, 1));
        pullDown((PullToRefreshListView) shown(main).getView().findViewById(R.id.list_view));
        until(() -> count(shown(main)) == 4);
        assertEquals("网络巡检", rowText(row(main, 3), R.id.serviceContent));
    }

    @Test
    public void emptyListShowsHotline_networkErrorShowsRetry_expiredSessionGoesToLogin() {
        String mobile = user(1);
        loginAs(mobile, "abc123");
        MainActivity main = packageTab();
        // With no packages, the empty view must be attached and visible once the refresh ends, and
        // its call button dials.
        until(() -> !((PullToRefreshListView) shown(main).getView().findViewById(R.id.list_view)).isRefreshing());
        View empty = list(main).getEmptyView();
        assertNotNull(empty);
        assertNotNull(empty.getParent());
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.findViewById(R.id.call).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // HOST is restored in finally, so a failed wait does not leave the failing host for later
        // tests.
        String host = FlashServiceUsersConfig.HOST;
        FlashServiceUsersConfig.HOST = "http://localhost:1";
        MainActivity offline;
        try {
            offline = packageTab();
            View retry = shown(offline).getView().findViewById(R.id.error_net_request);
            waitFor(() -> retry.getVisibility() == View.VISIBLE);
        } finally {
            FlashServiceUsersConfig.HOST = host;
        }
        // The package is added while offline. The retry, after the host is back, hides itself and
        // loads that one package.
        server.addPackage(mobile, pack("电脑维护", "北京", "2", 1, 1));
        View retry = shown(offline).getView().findViewById(R.id.error_net_request);
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        until(() -> count(shown(offline)) == 1);

        // With the session expired, opening the tab shows the expiry toast and starts
        // LoginActivity.
        server.expireSession(mobile);
        MainActivity expired = packageTab();
        waitFor(() -> shadowOf(expired).peekNextStartedActivity() != null);
        assertEquals("登录已过期，请重新登录", toast());
        next(expired, LoginActivity.class);
    }

    @Test
    public void bookAVisit_checksTheForm_thenTheTabShowsOneVisitFewerAndTheOrdersTabTheOrder() throws Exception {
        String mobile = user(1);
        server.addPackage(mobile, pack("电脑维护|网络巡检", "北京,上海", "2", 2, 2));
        loginAs(mobile, "abc123");
        // Built with a controller so that the success screen's intent can later be delivered
        // through newIntent.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = mc.get();
        OrderServicePackageOrderActivity form = book(main);
        assertEquals("服务包下单", text(form, R.id.actionbar_title));
        assertEquals("电脑维护 | 网络巡检", text(form, R.id.serviceContent));
        assertEquals("北京、上海", text(form, R.id.serviceCitys));

        // Each commit stops at the first missing field, in this order: address, time, contact,
        // phone, each with its own toast.
        tap(form, R.id.commit);
        assertEquals("请输入服务地址", toast());
        chooseAddress(form, "国贸大厦", "北京市");
        // The address row shows the place name followed by the number "1201" that chooseAddress
        // sets.
        assertEquals("国贸大厦1201", value(form, R.id.order_address));
        tap(form, R.id.commit);
        assertEquals("请选择服务时间", toast());

        chooseTime(form);
        String time = value(form, R.id.order_time);
        // Accepting the proposed day and hour gives today's date, ending with "12:00".
        assertTrue(time, time.startsWith(DateUtil.getSomeDay(System.currentTimeMillis(), "yyyy-MM-dd")) && time.endsWith("12:00"));
        tap(form, R.id.commit);
        assertEquals("请输入联系人", toast());
        fill(form, R.id.order_cantact, "王工");
        tap(form, R.id.commit);
        assertEquals("请输入联系电话", toast());
        fill(form, R.id.order_service_tel, "01065001234");
        form.<com.elmezo.flashserviceusers.common.widget.EditTextWithCount>findViewById(R.id.failture_reason).setText("打印机无法联网");

        // A real 64x48 JPEG is written to the cache so the gallery result points at an existing
        // image file.
        File photo = new File(form.getCacheDir(), "fault.jpg");
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Tapping the first photo slot opens a chooser, whose item 1 starts ACTION_PICK. Once the
        // pick returns, slot 0 shows its delete button and slot 1 becomes visible.
        form.<android.view.ViewGroup>findViewById(R.id.failure_image_view).getChildAt(0).performClick();
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(1);
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        android.view.ViewGroup slots = form.findViewById(R.id.failure_image_view);
        waitFor(() -> slots.getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, slots.getChildAt(0).findViewById(R.id.del).getVisibility());

        // A valid commit opens OrderingSuccessActivity with the new order id. The server's order
        // holds the form's contact, phone, fault text, one photo and the Beijing city.
        tap(form, R.id.commit);
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        OrderingSuccessActivity success = next(form, OrderingSuccessActivity.class);
        String orderId = success.getIntent().getStringExtra("EXTRA_ID");
        Orders.Order order = server.order(orderId);
        assertEquals("王工", order.contact_name);
        assertEquals("01065001234", order.contact_tel);
        assertEquals("打印机无法联网", order.failure_desc);
        assertEquals(1, order.photos.size());
        assertEquals("北京市", order.address.city);

        tap(success, R.id.btn_back);
        Intent back = shadowOf(success).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The back intent returns MainActivity to the package tab. The package now has 1 visit
        // left instead of 2.
        mc.newIntent(back);
        pass(500);
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.radio3)).isChecked());
        until(() -> count(shown(main)) == 1 && "1".equals(rowText(row(main, 0), R.id.residueDegree)));

        tap(main, R.id.radio1);
        Fragment orders = main.getSupportFragmentManager().findFragmentByTag("fragment1");
        assertNotNull(orders);
        until(() -> count(orders) == 1);
        ListView l = ((PullToRefreshListView) orders.getView().findViewById(R.id.list_view)).getRefreshableView();
        // The orders tab lists the new order named after the package content, with the plain "|"
        // left in.
        assertEquals("电脑维护|网络巡检", rowText(l.getAdapter().getView(l.getHeaderViewsCount(), null, l), R.id.order_name));

        // the form stays filled from the last order next time
        OrderServicePackageOrderActivity again = start(OrderServicePackageOrderActivity.class, new Intent());
        assertEquals("国贸大厦1201", value(again, R.id.order_address));
        assertEquals("王工", value(again, R.id.order_cantact));
        assertEquals("01065001234", value(again, R.id.order_service_tel));
    }

    @Test
    public void bookingRefusedByTheServerGoesHome_expiredSessionGoesToLogin() {
        String mobile = user(1);
        // The package covers only Beijing. A Shanghai address is refused with a toast, and
        // MainActivity is started with exactly CLEAR_TOP and SINGLE_TOP.
        String id = server.addPackage(mobile, pack("网络巡检", "北京", "2", 1, 1));
        loginAs(mobile, "abc123");
        MainActivity main = start(MainActivity.class, new Intent());
        OrderServicePackageOrderActivity form = book(main);
        chooseAddress(form, "东方明珠", "上海市");
        chooseTime(form);
        fill(form, R.id.order_cantact, "李工");
        fill(form, R.id.order_service_tel, "02150001234");
        tap(form, R.id.commit);
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("该地址不在服务包的服务城市内", toast());
        Intent home = shadowOf(form).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());

        // The same form is used again. With a Beijing address but an expired session the commit
        // goes to LoginActivity, and the package keeps its 1 visit.
        chooseAddress(form, "国贸大厦", "北京市");
        server.expireSession(mobile);
        tap(form, R.id.commit);
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        next(form, LoginActivity.class);
        assertEquals(1, server.store.orders.packages.get(id).left_times);
    }

    /** Opens the package tab and taps "book" on its first package. */
    private static OrderServicePackageOrderActivity book(MainActivity main) {
        tap(main, R.id.radio3);
        // The first row must offer booking, as only packages of type "2" with visits left show
        // btnOrder.
        until(() -> count(shown(main)) > 0);
        row(main, 0).findViewById(R.id.btnOrder).performClick();
        return next(main, OrderServicePackageOrderActivity.class);
    }

    /** The address row opens the address screen; it hands back the chosen place. */
    private static void chooseAddress(Activity form, String name, String city) {
        // The place has the fixed number "1201" and fixed coordinates. It is handed back with
        // RESULT_OK under "address" to the request the address row started.
        Location place = new Location();
        place.setName(name);
        place.setNo("1201");
        place.setAddress(name);
        place.setCity(city);
        place.setLatitude("39.91");
        place.setLongitude("116.46");
        tap(form, R.id.order_address);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", place));
    }

    /** Confirms the proposed day, then the proposed hour. */
    private static void chooseTime(Activity form) {
        // The first btnSubmit accepts the proposed day and the second the proposed hour, with 1000
        // ms of clock after each.
        tap(form, R.id.order_time);
        tap(form, R.id.btnSubmit);
        pass(1000);
        tap(form, R.id.btnSubmit);
        pass(1000);
    }

    private static String value(Activity a, int row) {
        // Each form row is a composite view whose text lives in its child with id R.id.value.
        return ((android.widget.TextView) a.findViewById(row).findViewById(R.id.value)).getText().toString();
    }

    private static void fill(Activity a, int row, String text) {
        ((android.widget.TextView) a.findViewById(row).findViewById(R.id.value)).setText(text);
    }
}
