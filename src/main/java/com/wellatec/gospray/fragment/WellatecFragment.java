/*
 * Helpers shared by the app's fragments for drawer registration and for the soft keyboard. Each
 * helper first checks that the fragment is attached to an activity. When it is not, the helper
 * does nothing, and isKeyboardShowing reports false.
 */
package com.wellatec.gospray.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.wellatec.gospray.MainActivity;

/**
 * Base class for all fragments in the app which offers several helper methods centralized in one place
 */
public class WellatecFragment extends Fragment {

    protected void setDrawerListener(DrawerLayout.DrawerListener listener) {
        Activity activity = getActivity();
        // The listener is passed on only when the host is MainActivity; any other activity ignores
        // it.
        if(activity != null && activity instanceof MainActivity) {
            ((MainActivity)activity).setDrawerListener(listener);
        }
    }

    protected void showKeyboard(View view, boolean shouldRequestFocus) {
        Activity activity = getActivity();
        if(activity != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With focus requested the keyboard is shown with SHOW_FORCED; otherwise SHOW_IMPLICIT
            // marks the request as one the user did not make.
            if(shouldRequestFocus) {
                view.requestFocus();
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);


            } else {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }

    }

    protected void dismissKeyboard(View view) {
        Activity activity = getActivity();
        if(activity != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags of 0 impose no condition on hiding, so the keyboard is hidden however it was
            // shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }

    protected boolean isKeyboardShowing() {
        boolean isShowing = false;
        Activity activity = getActivity();
        if(activity != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // isAcceptingText reports whether the input method is connected to a text editor,
            // which is treated here as the keyboard being up.
            isShowing = imm.isAcceptingText();

        }

        return isShowing;
        
    }
}
