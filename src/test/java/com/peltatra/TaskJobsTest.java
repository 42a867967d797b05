package com.peltatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltatra.activity.CarListActivity;
import com.peltatra.activity.MainActivity;
import com.peltatra.activity.OffLineActivity;
import com.peltatra.fragment.HomeDutyFragment;
import com.peltatra.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    /** The stand-in's task with this child_id, or the user 1001 for "user". */
    static JsonObject state(String child) {
        JsonObject s = JsonParser.parseString(AppRun.stub("GET", "/__stub/task")).getAsJsonObject();
        for (JsonElement e : s.getAsJsonObject("task").getAsJsonArray(child.equals("user") ? "-" : "tasks")) {
            if (e.getAsJsonObject().get("child_id").getAsString().equals(child)) return e.getAsJsonObject();
        }
        return s.getAsJsonArray("users").get(0).getAsJsonObject();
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

    /** Clocks on through the home screen's on-duty switch and keeps the car. */
    static void clockOn(MainActivity main) {
        homePage(main, 0);
        ((View) main.findViewById(R.id.ll_set)).performClick();
        OffLineActivity off = AppRun.next(OffLineActivity.class);
        AppRun.until("the clock state", () -> AppRun.texts(off.findViewById(R.id.ll_set)).contains("开始接单") && ((android.widget.TextView) off.findViewById(R.id.tv_date)).length() > 0);
        AppRun.click(off, R.id.ll_set);
        AppRun.until("the car question", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && AppRun.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("鲁B12345"));
        AppRun.clickInDialog(R.id.tv_right);
        assertTrue(off.isFinishing());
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
        clockOn(main);
        row(mine, R.id.rv_list, "认领").findViewById(R.id.bt_duty_get).performClick();
        AppRun.clickInDialog(R.id.tv_right);
        AppRun.until("the claim", () -> state("1011").get("status").getAsInt() == 20);
        // grab an open task: it moves to my tasks
        row(homePage(main, 1), R.id.rv_list, "场站转运").findViewById(R.id.bt_duty_get).performClick();
        AppRun.clickInDialog(R.id.tv_right);
        AppRun.until("the grab", () -> toast().equals("抢单成功！请及时完成任务！"));
        assertEquals(20, state("1061").get("status").getAsInt());
        assertEquals(1001, state("1061").get("uid").getAsInt());
    }
}
