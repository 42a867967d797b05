package com.peltatra;

import static com.peltatra.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peltatra.activity.*;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class SafetyJobsTest {

    @Test
    public void driverStudiesTakesTheTestAndConfirmsATraining() {
        ActivityController<SafeEducationDetailActivity> dc = toTraining();
        study(dc);
        click(dc.get(), R.id.tv_test);
        SafeEducationTestActivity test = next(SafeEducationTestActivity.class);
        until("the questions", () -> texts(test.getWindow().getDecorView()).contains("100米"));
        answer(test, 1);
        answer(test, 0, 2);
        until("the score", test::isFinishing);
        SafeEducationTestResultActivity result = next(SafeEducationTestResultActivity.class);
        assertTrue(texts(result.getWindow().getDecorView()).contains("得分：100分"));
        click(result, R.id.tv_record);
        SafeEducationTestRecordActivity record = next(SafeEducationTestRecordActivity.class);
        until("the answer record", () -> texts(record.getWindow().getDecorView()).contains("出车前必须检查的项目有哪些？"));
        click(result, R.id.bt_post);
        PhotoSignActivity confirm = next(PhotoSignActivity.class);
        selfie(confirm, R.id.iv_camera);
        signature(confirm, R.id.fl_sign);
        click(confirm, R.id.btn_post);
        until("the confirmation", confirm::isFinishing);
        // the list empties instead of keeping the confirmed row
        ActivityController<SafeEducationListActivity> lc = listOfTrainings;
        lc.pause().resume();
        until("the empty list", () -> lc.get().findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) lc.get().findViewById(R.id.rv_list)).getAdapter().getItemCount());
        click(lc.get(), R.id.tv_go);
        SafeEducationHistoryListActivity history = next(SafeEducationHistoryListActivity.class);
        until("the history", () -> texts(history.getWindow().getDecorView()).contains("冬季道路运输安全培训"));
        // an empty second page keeps the rows and shows no "no data"
        history.onLoadNext();
        until("page 2", () -> !((SwipeRefreshLayout) history.findViewById(R.id.sr_layout)).isRefreshing());
        assertEquals(View.GONE, history.findViewById(R.id.ll_no_data).getVisibility());
        assertTrue(texts(history.getWindow().getDecorView()).contains("疲劳驾驶预防培训"));
    }

    @Test
    public void theTestWaitsForTheStudyAndAFailedTestIsRetaken() {
        ActivityController<SafeEducationDetailActivity> dc = toTraining();
        click(dc.get(), R.id.tv_test);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("还有未学习完课程，学习完才能考试！"));
        ShadowDialog.getLatestDialog().dismiss();
        study(dc);
        click(dc.get(), R.id.tv_test);
        SafeEducationTestActivity test = next(SafeEducationTestActivity.class);
        until("the questions", () -> texts(test.getWindow().getDecorView()).contains("100米"));
        click(test, R.id.bt_post);
        assertEquals("请选择答案！", ShadowToast.getTextOfLatestToast());
        answer(test, 0);
        answer(test, 0, 1, 2);
        until("the score", test::isFinishing);
        SafeEducationTestResultActivity result = next(SafeEducationTestResultActivity.class);
        assertTrue(texts(result.getWindow().getDecorView()).contains("得分：0分"));
        listOfTrainings.pause().resume();
        until("the failed test", () -> texts(listOfTrainings.get().getWindow().getDecorView()).contains("重新考试"));
        click(result, R.id.bt_post);
        SafeEducationTestActivity retake = next(SafeEducationTestActivity.class);
        until("the questions again", () -> texts(retake.getWindow().getDecorView()).contains("100米"));
    }

    @Test
    public void driverReadsTheMeetingPassesTheQuizOnARetakeAndSigns() {
        MainActivity main = login();
        click(main, R.id.fl_work_4);
        ActivityController<SafeMeetActivity> mc = open(SafeMeetActivity.class);
        until("the meeting", () -> texts(mc.get().getWindow().getDecorView()).contains("开始答题"));
        assertEquals("5", SharedPreferencesUtils.get("meeting_id", ""));
        click(mc.get(), R.id.bt_post);
        TestPaperActivity quiz = next(TestPaperActivity.class);
        until("the quiz", () -> texts(quiz.getWindow().getDecorView()).contains("100米"));
        answer(quiz, 0);
        answer(quiz, 0, 1);
        TestPaperResultActivity wrong = next(TestPaperResultActivity.class);
        assertTrue(texts(wrong.getWindow().getDecorView()).contains("错了1道"));
        click(wrong, R.id.bt_post);
        clickInDialog(R.id.tv_right);
        TestPaperActivity retake = next(TestPaperActivity.class);
        assertTrue(texts(retake.getWindow().getDecorView()).contains("雪天跟车距离不少于多少？"));
        answer(retake, 1);
        TestPaperResultActivity right = next(TestPaperResultActivity.class);
        click(right, R.id.bt_post);
        SignActivity sign = next(SignActivity.class);
        selfie(sign, R.id.iv_camera);
        // a cleared selfie is not sent
        click(sign, R.id.iv_head_clean);
        signature(sign, R.id.iv_sign);
        click(sign, R.id.btn_post);
        assertEquals("请自拍头像照片！", ShadowToast.getTextOfLatestToast());
        selfie(sign, R.id.iv_camera);
        click(sign, R.id.btn_post);
        until("the attendance", sign::isFinishing);
        mc.pause().resume();
        until("the next meeting", () -> texts(mc.get().getWindow().getDecorView()).contains("签到确认"));
        shadowOf(mc.get()).clickMenuItem(R.id.menu_record);
        SafeMeetListActivity past = next(SafeMeetListActivity.class);
        until("the past meetings", () -> texts(past.getWindow().getDecorView()).contains("12月安全例会"));
    }

    @Test
    public void signInPageRanksAndWithdrawsThroughWeChat() throws Exception {
        MainActivity main = login();
        click(main, R.id.tv_sign_in);
        SignInActivity signIn = next(SignInActivity.class);
        click(signIn, R.id.tv_rule);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("10积分=0.1元"));
        click(signIn, R.id.tv_all_rank);
        IntegralListActivity rank = next(IntegralListActivity.class);
        assertTrue(((RecyclerView) rank.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 0);
        click(signIn, R.id.tv_withdrawal);
        ActivityController<WithdrawalActivity> wc = open(WithdrawalActivity.class);
        click(wc.get(), R.id.bt_withdrawal);
        // WeChat answers the sign-in on its callback screen
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.code = "wxcode-" + SystemClock.uptimeMillis();
        android.os.Bundle b = new android.os.Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        Intent back = new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 0x27000d00)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000d00, pkg));
        Robolectric.buildActivity(com.peltatra.wxapi.WXEntryActivity.class, back).setup();
        assertEquals(resp.code, SharedPreferencesUtils.get("weixinCode", ""));
        wc.pause().resume();
        assertEquals("", SharedPreferencesUtils.get("weixinCode", ""));
        long end = System.currentTimeMillis() + 1500;
        until("the token request", () -> System.currentTimeMillis() > end);
        // the code reached WeChat's token service, which takes it only once
        java.net.URL url = new java.net.URL("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID"
                + "&secret=YOUR_WECHAT_APP_SECRET&grant_type=authorization_code&code=" + resp.code);
        assertTrue(new String(url.openStream().readAllBytes(), "UTF-8").contains("40163"));
    }

    private ActivityController<SafeEducationListActivity> listOfTrainings;

    /** Logs in and opens the training to study from the Work tab. */
    private ActivityController<SafeEducationDetailActivity> toTraining() {
        MainActivity main = login();
        click(main, R.id.fl_work_8);
        listOfTrainings = open(SafeEducationListActivity.class);
        Activity list = listOfTrainings.get();
        until("the trainings", () -> texts(list.getWindow().getDecorView()).contains("去学习"));
        click(list, R.id.bt_set);
        ActivityController<SafeEducationDetailActivity> dc = open(SafeEducationDetailActivity.class);
        until("the coursewares", () -> texts(dc.get().getWindow().getDecorView()).contains("出车前车辆检查"));
        return dc;
    }

    /** Opens each courseware and stays on it for five minutes. */
    private void study(ActivityController<SafeEducationDetailActivity> dc) {
        for (int i = 0; i < 2; i++) {
            ((RecyclerView) dc.get().findViewById(R.id.list)).getChildAt(i).performClick();
            SafeEducationItemActivity item = next(SafeEducationItemActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            item.finish(); // what Back does on a screen above others
            until("the progress", item::isFinishing);
            dc.pause().resume();
            int done = i + 1;
            until("the progress", () -> texts(dc.get().getWindow().getDecorView()).split("100%", -1).length > done);
        }
    }

    /** Picks the options of the question shown and answers it. */
    private static void answer(Activity quiz, int... options) {
        ListView list = quiz.findViewById(R.id.list);
        for (int o : options) {
            list.performItemClick(list.getAdapter().getView(o, null, list), o, o);
        }
        click(quiz, R.id.bt_post);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Takes a photo with the camera the screen opens from the view. */
    private static void selfie(Activity screen, int id) {
        try { // FileProvider keeps the first test's file roots; each test has other folders
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        click(screen, id);
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(FileUtil.getFileImagePath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        until("the selfie upload", () -> {
            try {
                java.lang.reflect.Field f = screen.getClass().getDeclaredField("head_img");
                f.setAccessible(true);
                return !android.text.TextUtils.isEmpty((String) f.get(screen));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Draws a signature on the screen the view opens and hands it back. */
    private static void signature(Activity screen, int id) {
        click(screen, id);
        SignNewActivity pad = next(SignNewActivity.class);
        View canvas = pad.findViewById(R.id.iv_name);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 80, 40, 0));
        click(pad, R.id.bt_ok);
        until("the signature upload", pad::isFinishing);
        shadowOf(screen).receiveResult(new Intent(screen, SignNewActivity.class), shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
    }

    /** Like AppRun.next, answering the screen's controller to pause and resume it. */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }
}
