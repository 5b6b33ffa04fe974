package com.wellatec.gospray.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellatec.gospray.model.settings.SliderData;
import com.wellatec.gospray.model.settings.SliderValue;

/**
 * Discrete slider over the values of one SliderData: a track with a stop per value, labelled with
 * the value's key, and a thumb on the selected stop. A tap or a drag moves the thumb, and the
 * value under it is reported to the delegate when the finger lifts. Values that are not
 * recommended are drawn in a warning colour.
 */
public class RangeSlider extends View {

    // Layout in dp: side inset of the first and last stop, track line, label baseline, height.
    private static final int INSET = 24;
    private static final int TRACK_Y = 20;
    private static final int LABEL_Y = 52;
    private static final int HEIGHT = 64;

    private RangeChangedDelegate delegate;
    private SliderValue[] values = new SliderValue[0];
    /**
     * Index into values of the thumb, or -1 while nothing is selected.
     */
    private int selectedIndex = -1;
    /**
     * Index of the thumb when the current gesture began, restored if the gesture is cancelled.
     */
    private int downIndex = -1;
    private float density;
    private Paint trackPaint;
    private Paint stopPaint;
    private Paint notRecommendedPaint;
    private Paint thumbPaint;

    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets up the paints. Must be called once before the slider is drawn.
     */
    public void instantiate() {
        density = getResources().getDisplayMetrics().density;
        trackPaint = newPaint(Color.LTGRAY);
        trackPaint.setStrokeWidth(4 * density);
        stopPaint = newPaint(Color.DKGRAY);
        notRecommendedPaint = newPaint(Color.rgb(0xD3, 0x2F, 0x2F));
        thumbPaint = newPaint(Color.rgb(0x19, 0x76, 0xD2));
    }

    public void setRangeChangedDelegate(RangeChangedDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Replaces the values. A non-null selected value moves the thumb to the equal value and is
     * reported, as selectForValue does; otherwise nothing is selected.
     */
    public void setRanges(SliderData ranges, SliderValue selected) {
        values = ranges.getValues();
        selectedIndex = -1;
        invalidate();
        if (selected != null) {
            selectForValue(selected);
        }
    }

    /**
     * Moves the thumb to the value equal to the given one and reports it to the delegate at once,
     * before returning. A value the slider does not hold changes nothing.
     */
    public void selectForValue(SliderValue value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                selectedIndex = i;
                invalidate();
                if (delegate != null) {
                    delegate.selectedRangeChanged(values[i]);
                }
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (HEIGHT * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (values.length == 0) {
            return;
        }
        float y = TRACK_Y * density;
        canvas.drawLine(stopX(0), y, stopX(values.length - 1), y, trackPaint);
        for (int i = 0; i < values.length; i++) {
            Paint paint = values[i].isNotRecommended() ? notRecommendedPaint : stopPaint;
            canvas.drawCircle(stopX(i), y, 4 * density, paint);
            canvas.drawText(values[i].getKey(), stopX(i), LABEL_Y * density, paint);
        }
        if (selectedIndex >= 0) {
            canvas.drawCircle(stopX(selectedIndex), y, 10 * density, thumbPaint);
        }
    }

    /**
     * The thumb follows the finger from stop to stop. The stop under the finger when it lifts is
     * reported.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (values.length == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downIndex = selectedIndex;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            selectedIndex = downIndex;
            invalidate();
            return true;
        }
        float step = values.length > 1 ? trackWidth() / (values.length - 1) : 1;
        int index = Math.round((event.getX() - INSET * density) / step);
        selectedIndex = Math.max(0, Math.min(index, values.length - 1));
        invalidate();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && delegate != null) {
            delegate.selectedRangeChanged(values[selectedIndex]);
        }
        return true;
    }

    private float trackWidth() {
        return getWidth() - 2 * INSET * density;
    }

    /**
     * Stops are spread evenly over the track; a single stop sits in the middle.
     */
    private float stopX(int index) {
        if (values.length == 1) {
            return getWidth() / 2f;
        }
        return INSET * density + trackWidth() * index / (values.length - 1);
    }

    private Paint newPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        return paint;
    }

    public interface RangeChangedDelegate {
        void selectedRangeChanged(SliderValue newValue);
    }
}
