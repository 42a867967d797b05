package com.peltatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.peltatra.utils.UserUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltatra.activity.AddBoxActivity;
import com.peltatra.activity.BaseListActivity;
import com.peltatra.activity.CarListActivity;
import com.peltatra.activity.PubDutyActivity;
import com.peltatra.activity.DutyInfoActivity;
import com.peltatra.activity.DutyReceiverActivity;
import com.peltatra.activity.MainActivity;
import com.peltatra.activity.MyDutyActivity;
import com.peltatra.activity.OffLineActivity;
import com.peltatra.fragment.HomeDutyFragment;
import com.peltatra.fragment.HomeFragment;
import com.peltatra.fragment.MyDutyFinishFragment;
import com.peltatra.fragment.PubDutyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    /** The stand-in's task area and users. */
    static JsonObject state() {
        return JsonParser.parseString(AppRun.stub("GET", "/__stub/task")).getAsJsonObject();
    }

    static JsonObject user() {
        return state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** The stand-in's task with this child_id, or null. */
    static JsonObject task(String child) {
        for (JsonElement e : state().getAsJsonObject("task").getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("child_id").getAsString().equals(child)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Taps the home tab's page (0 my tasks, 1 open tasks), which reloads it, and answers its view. */
    static View showHome(MainActivity main, int tab) {
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        home.mViewPager.setCurrentItem(1 - tab);
        home.mViewPager.setCurrentItem(tab);
        return homePage(main, tab);
    }

    /** HomeFragment's page of tasks: 0 my tasks, 1 open tasks. */
    static View homePage(MainActivity main, int tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (p.getArguments().getInt("tab") == tab) return p.getView();
                }
            }
        }
        throw new AssertionError("no home page " + tab);
    }

    /** The list row whose texts hold text, once it shows. */
    static View row(View page, int list, String text) {
        RecyclerView rv = page.findViewById(list);
        View[] found = new View[1];
        AppRun.until("a row with " + text, () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 4000);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (AppRun.texts(rv.getChildAt(i)).contains(text)) found[0] = rv.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Opens the clock screen from the home tab and waits for the server's clock state. */
    static OffLineActivity offLine(MainActivity main, String state) {
        homePage(main, 0);
        ((View) main.findViewById(R.id.ll_set)).performClick();
        OffLineActivity off = AppRun.next(OffLineActivity.class);
        AppRun.until("the clock state", () -> AppRun.texts(off.findViewById(R.id.ll_set)).contains(state) && ((TextView) off.findViewById(R.id.tv_date)).length() > 0);
        return off;
    }

    /** Clocks on; the dialog then asks about the car and `button` answers it. */
    static OffLineActivity clockOn(MainActivity main, int button) {
        OffLineActivity off = offLine(main, "开始接单");
        AppRun.click(off, R.id.ll_set);
        AppRun.until("the car question", () -> ShadowDialog.getLatestDialog() != null
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("鲁B12345"));
        AppRun.clickInDialog(button);
        assertTrue(off.isFinishing());
        return off;
    }

    /** Grants the location permission and puts the driver at the port; the Baidu stand-in reports it. */
    static void locate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(36.0152);
        l.setLongitude(120.2126);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Picks a ticket photo from the album for the slot and waits for its upload into owner's field. */
    static void photo(Activity host, Object owner, View slot, String field) throws Exception {
        slot.performClick();
        AppRun.clickInDialog(R.id.chosephoto_album);
        File f = File.createTempFile("ticket", ".jpg");
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(f));
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Field url = owner.getClass().getDeclaredField(field);
        url.setAccessible(true);
        AppRun.until("the upload", () -> {
            try {
                return String.valueOf(url.get(owner)).contains("/uploads/");
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Taps the row that opens a list screen, picks name there (confirming if asked) and hands the result back. */
    static void pick(Activity host, View rowView, Class<? extends Activity> picker, int list, String name) {
        rowView.performClick();
        Intent started = shadowOf(host).peekNextStartedActivityForResult().intent;
        Activity screen = AppRun.next(picker);
        row(screen.findViewById(android.R.id.content), list, name).performClick();
        if (!screen.isFinishing()) AppRun.clickInDialog(R.id.tv_right);
        AppRun.until("the pick", screen::isFinishing);
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps the row that opens a list dialog and picks name there. */
    static void choose(View rowView, String name) {
        rowView.performClick();
        AppRun.until("the list", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.list, name).performClick();
    }

    /** Opens the time picker from the row, turns its year wheel on by `years` and confirms. */
    static void pickTime(View rowView, int years) {
        rowView.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker year = wheel(d.getWindow().getDecorView());
        year.setValue(year.getValue() + years);
        ((NumberPicker.OnValueChangeListener) year.getParent()).onValueChange(year, year.getValue() - years, year.getValue());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static NumberPicker wheel(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = wheel(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    /** Waits for a dialog saying text and taps its right button. */
    static void answer(String text) {
        AppRun.until("a dialog saying " + text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        AppRun.clickInDialog(R.id.tv_right);
    }

    /** Opens my tasks awaiting audit from the Mine tab and answers that list's page. */
    static View awaitingAudit(MainActivity main) {
        AppRun.click(main, R.id.tv_tab_4);
        AppRun.click(main, R.id.ll_duty_3);
        MyDutyActivity mine = AppRun.next(MyDutyActivity.class);
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyDutyFinishFragment) return f.getView();
        }
        throw new AssertionError("no awaiting-audit list");
    }

    @Test
    public void homeListsClaimGrabAndDot() {
        MainActivity main = AppRun.login();
        View mine = homePage(main, 0);
        row(mine, R.id.rv_list, "进口提箱");
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_home_red).getVisibility());
        // off duty: claiming sends the driver to clock on first
        row(mine, R.id.rv_list, "认领").findViewById(R.id.bt_duty_get).performClick();
        assertEquals("上班后才能接受任务！", toast());
        AppRun.next(OffLineActivity.class);
        clockOn(main, R.id.tv_right);
        row(mine, R.id.rv_list, "认领").findViewById(R.id.bt_duty_get).performClick();
        AppRun.clickInDialog(R.id.tv_right);
        AppRun.until("the claim", () -> task("1011").get("status").getAsInt() == 20);
        // grab an open task: it moves to my tasks
        row(homePage(main, 1), R.id.rv_list, "场站转运").findViewById(R.id.bt_duty_get).performClick();
        AppRun.clickInDialog(R.id.tv_right);
        AppRun.until("the grab", () -> toast().equals("抢单成功！请及时完成任务！"));
        assertEquals(20, task("1061").get("status").getAsInt());
        assertEquals(1001, task("1061").get("uid").getAsInt());
    }

    @Test
    public void clockOnAndOffWithTheClockRunning() {
        MainActivity main = AppRun.login();
        clockOn(main, R.id.tv_right);
        assertEquals(1, user().get("is_work").getAsInt());
        OffLineActivity off = offLine(main, "停止接单");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(((TextView) off.findViewById(R.id.tv_time)).getText().toString().matches(".*\\d:\\d\\d.*"));
        AppRun.click(off, R.id.ll_set);
        AppRun.until("clocking off", () -> toast().equals("停止接单成功，好好休息休息！"));
        assertEquals(0, user().get("is_work").getAsInt());
        assertEquals(0, UserUtils.getUserInfo().getIs_work());
    }

    @Test
    public void chooseTheCarAfterClockingOn() {
        MainActivity main = AppRun.login();
        clockOn(main, R.id.tv_left);
        CarListActivity cars = AppRun.next(CarListActivity.class);
        row(cars.findViewById(android.R.id.content), R.id.list, "鲁B23456").performClick();
        AppRun.clickInDialog(R.id.tv_right);
        AppRun.until("the bind", cars::isFinishing);
        assertEquals("15", user().get("car_id").getAsString());
        assertEquals("鲁B23456", UserUtils.getUserInfo().getCar_number());
    }

    @Test
    public void workATaskBoxNumbersThenTickets() throws Exception {
        locate();
        MainActivity main = AppRun.login();
        clockOn(main, R.id.tv_right);
        row(homePage(main, 0), R.id.rv_list, "出口送箱").findViewById(R.id.bt_duty_get).performClick();
        DutyInfoActivity duty = AppRun.next(DutyInfoActivity.class);
        AutoCompleteTextView box1 = duty.findViewById(R.id.at_box1);
        AppRun.until("the box prefixes", () -> box1.getAdapter() != null);
        assertEquals("TGHU", box1.getAdapter().getItem(0));
        AppRun.type(duty, R.id.at_box1, "tghu1234567");
        AppRun.type(duty, R.id.at_box2, "MSKU7654321");
        AppRun.click(duty, R.id.bt_post);
        answer("重复提交");
        AppRun.until("the box numbers", duty::isFinishing);
        JsonObject t = task("1021");
        assertEquals(21, t.get("status").getAsInt());
        assertEquals("TGHU1234567", t.get("customer_number_1").getAsString());
        assertEquals("120.2126,36.0152", t.get("box_location").getAsString());
        row(showHome(main, 0), R.id.rv_list, "补充小票照片").findViewById(R.id.bt_duty_get).performClick();
        DutyInfoActivity tickets = AppRun.next(DutyInfoActivity.class);
        AppRun.until("the task", () -> ((TextView) tickets.findViewById(R.id.at_box2)).getText().toString().equals("MSKU7654321"));
        photo(tickets, tickets, tickets.findViewById(R.id.iv_box1), "ticketImageUrl1");
        photo(tickets, tickets, tickets.findViewById(R.id.iv_box2), "ticketImageUrl2");
        AppRun.click(tickets, R.id.tv_picket_time);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.until("the ticket time", () -> ((TextView) tickets.findViewById(R.id.tv_picket_time)).length() > 0);
        AppRun.click(tickets, R.id.bt_post);
        answer("重复提交");
        AppRun.until("the tickets", tickets::isFinishing);
        t = task("1021");
        assertEquals(30, t.get("status").getAsInt());
        assertEquals(1, t.get("is_repeat").getAsInt());
        assertTrue(t.get("bill_photo_2").getAsString().contains("/uploads/"));
    }

    @Test
    public void publishFromTheHomeScreen() {
        MainActivity main = AppRun.login();
        clockOn(main, R.id.tv_right);
        ((View) main.findViewById(R.id.iv_pub)).performClick();
        PubDutyActivity pub = AppRun.next(PubDutyActivity.class);
        AppRun.until("the choices", () -> ((TextView) pub.findViewById(R.id.tv_box_type)).length() > 0);
        pick(pub, pub.findViewById(R.id.ll_costumer), BaseListActivity.class, R.id.recycler_view, "山东海丰国际货运");
        pick(pub, pub.findViewById(R.id.ll_start_station), BaseListActivity.class, R.id.recycler_view, "黄岛物流园");
        pick(pub, pub.findViewById(R.id.ll_end_station), BaseListActivity.class, R.id.recycler_view, "前湾港区");
        pick(pub, pub.findViewById(R.id.ll_duty_type), BaseListActivity.class, R.id.recycler_view, "出口送箱");
        AppRun.click(pub, R.id.bt_post);
        assertEquals("请选择结束时间！", toast());
        pickTime(pub.findViewById(R.id.ll_end_time), 1);
        AppRun.click(pub, R.id.rb_box_2);
        AppRun.click(pub, R.id.bt_post);
        AppRun.until("the publishing", pub::isFinishing);
        JsonObject t = task("2001");
        assertEquals("2", t.get("customer_id").getAsString());
        assertEquals(2, t.get("container_num").getAsInt());
        assertEquals("380", t.get("car_owner_task_price").getAsString());
        assertEquals(20, t.get("status").getAsInt());
    }

    @Test
    public void publishFromTheTabWithBoxNumbersAndTickets() throws Exception {
        MainActivity main = AppRun.login();
        clockOn(main, R.id.tv_right);
        AppRun.click(main, R.id.tv_tab_1);
        PubDutyFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PubDutyFragment) tab = (PubDutyFragment) f;
        }
        View pub = tab.getView();
        pick(main, pub.findViewById(R.id.ll_car), CarListActivity.class, R.id.list, "鲁B23456");
        assertEquals("鲁B23456", ((TextView) pub.findViewById(R.id.tv_car)).getText().toString());
        AppRun.until("the choices", () -> pub.findViewById(R.id.ll_costumer).performClick() && ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        choose(pub.findViewById(R.id.ll_costumer), "中远海运集装箱运输");
        choose(pub.findViewById(R.id.ll_start_station), "前湾港区");
        choose(pub.findViewById(R.id.ll_end_station), "胶州保税库");
        choose(pub.findViewById(R.id.ll_duty_type), "场站转运");
        pub.findViewById(R.id.ll_add_box).performClick();
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        AddBoxActivity box = AppRun.next(AddBoxActivity.class);
        choose(box.findViewById(R.id.ll_box_type), "20GP20");
        AppRun.click(box, R.id.rb_2);
        AppRun.click(box, R.id.bt_set);
        shadowOf(main).receiveResult(started, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        ((TextView) pub.findViewById(R.id.at_box1)).setText("CSNU1234567");
        ((TextView) pub.findViewById(R.id.at_box2)).setText("csnu7654321");
        photo(main, tab, pub.findViewById(R.id.iv_box1), "ticketImageUrl1");
        photo(main, tab, pub.findViewById(R.id.iv_box2), "ticketImageUrl2");
        pickTime(pub.findViewById(R.id.tv_picket_time), 0);
        pub.findViewById(R.id.bt_post).performClick();
        AppRun.until("the task with its tickets", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            JsonObject t = task("2001");
            return t != null && t.get("status").getAsInt() == 30;
        });
        JsonObject t = task("2001");
        assertEquals("15", t.get("car_id").getAsString());
        assertEquals("CSNU7654321", t.get("customer_number_2").getAsString());
        assertEquals("480", t.get("car_owner_task_price").getAsString());
    }

    @Test
    public void grabFromThePopUpOnceOnDuty() {
        MainActivity main = AppRun.login();
        DutyReceiverActivity pop = Robolectric.buildActivity(DutyReceiverActivity.class).setup().get();
        View grab = row(pop.findViewById(android.R.id.content), R.id.rv_list, "场站转运").findViewById(R.id.bt_duty_get);
        grab.performClick();
        AppRun.until("the refusal", () -> toast().equals("请先上班打卡"));
        clockOn(main, R.id.tv_right);
        grab.performClick();
        AppRun.until("the grab", pop::isFinishing);
        assertEquals(1001, task("1061").get("uid").getAsInt());
        assertEquals("12", task("1061").get("car_id").getAsString());
    }

    @Test
    public void positionReportedWhileLoggedIn() {
        locate();
        AppRun.login();
        AppRun.until("the position report", () -> state().getAsJsonObject("task").getAsJsonArray("positions").size() > 0);
        JsonObject p = state().getAsJsonObject("task").getAsJsonArray("positions").get(0).getAsJsonObject();
        assertEquals(120.2126, p.get("longitude").getAsDouble(), 1e-6);
        assertEquals(1001, p.get("uid").getAsInt());
    }

    @Test
    public void myTasksAwaitingAuditReuploadAndDelete() throws Exception {
        MainActivity main = AppRun.login();
        View done = awaitingAudit(main);
        RecyclerView list = done.findViewById(R.id.rv_list);
        row(done, R.id.rv_list, "小票照片模糊");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, list.getAdapter().getItemCount());
        choose(done.findViewById(R.id.tv_filter_car), "鲁B23456");
        AppRun.until("the car filter", () -> list.getAdapter().getItemCount() == 1);
        row(done, R.id.rv_list, "小票照片模糊").performClick();
        DutyInfoActivity again = AppRun.next(DutyInfoActivity.class);
        AppRun.until("the task", () -> ((TextView) again.findViewById(R.id.bt_post)).getText().toString().equals("重新上传小票"));
        photo(again, again, again.findViewById(R.id.iv_box1), "ticketImageUrl1");
        AppRun.click(again, R.id.bt_post);
        AppRun.until("the new ticket", again::isFinishing);
        assertEquals(0, task("1041").get("is_reject_bill_photo").getAsInt());
        assertTrue(task("1041").get("bill_photo_1").getAsString().contains("/uploads/"));
        done.findViewById(R.id.iv_car_delete).performClick();
        row(done, R.id.rv_list, "自发任务").findViewById(R.id.ll_delete).performClick();
        answer("确定删除任务");
        AppRun.until("the delete and the new list", () -> task("1031") == null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void editAFinishedOwnTaskThenDeleteIt() {
        MainActivity main = AppRun.login();
        row(awaitingAudit(main), R.id.rv_list, "自发任务").performClick();
        DutyInfoActivity duty = AppRun.next(DutyInfoActivity.class);
        AppRun.until("the task", () -> duty.findViewById(R.id.tv_edit).getVisibility() == View.VISIBLE);
        AppRun.click(duty, R.id.tv_edit);
        AppRun.type(duty, R.id.at_box1, "TGHU7777777");
        AppRun.click(duty, R.id.bt_edit);
        AppRun.until("the edit", () -> toast().equals("修改成功！"));
        assertEquals("TGHU7777777", task("1031").get("customer_number_1").getAsString());
        choose(duty.findViewById(R.id.tv_edit_duty_customer), "山东海丰国际货运");
        AppRun.until("the price warning", () -> ShadowDialog.getLatestDialog().isShowing()
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("暂无价格"));
        assertEquals("2", task("1031").get("customer_id").getAsString());
        assertEquals("0", task("1031").get("car_owner_task_price").getAsString());
        // a second pick within five seconds is sent when the wait is over
        choose(duty.findViewById(R.id.tv_edit_end_station), "胶州保税库");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        answer("暂无价格");
        assertEquals("3", task("1031").get("end_station_id").getAsString());
        shadowOf(duty).clickMenuItem(R.id.menu_delete);
        answer("确定删除任务");
        AppRun.until("the delete", duty::isFinishing);
        assertNull(task("1031"));
    }

    @Test
    public void boxNumberChecksRefuseBadInput() {
        MainActivity main = AppRun.login();
        clockOn(main, R.id.tv_right);
        row(homePage(main, 0), R.id.rv_list, "出口送箱").findViewById(R.id.bt_duty_get).performClick();
        DutyInfoActivity duty = AppRun.next(DutyInfoActivity.class);
        AppRun.until("the task", () -> ((AutoCompleteTextView) duty.findViewById(R.id.at_box1)).getAdapter() != null);
        AppRun.click(duty, R.id.bt_post);
        assertEquals("请提交箱号1信息！", toast());
        AppRun.type(duty, R.id.at_box1, "TGHU123");
        AppRun.type(duty, R.id.at_box2, "TGHU123");
        AppRun.click(duty, R.id.bt_post);
        assertEquals("箱号1，2不能一样！", toast());
        AppRun.type(duty, R.id.at_box2, "MSKU7654321");
        AppRun.click(duty, R.id.bt_post);
        assertEquals("箱号1错误！", toast());
        AppRun.type(duty, R.id.at_box1, "TGHU1234567");
        pickTime(duty.findViewById(R.id.tv_picket_time), 0);
        AppRun.click(duty, R.id.bt_post);
        assertEquals("请补充完小票信息再提交！", toast());
        assertEquals(20, task("1021").get("status").getAsInt());
    }

    @Test
    public void publishTabChecksTheFormOnce() {
        MainActivity main = AppRun.login();
        AppRun.click(main, R.id.tv_tab_1);
        View pub = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PubDutyFragment) pub = f.getView();
        }
        pub.findViewById(R.id.bt_post).performClick();
        assertEquals("上班后才能发布任务！", toast());
        AppRun.next(OffLineActivity.class);
        clockOn(main, R.id.tv_right);
        pub.findViewById(R.id.bt_post).performClick();
        assertEquals("请选择付费客户！", toast());
        choose(pub.findViewById(R.id.ll_costumer), "中远海运集装箱运输");
        choose(pub.findViewById(R.id.ll_start_station), "前湾港区");
        choose(pub.findViewById(R.id.ll_end_station), "胶州保税库");
        choose(pub.findViewById(R.id.ll_duty_type), "场站转运");
        pub.findViewById(R.id.bt_post).performClick();
        assertEquals("请添加箱柜信息！", toast());
        pub.findViewById(R.id.ll_add_box).performClick();
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        AddBoxActivity box = AppRun.next(AddBoxActivity.class);
        choose(box.findViewById(R.id.ll_box_type), "20GP20");
        AppRun.click(box, R.id.rb_2);
        AppRun.click(box, R.id.bt_set);
        shadowOf(main).receiveResult(started, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        ((TextView) pub.findViewById(R.id.at_box1)).setText("CSNU1234567");
        int shown = ShadowToast.shownToastCount();
        pub.findViewById(R.id.bt_post).performClick();
        assertEquals("请填写完整信息再提交！", toast());
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void grabInTheTaskDetail() {
        locate();
        MainActivity main = AppRun.login();
        clockOn(main, R.id.tv_right);
        DutyInfoActivity duty = Robolectric.buildActivity(DutyInfoActivity.class, new Intent().putExtra("id", "1071")).setup().get();
        AppRun.until("the task", () -> ((TextView) duty.findViewById(R.id.bt_post)).getText().toString().equals("我要抢单"));
        assertEquals("***********", ((TextView) duty.findViewById(R.id.tv_duty_bill)).getText().toString());
        AppRun.click(duty, R.id.bt_post);
        answer("确定用该车抢单");
        AppRun.until("the grab", duty::isFinishing);
        AppRun.next(MyDutyActivity.class);
        assertEquals(20, task("1071").get("status").getAsInt());
        assertEquals("120.2126,36.0152", task("1071").get("take_location").getAsString());
    }
}
