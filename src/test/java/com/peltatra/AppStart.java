package com.peltatra;

import android.app.Activity;

import com.peltatra.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import android.content.Intent;

/**
 * The app's start under Robolectric, its host here (scripts/start.sh): launches the launcher
 * activity, lets its requests settle and prints the screen that shows and the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (screen.isFinishing() && next != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        AppRun.until("the start", () -> true);
        Thread.sleep(2000);
        AppRun.until("the replies", () -> true);
        System.out.println("\n=== Screen: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        System.out.println(AppRun.texts(screen.getWindow().getDecorView()));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== Dialog on top:\n" + AppRun.texts(dialog.getWindow().getDecorView()));
        }
    }
}
