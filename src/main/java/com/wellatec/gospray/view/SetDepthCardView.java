/*
 * Displays a card whose slider picks a depth from ranges that depend on the answer stored for
 * another card, and saves the pick into the shared configuration. populateForCard loads the stored
 * value and the ranges, and refreshData syncs the slider with the configuration. The slider
 * reports changes through selectedRangeChanged, which either applies them via setSelectedItem or,
 * when the value came from saved settings, asks for confirmation in a
 * ValueChangeWarningDialogFragment. Four flags coordinate these paths: focus gates saving and
 * delegate calls, refreshing and the settings flag decide whether a change needs confirmation, and
 * showingWarning stops a second dialog from opening.
 */
package com.wellatec.gospray.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.fragment.ValueChangeWarningDialogFragment;
import com.wellatec.gospray.model.manual.Card;
import com.wellatec.gospray.model.manual.SpecialCardData;
import com.wellatec.gospray.model.settings.CardSetting;
import com.wellatec.gospray.model.settings.SliderData;
import com.wellatec.gospray.model.settings.SliderValue;
import com.wellatec.gospray.model.settings.TableData;
import com.wellatec.gospray.utils.Analytics;

import java.util.List;

/**
 * @brief A subclass of cardview that has a custom range slider for specifying additional information.
 */
public class SetDepthCardView extends CardView implements RangeSlider.RangeChangedDelegate {
    private RangeSlider rangeSlider;
    private TextView requiredSettingLabel;
    private TextView resultValue;
    private TextView resultLabel;
    private TextView notRecommended;
    private SpecialCardData cardData;
    private SetDepthDelegate delegate;
    /**
     * The last applied slider value; null until one is stored or picked.
     */
    private SliderValue selection;
    /**
     * True while a confirmation dialog is open, so further slider changes neither open another
     * dialog nor get applied.
     */
    private boolean showingWarning = false;
    /**
     * True only for the span of refreshData, so slider changes it triggers are applied without a
     * warning.
     */
    private boolean refreshing = false;
    /**
     * When true and a selection already exists, changing it asks for confirmation first.
     */
    private boolean valueSetFromSettings = false;
    /**
     * Set true by refreshData and false by handleNavigatedAway; while false, picks are shown but
     * neither saved nor reported to the delegate.
     */
    private boolean hasReceivedFocus = false;

    public SetDepthCardView(Context context) {
        super(context);
    }

