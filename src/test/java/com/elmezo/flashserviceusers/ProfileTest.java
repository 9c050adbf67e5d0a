/*
 * Tests the company profile screens: loading the profile with a retry after a network error, and
 * editing it with wheel pickers and a searched address. They also cover the address screen's
 * checks, its history list and open-city dialog, and how the located city narrows the place
 * search. Server data is put straight onto Store users before logging in. The static HOST and the
 * LocationClient position are changed inside tests and reset in noFix after each one. Child
 * screens' results are passed to their parent by hand with back. List rows are built from the
 * adapter and clicked with click, and dialogs are read and confirmed with message and press.
 */
package com.elmezo.flashserviceusers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.draronia.ablib.pickerview.lib.WheelView;
import com.elmezo.flashserviceusers.config.FlashServiceUsersConfig;
import com.elmezo.flashserviceusers.listener.OpenTaskListener;
import com.elmezo.flashserviceusers.modle.Location;
import com.elmezo.flashserviceusers.modle.netresult.OpenCityList;
import com.elmezo.flashserviceusers.myinfo.activity.CompanyAddressActivity;
import com.elmezo.flashserviceusers.myinfo.activity.MyInfoActivity;
import com.elmezo.flashserviceusers.myinfo.activity.UpdateMyInfoActivity;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.server.Store;
import com.elmezo.flashserviceusers.task.OpenCityTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Company profile, its edit, choosing an address (place search, history), locating the user. */
public class ProfileTest extends AppTest {

    /**
     * Both statics that tests change are put back after every test, so a failed test does not
     * leave the next one with a failing host or a fixed position.
     */
    @After
    public void noFix() {
        LocationClient.clearPosition();
        FlashServiceUsersConfig.HOST = "http://localhost:8512";
    }

