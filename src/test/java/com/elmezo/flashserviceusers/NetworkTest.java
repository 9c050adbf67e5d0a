/*
 * Tests the app's HTTP request layer and startup against the test server. `echo` sends a request
 * of the app's own request class to a route that reflects back what arrived: parameters, body,
 * session headers and the user. `Answer` records what the task listener receives, can pass it on
 * to one of the app's listeners, and lets a test block until the call completes. The tests check
 * parameter encoding for GET and POST, that session headers appear only after `loginAs`, and how a
 * server refusal and a connection failure each reach the listener. They also check what the splash
 * stores about open cities.
 */
package com.elmezo.flashserviceusers;

import android.content.Intent;

import com.draronia.ablib.error.AbException;
import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.config.FlashServiceUsersConfig;
import com.elmezo.flashserviceusers.listener.OpenTaskListener;
import com.elmezo.flashserviceusers.login.modle.LoginResult;
import com.elmezo.flashserviceusers.login.task.LoginTask;
import com.elmezo.flashserviceusers.modle.netresult.OpenCityList;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.task.OpenCityTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.elmezo.flashserviceusers.server.StandInServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The network layer and the start: requests as they go out, answers and failures as listeners get them. */
public class NetworkTest extends AppTest {

    /** What the echo route saw. */
    public static class Echo extends HttpResult {
        /**
         * Compared whole with `assertEquals`, so one extra or missing key fails the test.
         */
        Map<String, String> params;
        /**
         * `body` is the raw request body decoded as UTF-8. `mobile` stays null when the route
         * finds no user for the request.
         */
        String body, session, uid, mobile;
    }

    /** Records the answer, then hands it on to the app's listener, if any. */
    static class Answer<T> implements TaskListener<T> {
        T result;
        Exception error;
        /**
         * Set after `result` and `error`, so once `await` returns both can be read.
         */
        boolean done;
        /**
         * May be null, in which case nothing is forwarded.
         */
        final TaskListener<T> then;

        Answer(TaskListener<T> then) {
            this.then = then;
        }

        public void onTaskStart(TaskListener<T> source) {
        }

        /**
         * Stores the outcome, then forwards the same source, result and error, so the app
         * listener's side effects (such as a toast) still happen.
         */
        public void onTaskComplete(TaskListener<T> source, T result, Exception e) {
            this.result = result;
            error = e;
            done = true;
            if (then != null) then.onTaskComplete(source, result, e);
        }

        /**
         * Blocks through `waitFor` until a completion arrives, and returns `this` so a caller can
         * chain `.result`.
         */
        Answer<T> await() {
            waitFor(() -> done);
            return this;
        }
    }

    /** A request of the app's own kind to the test's echo route. */
    static Echo echo(boolean get, String... kv) {
        // Registered before each request; `mobile` is read only when the route resolved a user,
        // otherwise it is echoed as null.
        server.route("/test/echo", c -> map("params", c.params, "body", new String(c.body, "UTF-8"),
                "session", c.session, "uid", c.uid, "mobile", c.user == null ? null : c.user.mobile));
        Answer<Echo> answer = new Answer<>(null);
        new FlashServiceUsersHttpRequest<Echo>(answer, Echo.class) {
            protected String getPath() {
                return "/test/echo";
            }

            protected void addParam(List<AbNameValuePair> list) {
                // Reads `kv` as name/value pairs, so it needs an even length. For example,
                // `("city","北京市","pushid",null)` adds two pairs, the second with a null value.
                for (int i = 0; i < kv.length; i += 2) list.add(new AbNameValuePair(kv[i], kv[i + 1]));
            }

            protected boolean isGetMethod() {
                // True sends a GET with the parameters in the query; false sends a POST form.
                return get;
            }
        }.execute(RuntimeEnvironment.getApplication());
        // Null if the request failed, because `result` is only what the listener received.
        return answer.await().result;
    }

