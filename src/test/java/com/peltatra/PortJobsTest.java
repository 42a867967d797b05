package com.peltatra;

import static com.peltatra.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.activity.JybAreaActivity;
import com.peltatra.activity.JybChoseCarActivity;
import com.peltatra.activity.JybConfigCarActivity;
import com.peltatra.activity.JybFinishDutyActivity;
import com.peltatra.activity.JybHomeActivity;
import com.peltatra.activity.JybJSDutyActivity;
import com.peltatra.activity.JybLoginActivity;
import com.peltatra.activity.MainActivity;
import com.peltatra.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class PortJobsTest {
    static MainActivity main;

    /** Calls the port platform in the app's session (its JYBCookie). */
    static String port(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.port.example/jsypt/app/ivsapp/" + path).openConnection();
        c.setRequestProperty("Cookie", (String) SharedPreferencesUtils.get("JYBCookie", ""));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** The rows a list shows, once it shows n of them. */
    static RecyclerView rows(Activity screen, int id, int n) {
        RecyclerView list = screen.findViewById(id);
        until(n + " rows", () -> list.getAdapter().getItemCount() == n && list.getChildCount() > 0);
        return list;
    }

    /** Hands what a picker started from screen chose back to screen. */
    static void back(Activity screen, Activity picker) {
        until("the choice", picker::isFinishing);
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Opens the port login from the work tab, agrees to the notice and logs in with the ID-card number filled in. */
    static JybLoginActivity portLogin() {
        main = login();
        main.getWindow().getDecorView().findViewById(R.id.fl_work_6).performClick();
        JybLoginActivity jyb = next(JybLoginActivity.class);
        clickInDialog(R.id.cb_auth);
        clickInDialog(R.id.bt_get);
        until("the ID-card number", () -> texts(jyb.findViewById(R.id.et_jyb_card_num)).equals("370211198805120316\n"));
        type(jyb, R.id.et_jyb_psw, "jyb123");
        return jyb;
    }

    /** Up to the binding: port login, the area 北岸, the car 鲁B12345 chosen. */
    static JybConfigCarActivity chosen() {
        return chosen(portLogin());
    }

    static JybConfigCarActivity chosen(JybLoginActivity jyb) {
        click(jyb, R.id.bt_login);
        until("the port login", jyb::isFinishing);
        JybConfigCarActivity config = next(JybConfigCarActivity.class);
        assertTrue(texts(config.getWindow().getDecorView()).contains("张伟\n电话\n13800138000\n车队\n青岛顺达物流车队"));
        click(config, R.id.bt_config);
        assertEquals("请选择作业区域！", ShadowToast.getTextOfLatestToast());
        click(config, R.id.ll_area);
        JybAreaActivity area = next(JybAreaActivity.class);
        rows(area, R.id.list, 2).getChildAt(0).performClick();
        back(config, area);
        click(config, R.id.ll_car);
        JybChoseCarActivity car = next(JybChoseCarActivity.class);
        type(car, R.id.et_car_num, "鲁B");
        click(car, R.id.bt_search);
        RecyclerView cars = rows(car, R.id.list, 3);
        assertEquals("鲁B34567\n已绑定\n李强\n13900139000\n", texts(cars.getChildAt(2)));
        cars.getChildAt(2).performClick();
        assertFalse(car.isFinishing());
        cars.getChildAt(0).performClick();
        back(config, car);
        return config;
    }

    /** Up to the home screen: the chosen car bound. */
    static JybHomeActivity home() {
        JybConfigCarActivity config = chosen();
        click(config, R.id.bt_config);
        until("the binding", () -> "绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
        return next(JybHomeActivity.class);
    }

    @Test
    public void driverLogsInToThePortAndBindsACar() {
        String shown = texts(home().getWindow().getDecorView());
        assertTrue(shown, shown.contains("鲁B12345\n身份证号\n370211198805120316\n车队\n顺达车队\n车辆编号\nQD-0817\n作业区域\n北岸作业区"));
    }

    /** Offers of the area, accept one, finish it once the box is loaded, take the car off. */
    @Test
    public void driverWorksATaskAndTakesTheCarOff() throws Exception {
        click(home(), R.id.ll_2);
        JybJSDutyActivity js = next(JybJSDutyActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView offers = rows(js, R.id.list, 2);
        assertTrue(texts(offers), texts(offers).startsWith("集港\n港联捷场站\n至\n前湾集装箱码头\n剩余：\n3"));
        click(js, R.id.ll_news);
        assertEquals("北岸：今晚22点至24点3号闸口检修，请走5号闸口。", texts(js.findViewById(R.id.tv_news)).substring(3).trim());
        offers.getChildAt(0).performClick();
        click(js, R.id.tv_2);
        clickInDialog(R.id.tv_right);
        TextView accepted = js.findViewById(R.id.tv_accept_time);
        until("the task", () -> accepted.length() > 0);
        View duty = js.findViewById(R.id.ll_duty);
        assertTrue(texts(duty).contains("集港\n状态\n进度\n出场站----在途----入码头\n起运地\n港联捷场站"));
        click(js, R.id.tv_5);
        clickInDialog(R.id.tv_right);
        until("the check for a box", () -> "系统还未接收到箱号信息，暂不能完成任务！".equals(ShadowToast.getTextOfLatestToast()));

        stub("POST", "/__stub/port/load?cheh=%E9%B2%81B12345");
        click(js, R.id.iv_refresh);
        until("the box", () -> texts(duty).contains("CSNU6184502"));
        click(js, R.id.tv_5);
        clickInDialog(R.id.tv_right);
        until("the finish", () -> js.findViewById(R.id.ll_list).getVisibility() == View.VISIBLE);
        assertTrue(port("task/getHistoryTaskList.do?kssj=2020-01-01+00:00&jssj=2030-01-01+00:00&sfqr=0&type=1&pageSize=1&pageNum=1")
                .contains("\"xh\":\"CSNU6184502\""));
        clickInDialog(R.id.tv_left);
        click(js, R.id.tv_3);
        clickInDialog(R.id.tv_right);
        until("the car off", js::isFinishing);
        assertEquals(3, shadowOf(js).getResultCode());
        assertTrue(port("appInfo/appGetCarBycd.do?carNo=B12345").contains("\"sjxm\":\"\""));
    }

    /** The unconfirmed tasks of the last ten days, one confirmed, then all. */
    @Test
    public void driverConfirmsFinishedTasks() throws Exception {
        click(home(), R.id.ll_4);
        JybFinishDutyActivity done = next(JybFinishDutyActivity.class);
        RecyclerView list = rows(done, R.id.list, 2);
        assertEquals("1\n疏港\n" + LocalDate.now().minusDays(1) + " 14:05:00\n前湾集装箱码头\n至\n中外运场站\n箱号\nMSKU7730010\n车辆\n鲁B12345\n编辑\n核对\n", texts(list.getChildAt(0)));
        list.getChildAt(0).findViewById(R.id.tv_config).performClick();
        clickInDialog(R.id.tv_right);
        rows(done, R.id.list, 1);
        click(done, R.id.tv_config_all);
        clickInDialog(R.id.tv_right);
        until("all confirmed", () -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", texts(done.findViewById(R.id.tv_unconfig_count)).trim());
        assertEquals("3", texts(done.findViewById(R.id.tv_config_count)).trim());
        // the history tab has no confirm-all, also after going back to the unconfirmed ones
        click(done, R.id.ll_tab_2);
        click(done, R.id.rb_config);
        click(done, R.id.rb_unconfig);
        assertEquals(View.GONE, done.findViewById(R.id.tv_config_all).getVisibility());
    }

    /** A wrong password; the account held by another phone: the app logs in again without binding this one. */
    @Test
    public void loginRetriesWhenAnotherPhoneHoldsTheAccount() throws Exception {
        login().getWindow().getDecorView().findViewById(R.id.fl_work_6).performClick();
        port("appLogin/appLogin.do?teltoken=860000000000001&password=jyb123&username=370211198805120316");
        JybLoginActivity jyb = next(JybLoginActivity.class);
        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(jyb.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) jyb.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        jyb.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("one notice", shown, ShadowDialog.getShownDialogs().size());
        clickInDialog(R.id.cb_auth);
        clickInDialog(R.id.bt_get);
        until("the ID-card number", () -> texts(jyb.findViewById(R.id.et_jyb_card_num)).length() > 1);
        type(jyb, R.id.et_jyb_psw, "jyb12");
        click(jyb, R.id.bt_login);
        until("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(jyb, R.id.et_jyb_psw, "jyb123");
        click(jyb, R.id.bt_login);
        until("the second try", () -> ShadowToast.getTextOfLatestToast().startsWith("其他设备登录过"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until("the port login", jyb::isFinishing);
        next(JybConfigCarActivity.class);
    }

    /** A network error closes the loading dialog, at the port login and on the platform's other calls. */
    @Test
    public void networkErrorClosesTheLoading() {
        JybLoginActivity jyb = portLogin();
        offline(() -> click(jyb, R.id.bt_login));
        JybConfigCarActivity config = chosen(jyb);
        offline(() -> click(config, R.id.bt_config));
    }

    /** Runs the tap with the platform unreachable; the loading dialog it shows must close. */
    static void offline(Runnable tap) {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        try {
            tap.run();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            until("the error", () -> !loading.isShowing());
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** A driver with a running task goes from the port login straight to his task. */
    @Test
    public void loginWithARunningTaskOpensIt() {
        click(home(), R.id.ll_2);
        JybJSDutyActivity js = next(JybJSDutyActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows(js, R.id.list, 2).getChildAt(1).performClick();
        click(js, R.id.tv_2);
        clickInDialog(R.id.tv_right);
        until("the task", () -> "接受任务成功！".equals(ShadowToast.getTextOfLatestToast()));
        main.getWindow().getDecorView().findViewById(R.id.fl_work_6).performClick();
        JybLoginActivity jyb = next(JybLoginActivity.class);
        type(jyb, R.id.et_jyb_psw, "jyb123");
        click(jyb, R.id.bt_login);
        until("the port login", jyb::isFinishing);
        String task = texts(next(JybJSDutyActivity.class).findViewById(R.id.ll_duty));
        assertTrue(task, task.contains("疏港\n状态\n进度\n出码头----在途----入场站\n起运地\n前湾集装箱码头\n目的地\n中外运场站"));
    }

    /** Back on the first tab "confirm all" shows again; the history tab's search loads the list; the confirmed ones. */
    @Test
    public void finishedTasksByTab() {
        click(home(), R.id.ll_4);
        JybFinishDutyActivity done = next(JybFinishDutyActivity.class);
        RecyclerView list = rows(done, R.id.list, 2);
        click(done, R.id.ll_tab_2);
        assertEquals(0, list.getAdapter().getItemCount());
        click(done, R.id.tv_search);
        rows(done, R.id.list, 2);
        click(done, R.id.ll_tab_1);
        assertEquals(View.VISIBLE, done.findViewById(R.id.tv_config_all).getVisibility());
        click(done, R.id.rb_config);
        assertEquals(View.GONE, done.findViewById(R.id.tv_config_all).getVisibility());
        click(done, R.id.tv_search);
        assertEquals("1\n集港\n" + LocalDate.now().minusDays(4) + " 09:00:00\n港联捷场站\n至\n前湾集装箱码头\n箱号\nCSNU6184471\n车辆\n鲁B12345\n编辑\n", texts(rows(done, R.id.list, 1).getChildAt(0)));
    }
}
