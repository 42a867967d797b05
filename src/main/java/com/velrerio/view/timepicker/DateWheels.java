package com.velrerio.view.timepicker;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 年、月、日、时、分滚轮（只显示前 count 个），选中的时间限制在 start 到 end 之间。
 */
class DateWheels extends LinearLayout implements NumberPicker.OnValueChangeListener {

    static final String PATTERN = "yyyy-MM-dd HH:mm";
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private final NumberPicker[] pickers;
    private final Calendar start, end, time;
    private final boolean loop;

    DateWheels(Context context, String start, String end, String time, int count, boolean loop) {
        super(context);
        setGravity(Gravity.CENTER);
        this.start = parse(start);
        this.end = parse(end);
        this.time = parse(time);
        this.loop = loop;
        pickers = new NumberPicker[count];
        for (int i = 0; i < count; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            pickers[i].setOnValueChangedListener(this);
            addView(pickers[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView unit = new TextView(context);
            unit.setText(UNITS[i]);
            addView(unit);
        }
        refresh();
    }

    /** 解析 yyyy-MM-dd HH:mm，解析不了时取当前时间 */
    static Calendar parse(String text) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(PATTERN, Locale.CHINA).parse(text));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    String getTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time.getTime());
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int day = pickers.length > 2 ? pickers[2].getValue() : time.get(Calendar.DAY_OF_MONTH);
        time.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < pickers.length; i++) {
            if (i != 2) {
                time.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        time.set(Calendar.DAY_OF_MONTH, Math.min(day, time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        refresh();
    }

    private void refresh() {
        if (time.before(start)) {
            time.setTime(start.getTime());
        }
        if (time.after(end)) {
            time.setTime(end.getTime());
        }
        int[] min = {start.get(Calendar.YEAR), 1, 1, 0, 0};
        int[] max = {end.get(Calendar.YEAR), 12, time.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59};
        for (int i = 0; i < pickers.length; i++) {
            pickers[i].setMinValue(min[i]);
            pickers[i].setMaxValue(max[i]);
            pickers[i].setWrapSelectorWheel(loop);
            pickers[i].setValue(time.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }
}
