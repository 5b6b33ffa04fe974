/*
 * Builds a card that adds a result label to the standard card and fills it with the answer saved
 * for another card. It inflates its own layout into the fields inherited from CardView, and wires
 * the info flag and the return control to flip between front and back. After each populate or
 * refresh, it finds the card's special data, reads the required card's saved table option or
 * slider value from the configuration, and shows it as a decimal or a whole number.
 */
package com.wellatec.gospray.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.manual.Card;
import com.wellatec.gospray.model.manual.SpecialCardData;
import com.wellatec.gospray.model.settings.CardSetting;
import com.wellatec.gospray.model.settings.SliderValue;
import com.wellatec.gospray.model.settings.TableData;

/**
 * Card view that also shows the value answered on the card this card depends on.
 */
public class FollowupCardView extends CardView {


    /**
     * Shows the formatted answer taken from the required card. It is written only when a value is
     * found, so otherwise it keeps whatever text it already had.
     */
    protected TextView resultLabel;

    public FollowupCardView(Context context) {
        super(context);
    }

    public FollowupCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowupCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Replaces the base layout with followup_card and binds every inherited field the base class
     * uses, plus resultLabel; a field left unbound here would be null when the base class uses it.
     */
    @Override
    protected void instantiateViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.followup_card, this);

        front = findViewById(R.id.card_container);
        title = (TextView) findViewById(R.id.card_title);
        imageSwitcher = (ViewSwitcher) findViewById(R.id.card_image_switcher);

        // The image switcher cross-fades between the main and alternate image, each fade taking
        // 200 ms.
        Animation in = new AlphaAnimation(0f, 1f);
        in.setDuration(200);

        Animation out = new AlphaAnimation(1f, 0f);
        out.setDuration(200);

        imageSwitcher.setInAnimation(in);
        imageSwitcher.setOutAnimation(out);

        image = (TouchImageView) findViewById(R.id.card_image);
        altImage = (TouchImageView) findViewById(R.id.alt_card_image);

        alternateImageIndicator = findViewById(R.id.alternate_indicator);
        ansiCautionLabel = (LinearLayout) findViewById(R.id.ansi_caution);
        ansiText = (TextView) findViewById(R.id.ansi_text);
        completeButton = (LinearLayout) findViewById(R.id.card_complete_button);
        description = (TextView) findViewById(R.id.card_description);
        description.setMovementMethod(new ScrollingMovementMethod());

        // label for the value taken from the required card
        resultLabel = (TextView) findViewById(R.id.result_value_label);

        progressLabel = (TextView) findViewById(R.id.step_flag);
        additionInfoFlag = findViewById(R.id.additional_info);
        // Tapping the info flag flips to the card back, and the return control flips back to the
        // front.
        additionInfoFlag.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCardBack();
                }
            }
        );

        back = findViewById(R.id.card_back);
        backTitle = (TextView) findViewById(R.id.back_title);
        backDescription = (TextView) findViewById(R.id.rear_info);

        returnToFront = findViewById(R.id.return_to_card);
        returnToFront.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showCardFront();
            }
        });

        // let content draw outside the view bounds
        this.setClipChildren(false);
        this.setClipToPadding(false);
    }

    /**
     * Runs after the base class has populated the card, so the result label is filled for the card
     * just passed in.
     */
    @Override
    public void populateForCard(Card card) {
        super.populateForCard(card);
        loadRequiredValue();
    }

    /**
     * Reloads the required value on every refresh, so a changed answer on the required card shows
     * up here.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        loadRequiredValue();
    }


    /**
     * Uses the card's own special data when present, otherwise the first entry in the model
     * manager's list whose card id equals this card's id.
     */
    private void loadRequiredValue() {
        // Grab the special card data associated with the current card and pull the required
        // card id off of that.  Then grab the answer for that card from the configuration and
        // show it in the result label.
        // If the card has no special data of its own, look it up in the model manager.
        SpecialCardData tempSpecialCardData = getCard().getSpecialData();
        // The lookup compares with equals on this card's id, so a card with a null id would throw
        // here.
        if (tempSpecialCardData == null) {
            for (SpecialCardData data : ManualApplication.getModelManager().getSpecialCardData().getCardData()) {
                if (getCard().getCardId().equals(data.getCardId())) {
                    tempSpecialCardData = data;
                    break;
                }
            }
        }

        // A card with no special data anywhere leaves the label untouched.
        if (tempSpecialCardData == null) return;

        CardSetting requiredSetting = null;
        // Without a required card id there is nothing to look up, so value stays null and the
        // label is not written.
        if (tempSpecialCardData.getRequiredCardId() != null) {
            requiredSetting = ManualApplication
                    .getModelManager()
                    .getConfiguration()
                    .getCardSetting(
                            tempSpecialCardData.getRequiredCardId()
                    );
        }
        String value = null;

        // Only TableData and SliderValue answers are shown; any other setting type leaves value
        // null.
        if (requiredSetting != null) {
            if (requiredSetting instanceof TableData) {
                value = ((TableData) requiredSetting).getOptionId();
            } else if (requiredSetting instanceof SliderValue) {
                value = ((SliderValue) requiredSetting).getValue();
            }
        }

        // A null value, meaning no saved answer or an unsupported type, skips formatting entirely.
        if (value != null) {
            // A dot selects the format: "2.5" is parsed to the float 2.5 and formatted with
            // depth_format, while "3" is parsed to the integer 3 and formatted with
            // depth_format_int.
            if (value.contains(".")){
                resultLabel.setText(String.format(
                        getResources().getString(R.string.depth_format),
                        Float.valueOf(value)
                ));
            } else {
                resultLabel.setText(String.format(
                        getResources().getString(R.string.depth_format_int),
                        Integer.valueOf(value)
                ));
            }
        }
    }
}
