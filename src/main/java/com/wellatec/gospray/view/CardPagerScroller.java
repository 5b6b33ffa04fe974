package com.wellatec.gospray.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller for CardPager that stretches every scroll by a factor. The stretched duration of the
 * latest scroll is kept, so that other animations, such as the subchapter title slide, can run in
 * step with the page scroll.
 */
public class CardPagerScroller extends Scroller {

    /**
     * Milliseconds of the latest page scroll; 0 until the first one.
     */
    private static int lastDuration = 0;

    private final double scrollDurationFactor;

    public CardPagerScroller(Context context, Interpolator interpolator, double scrollDurationFactor) {
        super(context, interpolator);
        this.scrollDurationFactor = scrollDurationFactor;
    }

    public static int getLastDuration() {
        return lastDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        lastDuration = (int) (duration * scrollDurationFactor);
        super.startScroll(startX, startY, dx, dy, lastDuration);
    }
}