    public SetDepthCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SetDepthCardView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    protected void instantiateViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.set_depth_card, this);

        title = (TextView) findViewById(R.id.card_title);
        description = (TextView) findViewById(R.id.question_label);
        notRecommended = (TextView) findViewById(R.id.not_recommended_label);
        resultLabel = (TextView) findViewById(R.id.result_label);
        resultValue = (TextView) findViewById(R.id.result_value_label);
        requiredSettingLabel = (TextView) findViewById(R.id.shank_setting);
        rangeSlider = (RangeSlider) findViewById(R.id.depth_options);
        // The slider is prepared and given this view as its listener before populateForCard sets
        // any ranges on it.
        rangeSlider.instantiate();
        rangeSlider.setRangeChangedDelegate(this);
        // Turning off clipping lets child views such as the slider draw beyond their bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void populateForCard(Card card) {
        // The card is stored before the lazy view setup, which runs here if instantiateViews has
        // not yet filled the title.
        setCard(card);
        if (title == null) {
            instantiateViews(getContext());
        }

        List<SpecialCardData> specialCardDataList = ManualApplication.getModelManager().getSpecialCardData().getCardData();

        CardSetting setting = ManualApplication.getModelManager().getConfiguration().getCardSetting(card.getCardId());
        // Marks the value as coming from settings when one is stored and it differs from the
        // current selection, or keeps an earlier mark. Example: a first call with selection null
        // and a stored value gives true; no stored value gives false.
        valueSetFromSettings = setting != null && (!setting.equals(selection) || valueSetFromSettings);
        selection = (SliderValue) setting;
        // With no stored height, the card shows none, as the layout starts.
        if (selection == null) {
            resultValue.setVisibility(INVISIBLE);
            notRecommended.setVisibility(INVISIBLE);
        }

        // Special data comes from the card itself first, then from the first entry in the shared
        // list with the same card id; with neither, the labels stay as they are and the method
        // stops.
        cardData = card.getSpecialData();
        if (cardData == null) {
            for (SpecialCardData data : specialCardDataList) {
                if (card.getCardId().equals(data.getCardId())) {
                    cardData = data;
                    break;
                }
            }
        }
        if (cardData == null) return;

        String requiredSetting = findRequiredSettingValue();

        // The slider ranges depend on the answer to the required card; without that answer the
        // slider and the required label are left unchanged.
        if (requiredSetting != null) {
            SliderData ranges = cardData.getCardDataForValue(requiredSetting);
            if (ranges != null) {
                rangeSlider.setRanges(ranges, selection);
            }
            // The label is the card's required-setting text followed directly by the required
            // answer, with no separator added.
            requiredSettingLabel.setText(cardData.getRequiredCardText() + requiredSetting);
        }
        description.setText(cardData.getCardTitle());
        resultLabel.setText(cardData.getCardDetails());
        title.setText(card.getSubchapter());
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The focus state before this call decides below whether a differing stored value counts
        // as set from settings.
        boolean alreadyFocused = hasReceivedFocus;
        refreshing = true;
        hasReceivedFocus = true;
        // If the configuration holds a different value, the slider moves to it; when nothing is
        // stored, the current selection, possibly null, is written back as the card's setting.
        CardSetting cardSetting = ManualApplication.getModelManager().getConfiguration().getCardSetting(getCard().getCardId());
        if (cardSetting != null) {
            if (!cardSetting.equals(selection)) {
                if (!alreadyFocused) {
                    valueSetFromSettings = true;
                }
                rangeSlider.selectForValue((SliderValue) cardSetting);
            }
        } else {
            ManualApplication.getModelManager().getConfiguration().setCardSetting(getCard().getCardId(), selection);
        }
        refreshing = false;
    }

    public void setDepthDelegate(SetDepthDelegate delegate) {
        this.delegate = delegate;
    }

    private void showValueChangeWarningDialog(SliderValue oldValue, SliderValue newValue) {
        // The cast requires the card to live in an Activity; the dialog callbacks hold both values
        // so either answer can be applied afterwards.
        Activity context = (Activity) getContext();
        if (context != null) {
            ValueChangeWarningDialogFragment fragment = new ValueChangeWarningDialogFragment();
            fragment.setChangeWarningDelegate(new SliderChangedWarningDelegate(oldValue, newValue));
            fragment.show(context.getFragmentManager(), ValueChangeWarningDialogFragment.class.getCanonicalName());
            showingWarning = true;
        }
    }

    private void setSelectedItem(SliderValue selection) {
        // Compared before the field is overwritten, so only a real change triggers analytics,
        // uncompleting later cards and the delegate call.
        boolean isNewSelection = !selection.equals(this.selection);
        this.selection = selection;
        resultValue.setVisibility(VISIBLE);
        String resultString = this.selection.getValue();
        // The format depends on the stored string: "2.5" contains a dot and goes through
        // depth_format as a float, "3" through depth_format_int as an integer; a string the parser
        // rejects throws NumberFormatException.
        if (resultString.contains(".")) {
            resultValue.setText(String.format(getResources().getString(R.string.depth_format), Float.valueOf(resultString)));
        } else {
            resultValue.setText(String.format(getResources().getString(R.string.depth_format_int), Integer.valueOf(resultString)));
        }

        notRecommended.setVisibility(this.selection.isNotRecommended() ? VISIBLE : INVISIBLE);

        // Only a focused card writes to the configuration, so values applied while it is off
        // screen are not saved.
        if (hasReceivedFocus) {
            ManualApplication.getModelManager().getConfiguration().setCardSetting(cardData.getCardId(), this.selection);
        }

        if (isNewSelection) {
            Analytics.reportCardCompletion(cardData.getCardId(), this.selection.getValue());

            // Picking a new depth marks the cards after this one as not completed.
            ManualApplication.getModelManager().unCompleteCardsAfter(cardData.getCardId());
            if (delegate != null && hasReceivedFocus) {
                delegate.updateSelectedValue(this.selection);
            }
        }
    }

    /**
     * Ignores any click listener, so the card itself never registers one.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
    }

    @Override
    public void setCheckboxChecked(boolean checked) {
    }

    @Override
    public void handleNavigatedAway() {
        super.handleNavigatedAway();
        hasReceivedFocus = false;
        valueSetFromSettings = true; //If we navigate away, any attempts to set the value will cause a warning.
    }

    @Override
    public void selectedRangeChanged(SliderValue newValue) {
        if (newValue != null) {
            // A change needs confirmation when it differs from a non-null selection, arrives
            // outside refreshData and the current value came from settings; it is then dropped
            // here and applied only if the dialog confirms it. A null value is ignored.
            if (!newValue.equals(selection) && selection != null && !refreshing && valueSetFromSettings) {
                if (!showingWarning) {
                    showValueChangeWarningDialog(selection, newValue);
                }
                return;
            }
            setSelectedItem(newValue);
        }
    }

    private String findRequiredSettingValue() {
        String retval = null;
        CardSetting setting = null;
        // Without a required card id there is nothing to look up and the method returns null.
        if (cardData.getRequiredCardId() != null)
            setting = ManualApplication.getModelManager().getConfiguration().getCardSetting(cardData.getRequiredCardId());
        if (setting != null) {
            // Table answers yield their option id and slider answers their value; any other
            // setting type yields null.
            if (setting instanceof TableData) {
                retval = ((TableData) setting).getOptionId();
            } else if (setting instanceof SliderValue) {
                retval = ((SliderValue) setting).getValue();
            }
        }
        return retval;
    }

    /**
     * Builds the slider's rectangle from its on-screen position and measured size, then tests the
     * event's x and y against it; before the slider is measured the rectangle is empty and
     * contains no point.
     */
    public boolean touchOnSlider(MotionEvent event) {
        int[] location = new int[2];
        rangeSlider.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1],
                location[0] + rangeSlider.getMeasuredWidth(), location[1] + rangeSlider.getMeasuredHeight());
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    public interface SetDepthDelegate {
        void updateSelectedValue(SliderValue value);
    }

    /**
     * Holds the value shown before the change and the one requested, so either answer can be
     * applied after the dialog closes.
     */
    private class SliderChangedWarningDelegate implements ValueChangeWarningDialogFragment.ChangeWarningDelegate {
        private SliderValue oldValue;
        private SliderValue newValue;

        public SliderChangedWarningDelegate(SliderValue oldValue, SliderValue newValue) {
            this.oldValue = oldValue;
            this.newValue = newValue;
        }

        @Override
        public void handleYesChange() {
            // Clearing the flag first means later slider changes no longer meet the warning
            // condition in selectedRangeChanged.
            valueSetFromSettings = false;
            rangeSlider.selectForValue(newValue);
            saveShowAgain();
            setSelectedItem(newValue);
            showingWarning = false;
        }

        @Override
        public void handleNoDontChange() {
            // Moves the slider back and reapplies the old value; if the selection still holds it,
            // setSelectedItem sees no new selection and skips analytics and uncompleting.
            rangeSlider.selectForValue(oldValue);
            saveShowAgain();
            setSelectedItem(oldValue);
            showingWarning = false;
        }

        private void saveShowAgain() {
        }
    }
}
