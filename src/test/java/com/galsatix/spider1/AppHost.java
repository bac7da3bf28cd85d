/*
 * Base for the app tests. Before each test it resets the statics a process starts with; launch
 * builds MainActivity through Start, and idle, idleFor and waitFor drive the main looper. Helpers
 * read log lines by tag and the default preferences. After each test it closes the activity, lets
 * delayed work drain, unhooks the app-open manager from the process lifecycle and clears the
 * system properties that tests set.
 */
package com.galsatix.spider1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.galsatix.spider1.ads.Ads3Interstitial;
import com.galsatix.spider1.ads.AdsNHelper;
import com.galsatix.spider1.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Runs each test as a new process would: Robolectric keeps the app's statics between tests, so
 * those a process starts with are set back first, and the app is closed after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void newProcess() {
        // Resets lastCall so that one left by an earlier test does not carry over.
        ReflectionHelpers.setStaticField(AdsNHelper.class, "lastCall", 0L);
        // Set to true at each start, whatever an earlier test left.
        AdsNHelper.isLandscape = true;
        // no waiting between ad retries
        AdsNHelper.CALL_TIMEOUT = 0;
        Ads3Interstitial.CALL_TIMEOUT = 0;
        // Each settings item caches its value in three fields; nulling them makes the next read
        // fetch again instead of returning a previous test's value.
        for (FirebaseSettinsItem item : FirebaseSettinsItem.allItems) {
            for (String cached : new String[] {"curValue", "curValueLong", "curValueBoolean"}) {
                ReflectionHelpers.setField(item, cached, null);
            }
        }
    }

    @After
    public void endProcess() {
        if (controller != null) controller.close();
        // One second lets delayed main-looper work from the closed activity run before the next
        // test.
        idleFor(1000);
        // ProcessLifecycleOwner is one per process, so the old manager would otherwise stay
        // registered and react in later tests.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(AppApplication.appOpenManager);
        for (String property : new String[] {"ads.nofill", "ads.noshow", "firebase.remoteconfig", "ump.purposes"}) {
            System.clearProperty(property);
        }
    }

    protected void launch() {
        controller = Start.launch();
        activity = controller.get();
    }

    /** The app closed and started again in the same process. */
    protected void relaunch() {
        controller.close();
        idleFor(1000);
        launch();
    }

    protected void backgroundAndBack() {
        controller.pause().stop();
        // ProcessLifecycleOwner reports the app as stopped only after a 700 ms delay, so idling
        // for 1000 ms lets the background state take effect before the restart.
        idleFor(1000);
        controller.restart().resume();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the GL thread and the main looper work until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of idle plus a 10 ms sleep, about five seconds in all; the sleep
        // gives the GL thread time to run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails with the condition still false once the rounds run out.
        assertTrue(condition.getAsBoolean());
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    protected static List<String> engine() {
        return logs("engine");
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected String headline() {
        TextView primary = activity.findViewById(R.id.primary);
        // Empty when the layout has no view with id primary yet.
        return primary == null ? "" : primary.getText().toString();
    }
}
