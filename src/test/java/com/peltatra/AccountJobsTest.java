package com.peltatra;

import static com.peltatra.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.activity.CardImageUpActivity;
import com.peltatra.activity.CardRemindActivity;
import com.peltatra.activity.GetPswActivity;
import com.peltatra.activity.LoginActivity;
import com.peltatra.activity.MainActivity;
import com.peltatra.activity.MessageDetailActivity;
import com.peltatra.activity.MyMessageActivity;
import com.peltatra.activity.NoticeActivity;
import com.peltatra.fragment.MineFragment;
import com.peltatra.fragment.WorkFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** The login screen of a fresh, logged-out start, privacy notice and agreement accepted. */
    private static LoginActivity loginScreen() {
        stub("POST", "/__stub/reset");
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        clickInDialog(R.id.bt_agree);
        click(login, R.id.cb_auth);
        type(login, R.id.et_mobile, PHONE);
        return login;
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The view of the tab fragment of the given class. */
    private static View tab(MainActivity main, Class<? extends Fragment> kind) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + kind);
    }

    /** The row at index of the list on screen, once it is there. */
    private static View row(Activity screen, int index) {
        RecyclerView list = screen.findViewById(R.id.rv_list);
        until("row " + index, () -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    /** A real picture file, as a camera, the album or the crop screen would leave one. */
    private static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** Answers the album pick the screen started, then the crop it starts, with real files. */
    static void pickAndCrop(Activity screen) throws Exception {
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("album.jpg"))));
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture("crop.jpg").renameTo(new File(out.getPath()));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
    }

    /** The address of the picture the screen uploaded, "" until the upload is done. */
    static String uploaded(Activity screen) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField("image_url");
            f.setAccessible(true);
            return (String) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void driverLogsInWithAnSmsCode() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_change_login);
        click(login, R.id.bt_get_code);
        until("the code", () -> !stub("GET", "/__stub/sms?phone=" + PHONE).startsWith("no code"));
        type(login, R.id.et_code, stub("GET", "/__stub/sms?phone=" + PHONE));
        click(login, R.id.bt_login);
        until("the login", login::isFinishing);
        next(MainActivity.class);
    }

    @Test
    public void wrongPasswordOrCodeKeepsTheDriverOut() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_code, "wrong1");
        click(login, R.id.bt_login);
        until("the refusal", () -> toast().equals("账号或密码错误"));
        click(login, R.id.tv_change_login);
        type(login, R.id.et_code, "0000");
        click(login, R.id.bt_login);
        until("the refusal", () -> toast().equals("验证码错误"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void driverResetsHisPasswordBySms() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forgot_psw);
        GetPswActivity psw = next(GetPswActivity.class);
        type(psw, R.id.et_mobile, PHONE);
        click(psw, R.id.bt_set);
        until("the code", () -> toast().equals("短信已发送注意查收！"));
        String code = stub("GET", "/__stub/sms?phone=" + PHONE);
        // a tap on the countdown sends no second code
        click(psw, R.id.tv_remind);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(code, stub("GET", "/__stub/sms?phone=" + PHONE));
        type(psw, R.id.et_code, code);
        click(psw, R.id.bt_set);
        type(psw, R.id.et_new_psw, "newpass8");
        click(psw, R.id.bt_set);
        until("the reset", psw::isFinishing);
        assertTrue(stub("POST", "/api/login?phone=" + PHONE + "&password=newpass8&login_type=0").contains("登录成功"));
    }

    @Test
    public void accountPageShowsIncomeBadgesAndRenewsAnExpiredDocument() throws Exception {
        MainActivity main = login();
        click(main, R.id.tv_tab_4);
        View mine = tab(main, MineFragment.class);
        until("the account page", () -> texts(mine).contains("鲁B12345") && texts(mine).contains("6420.00"));
        String page = texts(mine);
        assertTrue(page, page.contains("1860.50") && page.contains("存在2条消息未阅读") && page.contains("存在2条证件需要更新"));
        mine.findViewById(R.id.iv_show).performClick();
        assertFalse(texts(mine).contains("6420.00"));
        assertTrue(texts(mine).contains("****"));
        // the once-a-day reminder leads to the documents
        clickInDialog(R.id.tv_right);
        CardRemindActivity docs = next(CardRemindActivity.class);
        until("the statuses", () -> docs.findViewById(R.id.iv_car_bottom_driving_license).getVisibility() == View.VISIBLE);
        click(docs, R.id.ll_driver);
        assertEquals("照片未到期无需更新！", toast());
        click(docs, R.id.ll_car_bottom_driving_license);
        CardImageUpActivity up = next(CardImageUpActivity.class);
        click(up, R.id.bt_post);
        assertEquals("请先上传照片！", toast());
        click(up, R.id.iv_card);
        clickInDialog(R.id.chosephoto_album);
        pickAndCrop(up);
        until("the upload", () -> !uploaded(up).isEmpty());
        click(up, R.id.bt_post);
        until("the submission", up::isFinishing);
        CardRemindActivity back = Robolectric.buildActivity(CardRemindActivity.class).setup().get();
        until("the statuses", () -> back.findViewById(R.id.iv_employment).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, back.findViewById(R.id.iv_car_bottom_driving_license).getVisibility());
        click(back, R.id.ll_car_bottom_driving_license);
        assertEquals("照片提交,待审核！", toast());
    }

    @Test
    public void driverReadsHisMessagesPageByPage() {
        MainActivity main = login();
        tab(main, MineFragment.class).findViewById(R.id.ll_msg).performClick();
        MyMessageActivity msgs = next(MyMessageActivity.class);
        View first = row(msgs, 0);
        assertTrue(texts(first).contains("运费结算通知"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_new_flag).getVisibility());
        first.performClick();
        MessageDetailActivity detail = next(MessageDetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("11月运费已结算"));
        until("the mark", () -> row(msgs, 0).findViewById(R.id.iv_new_flag).getVisibility() == View.GONE);
        RecyclerView list = msgs.findViewById(R.id.rv_list);
        until("the last page", () -> {
            list.scrollBy(0, 2000);
            return list.getAdapter().getItemCount() == 11;
        });
    }

    @Test
    public void driverReadsTheNotices() {
        MainActivity main = login();
        tab(main, WorkFragment.class).findViewById(R.id.ll_news).performClick();
        NoticeActivity notices = next(NoticeActivity.class);
        View unread = row(notices, 0);
        assertTrue(texts(unread).contains("调度中心"));
        assertEquals(View.GONE, row(notices, 1).findViewById(R.id.iv_new_flag).getVisibility());
        assertEquals(View.VISIBLE, unread.findViewById(R.id.iv_new_flag).getVisibility());
        unread.performClick();
        until("the mark", () -> row(notices, 0).findViewById(R.id.iv_new_flag).getVisibility() == View.GONE);
        NoticeActivity again = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.iv_new_flag).getVisibility());
    }
}
