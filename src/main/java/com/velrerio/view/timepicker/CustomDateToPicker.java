package com.velrerio.view.timepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 在 start 与 end 之间选择一段日期，以 "开始日期&结束日期"（yyyy-MM-dd）交给 ResultHandler。
 */
public class CustomDateToPicker {

    private final Context context;
    private final ResultHandler handler;
    private final String start, end;
    private boolean loop;

    public CustomDateToPicker(Context context, ResultHandler handler, String start, String end) {
        this.context = context;
        this.handler = handler;
        this.start = start;
        this.end = end;
    }

    public void setIsLoop(boolean loop) {
        this.loop = loop;
    }

    /** 打开选择框，开始和结束都先选中 time（yyyy-MM-dd HH:mm） */
    public void show(String time) {
        final DateWheels from = new DateWheels(context, start, end, time, 3, loop);
        final DateWheels to = new DateWheels(context, start, end, time, 3, loop);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addRow(layout, "开始日期", from);
        addRow(layout, "结束日期", to);
        new AlertDialog.Builder(context)
                .setTitle("选择日期范围")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    String a = from.getTime("yyyy-MM-dd"), b = to.getTime("yyyy-MM-dd");
                    handler.handle(a.compareTo(b) <= 0 ? a + "&" + b : b + "&" + a);
                })
                .show();
    }

    private void addRow(LinearLayout layout, String label, DateWheels wheels) {
        TextView title = new TextView(context);
        title.setText(label);
        title.setPadding(40, 20, 40, 0);
        layout.addView(title);
        layout.addView(wheels);
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
