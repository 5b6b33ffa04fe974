/*
 * Shows a two-button prompt asking the user to set up a required setting, and forwards each press
 * to a RequiredSetupDelegate. Every constructor inflates the same layout into this view and wires
 * both buttons, so the delegate can be set at any time after construction; presses made while it
 * is unset are ignored.
 */
package com.wellatec.gospray.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.wellatec.gospray.R;
import com.wellatec.gospray.utils.IndustryUtility;

/**
 * @brief A view for handling a required setting for a parent setting.
 * This view requires two delegate callbacks, to handle either Continue click or Not Now clicks.
 */
public class RequiredSetupPage extends RelativeLayout {
    /**
     * Receives the button presses; may be null, in which case clicks do nothing.
     */
    private RequiredSetupDelegate delegate;

    public RequiredSetupPage(Context context) {
        super(context);
        initializeView(context);
    }

    public RequiredSetupPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    public RequiredSetupPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public void setDelegate(RequiredSetupDelegate delegate) {
        this.delegate = delegate;
    }

    private void initializeView(Context context) {
        // Attaching to this view makes the inflated content its child, so the button lookups below
        // search that content.
        LayoutInflater.from(context).inflate(R.layout.require_specify_implement, this, true);
        Button yes = (Button) findViewById(R.id.yes_specify);
        // Both buttons take their text color from IndustryUtility when the view is built.
        yes.setTextColor(IndustryUtility.getSetupTextColor());
        yes.setOnClickListener(new ContinueButtonClickHandler());
        Button not_now = (Button) findViewById(R.id.not_now);
        not_now.setTextColor(IndustryUtility.getSetupTextColor());
        not_now.setOnClickListener(new NotNowButtonClickHandler());
    }

    /**
     * Reads the delegate at click time, so a delegate set after construction still receives the
     * press.
     */
    private class NotNowButtonClickHandler implements OnClickListener {
        @Override
        public void onClick(View view) {
            if (delegate != null) {
                delegate.handleNotNowClicked();
            }
        }
    }

    private class ContinueButtonClickHandler implements OnClickListener {
        @Override
        public void onClick(View view) {
            if (delegate != null) {
                delegate.handleContinueClicked();
            }
        }
    }

    /**
     * Implemented by the owner of this page: one method for the continue button and one for the
     * not-now button.
     */
    public interface RequiredSetupDelegate {
        void handleContinueClicked();

        void handleNotNowClicked();
    }
}
