package com.peltatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the latest recording levels as bars, newest on the right. addData may be called from the
 * recorder's thread.
 */
public class WaveView extends View {

    private final float[] data = new float[100];
    private int next;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#2196F3"));
    }

    /**
     * @param value one 16-bit sample of the recording
     */
    public synchronized void addData(float value) {
        data[next] = Math.min(Math.abs(value) / Short.MAX_VALUE, 1f);
        next = (next + 1) % data.length;
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float step = (float) getWidth() / data.length;
        float middle = getHeight() / 2f;
        paint.setStrokeWidth(Math.max(step / 2, 1));
        for (int i = 0; i < data.length; i++) {
            float half = Math.max(data[(next + i) % data.length] * middle, 1);
            float x = i * step + step / 2;
            canvas.drawLine(x, middle - half, x, middle + half, paint);
        }
    }
}
