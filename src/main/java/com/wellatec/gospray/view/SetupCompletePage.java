/*
 * Lists each setup question with its chosen answer and offers two buttons, one to restart setup
 * and one to finish. setQuestions rebuilds the list from scratch on each call, adding one row per
 * question that has a usable label and answer. Finishing notifies the delegate, then clears the
 * shared configuration and refilters the manual by attributes whether or not a delegate is set,
 * while restarting only notifies the delegate.
 */
package com.wellatec.gospray.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.settings.Question;
import com.wellatec.gospray.utils.DPCalculator;
import com.wellatec.gospray.utils.IndustryUtility;

/**
 * @brief A view for handling the setup completion page.
 * Takes in an array of questions and displays each as a label and result.
 * Also has buttons to reset, and to start using the application.
 * Requires a delegate that must have close and restart functions.
 */
public class SetupCompletePage extends RelativeLayout {
    private static final int ANSWER_LEFT_MARGIN = 10;
    /**
     * Gap in dp between label and answer in each row, converted to pixels when the row is built.
     */
    private static final int SPACE_WIDTH = 14;
    private static final int TEMP_LABEL_ID = 142434;
    private LinearLayout selectionLabelContainer;
    /**
     * Receives close and restart; with it null, only the okay button still has an effect.
     */
    private CompletionPageDelegate delegate;

    public SetupCompletePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    public SetupCompletePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public SetupCompletePage(Context context) {
        super(context);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.setup_complete, this);
        selectionLabelContainer = (LinearLayout) findViewById(R.id.selection_label_container);
        Button resetButton = (Button) findViewById(R.id.reset_button);
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.restart();
                }
            }
        });
        Button okayButton = (Button) findViewById(R.id.okay_button);
        okayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.close();
                }
                // Runs after close, so the delegate acts before the configuration is cleared and
                // the manual refiltered.
                ManualApplication.getModelManager().getConfiguration().clearConfiguration();
                ManualApplication.getModelManager().filterManualForAttributes();
            }
        });
    }

    public void setQuestions(Question[] questions) {
        // Removing earlier rows first means calling this again replaces the list instead of
        // appending to it.
        selectionLabelContainer.removeAllViews();
        for (Question question : questions) {
            LinearLayout labelAndSelectionContainer = (LinearLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.label_and_selection_complete_page, null);

            String labelStr = question.getLabel();
            String selectionStr = question.getSelectedAnswer();
            // A question with a null or empty label or answer gets no row, and the row inflated
            // for it is discarded.
            if (labelStr == null || selectionStr == null || labelStr.length() <= 0 || selectionStr.length() <= 0)
                continue;
            TextView label = new TextView(getContext());
            label.setTextAppearance(getContext(), R.style.SetupCompleteSelectedEquipment);
            label.setText(labelStr);
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.seventy_five_percent_black));
            label.setGravity(Gravity.LEFT);
            // Width 0 with weight 1 on both texts splits the row's leftover width evenly between
            // label and answer, after the fixed space is taken.
            label.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            TextView selectionLabel = new TextView(getContext());
            selectionLabel.setTextAppearance(getContext(), R.style.SetupCompleteSelectedEquipment);
            selectionLabel.setText(selectionStr);
            selectionLabel.setTextColor(IndustryUtility.getSetupTextColor());
            // The answer aligns right in its half and uses the setup text color, while the label
            // aligns left in a fixed grey.
            selectionLabel.setGravity(Gravity.RIGHT);
            selectionLabel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            Space space = new Space(getContext());
            space.setLayoutParams(new LinearLayout.LayoutParams(DPToPixels(SPACE_WIDTH), LinearLayout.LayoutParams.WRAP_CONTENT));
            labelAndSelectionContainer.addView(label);
            labelAndSelectionContainer.addView(space);
            labelAndSelectionContainer.addView(selectionLabel);
            selectionLabelContainer.addView(labelAndSelectionContainer);
        }
    }

    /**
     * Converts using the current display metrics, so the result scales with the screen's density.
     */
    private int DPToPixels(int dp) {
        return DPCalculator.DPToPixels(dp, getResources().getDisplayMetrics());
    }

    public void setDelegate(CompletionPageDelegate delegate) {
        this.delegate = delegate;
    }

    public interface CompletionPageDelegate {
        void close();

        void restart();
    }
}
