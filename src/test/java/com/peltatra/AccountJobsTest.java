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

import com.peltatra.activity.AuthActivity;
import com.peltatra.activity.AuthSucessActivity;
import com.peltatra.activity.CardImageUpActivity;
import com.peltatra.activity.FontSizeSetActivity;
import com.peltatra.activity.LinkActivity;
import com.peltatra.activity.OtherActivity;
import com.peltatra.activity.RegActivity;
import com.peltatra.activity.UserBaseInfoActivity;
import com.peltatra.activity.UserInfoActivity;
import com.peltatra.activity.WebViewActivity;
import com.peltatra.activity.CardRemindActivity;
import com.peltatra.activity.GetPswActivity;
import com.peltatra.activity.LoginActivity;
import com.peltatra.activity.MainActivity;
import com.peltatra.activity.MessageDetailActivity;
import com.peltatra.activity.MyMessageActivity;
import com.peltatra.activity.NoticeActivity;
import com.peltatra.bean.UserAuthInfoBean;
import com.peltatra.fragment.Auth1Fragment;
import com.peltatra.fragment.Auth2Fragment;
import com.peltatra.fragment.Auth3Fragment;
import com.peltatra.fragment.Auth4Fragment;
import com.peltatra.fragment.MineFragment;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.utils.UserUtils;
import com.peltatra.fragment.WorkFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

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

    interface Results {
        void deliver(int requestCode, int resultCode, Intent data);
    }

    /** Answers the album pick a screen or page started, then the crop it starts, with real files. */
    static void pickAndCrop(Results screen) throws Exception {
        clickInDialog(R.id.chosephoto_album);
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        screen.deliver(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("album.jpg"))));
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture("crop.jpg").renameTo(new File(out.getPath()));
        screen.deliver(3, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
    }

    /** Gives the wizard page a new photo through the view with the given id, and waits for its upload. */
    static void photo(Fragment page, int id, Supplier<String> url) throws Exception {
        page.getView().findViewById(id).performClick();
        pickAndCrop(page::onActivityResult);
        until("the upload", () -> url.get() != null && url.get().contains("/uploads/"));
    }

    /** Waits until a reply has started a screen of the app (the newest started intent names one). */
    static void started(String what) {
        until(what, () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && i.getComponent() != null;
        });
    }

    /** Calls the stand-in server as the logged-in app does, with its token. */
    static String api(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://freight.example" + path).openConnection();
            c.setRequestProperty("Authorization", "Bearer " + SharedPreferencesUtils.get("token", ""));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The page a WebViewActivity just started shows, as the stand-in server serves it. */
    static String page(String title) {
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals(title, web.getIntent().getStringExtra("title"));
        return stub("GET", web.getIntent().getStringExtra("url").replace("https://freight.example", ""));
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

    /** The password reset, opened from the login screen, once the code is sent to the driver's phone. */
    private static GetPswActivity resetScreen() {
        click(loginScreen(), R.id.tv_forgot_psw);
        GetPswActivity psw = next(GetPswActivity.class);
        type(psw, R.id.et_mobile, PHONE);
        click(psw, R.id.bt_set);
        until("the code", () -> toast().equals("短信已发送注意查收！"));
        return psw;
    }

    @Test
    public void driverResetsHisPasswordBySms() {
        GetPswActivity psw = resetScreen();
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
    public void passwordResetRefusesAShortCodeAShortPasswordAndAWrongCodeThenTakesItAgain() {
        GetPswActivity psw = resetScreen();
        String code = stub("GET", "/__stub/sms?phone=" + PHONE);
        type(psw, R.id.et_code, "12");
        click(psw, R.id.bt_set);
        assertEquals("请输入验证码", toast());
        type(psw, R.id.et_code, code.equals("1234") ? "4321" : "1234");
        click(psw, R.id.bt_set);
        type(psw, R.id.et_new_psw, "abc");
        click(psw, R.id.bt_set);
        assertEquals("请输入6位及以上密码！", toast());
        type(psw, R.id.et_new_psw, "newpass8");
        click(psw, R.id.bt_set);
        until("the refusal", () -> toast().equals("验证码错误"));
        assertFalse(psw.isFinishing());
        // back on the code step, the right code goes through with the password kept
        assertEquals(View.VISIBLE, psw.findViewById(R.id.ll_code).getVisibility());
        type(psw, R.id.et_code, code);
        click(psw, R.id.bt_set);
        click(psw, R.id.bt_set);
        until("the reset", psw::isFinishing);
    }

    @Test
    public void accountPageShowsIncomeBadgesAndRenewsAnExpiredDocument() throws Exception {
        MainActivity main = login();
        click(main, R.id.tv_tab_4);
        View mine = tab(main, MineFragment.class);
        until("the account page", () -> texts(mine).contains("鲁B12345") && texts(mine).contains("6420.00"));
        String page = texts(mine);
        assertTrue(page, page.contains("1860.50") && page.contains("版本号：V1.0") && page.contains("存在2条消息未阅读") && page.contains("存在2条证件需要更新"));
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
        pickAndCrop(up::onActivityResult);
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
        View work = tab(main, WorkFragment.class);
        until("the notice line", () -> texts(work).contains("1:受寒潮影响"));
        work.findViewById(R.id.ll_news).performClick();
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

    @Test
    public void agreementsLogOutAndRegistrationHelp() {
        MainActivity main = login();
        View mine = tab(main, MineFragment.class);
        mine.findViewById(R.id.ll_log_off).performClick();
        OtherActivity other = next(OtherActivity.class);
        click(other, R.id.ll_layout2);
        assertTrue(page("用户隐私协议").contains("位置信息"));
        click(other, R.id.ll_layout3);
        assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请联系企业负责人"));

        mine.findViewById(R.id.card_exit).performClick();
        clickInDialog(R.id.tv_right);
        assertTrue(main.isFinishing());
        assertFalse(UserUtils.isLogin());
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.tv_auth);
        assertTrue(page("用户服务协议").contains("账号由车队负责人"));
        click(login, R.id.tv_reg);
        click(next(RegActivity.class), R.id.bt_call);
        assertEquals("tel:4000000000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void fontSizeAndCustomerService() {
        MainActivity main = login();
        View mine = tab(main, MineFragment.class);
        mine.findViewById(R.id.ll_set).performClick();
        FontSizeSetActivity font = next(FontSizeSetActivity.class);
        click(font, R.id.rb_2);
        assertTrue(font.isFinishing());
        assertEquals(1, SharedPreferencesUtils.get("fontSize", 0));
        next(MainActivity.class);

        mine.findViewById(R.id.ll_link_services).performClick();
        LinkActivity link = next(LinkActivity.class);
        click(link, R.id.bt_call);
        assertEquals("tel:4000000000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // no WeChat client here: the app says so
        click(link, R.id.bt_wx);
        assertTrue(toast().contains("微信版本可能过低"));
    }

    @Test
    public void profileHubChangesTheAvatarAndShowsTheCarPages() throws Exception {
        MainActivity main = login();
        tab(main, MineFragment.class).findViewById(R.id.fl_user).performClick();
        UserBaseInfoActivity hub = next(UserBaseInfoActivity.class);
        assertTrue(texts(hub.getWindow().getDecorView()).contains("认证通过"));
        click(hub, R.id.iv_head);
        clickInDialog(R.id.chosephoto_album);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        hub.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("me.jpg"))));
        until("the new avatar", () -> toast().equals("修改成功！"));
        assertTrue(api("/api/userinfo").contains("\"avatar\":\"https://freight.example/uploads/"));
        click(hub, R.id.ll_car);
        assertTrue(page("车辆信息").contains("LFWSRXSJ5K1A00012"));
        click(hub, R.id.ll_car_owner);
        started("the car-owner page");
        assertTrue(page("车主运费").contains("车主：张伟"));
    }

    @Test
    public void driverRenewsHisIdentityCheckOnFourPagesWithPhotos() throws Exception {
        MainActivity main = login();
        tab(main, MineFragment.class).findViewById(R.id.fl_user).performClick();
        UserBaseInfoActivity hub = next(UserBaseInfoActivity.class);
        click(hub, R.id.ll_auth);
        started("the form");
        AuthActivity auth = next(AuthActivity.class);
        UserAuthInfoBean.Data d = auth.userAuthInfoBean;
        Fragment p1 = page(auth, Auth1Fragment.class);
        p1.getView().findViewById(R.id.bt_next).performClick();
        assertEquals("请添加上半身照片！", toast());
        photo(p1, R.id.iv_body, d::getHalf_body_photo);
        photo(p1, R.id.iv_card_f, d::getCitizen_card_front);
        photo(p1, R.id.iv_card_b, d::getCitizen_card_back);
        p1.getView().findViewById(R.id.bt_next).performClick();
        Fragment p2 = page(auth, Auth2Fragment.class);
        photo(p2, R.id.iv_bank, d::getBank_card_photo);
        p2.getView().findViewById(R.id.bt_next).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Fragment p3 = page(auth, Auth3Fragment.class);
        photo(p3, R.id.iv_card_f, d::getLicense_card_front);
        p3.getView().findViewById(R.id.bt_next).performClick();
        Fragment p4 = page(auth, Auth4Fragment.class);
        photo(p4, R.id.iv_card_f, d::getEmployment_photo);
        photo(p4, R.id.iv_reputation, d::getReputation_assessment_photo);
        photo(p4, R.id.iv_edu, d::getContinuing_education_photo);
        p4.getView().findViewById(R.id.bt_post).performClick();
        until("the submission", auth::isFinishing);
        click(next(AuthSucessActivity.class), R.id.bt_back);
        assertTrue(api("/api/user/authenticateinfo").contains("\"pass_state\":20"));
        hub = Robolectric.buildActivity(UserBaseInfoActivity.class).setup().get();
        assertTrue(texts(hub.getWindow().getDecorView()).contains("审核中"));
        click(hub, R.id.ll_auth);
        assertEquals("正在审核中，暂时不能修改！", toast());
        click(hub, R.id.ll_user);
        UserInfoActivity view = next(UserInfoActivity.class);
        until("the record", () -> texts(view.getWindow().getDecorView()).contains("370211198805120316"));
    }

    private static Fragment page(AuthActivity auth, Class<? extends Fragment> kind) {
        for (Fragment f : auth.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + kind);
    }
}
