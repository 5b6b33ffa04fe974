/*
 * Builds the settings summary section, with one row for each question whose qattribute is empty or
 * that is already answered; each row shows a capitalized title and the selected answer. createView
 * inflates its own settings layouts instead of the base menu layouts. It adds a change-preset
 * button and makes each whole row clickable, passing that row's Question to a
 * ChangeSettingsDelegate. Both delegates are read at click time.
 */
package com.wellatec.gospray.model.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.settings.Question;

import java.util.Locale;

public class SettingsMenuSection extends MenuSection {

    private ChangeSettingsDelegate changeSettingsDelegate;

    private ChangePresetDelegate changePresetDelgate;

    public SettingsMenuSection(Question[] questionList) {
        super();

        // Construct the list for display in the start page of settings.

        for (Question q : questionList) {
            // Questions with a qattribute stay out of the list until they are answered.
            if (TextUtils.isEmpty(q.getQattribute()) || q.isAnswered()) {
                SettingsItem item = new SettingsItem();
                // Falls back to the identifier when no label is set, then upper-cases the first
                // character using the default locale; for example, a title of speed becomes Speed.
                String title = TextUtils.isEmpty(q.getLabel()) ? q.getIdentifier() : q.getLabel();
                title = title.substring(0, 1).toUpperCase(Locale.getDefault()) + title.substring(1);
                item.setQuestion(q);
                item.setTitle(title);
                item.setChoice(q.getSelectedAnswer());
                getItems().add(item);
            }
        }
    }

    public void setChangeSettingsDelegate(ChangeSettingsDelegate changeSettingsDelegate) {
        this.changeSettingsDelegate = changeSettingsDelegate;
    }

    public void setChangePresetDelgate(ChangePresetDelegate changePresetDelgate) {
        this.changePresetDelgate = changePresetDelgate;
    }

    @Override
    public View createView(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View container = inflater.inflate(R.layout.settings_menu_section, null);
        TextView label = (TextView) container.findViewById(R.id.settings_label);
        label.setText(this.getTitle());

        // The button reference is kept in a field and replaced each time createView runs.
        changePreset = (Button) container.findViewById(R.id.change_preset);
        changePreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changePresetDelgate != null) changePresetDelgate.changePreset();
            }
        });

        LinearLayout parentView = (LinearLayout) container.findViewById(R.id.settings_container);

        for (int counter = 0; counter < getItems().size(); counter++) {
            // Each row's listener captures its own question, so a click reports the question for
            // that row.
            Question q = ((SettingsItem) getItems().get(counter)).getQuestion();
            View childView = createItemView(counter, inflater);
            childView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (changeSettingsDelegate != null) changeSettingsDelegate.changeSettings(q);
                }
            });
            parentView.addView(childView);
        }

        return container;
    }


    /**
     * Overloads, not overrides, the base createItemView: it uses the settings item layout with
     * separate question and answer labels, and expects every item to be a SettingsItem.
     */
    private View createItemView(int position, LayoutInflater inflater) {

        View itemView = inflater.inflate(R.layout.settings_menu_item, null);

        TextView questionLabel = (TextView) itemView.findViewById(R.id.question_label);
        TextView answerLabel = (TextView) itemView.findViewById(R.id.answer_label);

        SettingsItem item = (SettingsItem) getItems().get(position);

        questionLabel.setText(item.getTitle());
        // Shows the choice stored when the section was constructed, not a fresh read of the
        // question.
        answerLabel.setText(item.getChoice());

        return itemView;
    }

    // UI references
    private Button changePreset;
    private Button changeSettings;

    public interface ChangeSettingsDelegate {
        public void changeSettings(Question question);
    }

    public interface ChangePresetDelegate {
        public void changePreset();
    }
}
