/*
 * Builds horizontal slide animations measured in fractions of the parent's width, with no vertical
 * movement, a linear interpolator, the given duration in milliseconds and the given listener. Each
 * call returns a new instance.
 */
package com.wellatec.gospray.utils;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Custom Factory class which gives implemented translation animation objects.
 */


public class AnimationFactory {

    /**
     * Starts one parent width to the left (-1.0) and slides right to the view's own position.
     */
    public static Animation inFromRightAnimation(int timeDuration, Animation.AnimationListener l) {
        Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(timeDuration);
        inFromRight.setInterpolator(new LinearInterpolator());
        inFromRight.setAnimationListener(l);
        return inFromRight;
    }

    /**
     * Starts one parent width to the right (+1.0) and slides left to the view's own position.
     */
    public static Animation inFromLeftAnimation(int timeDuration, Animation.AnimationListener l) {
        Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromLeft.setDuration(timeDuration);
        inFromLeft.setInterpolator(new LinearInterpolator());
        inFromLeft.setAnimationListener(l);
        return inFromLeft;
    }

    /**
     * Slides from the view's own position to one parent width left (-1.0).
     */
    public static Animation outToRightAnimation(int timeDuration, Animation.AnimationListener l) {
        Animation outToRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outToRight.setDuration(timeDuration);
        outToRight.setInterpolator(new LinearInterpolator());
        outToRight.setAnimationListener(l);
        return outToRight;
    }

    /**
     * Slides from the view's own position to one parent width right (+1.0).
     */
    public static Animation outToLeftAnimation(int timeDuration, Animation.AnimationListener l) {
        Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoLeft.setDuration(timeDuration);
        outtoLeft.setInterpolator(new LinearInterpolator());
        outtoLeft.setAnimationListener(l);
        return outtoLeft;
    }
}
