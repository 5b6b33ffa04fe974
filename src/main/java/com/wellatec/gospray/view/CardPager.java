package com.wellatec.gospray.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import com.wellatec.gospray.adapter.CardAdapter;

import java.lang.reflect.Field;

/**
 * Pager for the cards of a chapter. Pages are turned only in code: CardFlipperFragment detects
 * the flings with the touch listener it sets here and calls setCurrentItem. Touches reach the cards
 * until a gesture moves sideways past the touch slop; the pager then takes it, so a swipe that
 * starts on an option row picks nothing. The listener sees every touch too. A gesture that starts
 * on a zoomed image or on the depth slider stays with that view, and the listener sees none of it.
 */
public class CardPager extends ViewPager {

    /**
     * A plain flag that the fragment keeps from the pager's scroll state.
     */
    private boolean animating = false;

    private OnTouchListener flingListener;

    /**
     * Whether the current gesture started on a zoomed image or on the depth slider.
     */
    private boolean gestureKeptByCard;

    private float downX;
    private float downY;

    public CardPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Makes every smooth page scroll last factor times as long, by putting a CardPagerScroller in
     * place of the pager's own scroller. The pager's interpolator is kept.
     */
    public void setScrollDurationFactor(double factor) {
        try {
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new CardPagerScroller(getContext(), (Interpolator) interpolator.get(null), factor));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps the listener to hand it every touch from dispatchTouchEvent, including those that a
     * card takes.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        flingListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gestureKeptByCard = touchKeptByCard(event);
        }
        boolean handled = super.dispatchTouchEvent(event);
        if (flingListener != null && !gestureKeptByCard) {
            handled |= flingListener.onTouch(this, event);
        }
        return handled;
    }

    /**
     * The card's checks take screen coordinates. The first card of a subchapter is asked through
     * its wrapper's child card.
     */
    private boolean touchKeptByCard(MotionEvent event) {
        CardView card = ((CardAdapter) getAdapter()).getCachedViewAtIndex(getCurrentItem());
        if (card instanceof FirstCardInSubCardView) {
            card = ((FirstCardInSubCardView) card).getSubCardView();
        }
        if (card == null) {
            return false;
        }
        MotionEvent onScreen = MotionEvent.obtain(event);
        onScreen.setLocation(event.getRawX(), event.getRawY());
        boolean kept = card.touchOnZoomedImage(onScreen)
                || (card instanceof SetDepthCardView && ((SetDepthCardView) card).touchOnSlider(onScreen));
        onScreen.recycle();
        return kept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return false;
        }
        float sideways = Math.abs(event.getX() - downX);
        return !gestureKeptByCard && sideways > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && sideways > Math.abs(event.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The stock pager eats every touch while a fake drag is on.
        return false;
    }
}
