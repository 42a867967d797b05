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
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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

/** J28-J31: repair, maintenance, annual inspection and the monthly vehicle check, as a driver does them. */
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
        until("the add cell", () -> photos.getChildCount() > 0);
        photos.getChildAt(0).findViewById(R.id.img_add).performClick();
        clickInDialog(R.id.chosephoto_album);
        Intent pick = shadowOf(repair).getNextStartedActivityForResult().intent;
        shadowOf(repair).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        until("the uploaded photo", () -> photos.getAdapter().getItemCount() == 2);
        form.findViewById(R.id.bt_post).performClick();
        until("the application", () -> repair.mViewPager.getCurrentItem() == 1);
        assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());

        // the back office repairs the car and bills it; the driver follows it on the list and confirms pick-up
        String record = stub("POST", "/__stub/advance?kind=repairs&id=3&status=22&bill_amount=650.00&before_maintenance_photo1=https://freight.example/photos/repair-before.png");
        assertTrue(record, record.contains("\"apply_photo1\":\"https://freight.example/uploads/") && record.contains("离合器打滑"));
        swipe(repair, 1);
        View list = frag(repair, CarRepairListFragment.class, 0).getView();
        until("the repaired car", () -> texts(list).contains("确认维修"));
        assertTrue(texts(list).contains("离合器打滑"));
        button(list, "确认维修").performClick();
        CarRepairDetailActivity detail = next(CarRepairDetailActivity.class);
        RecyclerView before = detail.findViewById(R.id.img_list_1);
        until("the repair photos", () -> before.getAdapter().getItemCount() == 1);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("650.00"));
        click(detail, R.id.tv_post);
        until("the confirmation", detail::isFinishing);
        assertEquals("确认成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(stub("POST", "/__stub/advance?kind=repairs&id=3").contains("\"status\":30"));
    }

    // ---- helpers ----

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
        until("the shop list", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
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
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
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
