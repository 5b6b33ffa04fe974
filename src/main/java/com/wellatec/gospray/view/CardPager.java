package com.wellatec.gospray.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * Pager for the cards of a chapter. Pages are turned only in code: CardFlipperFragment detects
 * the flings on its root view and calls setCurrentItem. So this pager never takes a touch for
 * itself. Every touch reaches the cards (a zoomed image or the depth slider keeps its own
 * drags), and a touch no card takes falls through to the root view.
 */
public class CardPager extends ViewPager {

    /**
     * A plain flag that the fragment keeps from the pager's scroll state.
     */
    private boolean animating = false;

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

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never steals a drag from a card, so a pan on a zoomed image or a slide on the depth
        // slider stays with that view.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The stock pager eats every touch while a fake drag is on. Declining lets the touch go on
        // to the root view's fling detector.
        return false;
    }
}
