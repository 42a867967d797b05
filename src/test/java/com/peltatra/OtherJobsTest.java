package com.peltatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltatra.activity.CameraActivity;
import com.peltatra.activity.DemoActivity;
import com.peltatra.activity.FileCheckActivity;
import com.peltatra.activity.HelpActivity;
import com.peltatra.activity.LocalDemoActivity;
import com.peltatra.base.BaseApplication;
import com.peltatra.utils.AppWidget;
import com.peltatra.utils.NotificationUtils;
import com.peltatra.utils.SharedPreferencesUtils;
import com.baidu.location.LocationClient;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import io.rong.push.RongPushClient;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {
    /** The services BaseApplication sets up when the process starts. */
    @Test
    public void startUpServices() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Object push = ReflectionHelpers.getStaticField(RongPushClient.class, "pushConfig");
        assertTrue(ReflectionHelpers.<Boolean>getField(push, "hwPush"));
        assertEquals("YOUR_MI_APP_ID", ReflectionHelpers.getField(push, "miAppId"));
        assertEquals("YOUR_OPPO_APP_KEY", ReflectionHelpers.getField(push, "oppoAppKey"));
        assertNotNull(BaseApplication.getSpeechSynthesizer());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Uri remind = Uri.parse("android.resource://com.peltatra/" + R.raw.remind);
        assertEquals(remind, nm.getNotificationChannel(NotificationUtils.PushChannelID_DEFAULT).getSound());
        assertEquals(remind, nm.getNotificationChannel(NotificationUtils.PushChannelID_MI).getSound());
        // HTTPS checks the server's certificate and the name on it
        try (SSLSocket socket = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket("freight.example", 443)) {
            SSLSession session = socket.getSession();
            assertTrue(HttpsURLConnection.getDefaultHostnameVerifier().verify("freight.example", session));
            assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("other.example", session));
        }
        // a start with a stored font scale: every screen made after it gets that scale
        SharedPreferencesUtils.set("fontScale", 1.2f);
        app.onCreate();
        HelpActivity screen = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(1.2f, screen.getResources().getConfiguration().fontScale, 0);
    }

    /** The widget, found through the manifest, shows the time, moves its bar every second and sends a tap. */
    @Test
    public void clockWidgetTicks() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo receiver = app.getPackageManager().queryBroadcastReceivers(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0).activityInfo;
        assertEquals(AppWidget.class.getName(), receiver.name);
        assertEquals(R.xml.app_widget_info, receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(AppWidget.class, R.layout.app_widget);
        shadowOf(Looper.getMainLooper()).idle();
        View view = shadowOf(manager).getViewFor(id);
        assertTrue(((TextView) view.findViewById(R.id.tv_title)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(0, ((ProgressBar) view.findViewById(R.id.pbar)).getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, ((ProgressBar) view.findViewById(R.id.pbar)).getProgress());
        view.findViewById(R.id.tv_title).performClick();
        assertEquals(AppWidget.CLICK_ACTION, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    /** The document comes from the file host; without the X5 reading core the reader refuses it. */
    @Test
    public void documentPreviewDownloadsThenMeetsTheReader() throws Exception {
        FileCheckActivity screen = Robolectric.buildActivity(FileCheckActivity.class).setup().get();
        AppRun.until("the refusal", () -> "文件异常，请返回！".equals(ShadowToast.getTextOfLatestToast()));
        RelativeLayout frame = screen.findViewById(R.id.X5TbsView);
        assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof TbsReaderView);
        String doc = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "PeltaTra/aaa.doc").toPath()));
        assertTrue(doc, doc.startsWith("{\\rtf1") && doc.contains("\\u-28826?\\u-27105?"));
    }

    /** The help page the screen loads is served over plain http. */
    @Test
    public void helpPage() throws Exception {
        HelpActivity screen = Robolectric.buildActivity(HelpActivity.class).setup().get();
        String url = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://app-help.example/help.html", url);
        String page = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("忘记密码怎么办？"));
    }

    /** The front camera with its settings applied; three photos 5 s apart, a failed focus retried. */
    @Test
    public void timedFrontCameraPhotos() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera camera = ReflectionHelpers.getField(screen, "mCamera");
        assertEquals(800, camera.getParameters().getPreviewSize().width);
        assertEquals("auto", camera.getParameters().getFocusMode());
        for (int shot = 0; shot < 4; shot++) {
            AppRun.until("the focus", () -> shadowOf(camera).hasRequestedAutoFocus());
            shadowOf(camera).invokeAutoFocusCallback(shot != 1, camera);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        assertEquals(3, Environment.getExternalStorageDirectory().listFiles((d, n) -> n.endsWith("_peltatra.png")).length);
        assertFalse(ReflectionHelpers.<Handler>getField(screen, "handler").hasMessages(0));
    }

    /** Leaving before the third photo stops the timer and frees the camera; no front camera closes the screen. */
    @Test
    public void cameraLeftEarlyOrMissing() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CameraActivity none = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertEquals("未找到前置摄像头", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        ShadowCamera.addCameraInfo(1, front);
        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class).setup();
        Camera camera = ReflectionHelpers.getField(screen.get(), "mCamera");
        AppRun.until("the focus", () -> shadowOf(camera).hasRequestedAutoFocus());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(ReflectionHelpers.<Handler>getField(screen.get(), "handler").hasMessages(0));
    }

    /** The port demo logs in over OkHttp, keeps the session and reads the area list with it. */
    @Test
    public void portDemoLogsInThenReadsTheAreas() {
        AppRun.stub("POST", "/__stub/reset");
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        AppRun.click(demo, R.id.bt_login);
        AppRun.until("the area list", () -> ShadowLog.getLogsForTag("------->3").stream().anyMatch(l -> l.msg.contains("北岸作业区")));
        assertTrue(((String) SharedPreferencesUtils.get("JSESSIONID", "")).startsWith("JSESSIONID="));
    }

    /** The location demo toasts the time and address of the device's fix every 5 s. */
    @Test
    public void locationDemoToastsEveryFiveSeconds() {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.07);
        fix.setLongitude(120.38);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        Robolectric.buildActivity(LocalDemoActivity.class).setup();
        assertEquals(1, ShadowToast.shownToastCount());
        // the client is the screen's local: reach it through its next scan, waiting on the main looper
        Message next = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        while (!(next.getCallback() != null && next.getCallback().getClass().getName().startsWith(LocationClient.class.getName()))) {
            next = ReflectionHelpers.getField(next, "next");
        }
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "山东省青岛市市南区香港中路");
        shadowOf((Geocoder) ReflectionHelpers.getField(ReflectionHelpers.getField(next.getCallback(), "this$0"), "geocoder"))
                .setFromLocation(Collections.singletonList(address));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().matches("\\d{4}年\\d\\d月\\d\\d日  [\\d:]{8}----山东省青岛市市南区香港中路"));
    }
}
