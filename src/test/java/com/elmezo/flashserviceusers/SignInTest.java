/*
 * Drives the sign-in screens end to end against the fake server from AppTest, which each test
 * seeds with fresh accounts. Helpers tap a button and then wait for a toast or for the activity to
 * finish. The tests then check what the app stored in SettingsManager and in the "config"
 * preferences, which broadcasts it sent, and where it navigated. The static counter gives every
 * test its own phone number, so accounts never collide within a run.
 */
package com.elmezo.flashserviceusers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.draronia.ablib.widget.NetworkImageView2;
import com.elmezo.flashserviceusers.login.activity.LoginActivity;
import com.elmezo.flashserviceusers.login.activity.ResetPasswordActivity;
import com.elmezo.flashserviceusers.myinfo.activity.BindEmailActivity;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.regist.activity.RegistActivity;
import com.elmezo.flashserviceusers.view.VerificationCodeView;
import com.elmezo.flashserviceusers.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in: log in, register, reset the password, the agreement page, session expiry. */
public class SignInTest extends AppTest {
    /**
     * Shared by every test in the class and never reset, so each freshMobile call yields a number
     * not used before in this run.
     */
    private static int count;

    private static String freshMobile() {
        // The counter is padded to four digits: the first call gives "13957010001" (11 digits).
        // After 9999 calls the number grows past 11 digits.
        return String.format("1395701%04d", ++count);
    }

    private static SettingsManager settings() {
        return SettingsManager.getInstance();
    }

    /** Taps the button once the network has answered (the activity finishes or a new toast shows). */
    private static void tapAndWait(Activity a, int id) {
        // Remembering the current toast lets a reply be told apart from an older one. A reply
        // whose toast repeats the earlier text unchanged is only caught if the activity finishes.
        String before = toast();
        tap(a, id);
        waitFor(() -> a.isFinishing() || (toast() != null && !toast().equals(before)));
    }

    private static void tapAndWaitFor(Activity a, int id, String toast) {
        tap(a, id);
        // Waits for this exact text, not just any new toast, so the test also pins the message the
        // user reads.
        waitFor(() -> toast.equals(toast()));
    }

