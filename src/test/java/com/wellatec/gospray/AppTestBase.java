package com.wellatec.gospray;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as the manifest joins it: the real application class, then MainActivity, with
 * the background loads and the main looper run to rest between steps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Starts MainActivity and lets the splash and the background loads finish. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        return activity;
    }

    /** Starts the app, closes the Machine Setup dialog, leaves setup for later and opts in. */
    protected void launchToWelcome() {
        launch();
        tap("Remind Me Later");
        tap("Not now");
        tap("Yes");
    }

    /** Pixels on this device for a length in dp. */
    protected float dp(float value) {
        return value * activity.getResources().getDisplayMetrics().density;
    }

    protected void back() {
        activity.onBackPressed();
        settle();
    }

    /** Starts the app and answers the setup wizard (GS3000, Manual) and the analytics choice. */
    protected void launchWithSetupAnswered() {
        launch();
        tap("Remind Me Later");
        tap("Yes");
        tap("GS3000");
        tap("Manual");
        tap("OK");
        tap("Yes");
    }

    /** Runs the queued background tasks and what they post to the main looper, until both rest. */
    protected void settle() {
        for (int i = 0; i < 6; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
            try {
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (activity != null) drawWindows();
        }
    }

    /** Draws every window once, so scrolls that advance while drawing (drawer, pager) go on. */
    private void drawWindows() {
        for (View window : windows()) {
            if (window.getWidth() > 0 && window.getHeight() > 0) {
                window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    protected View root() {
        return activity.getWindow().getDecorView();
    }

    /** The showing dialogs, newest first, then the activity. */
    protected List<View> windows() {
        List<View> out = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) out.add(0, dialog.getWindow().getDecorView());
        }
        out.add(root());
        return out;
    }

    /** The texts of every window, newest first. */
    protected List<String> screen() {
        List<String> out = new ArrayList<>();
        for (View window : windows()) out.addAll(texts(window));
        return out;
    }

    /** Every shown text under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The first shown view whose text is the given one. */
    protected static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown view with the given text, or the list row that holds it. */
    protected void tap(String text) {
        View view = null;
        for (View window : windows()) {
            view = findText(window, text);
            if (view != null) break;
        }
        assertNotNull("no view shows \"" + text + "\" in " + screen(), view);
        tap(view);
    }

    /**
     * A finger on the view's window where the view is drawn: down at the view's offsets (xs[0],
     * ys[0]), moving through the others, up at the last.
     */
    protected void gesture(View view, float[] xs, float[] ys) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect shown = new Rect();
        assertTrue("no finger reaches a view that isn't shown there: " + view,
                view.getGlobalVisibleRect(shown) && shown.contains(at[0] + (int) xs[0], at[1] + (int) ys[0]));
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, at[0] + xs[i], at[1] + ys[i], 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    /** A finger drags the view up, from near its bottom to near its top. */
    protected void dragUp(View view) {
        float x = view.getWidth() / 2f;
        float top = view.getHeight() * 0.1f;
        float bottom = view.getHeight() * 0.9f;
        gesture(view, new float[] {x, x, x, x}, new float[] {bottom, (2 * bottom + top) / 3, (bottom + 2 * top) / 3, top});
    }

    /** A finger tap on the view's window at the middle of the view, which must show there. */
    protected void touch(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        assertFalse("a view drawn later covers " + view, covered(view, x, y));
        gesture(view, new float[] {x, x}, new float[] {y, y});
    }

    /** Whether a shown view drawn after the view or one of its parents lies over the offsets. */
    private static boolean covered(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect above = new Rect();
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View later = parent.getChildAt(i);
                if (later.getVisibility() == View.VISIBLE && later.getGlobalVisibleRect(above)
                        && above.contains(at[0] + (int) x, at[1] + (int) y)) return true;
            }
        }
        return false;
    }

    /** The text is drawn whole: laid out, every line inside the view, none cut short by an ellipsis. */
    protected static void assertWhole(TextView text) {
        Layout layout = text.getLayout();
        assertTrue(text.getText() + " is not laid out", text.getHeight() > 0 && layout != null);
        assertTrue(text.getText() + " is cut at the bottom",
                layout.getHeight() <= text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom());
        for (int i = 0; i < layout.getLineCount(); i++) {
            assertTrue(text.getText() + " is cut short", layout.getEllipsisCount(i) == 0
                    && layout.getLineLeft(i) >= 0
                    && layout.getLineRight(i) <= text.getWidth() - text.getCompoundPaddingLeft() - text.getCompoundPaddingRight());
        }
    }

    protected void tap(View view) {
        View clicked = view;
        while (!clicked.isClickable() && clicked.getParent() instanceof View) {
            View parent = (View) clicked.getParent();
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(clicked);
                list.performItemClick(clicked, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            clicked = parent;
        }
        clicked.performClick();
        settle();
    }
}
