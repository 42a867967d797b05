package com.velrerio.view.timepicker;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 在 start 与 end（yyyy-MM-dd HH:mm）之间选择时间，选中后以 yyyy-MM-dd HH:mm 交给 ResultHandler。
 */
public class CustomDatePicker {

    private final Context context;
    private final ResultHandler handler;
    private final String start, end;
    /** 显示的滚轮数：2 年月，3 年月日，5 年月日时分 */
    private int count = 3;
    private boolean loop;

    public CustomDatePicker(Context context, ResultHandler handler, String start, String end) {
        this.context = context;
        this.handler = handler;
        this.start = start;
        this.end = end;
    }

    public void showSpecificTime(boolean show) {
        count = show ? 5 : 3;
    }

    public void showYearMouthTime(boolean show) {
        count = show ? 2 : 3;
    }

    public void setIsLoop(boolean loop) {
        this.loop = loop;
    }

    /** 打开选择框，初始选中 time（yyyy-MM-dd HH:mm） */
    public void show(String time) {
        final DateWheels wheels = new DateWheels(context, start, end, time, count, loop);
        new AlertDialog.Builder(context)
                .setTitle(count == 2 ? "选择月份" : "选择时间")
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> handler.handle(wheels.getTime(DateWheels.PATTERN)))
                .show();
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
