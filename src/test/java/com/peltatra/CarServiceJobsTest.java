package com.peltatra;

import static com.peltatra.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.peltatra.activity.*;
import com.peltatra.fragment.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Repair, maintenance, annual inspection and the monthly vehicle check, as a driver does them. */
@RunWith(RobolectricTestRunner.class)
public class CarServiceJobsTest {

    @Test
    public void driverAppliesForARepairWithAPhotoAndConfirmsPickUp() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.fl_work_3).performClick();
        click(next(CarRepairCareHomeActivity.class), R.id.cv_1);
        CarRepairActivity repair = next(CarRepairActivity.class);
        View form = frag(repair, CarRepairApplyFragment.class).getView();
        form.findViewById(R.id.ll_reason).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_reason)).setText("离合器打滑");
        clickInDialog(R.id.tv_right);
        pickShop(form, "黄岛顺达汽修厂");
        form.findViewById(R.id.ll_time).performClick();
        okAlert();
        RecyclerView photos = form.findViewById(R.id.img_list);
        waitFor("the add cell", () -> photos.getChildCount() > 0);
        photos.getChildAt(0).findViewById(R.id.img_add).performClick();
        clickInDialog(R.id.chosephoto_album);
        Intent pick = shadowOf(repair).getNextStartedActivityForResult().intent;
        shadowOf(repair).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        waitFor("the uploaded photo", () -> photos.getAdapter().getItemCount() == 2);
        form.findViewById(R.id.bt_post).performClick();
        waitFor("the application", () -> repair.mViewPager.getCurrentItem() == 1);
        assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());

        View list = frag(repair, CarRepairListFragment.class, 0).getView();
        waitFor("the new repair", () -> texts(list).contains("待审核"));
        // the back office repairs the car and bills it; the driver follows it on the list and confirms pick-up
        String record = stub("POST", "/__stub/advance?kind=repairs&id=3&status=22&bill_amount=650.00&before_maintenance_photo1=https://freight.example/photos/repair-before.png");
        assertTrue(record, record.contains("\"apply_photo1\":\"https://freight.example/uploads/") && record.contains("离合器打滑"));
        swipe(repair, 1);
        waitFor("the repaired car", () -> texts(list).contains("确认维修"));
        assertTrue(texts(list).contains("离合器打滑"));
        button(list, "确认维修").performClick();
        CarRepairDetailActivity detail = next(CarRepairDetailActivity.class);
        RecyclerView before = detail.findViewById(R.id.img_list_1);
        waitFor("the repair photos", () -> before.getAdapter().getItemCount() == 1);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("650.00"));
        click(detail, R.id.tv_post);
        waitFor("the confirmation", detail::isFinishing);
        assertEquals("确认成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(stub("POST", "/__stub/advance?kind=repairs&id=3").contains("\"status\":30"));
    }

    @Test
    public void repairsAreFilteredByDateAndRefusedOnesSubmittedAgain() {
        MainActivity main = login();
        main.findViewById(R.id.ll_repair).performClick();
        CarRepairActivity repair = next(CarRepairActivity.class);
        View form = frag(repair, CarRepairApplyFragment.class).getView();
        form.findViewById(R.id.bt_post).performClick();
        assertEquals("请填写维修原因！", ShadowToast.getTextOfLatestToast());
        swipe(repair, 2);
        View done = frag(repair, CarRepairListFragment.class, 1).getView();
        waitFor("the finished repair", () -> texts(done).contains("刹车异响"));
        // a day's filter: today had no repair
        done.findViewById(R.id.tv_time_filter).performClick();
        okAlert();
        waitFor("the filtered list", () -> done.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        done.findViewById(R.id.iv_delete).performClick();
        waitFor("the whole list", () -> texts(done).contains("刹车异响"));
        button(done, "查看详情").performClick();
        CarRepairDetailActivity detail = next(CarRepairDetailActivity.class);
        RecyclerView after = detail.findViewById(R.id.img_list_3);
        waitFor("the photos", () -> after.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_post).getVisibility());

        // the refused one: its reason shows, and it goes back to the dispatcher when submitted again
        swipe(repair, 1);
        View open = frag(repair, CarRepairListFragment.class, 0).getView();
        waitFor("the refused repair", () -> texts(open).contains("拒绝说明\n空调维修请到顺达汽修厂"));
        button(open, "重新提交").performClick();
        CarRepairEditActivity edit = next(CarRepairEditActivity.class);
        View editForm = frag(edit, CarRepairApplyFragment.class).getView();
        pickShop(editForm, "黄岛顺达汽修厂");
        editForm.findViewById(R.id.bt_post).performClick();
        waitFor("the edit", edit::isFinishing);
        assertHas(stub("POST", "/__stub/advance?kind=repairs&id=2"), "\"status\":10", "\"maintenance_shop\":\"黄岛顺达汽修厂\"");
        // the dispatcher takes it on before the driver deletes it: the server refuses
        swipe(repair, 1);
        waitFor("the resubmitted repair", () -> texts(open).contains("待审核"));
        stub("POST", "/__stub/advance?kind=repairs&id=2&status=21");
        ((View) button(open, "删除").getParent()).performClick();
        clickInDialog(R.id.tv_right);
        waitFor("the refusal", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前状态不能删除"));
    }

    @Test
    public void driverAppliesForMaintenanceWithItemsEditsDeletesAndViewsOne() {
        MainActivity main = login();
        main.findViewById(R.id.fl_work_3).performClick();
        click(next(CarRepairCareHomeActivity.class), R.id.cv_2);
        CarCareActivity care = next(CarCareActivity.class);
        View form = frag(care, CarCareApplyFragment.class).getView();
        form.findViewById(R.id.cb_type_1).performClick();
        form.findViewById(R.id.cb_type_3).performClick();
        form.findViewById(R.id.cb_type_4).performClick();
        ((TextView) form.findViewById(R.id.et_mile)).setText("201500");
        pickShop(form, "重汽青岛特约服务站");
        form.findViewById(R.id.ll_time).performClick();
        okAlert();
        form.findViewById(R.id.bt_post).performClick();
        waitFor("the application", () -> care.mViewPager.getCurrentItem() == 1);
        later();
        View list = frag(care, CarCareListFragment.class).getView();
        waitFor("the waiting card", () -> texts(list).contains("201500"));
        assertTrue(stub("POST", "/__stub/advance?kind=upkeeps&id=2").contains("\"upkeep_program\":\"更换机油,更换空滤,空滤内芯\""));

        button(list, "点击修改").performClick();
        CarCareEditActivity edit = next(CarCareEditActivity.class);
        CheckBox oil = edit.findViewById(R.id.cb_type_1);
        assertTrue(oil.isChecked() && ((CheckBox) edit.findViewById(R.id.cb_type_4)).isChecked());
        oil.performClick();
        type(edit, R.id.et_mile, "201600");
        click(edit, R.id.bt_post);
        waitFor("the edit", edit::isFinishing);
        assertHas(stub("POST", "/__stub/advance?kind=upkeeps&id=2"), "\"kilometers\":\"201600\"", "\"upkeep_program\":\"更换空滤,空滤内芯\"");
        swipe(care, 1);
        waitFor("the edited card", () -> texts(list).contains("201600"));
        ((View) button(list, "删除").getParent()).performClick();
        clickInDialog(R.id.tv_right);
        waitFor("the empty list", () -> list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);

        swipe(care, 2);
        View done = frag(care, CarCareListFragment.class, 1).getView();
        waitFor("the finished maintenance", () -> texts(done).contains("保养完成"));
        done.findViewById(R.id.tv_time_filter).performClick();
        okAlert();
        waitFor("today's maintenance: none", () -> done.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE && !texts(done).contains("保养完成"));
        done.findViewById(R.id.iv_delete).performClick();
        waitFor("all finished maintenance", () -> texts(done).contains("保养完成"));
        button(done, "查看详情").performClick();
        CarCareDetailActivity detail = next(CarCareDetailActivity.class);
        waitFor("the items", () -> texts(detail.getWindow().getDecorView()).contains("505.0元"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("更换机油\n420.00\n更换机滤\n85.00"));
    }

    @Test
    public void driverAppliesForTheInspectionWithHisCarsDataEditsAndViewsOne() {
        MainActivity main = login();
        main.findViewById(R.id.fl_work_3).performClick();
        click(next(CarRepairCareHomeActivity.class), R.id.cv_3);
        CarExaminationActivity exam = next(CarExaminationActivity.class);
        View form = frag(exam, CarExaminationApplyFragment.class).getView();
        TextView tow = form.findViewById(R.id.et_tow);
        waitFor("the car's data", () -> tow.getText().toString().equals("38000"));
        assertTrue(((RadioButton) form.findViewById(R.id.rb_qudao3)).isChecked());
        form.findViewById(R.id.cb_type_1).performClick();
        form.findViewById(R.id.cb_type_2).performClick();
        pickShop(form, "黄岛机动车检测站");
        form.findViewById(R.id.ll_time).performClick();
        okAlert();
        tow.setText("0");
        form.findViewById(R.id.bt_post).performClick();
        assertEquals("请填写有效的牵引总质量！", ShadowToast.getTextOfLatestToast());
        tow.setText("39000");
        form.findViewById(R.id.bt_post).performClick();
        waitFor("the application", () -> exam.mViewPager.getCurrentItem() == 1);
        later();
        View list = frag(exam, CarExamListFragment.class).getView();
        waitFor("the waiting card", () -> texts(list).contains("鲁B12345（整车）"));

        // inspect the trailer only
        button(list, "点击修改").performClick();
        CarExamEditActivity edit = next(CarExamEditActivity.class);
        click(edit, R.id.cb_type_1);
        click(edit, R.id.bt_post);
        waitFor("the edit", edit::isFinishing);
        assertHas(stub("POST", "/__stub/advance?kind=exams&id=2&status=2"), "\"quasi_traction_weight\":\"39000\"", "\"car_type\":2,");
        swipe(exam, 2);
        View billing = frag(exam, CarExamListFragment.class, 1).getView();
        waitFor("the trailer waiting for its bill", () -> texts(billing).contains("鲁B12345（挂车）"));

        swipe(exam, 3);
        View done = frag(exam, CarExamListFragment.class, 2).getView();
        waitFor("the finished inspection", () -> texts(done).contains("审车完成"));
        button(done, "查看详情").performClick();
        CarExamDetailActivity detail = next(CarExamDetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("6×4\n"));
        click(detail, R.id.ll_mobile);
        assertEquals("tel:13800138000", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void driverFillsTheMonthlyCheckWithAFailedItemSignsAndFindsItInTheHistory() {
        MainActivity main = login();
        main.findViewById(R.id.fl_work_7).performClick();
        CarCheckListActivity checks = next(CarCheckListActivity.class);
        waitFor("the due check", () -> texts(checks.getWindow().getDecorView()).contains("2026-12月份车辆检查\n"));
        button(checks.getWindow().getDecorView(), "提交月检信息").performClick();
        CarCheckEditActivity edit = next(CarCheckEditActivity.class);
        ListView items = edit.findViewById(R.id.list);
        waitFor("the subjects", () -> items.getChildCount() == 6);
        items.getChildAt(2).findViewById(R.id.rb_item_2).performClick();
        Intent failed = shadowOf(edit).getNextStartedActivityForResult().intent;
        CarCheckUnActivity un = next(CarCheckUnActivity.class);
        click(un, R.id.bt_post);
        assertEquals("请填写不合格原因！", ShadowToast.getTextOfLatestToast());
        type(un, R.id.et_des, "右侧示廓灯损坏");
        click(un, R.id.rb_2);
        type(un, R.id.et_un_des, "配件未到");
        click(un, R.id.bt_post);
        shadowOf(edit).receiveResult(failed, shadowOf(un).getResultCode(), shadowOf(un).getResultIntent());
        click(edit, R.id.bt_post);
        Intent signing = shadowOf(edit).getNextStartedActivityForResult().intent;
        SignNewActivity sign = next(SignNewActivity.class);
        View pad = sign.findViewById(R.id.iv_name);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        click(sign, R.id.bt_ok);
        waitFor("the signature upload", sign::isFinishing);
        shadowOf(edit).receiveResult(signing, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        later();
        waitFor("the submission", edit::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(checks);
        waitFor("no check due", () -> checks.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE
                && !texts(checks.getWindow().getDecorView()).contains("2026-12月份车辆检查"));

        click(checks, R.id.tv_go);
        CarCheckHistoryActivity history = next(CarCheckHistoryActivity.class);
        RecyclerView done = history.findViewById(R.id.rv_list);
        waitFor("both months", () -> texts(done).matches("(?s).*2026-12月份车辆检查.*2026-11月份车辆检查.*"));
        done.getChildAt(0).performClick();
        CarCheckHistoryDetailActivity detail = next(CarCheckHistoryDetailActivity.class);
        waitFor("this month's items", () -> texts(detail.getWindow().getDecorView()).contains("灯光信号\n不合格\n不合格原因：\n右侧示廓灯损坏\n未整改：配件未到"));
        // last month's check shows the photos of its fault and of the repair
        detail.finish();
        done.getChildAt(1).performClick();
        CarCheckHistoryDetailActivity earlier = next(CarCheckHistoryDetailActivity.class);
        RecyclerView subjects = earlier.findViewById(R.id.list);
        waitFor("last month's items", () -> texts(subjects).contains("左后转向灯不亮"));
        View lights = null;
        for (int i = 0; i < subjects.getChildCount(); i++) {
            lights = texts(subjects.getChildAt(i)).contains("灯光信号") ? subjects.getChildAt(i) : lights;
        }
        assertEquals(1, ((RecyclerView) lights.findViewById(R.id.list_img1)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) lights.findViewById(R.id.list_img2)).getAdapter().getItemCount());
    }

    // ---- helpers ----

    static void assertHas(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text, text.contains(part));
        }
    }

    static Fragment frag(FragmentActivity screen, Class<? extends Fragment> type) {
        return frag(screen, type, 0);
    }

    /** The n-th fragment of that type the screen holds (pages are made in order). */
    static Fragment frag(FragmentActivity screen, Class<? extends Fragment> type, int n) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && n-- == 0) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the shop row and picks the named shop from the list dialog. */
    static void pickShop(View form, String shop) {
        form.findViewById(R.id.ll_factory).performClick();
        waitFor("the shop list", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null
                && texts(ShadowDialog.getLatestDialog().findViewById(R.id.list)).contains(shop));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(shop)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
    }

    /** Presses 确定 on the picker on top. */
    static void okAlert() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes the pager to the page, through another one so the page reloads. */
    static void swipe(Activity screen, int page) {
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.view_pager);
        pager.setCurrentItem(page == 0 ? 1 : 0);
        pager.setCurrentItem(page);
        later();
    }

    /** Lets the main looper's delayed work (list refreshes on resume, delayed submits) run. */
    /** Waits as AppRun.until does, letting time pass so that lists lay out what arrived. */
    static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        until(what, () -> later() && condition.getAsBoolean());
    }

    static boolean later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return true;
    }

    /** The visible button in the tree with that text. */
    static View button(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = button(((android.view.ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A small photo as the album hands it over. */
    static File photo() throws Exception {
        File f = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
