/*
 * Robolectric tests that add a user to the shared test server, sign in as that user, drive the
 * account screens by tapping and typing, and check the toasts, the screens started next and the
 * records the server kept. Each test adds its own user with a distinct mobile number. Screens are
 * opened by chaining next() from the activity that asked for them, and waitFor is used wherever a
 * server answer must arrive before checking.
 */
package com.elmezo.flashserviceusers;

import android.app.Dialog;
import android.content.Intent;

import com.elmezo.flashserviceusers.myinfo.activity.AboutActivity;
import com.elmezo.flashserviceusers.myinfo.activity.AccountSettingActivity;
import com.elmezo.flashserviceusers.myinfo.activity.BindEmailActivity;
import com.elmezo.flashserviceusers.myinfo.activity.FeedBackActivity;
import com.elmezo.flashserviceusers.myinfo.activity.UpdatePasswordActivity;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.server.Store;
import com.elmezo.flashserviceusers.servicepackage.SPLoginUnNormalFragment;
import com.elmezo.flashserviceusers.servicepackage.SPUnLoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account settings from the "my" tab (email, password, about, log out) and feedback. */
public class AccountSettingsTest extends AppTest {

    /** Signs in a fresh account and opens account settings from the settings button of the "my" tab. */
    private static AccountSettingActivity settings(MainActivity main) {
        tap(main, R.id.radio2);
        tap(main, R.id.btn_right);
        return next(main, AccountSettingActivity.class);
    }

    @Test
    public void bindEmail_emptyAndMalformedAreRefused_thenStored() {
        // The user starts with an email so the screen's prefilled value can be checked before it
        // is changed.
        server.addUser("13960070001", "abc123", 0).profile.email = "old@mail.com";
        loginAs("13960070001", "abc123");
        AccountSettingActivity settings = settings(start(MainActivity.class, new Intent()));
        tap(settings, R.id.bindEmail);
        BindEmailActivity bind = next(settings, BindEmailActivity.class);
        // Waits for the profile request to fill the field.
        waitFor(() -> text(bind, R.id.email).equals("old@mail.com"));
        // Invalid input is checked on tap itself, so its toast is there without waiting.
        type(bind, R.id.email, "");
        tap(bind, R.id.bind);
        assertEquals("请输入邮箱", toast());
        type(bind, R.id.email, "boss@mail");
        tap(bind, R.id.bind);
        assertEquals("邮箱格式错误,请重新输入", toast());
        type(bind, R.id.email, "boss@flash.com");
        tap(bind, R.id.bind);
        // Success finishes the screen and starts the main screen.
        waitFor(bind::isFinishing);
        assertEquals("绑定邮箱成功", toast());
        assertEquals("boss@flash.com", server.store.usersByMobile.get("13960070001").profile.email);
        Intent home = shadowOf(bind).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // getIntExtra's default 0 makes a missing extra fail this check.
        assertEquals(3, home.getIntExtra("index", 0));
    }

