/*
 * Draws a 240-degree dial gauge and animates a pointer along it. Geometry is recomputed on every
 * onDraw from the size captured in onSizeChanged, in three passes. drawArc paints the outer track,
 * a highlighted band between lowProgress and highProgress with end labels, and a thinner inner
 * track. drawLine cuts white ticks into the outer track, and drawProgress places a triangle and
 * dot at the current value. setProgress feeds a ValueAnimator whose listener writes mProgress and
 * requests a redraw, and progress values are held multiplied by 100 so the animation moves in
 * finer steps than whole units.
 */
package com.velrerio.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.velrerio.base.R;

public class SmartCircleProgress extends View {
    private Paint mBgPaint, mProgressPaint, mTextPaint,
            mWhitePaint, mSmallWhitePaint;
    /**
     * mProgressSize is the outer stroke width in pixels and also the unit for the arc insets
     * below, which lineSize and offset multiply.
     */
    private int mWidth = 0, mHeight = 0, mProgressSize = 25;
    private int mProgress = 0, begin = 0;
    /**
     * Scaled by 100 like mProgress, so the default maximum is 100 in public units; it must stay
     * non-zero because drawProgress divides by it.
     */
    private int mMaxProgress = 100 * 100;
    private int lineSize = 2;
    private int offset = 5;
    private int duration = 400;  //动画时间
    private int type = 0;
    private Path path;
    private ValueAnimator valueAnimator;
    private Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Set at construction, so setProgress calls within the first 400 ms of the view's life are
     * also dropped.
     */
    private long lastTime = System.currentTimeMillis();
    /**
     * Percentages of the 240-degree sweep that bound the highlighted band; they are read only from
     * XML attributes.
     */
    private int highProgress = 0, lowProgress = 0;
    private String stringHighProgress = "", stringLowProgress = "";

    public SmartCircleProgress(Context context) {
        super(context);
        init(context, null);
    }

