/*
 * Shared Robolectric base: it starts the StandInServer once for all test classes and offers
 * helpers that drive screens and the network. App requests finish on background threads while
 * their callbacks land on the main looper, so waitFor alternates idling the looper with short
 * sleeps until a condition holds. loginAs goes through the app's own LoginTask and stores the
 * session in SettingsManager, which call() reads for its headers, so loginAs must run before call
 * or placeOrder.
 */
package com.elmezo.flashserviceusers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.login.modle.LoginResult;
import com.elmezo.flashserviceusers.login.task.LoginTask;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.server.StandInServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's own screens under Robolectric against the stand-in server on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // The static field keeps one server across test classes; start is called before each
        // class.
        if (server == null) server = new StandInServer();
        server.start();
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 seconds of wall time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Delivers callbacks posted by network threads; the sleep leaves those threads time to
            // answer.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs whatever the condition's change posted.
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper's clock run on, for the app's delays. */
    public static void pass(long millis) {
        // Advances the looper's clock so delayed posts due within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup creates, starts and resumes the activity, so the screen is showing when returned.
        return controller.setup().get();
    }

    /** Starts the screen that the given activity asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next started intent, so each call consumes one request; a missing intent or
        // another screen fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return start(type, intent);
    }

    /** Signs in through the app's own login call and keeps the session as LoginActivity does. */
    public static void loginAs(String mobile, String password) {
        LoginTask.LoginTaskParams params = new LoginTask.LoginTaskParams();
        params.setAccount(mobile);
        params.setPassword(password);
        // An array lets the callback hand the result out of the anonymous class.
        final LoginResult[] answer = new LoginResult[1];
        new LoginTask(new TaskListener<LoginResult>() {
            public void onTaskStart(TaskListener<LoginResult> l) {
            }

            public void onTaskComplete(TaskListener<LoginResult> l, LoginResult result, Exception e) {
                answer[0] = result;
            }
        }, LoginResult.class, params).execute(RuntimeEnvironment.getApplication());
        // If the task completes with a null result, this waits until the timeout.
        waitFor(() -> answer[0] != null);
        // A refused login fails the test with the server's message.
        if (!answer[0].isSuccess()) throw new AssertionError(answer[0].getMessage());
        // Stored as after a real login, so later requests carry this session.
        SettingsManager.getInstance().login(answer[0]);
    }

    /** A call of the signed-in user as the app makes it (form POST, session headers); it must succeed. */
    public static JsonObject call(String path, String... nameValuePairs) throws IOException {
        StringBuilder form = new StringBuilder();
        // Arguments alternate name and value, and only values are URL-encoded, e.g. ("data", "a
        // b") gives data=a+b; an odd count throws when i + 1 passes the end.
        for (int i = 0; i < nameValuePairs.length; i += 2) {
            form.append(i > 0 ? "&" : "").append(nameValuePairs[i]).append('=').append(URLEncoder.encode(nameValuePairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE + path).openConnection();
        // Same headers as FlashServiceUsersHttpRequest sets, taken from the last loginAs.
        c.setRequestProperty("session", SettingsManager.getInstance().getSession());
        c.setRequestProperty("uid", SettingsManager.getInstance().getUId());
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for error statuses of 400 and up, so only those below reach the
        // errcode check.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = new Gson().fromJson(in, JsonObject.class);
            // The answer's JSON is the failure message, so a failing call shows what the server
            // said.
            assertEquals(answer.toString(), 200, answer.get("errcode").getAsInt());
            return answer;
        }
    }

    /**
     * The signed-in user orders the catalogue item for the devices, a day ahead, at 中关村大厦8层 in 北京市;
     * moreDataFields ("\"name\":value,...", may be empty) go into data as well. Returns the order's id.
     */
    public static String placeOrder(int item, int devices, String moreDataFields) throws IOException {
        // service_at is Unix seconds plus 86400, one day ahead; extra fields follow after a comma
        // only when given.
        String data = "{\"service_id\":" + item + ",\"device_num\":" + devices + ",\"service_at\":" + (System.currentTimeMillis() / 1000 + 86400)
                + (moreDataFields.isEmpty() ? "" : "," + moreDataFields) + "}";
        String location = "{\"name\":\"中关村大厦\",\"no\":\"8层\",\"address\":\"北京市海淀区\",\"city\":\"北京市\",\"latitude\":\"39.98\",\"longitude\":\"116.31\"}";
        // Returns the id field of the submit answer as a string.
        return call("/service/order/v1.0.0/submit", "data", data, "location", location).get("id").getAsString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void tap(Activity a, int id) {
        // performClick runs the listener at once; idling then runs whatever it posted to the main
        // looper.
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
