/*
 * Shows one saved machine preset as a list row: its name, then a divider and a label–answer line
 * for each setup question answered in the profile. Both the name and the labels are dimmed when
 * the preset is disabled. A delete button is faded in or out, and on request each change tells a
 * delegate which animation the row needs next. Callers must set that delegate before asking for
 * delegate updates.
 */
package com.wellatec.gospray.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.SimpleMachineProfile;
import com.wellatec.gospray.model.settings.Question;
import com.wellatec.gospray.utils.DPCalculator;


public class MachinePresetView extends LinearLayout {
    /**
     * A 1 ms duration is used to set the delete button's starting state with practically no
     * visible animation.
     */
    public static final int DUMMY_ANIMATION_DURATION = 1;
    public static final int ANIMATION_DURATION_MILLIS = 250;

    private static final int SPACE_WIDTH = 14;
    private static final int LABEL_TEXT_SIZE = 14;
    private static final int LABEL_MARGIN = 8;
    private static final int DIVIDER_HEIGHT = 1;
    private static final int ANSWER_MARGIN_LEFT = 10;
    private static final int TEMP_LABEL_ID = 990099;

    private TextView presetNameLabel;
    private Button deleteButton;
    private LinearLayout questionAnswerContainer;

    /**
     * Notified by the delete-button methods. Showing reports that the next animation should be
     * out, not in, and hiding reports the reverse.
     */
    public interface NeedToAnimateDelegate {
        void setNeedToAnimateOut();
        void setNeedToAnimateIn();
        void setDoNotAnimateOut();
        void setDoNotAnimateIn();
    }

    private NeedToAnimateDelegate needToAnimateDelegate;

    /**
     * Every constructor takes allowDeleteButton, which fixes whether the delete button starts
     * visible or gone.
     */
    public MachinePresetView(Context context, boolean allowDeleteButton) {
        super(context);

        instantiateViews(allowDeleteButton);
    }

    public MachinePresetView(Context context, AttributeSet attrs, boolean allowDeleteButton) {
        super(context, attrs);

        instantiateViews(allowDeleteButton);
    }

    public MachinePresetView(
            Context context,
            AttributeSet attrs,
            int defStyle,
            boolean allowDeleteButton
    ) {
        super(context, attrs, defStyle);

        instantiateViews(allowDeleteButton);
    }

    private void instantiateViews(boolean allowDeleteButton) {
        inflate(getContext(), R.layout.machine_preset_item, this);

        presetNameLabel = (TextView) findViewById(R.id.preset_name_label);
        deleteButton = (Button) findViewById(R.id.delete_button);

        // set the initial state of the delete button with a minimal animation
        if (allowDeleteButton) {
            // The button is made visible before its alpha is animated to 1. The call passes false,
            // so no delegate is needed at construction.
            deleteButton.setVisibility(VISIBLE);
            showDeleteButton(false, DUMMY_ANIMATION_DURATION);
        } else {
            // The button is set to GONE at once, and the end listener of the fade-out sets GONE
            // again.
            deleteButton.setVisibility(GONE);
            hideDeleteButton(false, DUMMY_ANIMATION_DURATION);
        }

        questionAnswerContainer = (LinearLayout) findViewById(R.id.question_answer_container);
    }

