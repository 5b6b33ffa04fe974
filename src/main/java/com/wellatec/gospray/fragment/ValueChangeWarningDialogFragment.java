/*
 * Asks the user to confirm a value change with yes and no buttons, reports the choice to an
 * optional ChangeWarningDelegate, and dismisses itself in both cases.
 */
package com.wellatec.gospray.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.wellatec.gospray.R;

public class ValueChangeWarningDialogFragment extends DialogFragment {

    private ChangeWarningDelegate delegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.value_change_warning, container, false);
        // Neither Back nor a touch outside closes the dialog, so it ends only through one of the
        // two buttons.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        Button yes = (Button) root.findViewById(R.id.yes_button);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate runs before dismiss, and a missing delegate still lets the dialog
                // close.
                if (delegate != null) {
                    delegate.handleYesChange();
                }
                dismiss();
            }
        });

        Button no = (Button) root.findViewById(R.id.no_button);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.handleNoDontChange();
                }
                dismiss();
            }
        });

        return root;
    }

    /**
     * Implemented by the caller that applies or discards the change; set it before the user can
     * press a button, or the choice is lost.
     */
    public interface ChangeWarningDelegate {
        void handleYesChange();
        void handleNoDontChange();
    }

    public void setChangeWarningDelegate(ChangeWarningDelegate delegate) {
        this.delegate = delegate;
    }
}
