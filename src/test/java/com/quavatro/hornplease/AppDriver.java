package com.quavatro.hornplease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavatro.hornplease.Constant.Constant;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.WebServiceStandIn;

/** Drives the app's screens as a user would, against the stand-in web service. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {
    protected WebServiceStandIn service;

    @Before
    public void startService() throws Exception {
        // Constant.otp is static and outlives each test. It is cleared here so a code caught in an
        // earlier test is never read.
        Constant.otp = "";
        service = WebServiceStandIn.start();
    }

    @After
    public void stopService() {
        service.stop();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so the views exist before a test touches them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The intent of the next screen the app started, or null. */
    protected static Intent started() {
        // Reading the intent consumes it. A second call gives the next started screen or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the next screen the app started, checking that it is the one expected. */
    protected static <T extends Activity> T next(Class<T> screen) {
        // Waits up to 15 s for a start. It fails on the wrong screen instead of opening it.
        Intent intent = waitFor(() -> started());
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            fail("expected " + screen.getSimpleName() + " but " + intent.getComponent().getShortClassName() + " opened");
        }
        return open(screen, intent);
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // The click may post work to the main thread, so idling runs it before the test checks
        // anything.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition gives a value that is neither null nor false. */
    protected static <T> T waitFor(Callable<T> condition) {
        // The deadline is wall-clock time. With 20 ms sleeps this gives roughly 750 tries.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                T value = condition.call();
                // Boolean.FALSE counts as "not yet", so one helper serves both boolean checks and
                // lookups.
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test at once instead of being retried.
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the request behind the latest progress dialog has been answered and handled. */
    protected static void answered() {
        // This assumes a dialog was shown. With none, getLatestDialog() is null and the wait
        // fails.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    protected static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** The code in the last SMS the service sent to a number, as the user would read it. */
    protected String code(String number) {
        List<String> texts = waitFor(() -> service.sms.get(number));
        // The newest SMS is used because a resend appends to the list.
        Matcher m = Pattern.compile("\\d{5}").matcher(texts.get(texts.size() - 1));
        // This gives a clear failure when the text holds no code, before group() would throw.
        assertNotNull(m.find() ? m.group() : null);
        return m.group();
    }

    /** Home's search form filled from one place to another with a Tempo, Building Materials and a load of 10. */
    protected static HomeMainActivity searchForm(String from, String to) {
        HomeMainActivity home = open(HomeMainActivity.class);
        type(home, R.id.editTextsource, from);
        type(home, R.id.editTextdest, to);
        ((Spinner) home.findViewById(R.id.truckT)).setSelection(5);
        ((Spinner) home.findViewById(R.id.goodT)).setSelection(3);
        // The search sends this load with a unit appended, e.g. 10MT.
        type(home, R.id.editapproximateload, "10");
        return home;
    }

    protected static void assertCalled(String number) {
        // started() consumes the intent, so check each expected call once.
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:" + number), call.getData());
    }

    protected void user(String number, String password, String type, String name, String status) {
        // Map.of is immutable, so records are copied into a HashMap the service can change, e.g.
        // status and password.
        service.users.put(number, new java.util.HashMap<>(java.util.Map.of("mobilenumber", number,
                "password", password, "userType", type, "user_name", name, "status", status)));
    }

    protected static void pref(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(key, value).commit();
    }

    protected static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }
}
