package com.peltatra;

import static com.peltatra.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.activity.ApplyHadRecordActivity;
import com.peltatra.activity.ApplyMoneyActivity;
import com.peltatra.activity.ApplyRecordActivity;
import com.peltatra.activity.FreightListActivity;
import com.peltatra.activity.MainActivity;
import com.peltatra.activity.MyIncomeActivity;
import com.peltatra.activity.OilActivity;
import com.peltatra.activity.OtherMoneyActivity;
import com.peltatra.activity.WagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/** Income, the wage slip and its parts, wage advances, fuel; the seeded money is dated in the current month. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
    @Test
    public void incomeRecordsByDate() {
        MainActivity main = login();
        click(main, R.id.card_layout);
        View root = next(MyIncomeActivity.class).getWindow().getDecorView();
        until("income rows", () -> shows(root, "任务编号：T20261205002"));
        assertTrue(texts(root).contains("运费收入\n+320.0元\n任务编号：T20261203001"));
        root.findViewById(R.id.tv_time_filter).performClick();
        pickDate(0, 0, 3, 0, 0, 3);
        until("the 3rd's income", () -> !shows(root, "T20261205002") && shows(root, "待时费\n+60.0元\n任务编号：T20261203001"));
    }

    @Test
    public void wageSlipIsTheSumOfItsParts() {
        MainActivity main = login();
        click(main, R.id.ll_wages);
        WagesActivity wages = next(WagesActivity.class);
        View root = wages.getWindow().getDecorView();
        until("the slip", () -> shows(root, "账户余额1860.50，可预支1200.00"));
        assertTrue(texts(root).contains("运费合计\n+1450.00\n＞\n12月余额".replace("12", "" + YearMonth.now().minusMonths(1).getMonthValue())));
        assertTrue(texts(root).contains("其他费用\n+35.50\n＞\n已预支\n-500.00\n＞\n工资补发\n0.00\n合计\n+1860.50"));

        click(wages, R.id.ll_freight);
        FreightListActivity freight = next(FreightListActivity.class);
        View list = freight.getWindow().getDecorView();
        until("pay-instead freight of the month", () -> shows(list, "合计收入:1300.00元/4车\n合计待时费：150.0元/5.0小时"));
        until("the filters", () -> ((List<?>) ReflectionHelpers.getField(freight, "carList")).size() == 3);
        click(freight, R.id.tv_car_no);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        until("the cars", () -> shows(dialog, "鲁B23456"));
        row(dialog, "鲁B23456").performClick();
        until("one car's freight", () -> shows(list, "合计收入:360.00元/1车") && !texts(list).contains("TGHU1234567"));

        click(wages, R.id.ll_other);
        View other = next(OtherMoneyActivity.class).getWindow().getDecorView();
        until("other expenses", () -> shows(other, "合计：35.50元") && texts(other).contains("违章罚款（应付）\n200.00\n车辆\n鲁B12345"));
        click(wages, R.id.ll_applied);
        View paid = next(ApplyHadRecordActivity.class).getWindow().getDecorView();
        until("paid advances", () -> shows(paid, "打款完成\n-500.00"));

        YearMonth last = YearMonth.now().minusMonths(1);
        click(wages, R.id.ll_time_layout);
        pickDate(last.getYear(), last.getMonthValue());
        until("last month's slip", () -> shows(root, "余额：875.00") && texts(root).contains("已预支\n-800.00\n＞\n工资补发\n+100.00\n合计\n+875.00"));
    }

    @Test
    public void wageAdvanceWithinTheLimits() {
        MainActivity main = login();
        click(main, R.id.tv_apply_money);
        ApplyMoneyActivity apply = next(ApplyMoneyActivity.class);
        type(apply, R.id.et_money, "50");
        click(apply, R.id.bt_apply);
        assertTrue(texts(dialogView()).contains("最低申请100.00元，请重新输入！"));
        type(apply, R.id.et_money, "1000");
        click(apply, R.id.bt_apply);
        until("the application", () -> "预支申请成功，等待财务确认打款！".equals(ShadowToast.getTextOfLatestToast()));
        // the screen still holds the limit it was opened with; the server holds what is left
        type(apply, R.id.et_money, "300");
        click(apply, R.id.bt_apply);
        until("the server's limit", () -> texts(dialogView()).contains("最多可预支200.00元"));

        View root = next(ApplyRecordActivity.class).getWindow().getDecorView();
        until("the records", () -> shows(root, "等待打款\n-1000.00") && texts(root).contains("合计：1300.00元"));
        row(root, "拒绝原因：本月预支次数已满").findViewById(R.id.ll_delete).performClick();
        clickInDialog(R.id.tv_right);
        until("the refused one deleted", () -> !shows(root, "财务拒绝") && texts(root).contains("等待打款"));
    }

    @Test
    public void fuelTopUpAppliedFollowedAndConfirmed() {
        MainActivity main = login();
        click(main, R.id.ll_oil);
        OilActivity oil = next(OilActivity.class);
        View root = oil.getWindow().getDecorView();
        until("the fuel limit", () -> shows(root, "本次加油最多可申请\n1160\n元"));
        click(oil, R.id.rb_1);
        assertTrue(texts(root).contains("1160元（点击可修改）"));
        click(oil, R.id.ll_apply_price);
        for (int i = 0; i < 7; i++) {
            clickInDialog(R.id.iv_reduce);
        }
        // the amount stops at the smallest top-up; cancelling puts back the amount the dialog opened with
        assertEquals("500元", dialogView().<TextView>findViewById(R.id.tv_price).getText().toString());
        clickInDialog(R.id.tv_left);
        shadowOf(Looper.getMainLooper()).idle();
        click(oil, R.id.ll_apply_price);
        assertEquals("1160元", dialogView().<TextView>findViewById(R.id.tv_price).getText().toString());
        clickInDialog(R.id.iv_reduce);
        clickInDialog(R.id.tv_right);
        click(oil, R.id.rb_2);
        click(oil, R.id.rb_1);
        assertTrue(texts(root).contains("中石化黄岛长江路加油站(1000113700012345678)\n申请金额\n1060元（点击可修改）"));
        click(oil, R.id.bt_post);
        until("the application", () -> shows(root, "申请成功，等待财务充值！"));

        tab(oil, 1);
        until("applications in progress", () -> shows(root, "待审核\n卡号/地址") && texts(root).contains("已充值，待确认"));
        assertTrue(texts(row(root, "待审核\n卡号/地址")).contains("1000113700012345678\n车辆\n鲁B12345-张伟"));
        row(root, "已充值，待确认").findViewById(R.id.bt_oil_set).performClick();
        until("the top-up confirmed", () -> !shows(root, "已充值，待确认") && texts(root).contains("拒绝申请：该车本月已安排加油"));
        row(root, "拒绝申请：该车本月已安排加油").findViewById(R.id.ll_delete).performClick();
        clickInDialog(R.id.tv_right);
        until("the refused one deleted", () -> !shows(root, "审核拒绝"));
        tab(oil, 2);
        until("the confirmed top-up", () -> shows(root, "充值完成"));
        assertTrue(texts(row(root, "500.00")).contains("实际金额（元）"));

        // 1160 - 1060 leaves less than the smallest top-up
        tab(oil, 0);
        until("the limit used up", () -> shows(root, "本次充值最多可申请\n100\n元") && texts(root).contains("最低充值500.0元\n本月结算运费4150.00元，加油不超过运费的40%\n无法申请充值"));
    }

    @Test
    public void fuelAtAStationNeedsAStationAndCanBeCancelled() {
        MainActivity main = login();
        click(main, R.id.ll_oil);
        OilActivity oil = next(OilActivity.class);
        View root = oil.getWindow().getDecorView();
        until("the form", () -> shows(root, "点击选择加油站"));
        click(oil, R.id.bt_post);
        assertEquals("请选择加油站！", ShadowToast.getTextOfLatestToast());
        click(oil, R.id.ll_oil_station);
        View stations = dialogView();
        until("the stations", () -> shows(stations, "中石油前湾港加油站"));
        row(stations, "中石油前湾港加油站").performClick();
        click(oil, R.id.bt_post);
        until("the application", () -> shows(root, "申请成功，请到指定加油站加油！"));
        tab(oil, 1);
        until("the station application", () -> shows(root, "待审核\n卡号/地址"));
        row(root, "待审核\n卡号/地址").findViewById(R.id.ll_delete).performClick();
        clickInDialog(R.id.tv_right);
        until("it cancelled", () -> !shows(root, "待审核\n卡号/地址") && "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets time pass on the main looper (delayed posts), lays the window out and says whether it shows text. */
    static boolean shows(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return texts(root).contains(text);
    }

    /** The row of a list under root that shows text. */
    static View row(View root, String text) {
        if (root.getParent() instanceof RecyclerView && texts(root).contains(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View row = row(((ViewGroup) root).getChildAt(i), text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void tab(OilActivity oil, int i) {
        ((ViewGroup) oil.findViewById(R.id.tab_layout)).getChildAt(i).performClick();
    }

    /** Turns the wheels of the date dialog on top to the values given (0 leaves one) and confirms it. */
    static void pickDate(int... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = wheels.get(i);
            if (values[i] > 0) {
                int old = wheel.getValue();
                wheel.setValue(values[i]);
                ((NumberPicker.OnValueChangeListener) wheel.getParent()).onValueChange(wheel, old, values[i]);
            }
        }
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            wheels(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
