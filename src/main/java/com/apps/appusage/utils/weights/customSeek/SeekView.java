/*
 * A custom horizontal slider that draws a rounded grey track and a rounded fill up to value/max. A
 * touch or drag sets the value from the finger's x position and reports it to SVCallback on every
 * event. init sets the value without a callback.
 */
package com.apps.appusage.utils.weights.customSeek;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.apps.appusage.utils.R;
import com.apps.appusage.utils.weights.customSeek.listener.SVCallback;

/**
 * A horizontal slider bar from 0 to max: a track and the part filled up to the value.
 */
public class SeekView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 100;
    private int mValue;
    private boolean mTouchEnable = true;
    private SVCallback mCallback;

    public SeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.LTGRAY);
        mFillPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    /**
     * Unlike a touch, this doesn't call the callback and doesn't clamp to max.
     */
    public void init(int value) {
        mValue = value;
        invalidate();
    }

    public void setSVCallback(SVCallback callback) {
        mCallback = callback;
    }

    /**
     * When false, touches pass through and only init changes the value.
     */
    public void setTouchEnable(boolean touchEnable) {
        mTouchEnable = touchEnable;
    }

    public void setSeekForegroundColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach views underneath. The zero-width check avoids a
        // divide by zero.
        if (!mTouchEnable || getWidth() == 0)
            return false;
        // x is clamped, so a drag past either end gives 0 or max.
        float share = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        // For example, x 150 on a 600 px bar with max 100 gives a share of 0.25 and a value of 25.
        mValue = Math.round(share * mMax);
        invalidate();
        if (mCallback != null)
            mCallback.step(mValue);
        // Claiming the DOWN event is what makes later MOVE events arrive.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the corner radius gives fully rounded ends.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        if (mMax > 0 && mValue > 0) {
            // Reuses mRect and moves only its right edge; a value over max fills the whole track.
            mRect.right = getWidth() * Math.min(mValue, mMax) / (float) mMax;
            canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
        }
    }
}
