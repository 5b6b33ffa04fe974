/*
 * Shows a confirmation prompt before settings are reset, filling the warning text with the app
 * name and passing the answer to a ResetWarningDelegate. Each constructor inflates the layout and
 * wires both buttons. The delegate is looked up only when a button is pressed, so it may be set
 * later or left null, in which case presses are ignored.
 */
package com.wellatec.gospray.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.utils.IndustryUtility;

import java.util.Locale;

public class ResetWarningPage extends RelativeLayout {
    /**
     * Listener for the yes and no answers; null until setResetWarningDelegate is called.
     */
    private ResetWarningDelegate delegate;


    public ResetWarningPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    public ResetWarningPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public ResetWarningPage(Context context) {
        super(context);
        initializeView(context);
    }

    public void setResetWarningDelegate(ResetWarningDelegate delegate) {
        this.delegate = delegate;
    }

    private void initializeView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.reset_warning, this);

        TextView label = (TextView) findViewById(R.id.specify_question_label);
        // The warning string is a format pattern whose placeholder receives the app name,
        // formatted with the device's default locale.
        String labelFormat = getResources().getString(R.string.reset_settings_warning);
        label.setText(String.format(Locale.getDefault(), labelFormat, getResources().getString(R.string.app_name)));
        // Lets the label scroll its own text when the warning is longer than the space the layout
        // gives it.
        label.setMovementMethod(new ScrollingMovementMethod());
        final Button yes = (Button) findViewById(R.id.yes_specify);
        yes.setTextColor(IndustryUtility.getSetupTextColor());
        yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.handleResetYes();
                }
            }
        });
        Button not_now = (Button) findViewById(R.id.not_now);
        not_now.setTextColor(IndustryUtility.getSetupTextColor());
        not_now.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.handleResetNo();
                }
            }
        });
    }

    /**
     * The yes button maps to handleResetYes and the not-now button to handleResetNo; neither
     * carries arguments.
     */
    public interface ResetWarningDelegate {
        void handleResetYes();

        void handleResetNo();
    }
}
