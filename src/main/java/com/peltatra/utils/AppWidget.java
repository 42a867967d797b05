/*
 * Home-screen widget that shows the current time as HH:mm:ss and a progress bar that advances once
 * per second. onUpdate builds the base views, attaches a CLICK_ACTION broadcast to the title,
 * pushes them to every widget id, then starts a Handler loop that redraws a copy of those views
 * each second. The static sRunningHandler lets a later provider instance cancel the previous loop,
 * and onDisabled stops it when the last widget is removed.
 */
package com.peltatra.utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.peltatra.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppWidget extends AppWidgetProvider {
    public static final String CLICK_ACTION = "com.peltatra.action.CLICK";
    private RemoteViews remoteViews;
    private AppWidgetManager appWidgetManager;
    private int[] appWidgetIds;
    /**
     * Drawn before incrementing: the first tick shows 0; after showing 100 it resets to 0 and
     * increments, so later cycles show 1 to 100.
     */
    private int progress ;
    /**
     * Static because Android makes a new provider object per broadcast, so only this field reaches
     * the loop started by an earlier instance.
     */
    private static Handler sRunningHandler;

    /**
     * Bound to the looper of the thread constructing the provider, the main thread for a receiver;
     * messages with what 0 are the one-second ticks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
                    // Each tick draws on a copy of the views onUpdate built, so actions don't pile up.
                    RemoteViews views = remoteViews.clone();
                    views.setTextViewText(R.id.tv_title, sdf.format(new Date()));
                    views.setProgressBar(R.id.pbar, 100, progress, false);
                    if (progress==100){
                        progress =0;
                    }
                    progress++;
                    appWidgetManager.updateAppWidget(appWidgetIds, views);
                    // Reschedules itself, so the loop runs until removeMessages(0) is called from
                    // onUpdate or onDisabled.
                    handler.sendEmptyMessageDelayed(0, 1000);
                    break;
            }
        }
    };

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        this.appWidgetManager = appWidgetManager;
        this.appWidgetIds = appWidgetIds;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget);
        // Request code 100 with FLAG_UPDATE_CURRENT reuses one broadcast PendingIntent across
        // updates instead of creating new ones. Android 12 and later refuse one without
        // FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, new Intent(CLICK_ACTION), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.tv_title, pendingIntent);
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
        // Cancels the previous instance's pending tick so only one loop updates the widgets.
        if (sRunningHandler != null) {
            sRunningHandler.removeMessages(0);
        }
        sRunningHandler = handler;
        handler.sendEmptyMessage(0);
        Log.e("-------->3", "onUpdate");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.e("-------->", "onDeleted1"); //当widget被删除时调用
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Clearing the field stops the final loop once the last widget is gone.
        if (sRunningHandler != null) {
            sRunningHandler.removeMessages(0);
            sRunningHandler = null;
        }
        Log.e("-------->", "onDisabled2");//该窗口小部件的最后一个实例已被删除时调用此。
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.e("-------->1", "onEnabled");//第一个实例被添加时调用
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Log.e("-------->5", "onAppWidgetOptionsChanged"); //窗口被缩放时调用,但第一次窗口被实例化时不会被调用，可用此方法来切换不同的布局
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        Log.e("-------->", "onRestored");
    }
}
