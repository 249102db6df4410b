package md.cc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.l1512.frame.enter.CacheValue;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpClientManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import md.cc.activity.LoginActivity;
import md.cc.activity.MainActivity;
import md.cc.bean.Module;
import md.cc.utils.ConsHB;
import md.cc.utils.PreferencesUtils;

import static android.os.Looper.getMainLooper;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the backend replacement runs in this JVM; a test signs in through the
 * login screen, opens its screen as the app does, lets the main looper run until replies arrive,
 * and checks the screen and the store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String MOBILE = "13800000001", PASSWORD = "123456";

    protected Backend backend;
    private final List<Activity> screens = new ArrayList<>(), started = new ArrayList<>(), resumed = new ArrayList<>();

    @Before
    public void startBackend() {
        backend = Backend.start();
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { screens.add(a); }
            public void onActivityDestroyed(Activity a) { screens.remove(a); }
            public void onActivityStarted(Activity a) { started.add(a); }
            public void onActivityResumed(Activity a) { resumed.add(a); }
            public void onActivityPaused(Activity a) { resumed.remove(a); }
            public void onActivityStopped(Activity a) { started.remove(a); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        });
    }

    /** Leaves the test's screens, so their watches and pending replies end with the test, as on a phone. */
    @After
    public void closeScreens() {
        for (Activity activity : new ArrayList<>(screens)) {
            try {
                if (!activity.isFinishing()) activity.finish();
                if (resumed.contains(activity)) getInstrumentation().callActivityOnPause(activity);
                if (started.contains(activity)) getInstrumentation().callActivityOnStop(activity);
                getInstrumentation().callActivityOnDestroy(activity);
            } catch (RuntimeException ignored) {
                // a screen that never got far enough to be destroyed cleanly
            }
        }
    }

    /** Signs in as the seeded user through LoginActivity; returns the screen it opens. */
    protected Activity login(String mobile, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return next(login);
    }

    protected MainActivity login() {
        Activity home = login(MOBILE, PASSWORD);
        assertTrue(String.valueOf(home), home instanceof MainActivity);
        return (MainActivity) home;
    }

    /** Opens a home module as the home grid does (ConsHB.startUnitModule), and lets its first requests run. */
    protected Activity module(MainActivity home, String number) {
        Module m = new Module();
        m.number = number;
        ConsHB.startUnitModule(m, home);
        Activity a = next(home);
        run(500);
        return a;
    }

    /** Opens a screen as HuiActivity.startActivity(clazz, params) does, and lets its first requests run. */
    protected <T extends Activity> T start(Class<T> cls, Object... params) {
        if (params.length > 0) CacheValue.push(cls.getName(), "DEFAULT_INTENT_VALUE", params);
        T activity = Robolectric.buildActivity(cls).setup().get();
        run(300);
        return activity;
    }

    /**
     * The screen the given one started last, opened with that intent; null when none. As on a phone, a
     * singleTask screen that is open already gets the intent (onNewIntent) and the screens above it close.
     */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        try {
            if (from.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK)
                for (Activity open : screens)
                    if (open.getClass().getName().equals(intent.getComponent().getClassName()) && !open.isFinishing()) {
                        for (Activity above : screens.subList(screens.indexOf(open) + 1, screens.size())) above.finish();
                        getInstrumentation().callActivityOnNewIntent(open, intent);
                        run(300);
                        return open;
                    }
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            run(300);
            return activity;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Chooses the organisation on the switch screen and confirms; returns the screen that opens. */
    protected Activity choose(Activity switcher, int org) {
        ((RadioGroup) switcher.findViewById(R.id.radio_group_companies)).check(org);
        click(switcher, R.id.header_btn_right);
        return next(switcher);
    }

    /** Lets the main looper and the clock run while the backend answers. */
    protected static void run(long millis) {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(5);
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A call to the backend as a screen makes it, as the signed-in user: for rows a test makes for itself. */
    protected JsonElement api(String path, String... kv) throws IOException {
        FormEncodingBuilder form = new FormEncodingBuilder().add("access_token", PreferencesUtils.getAccessToken(RuntimeEnvironment.getApplication()));
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) form.add(kv[i], kv[i + 1]);
        String body = new OkHttpClient().newCall(new Request.Builder().url(backend.url() + path).post(form.build()).build()).execute().body().string();
        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
        assertEquals(body, 1, reply.get("code").getAsInt());
        return reply.get("result");
    }

    /** Runs the step while the app's requests to that address fail as with no network. */
    protected static void offline(String path, Runnable step) {
        Interceptor cut = chain -> {
            if (chain.request().urlString().contains(path)) throw new IOException("offline");
            return chain.proceed(chain.request());
        };
        List<Interceptor> interceptors = OkHttpClientManager.getInstance().getOkHttpClient().interceptors();
        interceptors.add(cut);
        try {
            step.run();
        } finally {
            interceptors.remove(cut);
        }
    }

    /** Pulls the pull-down frame down as a finger does, far enough to refresh. */
    protected static void pullDown(View frame) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 60) frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Waits until the screen shows the text. */
    protected static void see(Activity a, String text) {
        waitFor(() -> texts(a).contains(text));
    }

    /** Presses the positive button of the alert the screen shows, and lets its request run. */
    protected static void confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(800);
    }

    /** Picks the item of the list alert the screen shows. */
    protected static void pick(String item) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(d).getItems();
        for (int i = 0; i < items.length; i++)
            if (items[i].toString().equals(item)) {
                shadowOf(d).clickOnItem(i);
                run(500);
                return;
            }
        throw new AssertionError(item + " not offered");
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        run(300);
    }

    /** Touches the middle of the view where its window shows it, as a finger would, and lets the tap run. */
    protected static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(300);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown text view with exactly this text, the last drawn first (a dialog's over its screen's). */
    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The list row that shows this text. */
    protected static View rowOf(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text + " in\n" + texts(a));
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    protected static String rowTexts(Activity a, String text) {
        return texts(rowOf(a, text));
    }

    /** The visible texts of a screen, one a line. */
    protected static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
