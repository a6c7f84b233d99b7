/*
 * Reads Robolectric's captured log to check two logging paths: the resume and pause lines one
 * screen writes, and a background check that must log once however often it is started. The check
 * runs on its own unnamed thread, so joinUnnamedThreads runs both before and after the test's own
 * calls.
 */
package com.syneno.beautymaker;

import static org.junit.Assert.assertEquals;

import com.syneno.beautymaker.beauactvity.SetWallpagerActivity;
import com.umeng.a.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static List<String> logs(String tag) {
        // Returns the message texts logged under one tag, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void screenReportsResumeAndPause() {
        ShadowLog.clear();
        // setup() drives the activity through resume and pause() then adds the pause, so exactly
        // these two lines are expected, in order.
        Robolectric.buildActivity(SetWallpagerActivity.class).setup().pause();
        assertEquals(Arrays.asList("onResume SetWallpagerActivity", "onPause SetWallpagerActivity"), logs("MobclickAgent"));
    }

    /** The check's thread is the app's only unnamed one; this waits for it, as for the one started at launch. */
    private static void joinUnnamedThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().matches("Thread-\\d+")) {
                // Each join waits at most five seconds, so a stuck thread makes the assertion fail
                // instead of hanging the run.
                thread.join(5000);
            }
        }
    }

    @Test
    public void backgroundCheckRunsOncePerProcess() throws Exception {
        // Waits out a check still running from launch, so its line cannot land after the clear.
        joinUnnamedThreads();
        ShadowLog.clear();
        // Resets c_2's static started field so the first call below runs as if nothing had started
        // yet.
        ReflectionHelpers.setStaticField(c_2.class, "started", false);
        c_2.a(RuntimeEnvironment.getApplication());
        // A second call straight away; only one line is expected, so this call must start nothing.
        c_2.a(RuntimeEnvironment.getApplication());
        // Joining before the assertion lets the started thread write its line first.
        joinUnnamedThreads();
        assertEquals(Arrays.asList("work 32777 com.syneno.beautymaker null"), logs("UMWork"));
    }
}
