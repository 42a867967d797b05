package com.peltatra;

import static com.peltatra.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.activity.AddTicketImageActivity;
import com.peltatra.activity.MainActivity;
import com.peltatra.activity.TicketImageListActivity;
import com.peltatra.activity.TicketListActivity;
import com.peltatra.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TicketJobsTest {
    /** A batch of ticket photos for the driver's car, then the batches and the new batch's photos. */
    @Test
    public void driverHandsInTicketPhotosAndFollowsThem() throws Exception {
        MainActivity main = login();
        main.getWindow().getDecorView().findViewById(R.id.fl_work_5).performClick();
        AddTicketImageActivity add = next(AddTicketImageActivity.class);
        Spinner cars = add.findViewById(R.id.sp_car);
        until("the cars", () -> cars.getAdapter() != null);
        assertEquals("鲁B12345", cars.getSelectedItem());
        click(add, R.id.bt_post);
        assertEquals("请添加小票照片！", ShadowToast.getTextOfLatestToast());

        RecyclerView photos = add.findViewById(R.id.img_list);
        photos.getChildAt(0).findViewById(R.id.img_add).performClick();
        File photo = File.createTempFile("ticket", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        until("the upload", () -> photos.getAdapter().getItemCount() == 2);
        click(add, R.id.bt_post);
        until("the batch", add::isFinishing);

        TicketListActivity batches = next(TicketListActivity.class);
        RecyclerView rows = batches.findViewById(R.id.rv_list);
        until("the batches", () -> rows.getChildCount() == 2);
        String first = texts(rows.getChildAt(0));
        assertTrue(first, first.startsWith("张伟(鲁B12345)") && first.contains("小票\n1\n张，通过\n0\n张，异常\n0"));
        assertTrue(texts(batches.getWindow().getDecorView()).contains("通过核对：1张"));
        rows.getChildAt(0).performClick();
        TicketImageListActivity shots = next(TicketImageListActivity.class);
        RecyclerView grid = shots.findViewById(R.id.list);
        until("the photos", () -> grid.getChildCount() == 1);
        assertEquals("", texts(grid));
    }

    /** A checked batch shows each photo's result; the batches follow the car picked. */
    @Test
    public void batchesShowTheCheckAndFollowTheCar() {
        for (Fragment tab : login().getSupportFragmentManager().getFragments()) {
            if (tab instanceof MineFragment) tab.getView().findViewById(R.id.ll_add_box).performClick();
        }
        AddTicketImageActivity add = next(AddTicketImageActivity.class);
        shadowOf(add).clickMenuItem(R.id.menu_record);
        TicketListActivity batches = next(TicketListActivity.class);
        RecyclerView rows = batches.findViewById(R.id.rv_list);
        until("the batch", () -> rows.getChildCount() == 1);
        assertTrue(texts(rows).contains("11-02至11-08\n小票\n2\n张，通过\n1\n张，异常\n1\n张\n2026-11-10 15:40:00审核"));
        rows.getChildAt(0).performClick();
        RecyclerView grid = next(TicketImageListActivity.class).findViewById(R.id.list);
        until("the photos", () -> grid.getChildCount() == 2);
        assertEquals("核对通过\n2026-11-10 15:40:00 核对\n照片模糊，请重新拍摄\n2026-11-10 15:40:00 核对\n", texts(grid));

        click(batches, R.id.tv_car);
        RecyclerView cars = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        until("the cars", () -> cars.getAdapter().getItemCount() == 4 && cars.findViewHolderForAdapterPosition(3) != null);
        cars.findViewHolderForAdapterPosition(3).itemView.performClick();
        until("no batch", () -> batches.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertTrue(texts(batches.getWindow().getDecorView()).contains("鲁B23456\n通过核对：0张"));
    }
}