    public SmartCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SmartCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        if (attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmartCircleProgress);
        }
        mBgPaint = new Paint();
        mBgPaint.setColor(getResources().getColor(R.color.loading_cricle_driver));
        mBgPaint.setDither(true);
        mBgPaint.setStyle(Style.STROKE);
        mBgPaint.setFlags(1);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStrokeCap(Cap.ROUND);
        mBgPaint.setStrokeWidth(mProgressSize);     //设置外圆弧线的宽度
        mTextPaint = new Paint();
        mTextPaint.setColor(getResources().getColor(R.color.loading_cricle_driver));
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);// 设置FLAGS
        mTextPaint.setAntiAlias(true);// 设置抗锯齿
        mTextPaint.setTextSize(20);// 设置字体大小
        mWhitePaint = new Paint();
        mWhitePaint.setColor(Color.WHITE);
        mWhitePaint.setDither(true);
        mWhitePaint.setStyle(Style.STROKE);
        mWhitePaint.setFlags(1);
        mWhitePaint.setAntiAlias(true);
        mWhitePaint.setStrokeWidth(mProgressSize);
        mSmallWhitePaint = new Paint();
        mSmallWhitePaint.setColor(getResources().getColor(R.color.red));
        mSmallWhitePaint.setDither(true);
        mSmallWhitePaint.setStyle(Style.FILL);
        mSmallWhitePaint.setFlags(1);
        mSmallWhitePaint.setAntiAlias(true);
        mSmallWhitePaint.setStrokeWidth(1);
        mProgressPaint = new Paint();
        mProgressPaint.setColor(getResources().getColor(R.color.red));
        mProgressPaint.setDither(true);
        mProgressPaint.setStyle(Style.STROKE);
        mProgressPaint.setFlags(1);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeCap(Cap.ROUND);
        mProgressPaint.setStrokeWidth(mProgressSize);
        path = new Path();
        // Attribute values override the defaults just set; progressColor drives the band, pointer
        // and labels together, and the text fallback here is red, unlike the no-attribute default.
        if (typedArray != null) {
            mBgPaint.setColor(typedArray.getColor(R.styleable.SmartCircleProgress_color,
                    getResources().getColor(R.color.loading_cricle_driver)));
            mSmallWhitePaint.setColor(typedArray.getColor(R.styleable.SmartCircleProgress_progressColor,
                    getResources().getColor(R.color.red)));
            mProgressPaint.setColor(typedArray.getColor(R.styleable.SmartCircleProgress_progressColor,
                    getResources().getColor(R.color.red)));
            mTextPaint.setColor(typedArray.getColor(R.styleable.SmartCircleProgress_progressColor,
                    getResources().getColor(R.color.red)));
            lowProgress = typedArray.getInteger(R.styleable.SmartCircleProgress_lowProgress, 0);
            highProgress = typedArray.getInteger(R.styleable.SmartCircleProgress_highProgress, 0);
            stringHighProgress = typedArray.getString(R.styleable.SmartCircleProgress_stringHighProgress);
            stringLowProgress = typedArray.getString(R.styleable.SmartCircleProgress_stringLowProgress);
            // drawText cannot take null labels
            if (stringHighProgress == null) {
                stringHighProgress = "";
            }
            if (stringLowProgress == null) {
                stringLowProgress = "";
            }
            typedArray.recycle();
        }
        initValueAnimator();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: ticks are painted white over the track after it so they show as gaps, and
        // the pointer comes last so it sits above both.
        drawArc(canvas);
        drawLine(canvas);
        drawProgress(canvas);
    }

    /**
     * Ticks are 2-degree white arcs on the outer track's 50 px inset bounds; the loop places nine
     * at 173, 197 and so on up to 365 degrees, 24 degrees apart (a tenth of the sweep), and
     * further ticks sit at 155 and at 23, which is 383 on the same circle.
     */
    private void drawLine(Canvas canvas) {
        canvas.drawArc(mProgressSize * lineSize, mProgressSize * lineSize,
                mWidth - mProgressSize * lineSize, mHeight - mProgressSize * lineSize, 155, 2, false, mWhitePaint);
        for (int i = 1; i < 10; i++) {
            canvas.drawArc(mProgressSize * lineSize, mProgressSize * lineSize,
                    mWidth - mProgressSize * lineSize, mHeight - mProgressSize * lineSize, 150 + i * 24 - 1, 2, false, mWhitePaint);
        }
        canvas.drawArc(mProgressSize * lineSize, mProgressSize * lineSize,
                mWidth - mProgressSize * lineSize, mHeight - mProgressSize * lineSize, 23, 2, false, mWhitePaint);
    }

    public int getProgress() {
        // Integer division drops the sub-unit part of the animated value, so 4567 reads back as
        // 45.
        return mProgress / 100;
    }

    public void setProgress(int progress) {
        long time = System.currentTimeMillis();
        // A call within duration of the last accepted one is ignored; because this window equals
        // the animation length, a new animation begins only once the previous one has run its
        // course.
        if (time - lastTime < duration) {
            return;
        }
        lastTime = System.currentTimeMillis();
        if (valueAnimator != null) {
            // Animates from the current scaled value, so the pointer moves on from where it is;
            // setProgress(60) from 25 runs from 2500 to 6000.
            valueAnimator.setFloatValues(this.mProgress, progress * 100);
            valueAnimator.setDuration(duration);
            valueAnimator.start();
        }

    }

    public int getMaxProgress() {
        return mMaxProgress / 100;
    }

    public void setMaxProgress(int maxProgress) {
        // Only rescales the pointer angle; mProgress is left as it is and not clamped to the new
        // maximum.
        mMaxProgress = maxProgress * 100;
        postInvalidate();
    }

    private void drawArc(Canvas canvas) {
        mBgPaint.setStrokeWidth(mProgressSize);        //设置外圆弧线的宽度
        // Canvas angles run clockwise from 3 o'clock, so 150 to 390 degrees leaves a 120-degree
        // gap centred at the bottom.
        canvas.drawArc(mProgressSize * lineSize, mProgressSize * lineSize,
                mWidth - mProgressSize * lineSize, mHeight - mProgressSize * lineSize, 150, 240, false, mBgPaint);
        // Band start and sweep use integer percent-to-degree maths: low 20 and high 80 give a
        // start of 198 and a sweep of 144.
        canvas.drawArc(mProgressSize * lineSize, mProgressSize * lineSize,
                mWidth - mProgressSize * lineSize, mHeight - mProgressSize * lineSize, 150 + lowProgress * 240 / 100, (highProgress - lowProgress) * 240 / 100, false, mProgressPaint);
        // The label radius sits one stroke width outside the track radius (width/2 minus 50 on a
        // square view), so text lands just beyond the arc.
        int radius = mWidth / 2 - mProgressSize;
        int lowX = getArcX(150 + lowProgress * 240 / 100, radius);
        int lowY = getArcY(150 + lowProgress * 240 / 100, radius);
        int highX = getArcX(150 + highProgress * 240 / 100, radius);
        int highY = getArcY(150 + highProgress * 240 / 100, radius);
        // Text is drawn from its left baseline, so labels on the left half shift 13 px left, and
        // those on the right move 3 px left and 7 px down.
        if (lowX < mWidth / 2) {
            lowX -= 13;
        } else {
            lowY += 7;
            lowX -= 3;
        }
        if (highX < mWidth / 2) {
            highX -= 13;
        } else {
            highX -= 3;
            highY += 7;
        }
        canvas.drawText(stringLowProgress, lowX, lowY, mTextPaint);
        canvas.drawText(stringHighProgress, highX, highY, mTextPaint);
        // The inner track reuses mBgPaint at a third of the width (8 px with the default 25) on
        // bounds inset by 125 px.
        mBgPaint.setStrokeWidth(mProgressSize / 3);        //设置内圆弧线的宽度
        canvas.drawArc(mProgressSize * offset, mProgressSize * offset,
                mWidth - mProgressSize * offset, mHeight - mProgressSize * offset, 150, 240, false, mBgPaint);
    }

    private int getArcX(int angle, int radius) {
        // Both helpers use mWidth/2 as the centre for x and y, so the points line up with the
        // drawn arcs only when the view is square.
        return (int) (mWidth / 2 + (radius) * Math.cos(angle * Math.PI / 180));
    }

    private int getArcY(int angle, int radius) {
        return (int) (mWidth / 2 + (radius) * Math.sin(angle * Math.PI / 180));
    }

    private void drawProgress(Canvas canvas) {
        // Maps the scaled value onto the sweep: 5000 of 10000 gives 270 degrees, straight up.
        int angle = 150 + mProgress * 240 / mMaxProgress;
        // This matches the inner track's radius, so the dot rides on that track.
        int radius = mWidth / 2 - mProgressSize * offset;

        int px = getArcX(angle, radius);
        int py = getArcY(angle, radius);

        canvas.drawCircle(px, py, 4, mProgressPaint); //画进度小圆点

        // The triangle tip lies 35 px out and its base corners 4 degrees either side at 5 px out,
        // so it points from the inner track toward the outer one.
        int ax = getArcX(angle, radius + 35);
        int ay = getArcY(angle, radius + 35);

        int bx = getArcX(angle - 4, radius + 5);
        int by = getArcY(angle - 4, radius + 5);

        int cx = getArcX(angle + 4, radius + 5);
        int cy = getArcY(angle + 4, radius + 5);

        path.reset();
        path.moveTo(bx, by);
        path.lineTo(cx, cy);
        path.lineTo(ax, ay);
        path.lineTo(bx, by);

        canvas.drawPath(path, mSmallWhitePaint);
        // mWhitePaint strokes 25 px wide, so this radius-1 circle renders as a white disc about 13
        // px in radius over the red dot.
        canvas.drawCircle(px, py, 1, mWhitePaint); //画进度小圆点
    }

    private void initValueAnimator() {
        // Created once from init; setProgress sets its values and duration on each accepted call.
        valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(interpolator);
        ValueAnimatorListenerImp valueAnimatorListenerImp = new ValueAnimatorListenerImp();
        valueAnimator.addUpdateListener(valueAnimatorListenerImp);

    }

    private class ValueAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // Rounds the interpolated float back to the scaled int, then postInvalidate posts a
            // redraw to the UI thread so the pointer follows.
            int roundValue = Math.round(value);
            mProgress = roundValue;
            postInvalidate();
        }
    }

}
