// Working stand-in for material's RangeSlider (the real library is not on the class path): a
// horizontal slider with one thumb per value, values snapped to the step size, kept between
// valueFrom and valueTo and at least minSeparation apart. The listeners in "v" (the name the
// code uses for the listener list) are told of every value change, by a drag (fromUser true) or
// by setValues (fromUser false).
package com.google.android.material.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RangeSlider extends View {
    public interface OnChangeListener {
        void onValueChange(RangeSlider slider, float value, boolean fromUser);
    }

    public final List<OnChangeListener> v = new ArrayList<>();

    private float valueFrom = 0f;
    private float valueTo = 1f;
    private float stepSize = 0f;
    private float minSeparation = 0f;
    private final ArrayList<Float> values = new ArrayList<>();
    private int activeThumbIndex = -1;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeSlider(Context context) {
        this(context, null);
    }

    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        values.add(valueFrom);
        trackPaint.setColor(0xFFBDBDBD);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        activePaint.setColor(0xFF3F51B5);
        activePaint.setStrokeWidth(4 * density);
        activePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFF3F51B5);
    }

    public float getValueFrom() {
        return valueFrom;
    }

    public void setValueFrom(float valueFrom) {
        this.valueFrom = valueFrom;
        invalidate();
    }

    public float getValueTo() {
        return valueTo;
    }

    public void setValueTo(float valueTo) {
        this.valueTo = valueTo;
        invalidate();
    }

    public float getStepSize() {
        return stepSize;
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
        invalidate();
    }

    public float getMinSeparationValue() {
        return minSeparation;
    }

    public void setMinSeparationValue(float minSeparation) {
        this.minSeparation = minSeparation;
        invalidate();
    }

    public List<Float> getValues() {
        return new ArrayList<>(values);
    }

    public void setValues(Float... newValues) {
        setValues(Arrays.asList(newValues));
    }

    public void setValues(List<Float> newValues) {
        ArrayList<Float> sorted = new ArrayList<>(newValues);
        Collections.sort(sorted);
        ArrayList<Float> old = new ArrayList<>(values);
        values.clear();
        for (Float value : sorted) {
            values.add(snap(value));
        }
        invalidate();
        for (int i = 0; i < values.size(); i++) {
            if (i >= old.size() || Float.compare(old.get(i), values.get(i)) != 0) {
                notifyListeners(values.get(i), false);
            }
        }
    }

    public int getActiveThumbIndex() {
        return activeThumbIndex;
    }

    public void setActiveThumbIndex(int index) {
        activeThumbIndex = index;
    }

    private float snap(float value) {
        float v2 = Math.max(valueFrom, Math.min(valueTo, value));
        if (stepSize > 0) {
            v2 = valueFrom + Math.round((v2 - valueFrom) / stepSize) * stepSize;
            v2 = Math.max(valueFrom, Math.min(valueTo, v2));
        }
        return v2;
    }

    private void notifyListeners(float value, boolean fromUser) {
        for (OnChangeListener listener : new ArrayList<>(v)) {
            listener.onValueChange(this, value, fromUser);
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + 12 * density;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    private float xOf(float value) {
        float range = valueTo - valueFrom;
        float fraction = range <= 0 ? 0 : (value - valueFrom) / range;
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    private float valueAt(float x) {
        float width = trackRight() - trackLeft();
        float fraction = width <= 0 ? 0 : (x - trackLeft()) / width;
        return valueFrom + Math.max(0f, Math.min(1f, fraction)) * (valueTo - valueFrom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || values.isEmpty()) {
            return false;
        }
        float touched = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int nearest = 0;
                for (int i = 1; i < values.size(); i++) {
                    if (Math.abs(values.get(i) - touched) < Math.abs(values.get(nearest) - touched)) {
                        nearest = i;
                    }
                }
                activeThumbIndex = nearest;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveActiveThumb(touched);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                moveActiveThumb(touched);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveActiveThumb(touched);
                activeThumbIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void moveActiveThumb(float target) {
        int i = activeThumbIndex;
        if (i < 0 || i >= values.size()) {
            return;
        }
        float value = snap(target);
        // Neighbouring thumbs stay at least minSeparation away.
        if (i > 0) {
            value = Math.max(value, values.get(i - 1) + minSeparation);
        }
        if (i < values.size() - 1) {
            value = Math.min(value, values.get(i + 1) - minSeparation);
        }
        if (Float.compare(value, values.get(i)) != 0) {
            values.set(i, value);
            invalidate();
            notifyListeners(value, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(trackLeft(), y, trackRight(), y, trackPaint);
        if (values.isEmpty()) {
            return;
        }
        float start = values.size() > 1 ? xOf(values.get(0)) : trackLeft();
        float end = xOf(values.get(values.size() - 1));
        canvas.drawLine(start, y, end, y, activePaint);
        thumbPaint.setAlpha(isEnabled() ? 255 : 97);
        for (int i = 0; i < values.size(); i++) {
            float radius = (i == activeThumbIndex ? 12 : 10) * density;
            canvas.drawCircle(xOf(values.get(i)), y, radius, thumbPaint);
        }
    }
}
