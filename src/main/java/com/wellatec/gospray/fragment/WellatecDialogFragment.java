/*
 * Base dialog fragment that reports its closing to a WellatecDialogFragmentListener. dismiss,
 * cancel and the back key each notify the listener when one is set. Subclasses call
 * onCreateView(View) with their root view to get a transparent, non-fullscreen window with no
 * title, in which a tap on the root view dismisses the dialog.
 */
package com.wellatec.gospray.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WellatecDialogFragment extends DialogFragment {
    /**
     * Optional; every callback checks it for null before use.
     */
    protected WellatecDialogFragmentListener dialogListener;

    public interface WellatecDialogFragmentListener {
        void didPressBackButton();
        void dismissedDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * This is not the framework's onCreateView but a helper that subclasses must call themselves
     * with their inflated root.
     */
    protected void onCreateView(View rootView) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCancelable(true);

        // A tap on the root itself, rather than on a child that handles the click, closes the
        // dialog through dismiss, which also notifies the listener.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setWellatecDialogListener(WellatecDialogFragmentListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public void dismiss() {
        if(dialogListener != null) {
            dialogListener.dismissedDialog();
        }


        super.dismiss();
    }


    @Override
    public void onCancel(final DialogInterface dialog) {
        if(dialogListener != null) {
            dialogListener.dismissedDialog();
        }
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()){

            @Override
            public void onBackPressed() {
                // On a cancelable dialog the superclass cancels it. That reaches onCancel and
                // dismissedDialog before didPressBackButton runs, so the listener gets both calls.
                super.onBackPressed();

                if(dialogListener != null) {
                    dialogListener.didPressBackButton();
                }


            }
        };
    }
}