    @Test
    public void logIn_fromTheOrdersTab_returnsThere_andTheSessionStays() {
        String mobile = freshMobile();
        server.addUser(mobile, "abc123", 1);
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main, R.id.radio1);
        LoginActivity login = next(main, LoginActivity.class);
        // The login button stays disabled until both the phone and the password fields have text.
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        type(login, R.id.edtPhone, mobile);
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        type(login, R.id.edtPassword, "abc123");
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        List<String> heard = new ArrayList<>();
        // One receiver per action records, in order, each broadcast heard. "LOGIN" is listed
        // alongside the two Const actions.
        for (String action : new String[]{Const.ACTION_LOGIN_IN, Const.ACTION_LOGIN_OUT, "LOGIN"}) {
            RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    heard.add(action);
                }
            }, new IntentFilter(action));
        }
        tapAndWait(login, R.id.btnLogin);
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
        assertEquals(mobile, settings().getMobile());
        assertEquals(1, settings().getUserType());
        assertNotNull(settings().getSession());
        waitFor(() -> settings().getUserProfile() != null && settings().getLastSnapShot() != null);
        // the login is announced, and the lists are told to refresh, once each; no logout is heard
        assertEquals(Arrays.asList(Const.ACTION_LOGIN_IN, "LOGIN"), heard);

        // Hands the login screen's result code and intent back to main as the answer to the
        // activity it started for result, so main reacts as it would when login closes.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals("我的订单", text(main, R.id.actionbar_title));

        // what the app keeps is read again by a new start: still logged in, the orders tab opens at once
        assertEquals(settings().getSession(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("config", Context.MODE_PRIVATE).getString("session", null));
        MainActivity again = start(MainActivity.class, new Intent());
        tap(again, R.id.radio1);
        assertEquals("我的订单", text(again, R.id.actionbar_title));
        // No activity was started, so no login screen was needed: the stored session was enough.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void twoWrongPasswords_thenTheImageCodeIsNeeded_loggingInFromTheMyTab() {
        String mobile = freshMobile();
        server.addUser(mobile, "abc123", 0);
        // A controller is kept so main can later be paused and resumed, which makes it read the
        // login state again.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = mainController.get();
        tap(main, R.id.radio2);
        tap(main, R.id.login);
        LoginActivity login = next(main, LoginActivity.class);
        View codeRow = login.findViewById(R.id.codeContainer);
        type(login, R.id.edtPhone, mobile);
        type(login, R.id.edtPassword, "wrong1");
        tapAndWaitFor(login, R.id.btnLogin, "账号或密码错误");
        // A failed attempt clears the password field. After the first failure the image-code row
        // is still hidden.
        assertEquals("", text(login, R.id.edtPassword));
        assertEquals(View.GONE, codeRow.getVisibility());

        type(login, R.id.edtPassword, "wrong2");
        tapAndWaitFor(login, R.id.btnLogin, "密码错误，请输入图片验证码");
        assertEquals(View.VISIBLE, codeRow.getVisibility());
        NetworkImageView2 image = (NetworkImageView2) login.findViewById(R.id.checkCode);
        // Passing null accepts any loaded drawable. The result is used to check that tapping the
        // image loads a different one.
        Object firstImage = newImage(image, null);
        tap(login, R.id.checkCode);
        newImage(image, firstImage);

        // the right password alone is not enough now
        type(login, R.id.edtPassword, "abc123");
        // Once the code row is shown, the button also needs text in the image-code field.
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        type(login, R.id.edtCheckCode, "x");
        tapAndWaitFor(login, R.id.btnLogin, "请输入正确的图片验证码");
        assertEquals("", text(login, R.id.edtCheckCode));
        // A wrong image code clears that field and loads a new image.
        newImage(image, image.getDrawable());

        type(login, R.id.edtCheckCode, server.lastCaptcha());
        tapAndWait(login, R.id.btnLogin);
        assertTrue(login.isFinishing());
        mainController.pause().resume();
        assertEquals(mobile, text(main, R.id.login));
    }

    @Test
    public void register_withTheSmsCode_thenTheLoginScreenLogsIn() throws Exception {
        // Built through a controller so the same login instance can later receive the intent that
        // registration sends back.
        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
        LoginActivity login = loginController.get();
        tap(login, R.id.registRightNow);
        RegistActivity regist = next(login, RegistActivity.class);

        // The checks run in this order: an empty number, then a malformed one ("12345"), then a
        // number the server already has.
        tapAndWaitFor(regist, R.id.getCheckCode, "请输入手机号");
        type(regist, R.id.edtPhone, "12345");
        tapAndWaitFor(regist, R.id.getCheckCode, "请输入正确的手机号");
        type(regist, R.id.edtPhone, "13800000001");
        tapAndWaitFor(regist, R.id.getCheckCode, "该手机号已注册");

        String mobile = freshMobile();
        type(regist, R.id.edtPhone, mobile);
        TextView codeButton = (TextView) regist.findViewById(R.id.getCheckCode);
        List<String> shown = new ArrayList<>();
        // Records each label the code button shows, so the countdown's first ticks can be checked.
        codeButton.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        tapAndWaitFor(regist, R.id.getCheckCode, "验证码已发送，请查收");
        assertFalse(codeButton.isEnabled());
        waitFor(() -> shown.size() >= 2);
        assertEquals(Arrays.asList("60s", "59s"), shown.subList(0, 2));
        endCountdown(codeButton);
        String sms = server.lastSms(mobile);
        assertNotNull(sms);

        // Picks a code that surely differs from the one sent: if the SMS happens to be "000000",
        // "111111" is used instead.
        type(regist, R.id.edtCheckCode, "000000".equals(sms) ? "111111" : "000000");
        type(regist, R.id.edtPassword, "abc");
        // "abc" is too short, so the password rule is checked on the client before the SMS code is
        // ever sent.
        tapAndWaitFor(regist, R.id.btnRegist, "密码为6-16字符，包括英文、数字、符号组合");
        type(regist, R.id.edtPassword, "new-pass1");
        tapAndWaitFor(regist, R.id.btnRegist, "短信验证码错误");
        assertEquals("", text(regist, R.id.edtCheckCode));

        type(regist, R.id.edtCheckCode, sms);
        tapAndWaitFor(regist, R.id.btnRegist, "注册成功");
        assertTrue(regist.isFinishing());
        Intent back = shadowOf(regist).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP returns to the login screen already in the stack instead of stacking a new
        // one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Delivering the intent makes login fill in the new account and then log in by itself. No
        // tap follows, so the test waits for it to finish.
        loginController.newIntent(back);
        assertEquals(mobile, text(login, R.id.edtPhone));
        assertEquals("new-pass1", text(login, R.id.edtPassword));
        waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(mobile, settings().getMobile());
    }

    @Test
    public void resetPassword_thenTheNewOneLogsIn_andTheOldOneFails() {
        String mobile = freshMobile();
        server.addUser(mobile, "old-pass", 0);
        LoginActivity login = start(LoginActivity.class, new Intent());
        tap(login, R.id.resetPassword);
        ResetPasswordActivity reset = next(login, ResetPasswordActivity.class);

        tapAndWaitFor(reset, R.id.getCheckCode, "请输入手机号");
        // A number that was never added to the server, to get the "not registered" answer.
        type(reset, R.id.edtPhone, freshMobile());
        tapAndWaitFor(reset, R.id.getCheckCode, "该手机号未注册");
        type(reset, R.id.edtPhone, mobile);
        tapAndWaitFor(reset, R.id.getCheckCode, "验证码已发送");
        assertFalse(reset.findViewById(R.id.getCheckCode).isEnabled());
        endCountdown(reset.findViewById(R.id.getCheckCode));
        String sms = server.lastSms(mobile);

        // The same trick as in registration, so the first try with a code is always wrong.
        type(reset, R.id.edtCheckCode, "000000".equals(sms) ? "111111" : "000000");
        type(reset, R.id.edtPassword, "短");
        tapAndWaitFor(reset, R.id.btnResetPassword, "密码为6-16字符，包括英文、数字、符号组合");
        type(reset, R.id.edtPassword, "new-pass");
        tapAndWaitFor(reset, R.id.btnResetPassword, "短信验证码错误");
        assertEquals("", text(reset, R.id.edtCheckCode));
        type(reset, R.id.edtCheckCode, sms);
        tapAndWaitFor(reset, R.id.btnResetPassword, "重置密码成功");
        assertTrue(reset.isFinishing());

        // The reset screen closed, and the original login screen instance is used again.
        type(login, R.id.edtPhone, mobile);
        type(login, R.id.edtPassword, "old-pass");
        tapAndWaitFor(login, R.id.btnLogin, "账号或密码错误");
        type(login, R.id.edtPassword, "new-pass");
        tapAndWaitFor(login, R.id.btnLogin, "登录成功");
        assertEquals(mobile, settings().getMobile());
    }

    @Test
    public void theUserAgreementOpensInTheWebScreen() {
        RegistActivity regist = start(RegistActivity.class, new Intent());
        tap(regist, R.id.custom_agreement);
        WebActivity web = next(regist, WebActivity.class);
        assertEquals("用户协议", text(web, R.id.actionbar_title));
        // The WebView is located by walking the view tree, since the test does not rely on an id.
        WebView view = findWebView(web.getWindow().getDecorView());
        assertEquals("http://client.example/files/userAgreement.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void anExpiredSession_logsOutAndOpensLogin() {
        String mobile = freshMobile();
        server.addUser(mobile, "abc123", 0);
        loginAs(mobile, "abc123");
        BindEmailActivity bind = start(BindEmailActivity.class, new Intent());
        // Waits for the screen's first load to end, so the expiry below only affects the bind
        // request.
        waitFor(() -> bind.findViewById(R.id.net_loading).getVisibility() == View.GONE);
        // The session is dropped on the server only, while the app still holds it. The next
        // request is therefore answered as expired.
        server.expireSession(mobile);
        type(bind, R.id.email, "me@example.com");
        tapAndWaitFor(bind, R.id.bind, "登录已过期，请重新登录");
        assertFalse(settings().isLogin());
        assertNull(settings().getMobile());
        // The expired answer opens the login screen after clearing the stored login.
        next(bind, LoginActivity.class);
    }

    /** Lets the 60 s countdown end now, so that its thread posts nothing into the tests that follow. */
    private static void endCountdown(View button) {
        try {
            // Overwrites the private countdown field of VerificationCodeView. The button must be
            // that type, or setInt throws.
            Field time = VerificationCodeView.class.getDeclaredField("time");
            time.setAccessible(true);
            time.setInt(button, 2);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of being ignored.
            throw new AssertionError(e);
        }
        // The button is enabled again once the countdown is over.
        waitFor(button::isEnabled);
    }

    /** Waits (the image loader answers after a short delay) for an image other than the one shown before. */
    private static Object newImage(NetworkImageView2 image, Object before) {
        waitFor(() -> {
            // Moves the clock on each poll, so a delayed load can arrive. Drawables are compared
            // by identity.
            pass(100);
            return image.getDrawable() != null && image.getDrawable() != before;
        });
        // Returned so the caller can pass it as the image to differ from next time.
        return image.getDrawable();
    }

    private static WebView findWebView(View v) {
        // A depth-first search that returns the first WebView in child order, or null if the tree
        // holds none.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
