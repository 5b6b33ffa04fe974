/*
 * Shows the splash image for a fixed 1.5 seconds, then asks the hosting MainActivity to replace
 * the splash.
 */
package com.wellatec.gospray.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;

public class SplashFragment extends Fragment {

    private static final int SPLASH_TIME_IN_MILLIS = 1500;

    private ImageView splash;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.splash, container, false);
        splash = (ImageView) root.findViewById(R.id.splash);
        return root;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so each return to this fragment starts a new timer.
        super.onResume();
        // Animating alpha from 1 to 1 changes nothing on screen; the animator only serves as a
        // 1500 ms timer whose end triggers the replacement.
        ObjectAnimator animator = ObjectAnimator.ofFloat(splash, "alpha", 1f, 1f);
        animator.setDuration(SPLASH_TIME_IN_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skipped if the fragment was detached before the timer ended.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).replaceSplash();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });

        animator.start();
    }

}