    @Test
    public void changePassword_fiveMessagesInOrder_wrongOldRefused_newOneLogsIn() {
        server.addUser("13960070002", "abc123", 0);
        loginAs("13960070002", "abc123");
        AccountSettingActivity settings = settings(start(MainActivity.class, new Intent()));
        tap(settings, R.id.updatePassword);
        UpdatePasswordActivity pw = next(settings, UpdatePasswordActivity.class);
        // Each tap fills one more field, so the validation toasts appear in the order they are
        // checked: old, new, confirm, format, match.
        tap(pw, R.id.btnUpdate);
        assertEquals("请输入原密码", toast());
        type(pw, R.id.oldPassword, "wrong1");
        tap(pw, R.id.btnUpdate);
        assertEquals("请输入新密码", toast());
        type(pw, R.id.newPassword, "abc");
        tap(pw, R.id.btnUpdate);
        assertEquals("请输入确认密码", toast());
        type(pw, R.id.confirmPassword, "abc");
        tap(pw, R.id.btnUpdate);
        // Refused by format even though both fields agree.
        assertEquals("密码格式错误", toast());
        type(pw, R.id.newPassword, "xyz789");
        tap(pw, R.id.btnUpdate);
        assertEquals("新密码和确认密码不一致", toast());
        type(pw, R.id.confirmPassword, "xyz789");
        tap(pw, R.id.btnUpdate);
        // The wrong old password passes the local checks and is refused by the server, so the
        // screen stays open and the stored password is unchanged.
        waitFor(() -> "原密码错误".equals(toast()));
        assertFalse(pw.isFinishing());
        assertEquals("abc123", server.store.usersByMobile.get("13960070002").password);

        type(pw, R.id.oldPassword, "abc123");
        tap(pw, R.id.btnUpdate);
        waitFor(pw::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals(MainActivity.class.getName(), shadowOf(pw).getNextStartedActivity().getComponent().getClassName());
        // loginAs throws if the server refuses, so signing in with the new password proves the
        // change.
        loginAs("13960070002", "xyz789");
    }

    @Test
    public void about_showsTheVersion_andCallsCustomerService() {
        server.addUser("13960070003", "abc123", 0);
        loginAs("13960070003", "abc123");
        AccountSettingActivity settings = settings(start(MainActivity.class, new Intent()));
        tap(settings, R.id.AboutUs);
        AboutActivity about = next(settings, AboutActivity.class);
        assertEquals("V1.0.0", text(about, R.id.version));
        tap(about, R.id.contact_num);
        Intent dial = shadowOf(about).getNextStartedActivity();
        // Tapping the number opens the dialer with it rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + about.getString(R.string.contact_num), dial.getData().toString());
    }

    @Test
    public void logOut_afterConfirm_tabsShowLoggedOut() {
        server.addUser("13960070004", "abc123", 0);
        loginAs("13960070004", "abc123");
        // A controller is kept so the main screen can be paused, stopped and later restarted
        // around the log out.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        tap(main, R.id.radio3);
        // Signed in, the service package tab shows the signed-in fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragmentServicePackage")
                .getChildFragmentManager().findFragmentById(R.id.service_package_fragment) instanceof SPLoginUnNormalFragment);
        AccountSettingActivity settings = settings(main);
        assertEquals("13960070004", text(main, R.id.login));
        // Main is stopped, as it would be behind the settings screen.
        controller.pause().stop();

        tap(settings, R.id.btnLoginOut);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗?", ProfileTest.message(dialog));
        // Confirming signs the user out and finishes settings at once, with no wait for the
        // server.
        ProfileTest.press(dialog);
        assertTrue(settings.isFinishing());
        assertFalse(SettingsManager.getInstance().isLogin());

        // Restarting and resuming lets the main screen refresh its tabs, and pass lets its delayed
        // work run.
        controller.restart().resume();
        pass(100);
        // The login field shows the login label again instead of the mobile number.
        assertEquals(main.getString(R.string.login), text(main, R.id.login));
        tap(main, R.id.radio3);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragmentServicePackage")
                .getChildFragmentManager().findFragmentById(R.id.service_package_fragment) instanceof SPUnLoginFragment);
    }

    @Test
    public void feedback_emptyIsRefused_sentOneIsStoredWithTheMobile() {
        server.addUser("13960070005", "abc123", 0);
        loginAs("13960070005", "abc123");
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main, R.id.radio2);
        tap(main, R.id.feed_back);
        FeedBackActivity feedback = next(main, FeedBackActivity.class);
        tap(feedback, R.id.btn_right);
        assertEquals("请输入反馈内容", toast());
        type(feedback, R.id.feed_back, "希望增加夜间服务");
        tap(feedback, R.id.btn_right);
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", toast());
        // The last stored feedback is the one just sent.
        Store.Feedback f = server.store.feedbacks.get(server.store.feedbacks.size() - 1);
        assertEquals("希望增加夜间服务", f.content);
        assertEquals("13960070005", f.mobile);
    }
}
