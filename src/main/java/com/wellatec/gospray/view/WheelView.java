package com.wellatec.gospray.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of strings: a scroll view over a column of rows that always settles with one item
 * in the middle row, with offset rows above and below it. The middle item is the selection; it is
 * reported to the listener each time the wheel settles on a different one.
 */
public class WheelView extends ScrollView {

    private static final int ITEM_HEIGHT = 40; // dp
    /**
     * Milliseconds without scrolling after which the wheel snaps to the nearest item.
     */
    private static final int SETTLE_DELAY = 100;

    private final LinearLayout column;
    private final int itemHeight;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex = 0;
    private int reportedIndex = 0;
    private boolean touching = false;
    private OnWheelViewListener listener;

    /**
     * Snaps to the selected item, or, once the wheel is there, reports it if it changed. The snap
     * is a jump of at most half a row.
     */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            int target = selectedIndex * itemHeight;
            if (getScrollY() != target) {
                scrollTo(0, target);
            } else if (selectedIndex != reportedIndex) {
                reportedIndex = selectedIndex;
                if (listener != null) {
                    listener.onSelected(selectedIndex, items.get(selectedIndex));
                }
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (ITEM_HEIGHT * getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    /**
     * Number of rows shown above and below the middle one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all items. Blank rows pad both ends so that the first and last items can reach the
     * middle row.
     */
    public void setItems(List<String> list) {
        items = new ArrayList<>(list);
        column.removeAllViews();
        for (int i = 0; i < offset; i++) {
            addRow("");
        }
        for (String item : items) {
            addRow(item);
        }
        for (int i = 0; i < offset; i++) {
            addRow("");
        }
        markSelected(0);
    }

    /**
     * Selects the item at once, without reporting it, and scrolls it into the middle row, again
     * after the next layout in case the new rows are not measured yet.
     */
    public void setSeletion(int position) {
        final int target = position * itemHeight;
        scrollTo(0, target);
        markSelected(position);
        reportedIndex = position;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, target);
            }
        });
    }

    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((offset * 2 + 1) * itemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        markSelected(Math.max(0, Math.min(Math.round((float) t / itemHeight), items.size() - 1)));
        // While a finger holds the wheel it is not snapped; a fling is snapped once it stops.
        if (!touching) {
            scheduleSettle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        if (!touching) {
            scheduleSettle();
        }
        return super.onTouchEvent(event);
    }

    private void scheduleSettle() {
        removeCallbacks(settle);
        postDelayed(settle, SETTLE_DELAY);
    }

    /**
     * The middle item is drawn dark and the others grey.
     */
    private void markSelected(int index) {
        selectedIndex = index;
        for (int i = 0; i < items.size(); i++) {
            ((TextView) column.getChildAt(i + offset)).setTextColor(i == index ? Color.BLACK : Color.GRAY);
        }
    }

    private void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        row.setTextColor(Color.GRAY);
        column.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
