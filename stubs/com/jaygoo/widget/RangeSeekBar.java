package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for jaygoo's RangeSeekBar, as a single-thumb seek bar: a value within a range, drawn as a
 * track with its filled part and a thumb, set by code or by dragging. Horizontal here (min on the
 * left); {@link VerticalRangeSeekBar} runs from the bottom (min) to the top (max). The listener gets
 * the value as both left and right value.
 */
public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean vertical;
    private float min = 0f;
    private float max = 100f;
    private float value = 0f;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    RangeSeekBar(Context context, AttributeSet attrs, boolean vertical) {
        super(context, attrs);
        this.vertical = vertical;
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = Math.max(min, max);
        this.value = clamp(value);
        invalidate();
    }

    /** Sets the value, kept within the range, and tells the listener (not from the user). */
    public void setValue(float value) {
        this.value = clamp(value);
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, this.value, this.value, false);
        }
    }

    private float clamp(float v) {
        return Math.max(min, Math.min(max, v));
    }

    /** The share of the range at this touch point: 0 at the min end of the track, 1 at the max end. */
    private float fractionAt(MotionEvent event) {
        float length = vertical ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        if (length <= 0) {
            return 0f;
        }
        float f = vertical ? (getHeight() - getPaddingBottom() - event.getY()) / length
                : (event.getX() - getPaddingLeft()) / length;
        return Math.max(0f, Math.min(1f, f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                trackTo(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTo(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackTo(event);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void trackTo(MotionEvent event) {
        value = clamp(min + fractionAt(event) * (max - min));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, value, value, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float fraction = max > min ? (value - min) / (max - min) : 0f;
        float thickness = Math.max(2f, (vertical ? right - left : bottom - top) / 6f);
        float cx = vertical ? (left + right) / 2 : left + fraction * (right - left);
        float cy = vertical ? bottom - fraction * (bottom - top) : (top + bottom) / 2;
        paint.setColor(0xFFDDDDDD);
        if (vertical) {
            canvas.drawRect(cx - thickness / 2, top, cx + thickness / 2, bottom, paint);
        } else {
            canvas.drawRect(left, cy - thickness / 2, right, cy + thickness / 2, paint);
        }
        paint.setColor(0xFF3F8FE8);
        if (vertical) {
            canvas.drawRect(cx - thickness / 2, cy, cx + thickness / 2, bottom, paint);
        } else {
            canvas.drawRect(left, cy - thickness / 2, cx, cy + thickness / 2, paint);
        }
        canvas.drawCircle(cx, cy, thickness * 1.5f, paint);
    }
}
