/*
 * Presents a yes/no opt-in prompt with a settable title and message, and reports the choice to a
 * SetupOptinViewListener. The view listens to both of its buttons itself and tells them apart by
 * id in onClick. Title and message can be set from text or from a string resource at any time
 * after construction.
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

public class SetupOptInView extends RelativeLayout implements View.OnClickListener {

    private TextView mTitle;
    private TextView mMessage;
    private Button mYesButton;
    private Button mNoButton;

    /**
     * Optional; without it, button presses are ignored.
     */
    private SetupOptinViewListener mListener;

    public SetupOptInView(Context context) {
        super(context);
        init(null, 0);
    }

    public SetupOptInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SetupOptInView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflate the layout.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflation must come first, since the lookups below find the title, message and buttons
        // in the inflated layout.
        inflater.inflate(R.layout.setup_appcenter_optin, this);

        mTitle = (TextView) findViewById(R.id.title);
        mMessage = (TextView) findViewById(R.id.message);

        mYesButton = (Button) findViewById(R.id.button_yes);
        // This view is the click listener for both buttons, so onClick has to check which one was
        // pressed.
        mYesButton.setOnClickListener(this);

        mNoButton = (Button) findViewById(R.id.button_no);
        mNoButton.setOnClickListener(this);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitle(int resourceId) {
        mTitle.setText(resourceId);
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }

    public void setMessage(int resourceId) {
        mMessage.setText(resourceId);
    }

    public void setListener(SetupOptinViewListener listener) {
        mListener = listener;
    }

    //region Actions

    @Override
    public void onClick(View view) {

        // Handle "Yes":
        if (view.getId() == R.id.button_yes) {
            // Passes this view as the source of the answer.
            if (mListener != null) {
                mListener.onSetupOptIn(this, false);
            }
        }

        // Handle "No":
        if (view.getId() == R.id.button_no) {
            if (mListener != null) {
                mListener.onSetupOptIn(this, true);
            }
        }
    }

    //endregion

    public interface SetupOptinViewListener {

        /**
         * Called once per button press, with the answered view and the flag chosen in onClick.
         */
        void onSetupOptIn(View setupOptInView, boolean optIn);
    }

}
