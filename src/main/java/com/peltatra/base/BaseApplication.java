/*
 * Starts app-wide services when the process starts and keeps a shared font scale applied to every
 * activity. onCreate sets the static instance and context first, then initializes the recorder,
 * speech and messaging/push libraries, replaces the default HTTPS handlers and creates
 * notification channels on Android 8.0 and later. Registering itself for lifecycle callbacks lets
 * it track open activities in activityList and push the stored fontScale into each one as it is
 * created. setAppFontSize walks that list to apply a new scale and saves it to preferences.
 */
package com.peltatra.base;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.peltatra.R;
import com.peltatra.activity.MainActivity;
import com.peltatra.utils.NotificationUtils;
import com.peltatra.utils.SharedPreferencesUtils;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;

import io.rong.imkit.RongIM;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import tech.oom.idealrecorder.IdealRecorder;

public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate; the static getters return null until then.
     */
    private static BaseApplication instance;
    private static Context context;
    /**
     * Cached copy of the stored scale, compared against each activity's configuration.
     */
    private float fontScale;
    /**
     * Activities created and not yet destroyed, in creation order. The list is created lazily on
     * the first onActivityCreated.
     */
    private List<Activity> activityList;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance must be set before getFontScale below. While instance is null, getFontScale
        // returns 1 instead of reading preferences.
        instance = this;
        context = getApplicationContext();
        IdealRecorder.init(context);
        SpeechUtility.createUtility(context, "appid=" + "YOUR_IFLYTEK_APP_ID");
        fontScale = getFontScale();
        registerActivityLifecycleCallbacks(this);
        // Changes the default SSL socket factory and hostname verifier for every later
        // HttpsURLConnection in the process.
        ignoreSSLHandshake();
        //融云推送
        PushConfig config = new PushConfig.Builder()
                .enableHWPush(true)
                .enableVivoPush(true)
                .enableMiPush("YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
                .enableOppoPush("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
                .build();
        RongPushClient.setPushConfig(config);
        RongIM.init(instance, "YOUR_RONG_APP_KEY", true);
        initNotificationChannel();
    }

    /**
     * 创建消息渠道
     */
    private void initNotificationChannel() {
        // Channels exist only from API 26 (8.0); on older versions nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
            // Both channels use minimum importance and the same raw sound, differing only in ID
            // and name.
            createNotificationChannel(NotificationUtils.PushChannelID_DEFAULT, NotificationUtils.PushChannelName_DEFAULT, NotificationManager.IMPORTANCE_MIN, R.raw.remind);
            createNotificationChannel_MI(NotificationUtils.PushChannelID_MI, NotificationUtils.PushChannelName_MI, NotificationManager.IMPORTANCE_MIN, R.raw.remind);
        }
    }

    /**
     * 创建消息渠道
     *
     * @param channelId     渠道ID
     * @param channelName   渠道名称
     * @param importance    渠道的重要程度
     * @param nomalsoundUrl 通知的提示音
     */
    private void createNotificationChannel(String channelId, String channelName, int importance, int nomalsoundUrl) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        // A zero resource id leaves the channel's default sound. Otherwise the id is turned into
        // an android.resource URI under this package name.
        if (nomalsoundUrl != 0) {
            channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + nomalsoundUrl), Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Runs on every start; an existing channel with this ID is kept along with its user
        // settings.
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * 创建消息渠道
     *
     * @param channelId     渠道ID
     * @param channelName   渠道名称
     * @param importance    渠道的重要程度
     * @param nomalsoundUrl 通知的提示音
     */
    private void createNotificationChannel_MI(String channelId, String channelName, int importance, int nomalsoundUrl) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        if (nomalsoundUrl != 0) {
            channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + nomalsoundUrl), Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activityList == null) {
            activityList = new ArrayList<>();
        }
        Resources resources = activity.getResources();
        if (resources != null) {
            // The configuration is changed only when it differs from the stored scale. For
            // example, a stored 1.3 against a system 1.0 sets 1.3 and updates the activity's
            // resources.
            if (resources.getConfiguration().fontScale != fontScale) {
                Configuration configuration = resources.getConfiguration();
                configuration.fontScale = fontScale;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        // Tracked until onActivityDestroyed removes it; setAppFontSize iterates this list.
        activityList.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activityList != null) {
            activityList.remove(activity);
        }
    }

    /**
     * MainActivity instances are finished, not recreated; every other tracked activity gets the
     * new scale and is recreated. The new value is cached and saved only when a non-MainActivity
     * with resources is processed and the scale actually changed. With only MainActivity open,
     * nothing is saved.
     */
    public static void setAppFontSize(final float fontScale) {
        if (instance != null) {
            List<Activity> activityList = instance.activityList;
            if (activityList != null) {
                for (Activity activity : activityList) {
                    if (activity instanceof MainActivity) {
                        activity.finish();
                    } else {
                        Resources resources = activity.getResources();
                        if (resources != null) {
                            Configuration configuration = resources.getConfiguration();
                            configuration.fontScale = fontScale;
                            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                activity.recreate();
                            }
                            // Checked inside the loop, so it writes at most once: after the first
                            // write, instance.fontScale equals fontScale and later iterations skip
                            // it.
                            if (fontScale != instance.fontScale) {
                                instance.fontScale = fontScale;
                                SharedPreferencesUtils.set("fontScale", fontScale);
                            }
                        }
                    }
                }
            }
        }
    }

    public static float getFontScale() {
        if (instance != null) {
            // Defaults to 1, normal size, when no value is stored; the cast expects the stored
            // value to be a float.
            return (float) SharedPreferencesUtils.get("fontScale", 1f);
        } else {
            return 1f;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static SpeechSynthesizer getSpeechSynthesizer() {
        // Each call creates a new synthesizer rather than reusing one.
        return SpeechSynthesizer.createSynthesizer(context, null);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Builds a TLS context whose trust manager forwards every check to the platform's default
     * X509TrustManager, and a hostname verifier that forwards to the previous default. It then
     * installs both as HttpsURLConnection defaults. An exception thrown before installation leaves
     * the existing defaults in place and is silently dropped.
     */
    public static void ignoreSSLHandshake() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            // Initializing with a null KeyStore uses the system CA store; the cast expects its
            // first trust manager to be an X509TrustManager.
            final X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];
            // Captured before replacement, so the new verifier delegates to the old one rather
            // than to itself.
            final HostnameVerifier defaultHv = HttpsURLConnection.getDefaultHostnameVerifier();
            TrustManager[] trustAllCerts = new TrustManager[1];
            TrustManager tm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTm.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTm.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTm.getAcceptedIssuers();
                }
            };
            trustAllCerts[0] = tm;
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String arg0, SSLSession arg1) {
                    return defaultHv.verify(arg0, arg1);
                }
            });
        } catch (Exception e) {
        }
    }
}
