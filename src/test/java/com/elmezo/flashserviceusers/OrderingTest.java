/*
 * Walks the ordering flow through the real screens: home adverts and categories, the category
 * list, a service item with its labels and quantity, and the on-site details form with address,
 * time, contact, photos and placing the order. Each test creates a fresh user with `user()`, adds
 * addresses or profile data to that user in the server's store, then logs in. `details` opens a
 * service item and goes through Next to the details screen, which needs a logged-in user.
 * `pickTime` drives the time picker, whose first wheel first picks a day and then, after
 * confirming, picks the hour. `pickFromHistory` runs the address screen and hands its result back
 * to the details screen, and `MediaScanner` answers the media provider calls the camera path
 * makes.
 */
package com.elmezo.flashserviceusers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.pickerview.lib.WheelView;
import com.elmezo.flashserviceusers.config.FlashServiceUsersConfig;
import com.elmezo.flashserviceusers.listener.OpenTaskListener;
import com.elmezo.flashserviceusers.login.activity.LoginActivity;
import com.elmezo.flashserviceusers.loopview.EndlessLoopViewPager;
import com.elmezo.flashserviceusers.loopview.EndlessLoopViewPagerAdapter;
import com.elmezo.flashserviceusers.modle.FirstLevel;
import com.elmezo.flashserviceusers.modle.netresult.OpenCityList;
import com.elmezo.flashserviceusers.modle.netresult.OrderingData;
import com.elmezo.flashserviceusers.myinfo.activity.CompanyAddressActivity;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.order.OrderDetailActivity;
import com.elmezo.flashserviceusers.orderflow.OrderingSuccessActivity;
import com.elmezo.flashserviceusers.orderflow.ServiceAddressActivity;
import com.elmezo.flashserviceusers.orderflow.ServiceItemActivity;
import com.elmezo.flashserviceusers.server.Orders;
import com.elmezo.flashserviceusers.server.Store;
import com.elmezo.flashserviceusers.task.OpenCityTask;
import com.elmezo.flashserviceusers.util.SwitchAccoutLoader;
import com.elmezo.flashserviceusers.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ordering as a user does it: home, a category, a service item, the on-site details, the order placed. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderingTest extends AppTest {

    @Test
    public void homeAdvertsRotateAndOpenTheirPage_categoriesOpenTheirScreen() {
        MainActivity main = start(MainActivity.class, new Intent());
        EndlessLoopViewPager ads = (EndlessLoopViewPager) main.findViewById(R.id.viewpager);
        // Waits until the advert pager has its adapter with three real pages.
        waitFor(() -> ads.getAdapter() != null && ((EndlessLoopViewPagerAdapter) ads.getAdapter()).getRealCount() == 3);
        int first = ads.getCurrentItem();
        // After 3.5 s the pager must have moved on by itself.
        pass(3500);
        assertNotEquals(first, ads.getCurrentItem());
        // Pages are tagged with their real index, the current item modulo 3; item 7, for example,
        // carries tag 1.
        ads.findViewWithTag(ads.getCurrentItem() % 3).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_url").contains("/app/v1.0.0/page?id="));

        GridView categories = (GridView) main.findViewById(R.id.first_level_grid);
        // Position 1 of the grid is the printer category.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        TopLevelCategoryActivity category = next(main, TopLevelCategoryActivity.class);
        assertEquals("打印机", text(category, R.id.actionbar_title));
    }

    @Test
    public void categoryListsSecondLevelsWithPricedItems_networkErrorShowsReload_aTapOpensTheItem() {
        String host = FlashServiceUsersConfig.HOST;
        // An unreachable host makes the first load fail, so the error view and its toast show. The
        // host is restored before the reload tap so that the retry succeeds.
        FlashServiceUsersConfig.HOST = "http://localhost:1";
        TopLevelCategoryActivity category;
        try {
            category = start(TopLevelCategoryActivity.class, categoryIntent("个人电脑"));
            View error = category.findViewById(R.id.error_net_request);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(getString(R.string.error_net_prompt), toast());
        } finally {
            FlashServiceUsersConfig.HOST = host;
        }
        tap(category, R.id.error_net_request);
        ViewGroup levels = (ViewGroup) category.findViewById(R.id.top_level_category_container);
        // The reload yields two second-level groups, and the error view hides again.
        waitFor(() -> levels.getChildCount() == 2);
        assertEquals(View.GONE, category.findViewById(R.id.error_net_request).getVisibility());
        View repair = levels.getChildAt(0);
        assertEquals("电脑维修", ((TextView) repair.findViewById(R.id.title)).getText().toString());
        GridView items = (GridView) repair.findViewById(R.id.gridView);
        assertEquals(3, items.getCount());
        View item = items.getChildAt(0);
        assertEquals("电脑无法开机", ((TextView) item.findViewById(R.id.name)).getText().toString());
        assertEquals("80元", ((TextView) item.findViewById(R.id.price)).getText().toString());
        items.performItemClick(item, 0, 0);
        ServiceItemActivity detail = next(category, ServiceItemActivity.class);
        // The item id travels to the item screen as a string extra.
        assertEquals("11", detail.getIntent().getStringExtra("EXTRA_ID"));
    }

    @Test
    public void serviceItemShowsLabelsQuantityPriceAndNotes_nextAsksLoginThenCarriesTheChoice() {
        ServiceItemActivity item = item("11");
        assertEquals("电脑无法开机", text(item, R.id.item_name));
        assertEquals("80元/台", text(item, R.id.single_price));
        assertEquals("工程师上门检测电源、主板、内存等硬件故障并修复", text(item, R.id.item_desc));
        ViewGroup groups = (ViewGroup) item.findViewById(R.id.list_view);
        // The item has six label groups; index 5 is the components group.
        assertEquals(6, groups.getChildCount());
        assertEquals("部件", ((TextView) groups.getChildAt(5).findViewById(R.id.title)).getText().toString());
        // Minus is disabled at quantity 1. One plus gives 2, and the shown total is 2 × 80 = 160元.
        assertFalse(item.findViewById(R.id.minus).isEnabled());
        tap(item, R.id.plus);
        assertEquals("2", text(item, R.id.failture_count_view));
        assertTrue(item.findViewById(R.id.minus).isEnabled());
        assertEquals("160元", text(item, R.id.price));
        assertEquals("(约2小时)", text(item, R.id.take_time));
        label(item, 0, 1).performClick();
        // Group 0 allows one choice, so tapping label 2 replaces label 1 and only "反复重启" is kept.
        label(item, 0, 2).performClick();   // single choice: replaces 开机黑屏
        label(item, 5, 0).performClick();
        // Group 5 keeps both labels, joined with ";" as "电源;主板".
        label(item, 5, 1).performClick();   // several choices
        label(item, 4, 0).performClick();
        // A second tap deselects the brand, so `device_brands` ends up empty.
        label(item, 4, 0).performClick();   // brand chosen, then deselected again

        // The right action bar button opens the service notes page.
        tap(item, R.id.btn_right);
        assertEquals("服务须知", next(item, WebActivity.class).getIntent().getStringExtra("title"));
        // Without a login, Next opens the login screen; after `loginAs`, Next goes on to the
        // details screen.
        tap(item, R.id.next_step);
        next(item, LoginActivity.class);
        loginAs(user().mobile, "abc123");
        tap(item, R.id.next_step);
        OrderingData data = next(item, ServiceAddressActivity.class).getIntent().getParcelableExtra("EXTRA_ORDERINGDATA");
        assertEquals(11, data.service_id);
        assertEquals(2, data.device_num);
        // `price` holds the unit price times 100 (80元 gives 8000), not the 160元 total.
        assertEquals(8000, data.price);
        assertEquals(60, data.duration);
        assertEquals("反复重启", data.failure_types);
        assertEquals("电源;主板", data.device_components);
        assertEquals("", data.device_brands);
        // No service type was chosen, so this is an empty string.
        assertEquals("", data.service_types);
    }

    @Test
    public void onSiteDetails_fourEmptyFieldMessagesInOrder_addressFromHistory_timeFromTwoPickers() {
        Store.User u = user();
        u.locations.add(loc("北京市", "望京SOHO", "T1-1001"));
        loginAs(u.mobile, "abc123");
        // Loads the open cities so the details screen can show the Beijing service range.
        openCities();
        ServiceAddressActivity details = details("12");
        assertEquals("", value(details, R.id.order_address));
        // Next checks fields in a fixed order (address, time, contact, phone) and toasts the first
        // that is empty.
        tap(details, R.id.next_step);
        assertEquals("请输入服务地址", toast());
        pickFromHistory(details);
        // The address shows the history entry's name followed by its number.
        assertEquals("望京SOHOT1-1001", value(details, R.id.order_address));
        assertEquals("城市服务范围:  (北京市)北京：五环以内提供上门服务", text(details, R.id.serviceRange));
        tap(details, R.id.next_step);
        assertEquals("请选择服务时间", toast());

        tap(details, R.id.order_time);
        // The first wheel starts on day 0, today. Picking 1 and confirming moves to tomorrow.
        assertEquals(0, wheel(details, R.id.options1).getCurrentItem());   // today
        wheel(details, R.id.options1).setCurrentItem(1);
        tap(details, R.id.btnSubmit);
        pass(600);
        // 600 ms after confirming, the same wheel shows hours, starting at 12, with minutes at 0.
        assertEquals(12, wheel(details, R.id.options1).getCurrentItem());  // 12:00
        assertEquals(0, wheel(details, R.id.options2).getCurrentItem());
        wheel(details, R.id.options1).setCurrentItem(9);
        wheel(details, R.id.options2).setCurrentItem(30);
        tap(details, R.id.btnSubmit);
        // The result is tomorrow's date and weekday in Locale.CHINA, then " 09:30". 86400000 ms is
        // one day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(new Date(System.currentTimeMillis() + 86400000L)) + " 09:30",
                value(details, R.id.order_time));

        tap(details, R.id.next_step);
        assertEquals("请输入联系人", toast());
        type(details.findViewById(R.id.order_cantact), "张三");
        tap(details, R.id.next_step);
        assertEquals("请输入联系电话", toast());
    }

    @Test
    public void onSiteDetails_prefilledFromProfile_photosUploadedByCameraAndGalleryAndRemovable() throws Exception {
        Store.User u = user();
        u.profile.company_location = loc("上海市", "人民广场", "8楼");
        u.profile.company_contact = "李四";
        u.profile.company_tel = "13912345678";
        loginAs(u.mobile, "abc123");
        // Loading the account fetches the profile and snapshot the details screen prefills from.
        // The wait below holds until both are stored.
        new SwitchAccoutLoader(RuntimeEnvironment.getApplication()).load();
        waitFor(() -> SettingsManager.getInstance().getUserProfile() != null && SettingsManager.getInstance().getLastSnapShot() != null);
        openCities();
        ServiceAddressActivity details = details("13");
        assertEquals("人民广场8楼", value(details, R.id.order_address));
        assertEquals("李四", value(details, R.id.order_cantact));
        assertEquals("13912345678", value(details, R.id.order_service_tel));
        assertEquals("城市服务范围:  (上海市)上海：外环以内提供上门服务", text(details, R.id.serviceRange));

        // Registers `MediaScanner` under the media store authority so the camera path can resolve
        // its file.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ViewGroup slots = (ViewGroup) details.findViewById(R.id.failure_image_view);
        slots.getChildAt(0).performClick();
        // Item 0 of the photo dialog is the camera, which first asks for the camera permission.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        // 3023 is the request code the screen answers to. A denial toasts; a grant, after the
        // permission is set, starts the capture intent.
        details.onRequestPermissionsResult(3023, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒绝", toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        details.onRequestPermissionsResult(3023, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(details).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a JPEG where the capture intent asked for its output, as a camera would.
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        int images = server.store.images.size();
        // A camera result fills slot 0 and reveals slot 1 as the next free slot.
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> slots.getChildAt(1).getVisibility() == View.VISIBLE);
        for (int slot = 1; slot < 3; slot++) {
            slots.getChildAt(slot).performClick();
            // Item 1 of the dialog is the gallery; the picked file is passed back as the result's
            // data Uri.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            Intent gallery = shadowOf(details).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            File file = picture(new File(details.getCacheDir(), "gallery" + slot + ".jpg"));
            shadowOf(details).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            // Each upload adds one image: slot 1 expects `images + 2`, slot 2 expects `images +
            // 3`. The wait also needs the progress dialog closed.
            int uploaded = images + slot + 1;
            waitFor(() -> server.store.images.size() == uploaded && !ShadowDialog.getLatestDialog().isShowing());
        }
        for (int slot = 0; slot < 3; slot++) {
            assertEquals(View.VISIBLE, slots.getChildAt(slot).findViewById(R.id.del).getVisibility());
        }
        slots.getChildAt(0).findViewById(R.id.del).performClick();
        // Deleting slot 0 shifts the photos up, leaving slot 2 empty with its delete button
        // hidden.
        assertEquals(View.INVISIBLE, slots.getChildAt(2).findViewById(R.id.del).getVisibility());  // a free slot again

        pickTime(details, 1, 10, 0);
        tap(details, R.id.next_step);
        // Two photos remain on the order, and the address comes from the profile's company
        // location.
        Orders.Order order = server.order(placed(details).getIntent().getStringExtra("EXTRA_ID"));
        assertEquals(2, order.photos.size());
        assertEquals("人民广场", order.address.name);
    }

    @Test
    public void placingTheOrderShowsSuccessWithThreeWaysOut_andTheNextOrderIsPrefilled() {
        Store.User u = user();
        u.locations.add(loc("北京市", "中关村大厦", "1201"));
        loginAs(u.mobile, "abc123");
        ServiceAddressActivity details = details("21");
        pickFromHistory(details);
        // Day 2 at 14:00.
        pickTime(details, 2, 14, 0);
        type(details.findViewById(R.id.order_cantact), "王五");
        type(details.findViewById(R.id.order_service_tel), "13800138000");
        type(details, R.id.failture_reason, "打印卡纸");
        tap(details, R.id.next_step);
        // Opens the success screen the details screen started after the order went through.
        OrderingSuccessActivity success = placed(details);
        assertEquals("下单成功", text(success, R.id.actionbar_title));
        assertEquals("下单成功！", text(success, R.id.action_success_prompt));
        String id = success.getIntent().getStringExtra("EXTRA_ID");
        Orders.Order order = server.order(id);
        assertEquals("王五", order.contact_name);
        assertEquals("打印卡纸", order.failure_desc);

        // `evaluate` goes home to tab 0. `showOrder` opens the order by its id.
        tap(success, R.id.evaluate);
        Intent home = shadowOf(success).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("index", -1));
        tap(success, R.id.showOrder);
        Intent detail = shadowOf(success).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("EXTRA_ORDER_ID"));
        // Back goes to tab 2, sub-tab 0, clearing the activities above it, and the first broadcast
        // sent is "LOGIN".
        tap(success, R.id.btn_back);
        Intent orders = shadowOf(success).getNextStartedActivity();
        assertEquals(2, orders.getIntExtra("index", -1));
        assertEquals(0, orders.getIntExtra("EXTRA_TARGET_SUB_INDEX", -1));
        assertTrue((orders.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("LOGIN", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // A second order is prefilled with the address, contact and phone of the last one.
        ServiceAddressActivity again = details("22");
        assertEquals("中关村大厦1201", value(again, R.id.order_address));
        assertEquals("王五", value(again, R.id.order_cantact));
        assertEquals("13800138000", value(again, R.id.order_service_tel));
    }

    @Test
    public void anOrderInACityNotServedGoesHomeWithTheServersMessage() {
        Store.User u = user();
        u.locations.add(loc("广州市", "天河城", "501"));
        loginAs(u.mobile, "abc123");
        openCities();
        ServiceAddressActivity details = details("31");
        pickFromHistory(details);
        // Guangzhou is not among the open cities, so no service range is shown.
        assertEquals("", text(details, R.id.serviceRange));
        pickTime(details, 1, 9, 0);
        type(details.findViewById(R.id.order_cantact), "赵六");
        type(details.findViewById(R.id.order_service_tel), "13800138001");
        tap(details, R.id.next_step);
        // The server refuses the order. The app toasts the server's message and goes home to tab
        // 0.
        waitFor(() -> "该城市暂未开通服务".equals(toast()));
        Intent home = shadowOf(details).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("index", -1));
        // The refused order's address is not added to the user's saved addresses.
        assertTrue(server.store.usersByMobile.get(u.mobile).locations.size() == 1);
    }

    /**
     * Shared across the tests in this class, so each user gets a new mobile number.
     */
    private static int users;

    static Store.User user() {
        // The counter is zero-padded to four digits; the first call gives "13908080001".
        return server.addUser("1390808" + String.format("%04d", ++users), "abc123", 0);
    }

    static Store.Loc loc(String city, String name, String no) {
        Store.Loc l = new Store.Loc();
        // The id is derived from the name's hash, so two addresses with the same name get the same
        // id.
        l.id = "h" + name.hashCode();
        l.city = city;
        l.name = name;
        l.no = no;
        // `address` is the city followed by the name.
        l.address = city + name;
        return l;
    }

    static void openCities() {
        new OpenCityTask(new OpenTaskListener(), OpenCityList.class).execute(RuntimeEnvironment.getApplication());
        // Done once the Beijing range has been stored.
        waitFor(() -> SettingsManager.getInstance().getServiceRange("北京市") != null);
    }

    static ServiceItemActivity item(String id) {
        ServiceItemActivity item = start(ServiceItemActivity.class, new Intent().putExtra("EXTRA_ID", id));
        // The root view becomes visible once the item has loaded.
        waitFor(() -> item.findViewById(R.id.root_view).getVisibility() == View.VISIBLE);
        return item;
    }

    /** The on-site details screen of a logged-in user for one device of the item. */
    static ServiceAddressActivity details(String itemId) {
        ServiceItemActivity item = item(itemId);
        tap(item, R.id.next_step);
        return next(item, ServiceAddressActivity.class);
    }

    static OrderingSuccessActivity placed(ServiceAddressActivity details) {
        // The success screen starts only after the order call returns, so this waits for a
        // recorded start.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        return next(details, OrderingSuccessActivity.class);
    }

    static View label(Activity a, int group, int label) {
        ViewGroup groups = (ViewGroup) a.findViewById(R.id.list_view);
        // Finds the label group's row in the list, then the label at that position in the row's
        // flow layout.
        return ((ViewGroup) groups.getChildAt(group).findViewById(R.id.servicelableflowlayout)).getChildAt(label);
    }

    static String value(Activity a, int row) {
        // Each form row wraps its text in a child view with id `value`.
        return ((TextView) a.findViewById(row).findViewById(R.id.value)).getText().toString();
    }

    static void type(View row, String text) {
        ((TextView) row.findViewById(R.id.value)).setText(text);
    }

    static WheelView wheel(Activity a, int id) {
        return (WheelView) a.findViewById(id);
    }

    /**
     * `day` is picked on the first wheel and confirmed. After 600 ms that wheel shows hours, so
     * `hour` and `minute` go on the two wheels, and a second confirm sets the time.
     */
    static void pickTime(Activity a, int day, int hour, int minute) {
        tap(a, R.id.order_time);
        wheel(a, R.id.options1).setCurrentItem(day);
        tap(a, R.id.btnSubmit);
        pass(600);
        wheel(a, R.id.options1).setCurrentItem(hour);
        wheel(a, R.id.options2).setCurrentItem(minute);
        tap(a, R.id.btnSubmit);
        pass(600);
    }

    /** Taps the first address of the history in the address screen, which hands it back. */
    static void pickFromHistory(ServiceAddressActivity details) {
        tap(details, R.id.order_address);
        // Peeked rather than taken, so `next` can still start the address screen, and the result
        // is delivered against this very request.
        Intent asked = shadowOf(details).peekNextStartedActivity();
        CompanyAddressActivity address = next(details, CompanyAddressActivity.class);
        ListView history = (ListView) address.findViewById(R.id.history_listview);
        waitFor(() -> history.getCount() > 0);
        // Clicks with a fresh view from the adapter for row 0. The address screen finishes and
        // sets its result.
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        assertTrue(address.isFinishing());
        // Hands the address screen's result code and intent back to the details screen as its
        // activity result.
        shadowOf(details).receiveResult(asked, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
    }

    static File picture(File file) throws IOException {
        // Writes a 64×48 red bitmap as a JPEG at quality 90 to the given file.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static Intent categoryIntent(String name) {
        // A first-level category with only its name set, which is how the category screen is told
        // what to load.
        FirstLevel level = new FirstLevel();
        level.setName(name);
        return new Intent().putExtra(Const.EXTRA_FIRSTLEVEL, level);
    }

    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The device's media scanner: Android hands a camera intent's file:// output through it and gets the file back. */
    public static class MediaScanner extends ContentProvider {
        public boolean onCreate() { return true; }
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
