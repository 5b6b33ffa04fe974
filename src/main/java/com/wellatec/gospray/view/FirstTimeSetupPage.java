/*
 * Shows the first-time setup prompt. The constructor inflates the setup layout, tints the yes and
 * not-now buttons with the industry setup text colour, and routes their taps through small
 * listener classes to an optional delegate. getTitleView lets the host set the welcome label.
 */
package com.wellatec.gospray.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.utils.IndustryUtility;

public class FirstTimeSetupPage extends RelativeLayout {

    /**
     * Stays null until setDelegate is called; taps before then are ignored.
     */
    private FirstTimeSetupDelegate delegate;

    public FirstTimeSetupPage(Context context) {
        super(context);
        initializeView(context);
    }

    public FirstTimeSetupPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    public FirstTimeSetupPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public void setDelegate(FirstTimeSetupDelegate delegate) {
        this.delegate = delegate;
    }

    private void initializeView(Context context) {
        // attachToRoot is true, so the layout becomes this view's child. It must come before the
        // findViewById lookups.
        LayoutInflater.from(context).inflate(R.layout.first_time_setup, this, true);

        Button yesButton = (Button) findViewById(R.id.yes_specify);
        yesButton.setTextColor(IndustryUtility.getSetupTextColor());
        yesButton.setOnClickListener(new YesButtonClickHandler());

        Button notNowButton = (Button) findViewById(R.id.not_now);
        notNowButton.setTextColor(IndustryUtility.getSetupTextColor());
        notNowButton.setOnClickListener(new NotNowButtonClickHandler());
    }

    /**
     * Looks the label up on every call instead of caching it.
     */
    public TextView getTitleView() {
        return (TextView)findViewById(R.id.welcome_label);
    }

    private class YesButtonClickHandler implements OnClickListener {
        @Override
        public void onClick(View view) {
            if (delegate != null) {
                delegate.handleYesClicked();
            }
        }
    }

    private class NotNowButtonClickHandler implements OnClickListener {
        @Override
        public void onClick(View view) {
            if (delegate != null) {
                delegate.handleNotNowClicked();
            }
        }
    }

    /**
     * Host callback for the two setup choices, invoked on the UI thread from the button listeners.
     */
    public interface FirstTimeSetupDelegate {
        void handleYesClicked();
        void handleNotNowClicked();
    }

}
