package com.peltatra;

import static org.junit.Assert.assertTrue;

import com.peltatra.activity.LoginActivity;
import com.peltatra.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void loggedOutDriverGetsTheLoginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        AppRun.next(LoginActivity.class);
    }

    @Test
    public void loggedInDriverSeesTheTabsWithHisCar() {
        MainActivity main = AppRun.login();
        AppRun.until("the driver's car", () -> AppRun.texts(main.getWindow().getDecorView()).contains("鲁B12345"));
    }
}
