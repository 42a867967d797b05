package com.peltatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltatra.activity.LoginActivity;
import com.peltatra.activity.MainActivity;
import com.peltatra.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** Drives the app as a user does, against the stand-in server in stubs/server. */
public class AppRun {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "driver123";

    /** Calls the stand-in server on freight.example and answers the reply body. */
    public static String stub(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://freight.example" + path).openConnection();
            c.setRequestMethod(method);
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            throw new AssertionError("stand-in server: " + e, e);
        }
    }

    /** Runs the main looper, where network replies arrive, until the condition holds. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Shows the screen that the app started last, which must be of the given class. */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the view with the given id in the dialog on top. */
    public static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = dialog.findViewById(id);
        assertNotNull("not in the dialog on top: " + texts(dialog.getWindow().getDecorView()), view);
        view.performClick();
    }

    /** The texts a person sees on a view tree, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The login screen of a fresh, logged-out start, privacy notice and agreement accepted. */
    public static LoginActivity loginScreen() {
        stub("POST", "/__stub/reset");
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        clickInDialog(R.id.bt_agree);
        click(login, R.id.cb_auth);
        type(login, R.id.et_mobile, PHONE);
        return login;
    }

    /** Starts the app logged out, agrees to the privacy notice and logs in by password. */
    public static MainActivity login() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_code, PASSWORD);
        click(login, R.id.bt_login);
        until("the login", login::isFinishing);
        MainActivity main = next(MainActivity.class);
        // The seeded driver has expired documents: the account page shows its once-a-day reminder
        // when its counts arrive. Waiting for it keeps it below the dialogs a test opens next.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        until("the document reminder", () -> (int) SharedPreferencesUtils.get("day", 0) == today);
        return main;
    }
}
