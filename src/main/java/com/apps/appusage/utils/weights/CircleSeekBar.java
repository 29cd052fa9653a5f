/*
 * A custom view that draws a grey ring and a primary-colour arc in proportion to cur/max. The arc
 * starts at 12 o'clock and runs clockwise, with an optional round knob at its tip. Each setter
 * stores its value and calls invalidate so onDraw repaints. The view handles no touch.
 */
package com.apps.appusage.utils.weights;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.apps.appusage.utils.R;

/**
 * A round dial: the track circle and the arc reached, in proportion cur / max, from the top.
 */
public class CircleSeekBar extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMaxProcess = 100;
    private int mCurProcess;
    /**
     * In pixels, not dp.
     */
    private int mPointerRadius = 10;

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An 8 dp stroke converted to pixels, for example 16 px at density 2.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.LTGRAY);
        mReachedPaint.setStyle(Paint.Style.STROKE);
        mReachedPaint.setStrokeWidth(stroke);
        mReachedPaint.setColor(getResources().getColor(R.color.colorPrimary));
        mReachedPaint.setStrokeCap(Paint.Cap.ROUND);
        mPointerPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    public void setMaxProcess(int maxProcess) {
        mMaxProcess = maxProcess;
        invalidate();
    }

    public void setCurProcess(int curProcess) {
        mCurProcess = curProcess;
        invalidate();
    }

    public void setHasReachedCornerRound(boolean round) {
        mReachedPaint.setStrokeCap(round ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    /** The knob at the arc's end; 0 draws none. */
    public void setPointerRadius(int pointerRadius) {
        mPointerRadius = pointerRadius;
        invalidate();
    }

    /** Degrees of the arc reached; none when max is 0. */
    float getSweepAngle() {
        // cur is capped at max, so cur 150 of max 100 gives 360 degrees and cur 25 of 100 gives
        // 90.
        return mMaxProcess <= 0 ? 0 : 360f * Math.min(mCurProcess, mMaxProcess) / mMaxProcess;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset keeps both the stroke and the knob inside the view. For example, a 16 px
        // stroke and a 10 px knob give max(8, 10) = 10 px on each side.
        float inset = Math.max(mTrackPaint.getStrokeWidth() / 2, mPointerRadius);
        // A view that isn't square gets an oval rather than a circle.
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(mRect, mTrackPaint);
        float sweep = getSweepAngle();
        // In Android's angles 0 is 3 o'clock and angles grow clockwise, so -90 starts the arc at
        // 12 o'clock.
        canvas.drawArc(mRect, -90, sweep, false, mReachedPaint);
        if (mPointerRadius > 0) {
            // Uses the same -90 offset so the knob sits at the arc's end; a sweep of 90 gives
            // angle 0, which is 3 o'clock.
            double angle = Math.toRadians(sweep - 90);
            // Scaling by half the width and half the height puts the knob on the oval, which is
            // the stroke's centre line.
            canvas.drawCircle((float) (mRect.centerX() + mRect.width() / 2 * Math.cos(angle)),
                    (float) (mRect.centerY() + mRect.height() / 2 * Math.sin(angle)), mPointerRadius, mPointerPaint);
        }
    }
}