    /**
     * Clearing the container first keeps rows from piling up when a recycled view is populated for
     * another profile.
     */
    public void populateForProfile(SimpleMachineProfile simpleMachineProfile, boolean isEnabled) {
        // clear out the container
        questionAnswerContainer.removeAllViews();

        // fill in the preset name
        presetNameLabel.setText(simpleMachineProfile.getProfileName());
        // An enabled preset uses black text, and a disabled one uses sixty_opacity_black.
        if (isEnabled) {
            presetNameLabel.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.black)
            );
        } else {
            presetNameLabel.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.sixty_opacity_black)
            );
        }

        // Show a line for every setup question that has an answer in the profile
        Question[] questions = ManualApplication
                .getModelManager()
                .getSetupQuestions();

        for (Question question : questions) {
            String label = question.getLabel();
            String answer = simpleMachineProfile.getQuestionAnswer(question.getIdentifier());

            // Questions with no label, or with no answer in this profile, are skipped, so no
            // divider or line is added for them.
            if (null == label || null == answer) continue;

            // Empty strings are skipped in the same way as nulls.
            if (label.length() <= 0 || answer.length() <= 0) continue;

            View labelAndAnswer = createLabelAndAnswerLayout(isEnabled, label, answer);
            questionAnswerContainer.addView(labelAndAnswer);
        }
    }

    /**
     * Has a side effect: it adds a divider straight into questionAnswerContainer before returning
     * the line. The caller adds the line after that, so each divider sits above its own line.
     */
    private LinearLayout createLabelAndAnswerLayout(boolean isEnabled, String label, String answer) {
        LinearLayout line = (LinearLayout) (
                (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                )
                .inflate(R.layout.label_and_selection_preset_list, null);

        // add a divider to the container above each label and answer line
        View dividerLine = new View(getContext());
        // The divider is 1 dp tall and full width, with 8 dp margins above and below, converted to
        // pixels for this display.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                DPToPixels(DIVIDER_HEIGHT)
        );

        layoutParams.setMargins(
                0,
                DPToPixels(LABEL_MARGIN),
                0,
                DPToPixels(LABEL_MARGIN)
        );
        dividerLine.setLayoutParams(layoutParams);
        dividerLine.setBackgroundColor(ContextCompat.getColor(
                getContext(),
                R.color.twenty_opacity_black)
        );

        // The divider is added here, ahead of the line the caller adds next.
        questionAnswerContainer.addView(dividerLine);


        TextView labelView = new TextView(getContext());
        labelView.setText(label);
        if (isEnabled) {
            labelView.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.black)
            );
        } else {
            labelView.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.sixty_opacity_black)
            );
        }
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LABEL_TEXT_SIZE);
        labelView.setGravity(Gravity.LEFT);
        // A width of 0 with weight 1 on both label and answer splits the space left after the
        // fixed 14 dp spacer equally between them.
        labelView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView answerView = new TextView(getContext());
        answerView.setText(answer);
        answerView.setTextColor(ContextCompat.getColor(
                getContext(),
                R.color.john_wellatec_green)
        );
        answerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LABEL_TEXT_SIZE);
        answerView.setGravity(Gravity.RIGHT);
        answerView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        // A fixed-width gap keeps the label and the answer apart.
        Space blankSpace = new Space(getContext());
        blankSpace.setLayoutParams(
                new LayoutParams(
                        DPToPixels(SPACE_WIDTH),
                        LayoutParams.WRAP_CONTENT
                )
        );

        // assemble the view
        line.addView(labelView);
        line.addView(blankSpace);
        line.addView(answerView);

        return line;
    }

    /**
     * Fades the button to full opacity and makes it visible as soon as the animation starts.
     * Passing updateDelegates true needs a delegate to have been set first.
     */
    public void showDeleteButton(boolean updateDelegates, int animationDuration) {
        // tell the delegate which animation is needed next

        if (updateDelegates) {
            needToAnimateDelegate.setDoNotAnimateIn();
            needToAnimateDelegate.setNeedToAnimateOut();
        }

        // animate() returns the view's single animator, so this listener and duration replace any
        // left from an earlier show or hide.
        deleteButton
                .animate()
                .alpha(1.0f)
                .setDuration(animationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        deleteButton.setVisibility(VISIBLE);
                    }
                });
    }

    public void hideDeleteButton(boolean updateDelegates, int animationDuration) {
        // tell the delegate which animation is needed next
        if (updateDelegates) {
            needToAnimateDelegate.setDoNotAnimateOut();
            needToAnimateDelegate.setNeedToAnimateIn();
        }

        // Visibility becomes GONE only when the fade ends, so the button stays on screen while it
        // fades.
        deleteButton
                .animate()
                .alpha(0.0f)
                .setDuration(animationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        deleteButton.setVisibility(GONE);
                    }
                });
    }

    public Button getDeleteButton() {
        return deleteButton;
    }

    /**
     * Converts density-independent pixels to pixels with this view's display metrics, through
     * DPCalculator.
     */
    private int DPToPixels(int dp) {
        return DPCalculator
                .DPToPixels(dp, getResources().getDisplayMetrics());
    }

    /**
     * Required before showDeleteButton or hideDeleteButton is called with updateDelegates true.
     */
    public void setNeedToAnimateDelegate(NeedToAnimateDelegate needToAnimateDelegate) {
        this.needToAnimateDelegate = needToAnimateDelegate;
    }

}