    @Test
    public void theApplicationStartsAndItsActivationIsAnswered() {
        // Passes once a log line under tag "tag" reads "成功". The crash handler check that follows
        // shows startup installed `CatchCrash` as the default handler.
        waitFor(() -> ShadowLog.getLogsForTag("tag").stream().anyMatch(l -> l.msg.equals("成功")));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof com.draronia.ablib.utils.CatchCrash);
    }

    @Test
    public void getSendsItsParametersInTheQueryWithoutNulls_postSendsAFormWithoutEmptyValues() {
        // The null `pushid` must be dropped from the query, and "a&b=c" must arrive as one value,
        // so `&` and `=` have to be escaped.
        Echo get = echo(true, "city", "北京市", "note", "a&b=c", "pushid", null);
        Map<String, String> expected = new HashMap<>();
        expected.put("city", "北京市");
        expected.put("note", "a&b=c");
        assertEquals(expected, get.params);
        // A GET carries nothing in its body.
        assertEquals("", get.body);
        assertTrue(get.isSuccess());

        // Both the empty `code` and the null `pushid` are left out. The expected map is reused:
        // removing "city" and adding "account" gives {note, account}.
        Echo post = echo(false, "account", "13912120001", "code", "", "pushid", null, "note", "a&b=c");
        expected.remove("city");
        expected.put("account", "13912120001");
        assertEquals(expected, post.params);
        // Checks the raw form text, not just the parsed map.
        assertTrue(post.body.contains("account=13912120001") && !post.body.contains("code") && !post.body.contains("pushid"));
    }

    @Test
    public void sessionHeadersGoOutOnceLoggedIn() {
        // With no login yet, no session or uid header is sent.
        Echo before = echo(true);
        assertNull(before.session);
        assertNull(before.uid);

        server.addUser("13912120002", "abc123", 0);
        loginAs("13912120002", "abc123");
        Echo after = echo(true);
        // The headers must match the session and uid `SettingsManager` kept from the login.
        assertEquals(SettingsManager.getInstance().getSession(), after.session);
        assertEquals(SettingsManager.getInstance().getUId(), after.uid);
        assertEquals("13912120002", after.mobile);
    }

    @Test
    public void aRefusalReachesTheListenerWithTheResult_aTransportFailureWithNone() {
        server.addUser("13912120003", "abc123", 0);
        LoginTask.LoginTaskParams params = new LoginTask.LoginTaskParams();
        params.setAccount("13912120003");
        // A wrong password for an existing user makes the server refuse the login.
        params.setPassword("wrong1");
        Answer<LoginResult> refused = new Answer<>(null);
        new LoginTask(refused, LoginResult.class, params).execute(RuntimeEnvironment.getApplication());
        refused.await();
        // The refusal reaches the listener twice over: as the parsed result, and as an
        // `AbException` carrying the same state 40003 and message.
        assertEquals(40003, refused.result.getState());
        assertEquals("账号或密码错误", refused.result.getMessage());
        assertEquals(40003, ((AbException) refused.error).getState());
        assertEquals("账号或密码错误", refused.error.getMessage());

        String host = FlashServiceUsersConfig.HOST;
        // Nothing listens on port 1 of localhost, so the connection fails. `HOST` is a shared
        // static, which is why `finally` restores it.
        FlashServiceUsersConfig.HOST = "http://localhost:1";
        try {
            // Forwards to `OpenTaskListener` so the app's own failure toast is shown.
            Answer<OpenCityList> failed = new Answer<>(new OpenTaskListener());
            new OpenCityTask(failed, OpenCityList.class).execute(RuntimeEnvironment.getApplication());
            failed.await();
            assertNull(failed.result);
            // Exactly `Exception`, not a subclass, and with no result.
            assertSame(Exception.class, failed.error.getClass());
            assertEquals("网络连接失败，请检查网络后重试", toast());
        } finally {
            FlashServiceUsersConfig.HOST = host;
        }
    }

    @Test
    public void theSplashKeepsTheOpenCities() {
        // Starting the splash is what fetches and stores the open-city list.
        start(SplashActivity.class, new Intent());
        SettingsManager settings = SettingsManager.getInstance();
        waitFor(() -> settings.isCityServiceOpen("北京市"));
        // City names match with or without the trailing 市, and null matches nothing.
        assertTrue(settings.isCityServiceOpen("北京"));
        assertTrue(settings.isCityServiceOpen("上海"));
        assertFalse(settings.isCityServiceOpen("广州市"));
        assertFalse(settings.isCityServiceOpen(null));
        assertEquals("北京：五环以内提供上门服务", settings.getServiceRange("北京"));
        assertEquals("上海：外环以内提供上门服务", settings.getServiceRange("上海市"));
        // An unserved city has no range at all, not an empty one.
        assertNull(settings.getServiceRange("广州"));
        assertEquals("北京市", settings.getLocationCity());
    }
}