    @Test
    public void profileFromTheMyTab_networkErrorShowsRetryThatReloads() {
        // The profile fields hold codes that the screen turns into labels, e.g. company_workers
        // "2" shows as "11-50人", devices "3" as "51-100台" and require_services "4" as "按需".
        Store.User u = server.addUser("13960060001", "abc123", 0);
        u.profile.company_contact = "王经理";
        u.profile.company_tel = "010-6666";
        u.profile.company_title = "闪服科技";
        u.profile.company_workers = "2";
        u.profile.company_devices = "3";
        u.profile.require_services = "4";
        u.profile.company_location = loc("国贸大厦", "8层");
        loginAs("13960060001", "abc123");
        MainActivity main = start(MainActivity.class, new Intent());
        // The profile is reached from the main screen's radio2 tab and its myInfo entry.
        tap(main, R.id.radio2);
        tap(main, R.id.myInfo);
        MyInfoActivity info = next(main, MyInfoActivity.class);
        waitFor(() -> text(info, R.id.companyName).equals("闪服科技"));
        assertEquals("王经理", text(info, R.id.companyContactPerson));
        assertEquals("010-6666", text(info, R.id.companyContactNumber));
        assertEquals("国贸大厦8层", text(info, R.id.companyAddress));
        assertEquals("11-50人", text(info, R.id.companyStaffCount));
        assertEquals("51-100台", text(info, R.id.companyDeviceCount));
        assertEquals("按需", text(info, R.id.companyServiceTimes));

        // Requests to this host fail, so the retry view appears. HOST is restored before the retry
        // tap, which reloads the profile and hides the retry view again.
        FlashServiceUsersConfig.HOST = "http://localhost:1";
        MyInfoActivity offline = start(MyInfoActivity.class, new Intent());
        View retry = offline.findViewById(R.id.error_net_request);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        FlashServiceUsersConfig.HOST = "http://localhost:8512";
        tap(offline, R.id.error_net_request);
        waitFor(() -> text(offline, R.id.companyName).equals("闪服科技"));
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void editProfile_pickersAndSearchedAddress_savedAndShown() {
        // The workers field starts empty so that the saved "3" can only come from the picker.
        server.addUser("13960060002", "abc123", 0).profile.company_workers = "";
        loginAs("13960060002", "abc123");
        // The open-city list is loaded first, so the Beijing place picked below passes the city
        // check that companyAddress shows failing for a city not open.
        openCities();
        MyInfoActivity info = start(MyInfoActivity.class, new Intent());
        waitFor(() -> info.findViewById(R.id.net_loading).getVisibility() == View.GONE);
        tap(info, R.id.btnUpdateInfo);
        UpdateMyInfoActivity edit = next(info, UpdateMyInfoActivity.class);
        type(edit, R.id.companyContactPerson, "李四");
        type(edit, R.id.companyContactNumber, "13900000000");
        type(edit, R.id.companyName, "新公司");
        // Wheel item 2 for staff shows "51-100人" and is saved as company_workers "3".
        pick(edit, R.id.selectStaffCount, 2);
        pick(edit, R.id.selectDeviceCount, 0);
        pick(edit, R.id.selectServiceTime, 1);
        assertEquals("51-100人", text(edit, R.id.companyStaffCount));
        assertEquals("1-10台", text(edit, R.id.companyDeviceCount));
        assertEquals("每月2次", text(edit, R.id.companyServiceTimes));

        tap(edit, R.id.selectAddress);
        CompanyAddressActivity address = next(edit, CompanyAddressActivity.class);
        // Opened from the edit screen without EXTRA_NEED_HISTORY, the address screen hides the
        // history panel.
        assertEquals(View.GONE, address.findViewById(R.id.history_panel).getVisibility());
        tap(address, R.id.selectAddress);
        RegistCueWordActivity search = next(address, RegistCueWordActivity.class);
        type(search, R.id.edit, "国贸");
        ListView places = (ListView) search.findViewById(R.id.list_view);
        waitFor(() -> places.getVisibility() == View.VISIBLE && places.getCount() == 1);
        click(places, 0);
        // The search screen's chosen place reaches the address screen only through this hand-over
        // of its result.
        back(address, search);
        assertEquals("国贸大厦", text(address, R.id.location));
        // Confirming without a house number shows a toast and keeps the screen. After typing "8层"
        // the confirm finishes it, and the name plus number reach the edit screen.
        tap(address, R.id.confirm);
        assertEquals("请输入详细门牌号", toast());
        type(address, R.id.detailAddress, "8层");
        tap(address, R.id.confirm);
        back(edit, address);
        assertEquals("国贸大厦8层", text(edit, R.id.companyAddress));

        // Saving finishes the edit screen with a toast; the server then holds the picked place's
        // city and the picker code.
        tap(edit, R.id.btnSave);
        waitFor(edit::isFinishing);
        assertEquals("资料修改成功", toast());
        Store.Profile p = server.store.usersByMobile.get("13960060002").profile;
        assertEquals("北京市", p.company_location.city);
        assertEquals("3", p.company_workers);
        // Feeding the edit screen's result back to the profile screen makes it show the saved
        // values.
        back(info, edit);
        waitFor(() -> text(info, R.id.companyName).equals("新公司"));
        assertEquals("李四", text(info, R.id.companyContactPerson));
        assertEquals("13900000000", text(info, R.id.companyContactNumber));
        assertEquals("国贸大厦8层", text(info, R.id.companyAddress));
        assertEquals("51-100人", text(info, R.id.companyStaffCount));
        assertEquals("1-10台", text(info, R.id.companyDeviceCount));
        assertEquals("每月2次", text(info, R.id.companyServiceTimes));
    }

    @Test
    public void companyAddress_emptyFieldMessages_andACityNotOpenGetsTheDialog() {
        openCities();
        // Starting MainActivity with a Shenzhen fix stores the located city in SettingsManager,
        // which the later searches read.
        LocationClient.setPosition(22.54, 114.06, "深圳市", "深圳市福田区福中三路");
        start(MainActivity.class, new Intent());
        waitFor(() -> "深圳市".equals(SettingsManager.getInstance().getLocationCity()));
        CompanyAddressActivity address = start(CompanyAddressActivity.class, new Intent());
        // With no place chosen, confirm asks for the place name first.
        tap(address, R.id.confirm);
        assertEquals("请输入小区、街道、大厦名称", toast());
        tap(address, R.id.selectAddress);
        RegistCueWordActivity search = next(address, RegistCueWordActivity.class);
        type(search, R.id.edit, "软件");
        ListView places = (ListView) search.findViewById(R.id.list_view);
        waitFor(() -> places.getVisibility() == View.VISIBLE);
        assertEquals("深圳软件产业基地", ((com.baidu.mapapi.search.core.PoiInfo) places.getItemAtPosition(0)).name);
        // Picking a place in a city that is not open shows a dialog. Confirming it clears the
        // search text, and the search screen stays open.
        click(places, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("城市尚未开通，请您耐心等待", message(dialog));
        press(dialog);
        assertEquals("", text(search, R.id.edit));
        assertFalse(search.isFinishing());
        type(search, R.id.edit, "不存在的地方");
        // A query with no results shows the empty_addrs view.
        waitFor(() -> search.findViewById(R.id.empty_addrs).getVisibility() == View.VISIBLE);
    }

    @Test
    public void serviceAddressHistory_listed_pickedWithATap_deletedAfterConfirm() {
        Store.User u = server.addUser("13960060004", "abc123", 0);
        Store.Loc a = loc("天安门广场", "1号"), b = loc("北京大学", "2号");
        a.id = "9601";
        b.id = "9602";
        u.locations.add(a);
        u.locations.add(b);
        loginAs("13960060004", "abc123");
        // With EXTRA_NEED_HISTORY the screen is titled "服务地址" and lists the user's saved
        // locations.
        CompanyAddressActivity address = start(CompanyAddressActivity.class, new Intent().putExtra(Const.EXTRA_NEED_HISTORY, true));
        ListView history = (ListView) address.findViewById(R.id.history_listview);
        waitFor(() -> history.getCount() == 2);
        assertEquals("服务地址", text(address, R.id.actionbar_title));
        assertEquals(View.VISIBLE, address.findViewById(R.id.history_panel).getVisibility());
        // Row 1 is built from the adapter and shows the name followed by the house number.
        View row = history.getAdapter().getView(1, null, history);
        assertEquals("北京大学2号", ((android.widget.TextView) row.findViewById(R.id.title)).getText().toString());

        // Deleting asks for confirmation; once confirmed, the server drops location 9602 and the
        // list shrinks to one row.
        row.findViewById(R.id.del).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否删除该条记录", message(dialog));
        press(dialog);
        waitFor(() -> history.getCount() == 1);
        assertEquals(1, u.locations.size());
        assertEquals("9601", u.locations.get(0).id);

        // Tapping a history row finishes the screen with that Location, id and number included,
        // under the "address" extra.
        click(history, 0);
        assertTrue(address.isFinishing());
        Location picked = shadowOf(address).getResultIntent().getParcelableExtra("address");
        assertEquals("9601", picked.getId());
        assertEquals("1号", picked.getNo());
    }

    @Test
    public void locatedCityFeedsThePlaceSearch() {
        openCities();
        // With a Shanghai fix, "软件园" finds one place, and picking it returns the place with result
        // code 202.
        LocationClient.setPosition(31.23, 121.48, "上海市", "上海市黄浦区人民大道");
        start(MainActivity.class, new Intent());
        waitFor(() -> "上海市".equals(SettingsManager.getInstance().getLocationCity()));
        RegistCueWordActivity search = start(RegistCueWordActivity.class, new Intent());
        type(search, R.id.edit, "软件园");
        ListView places = (ListView) search.findViewById(R.id.list_view);
        waitFor(() -> places.getVisibility() == View.VISIBLE);
        assertEquals(1, places.getCount());
        click(places, 0);
        Location picked = shadowOf(search).getResultIntent().getParcelableExtra("address");
        assertEquals("陆家嘴软件园", picked.getName());
        assertEquals("上海市", picked.getCity());
        assertEquals(202, shadowOf(search).getResultCode());
    }

    @Test
    public void withNoFixTheAppGoesOnWithoutALocatedCity() {
        // Without a fix, the city stays null after 1000 ms, and the same search returns two places
        // instead of one.
        LocationClient.clearPosition();
        start(MainActivity.class, new Intent());
        pass(1000);
        assertEquals(null, SettingsManager.getInstance().getLocationCity());
        RegistCueWordActivity search = start(RegistCueWordActivity.class, new Intent());
        type(search, R.id.edit, "软件园");
        ListView places = (ListView) search.findViewById(R.id.list_view);
        waitFor(() -> places.getVisibility() == View.VISIBLE);
        assertEquals(2, places.getCount());
    }

    private static Store.Loc loc(String name, String no) {
        // Every location made here has Beijing as city and address; id stays unset unless the test
        // sets it.
        Store.Loc l = new Store.Loc();
        l.name = name;
        l.no = no;
        l.city = "北京市";
        l.address = "北京市";
        return l;
    }

    private static void openCities() {
        // The task runs directly with the application context, and the wait holds until "北京"
        // counts as open.
        new OpenCityTask(new OpenTaskListener(), OpenCityList.class).execute(RuntimeEnvironment.getApplication());
        waitFor(() -> SettingsManager.getInstance().isCityServiceOpen("北京"));
    }

    /** Opens the picker, turns the wheel to the item and confirms. */
    private static void pick(Activity a, int row, int item) {
        // The picker for each row uses the wheel with id options1, and btnSubmit confirms the item
        // set on it.
        tap(a, row);
        ((WheelView) a.findViewById(R.id.options1)).setCurrentItem(item);
        tap(a, R.id.btnSubmit);
        pass(1000);
    }

    private static void click(ListView list, int position) {
        // The row view comes from the adapter, and the position doubles as the item id passed to
        // performItemClick.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        pass(100);
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // The child must already be finishing. Its own intent serves as the request, and its
        // result code and data are read from its shadow.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        pass(100);
    }

    static String message(Dialog d) {
        return ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static void press(Dialog d) {
        // Dialogs come as either framework or support AlertDialogs, and the positive button is
        // found on whichever it is.
        Button b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE);
        b.performClick();
        pass(100);
    }
}
