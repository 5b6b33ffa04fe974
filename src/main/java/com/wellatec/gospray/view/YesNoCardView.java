/*
 * Displays a card whose question is answered with a yes button or a no button. It also lays out a
 * fading image switcher, a scrollable description and an optional ANSI caution. populateForCard
 * inflates the layout on first use, fills in the text and images, and highlights the stored choice
 * when the card is completed. refreshData highlights again from the card's own decision choice. A
 * tap on either button resets the image zoom and then passes this card to the DecisionDelegate.
 * Whole-card clicks and checkbox calls are ignored, so the two buttons are the only input.
 */
package com.wellatec.gospray.view;

import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.manual.Card;
import com.wellatec.gospray.model.settings.YesNoSetting;

/**
 * Card view used to display a card that can either be answered yes or no
 */
public class YesNoCardView extends CardView 
{	
	/** Delegate to handle yes / no interaction */
	public interface DecisionDelegate
	{
		public void handleYes(YesNoCardView yesNoCard);
		public void handleNo(YesNoCardView yesNoCard);
	}
	
	protected Button yesButton;
	protected Button noButton;
	/**
	 * refreshData invalidates this container after it changes a button's selected state, so the
	 * new highlight is redrawn.
	 */
	protected LinearLayout buttonContainer;
	
	protected CompoundButton.OnCheckedChangeListener checkListener;
	/**
	 * This may be null. The buttons still reset the image zoom but then report nothing.
	 */
	protected DecisionDelegate decisionDelegate;
	
	public YesNoCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public YesNoCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YesNoCardView(Context context) {
		super(context);
	}

	/**
	 * Inflates yes_no_card into this view. Besides the buttons, it assigns the inherited title,
	 * image, description, progress and ANSI fields that the rest of the card uses.
	 */
	@Override
	protected void instantiateViews(Context context) 
	{
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.yes_no_card, this);
		
		//Setting the onClickListener for yes button
		yesButton = (Button) findViewById(R.id.yes_button);
		yesButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The zoom reset runs before the delegate is called, and it runs even when no
				// delegate is set.
				YesNoCardView.super.resetZoomForImage(true);
				if(decisionDelegate != null)
				{
					decisionDelegate.handleYes(YesNoCardView.this);
				}
			}
		});
		//Setting the onClickListener for no button
		noButton = (Button) findViewById(R.id.no_button);
		noButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				YesNoCardView.super.resetZoomForImage(true);
				if(decisionDelegate != null)
				{
					decisionDelegate.handleNo(YesNoCardView.this);
				}
			}
		});

		title = (TextView) findViewById(R.id.card_title);
		imageSwitcher = (ViewSwitcher) findViewById(R.id.card_image_switcher);
		//this is to have fade animation between images
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(200);
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(200);
		ImageSwitchAnimationListener animationListener = new ImageSwitchAnimationListener();
		fadeIn.setAnimationListener(animationListener);
		fadeOut.setAnimationListener(animationListener);
		imageSwitcher.setInAnimation(fadeIn);
		imageSwitcher.setOutAnimation(fadeOut);
		image = (TouchImageView) findViewById(R.id.card_image);
		altImage = (TouchImageView) findViewById(R.id.alt_card_image);
		description = (TextView) findViewById(R.id.card_description);
		progressLabel = (TextView) findViewById(R.id.step_flag);
		ansiCautionLabel = (LinearLayout) findViewById(R.id.ansi_caution);
		ansiText = (TextView) findViewById(R.id.ansi_text);
		alternateImageIndicator = findViewById(R.id.alternate_indicator);
		buttonContainer = (LinearLayout) findViewById(R.id.button_holder);
		
		//allow scrolling for card description
		description.setMovementMethod(new ScrollingMovementMethod());
		
		setClipChildren(false);
		setClipToPadding(false);
	}

	@Override
	public void populateForCard(Card card) 
	{
		setCard(card);
		
		// yesButton is assigned only in instantiateViews, so a null value here means this view's
		// layout has not been inflated yet.
		if(yesButton == null)
		{
			this.instantiateViews(getContext());
		}
		
		//configure ANSI caution
		if(card.requiresANSICaution())
		{
			ansiCautionLabel.setVisibility(View.VISIBLE);
			//also increase margins for description view to allow text since caution text is in the way
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) description.getLayoutParams();
			// Margins are given in dp and converted to pixels: 15 on the left, 0 on top, 20 on the
			// right and 10 at the bottom. This keeps the description text clear of the caution
			// label.
			params.setMargins(DPToPixels(15), 0, DPToPixels(20), DPToPixels(10));
			ansiText.setText(Html.fromHtml(this.formattedHTMLTextForANSI(card.getAnsiInfo())));
		}
		setupImages();
		setDescription(card.getCardText());
		
		yesButton.setText(card.getYesText(getContext()));
		noButton.setText(card.getNoText(getContext()));
		
		//highlight decision if they have made one
		if(card.isCompleted())
		{
			// For a completed card, the setting stored under its card ID is read as a
			// YesNoSetting.
			YesNoSetting yesNoSettings = (YesNoSetting)ManualApplication.getModelManager().getConfiguration().getCardSetting(card.getCardId());
			Card.DecisionChoice choice = yesNoSettings.getChoice();
			//reset the selected states
			yesButton.setSelected(false);
			noButton.setSelected(false);
			if(choice == Card.DecisionChoice.NO)
				noButton.setSelected(true);
			else if(choice == Card.DecisionChoice.YES)
				yesButton.setSelected(true);
		}
	}

	public void setYesButtonSelected(boolean selected)
	{
		yesButton.setSelected(selected);
	}
	
	public void setNoButtonSelected(boolean selected)
	{
		noButton.setSelected(selected);
	}
	
	public void setDecisionDelegate(DecisionDelegate delegate)
	{
		this.decisionDelegate = delegate;
	}
	
	/**
	 * This reads the card's own decision choice instead of the stored configuration. If the choice
	 * is neither NO nor YES, the buttons keep their current state.
	 */
	@Override
	public void refreshData()
	{
		//set the data to the card
		Card.DecisionChoice choice = this.getCard().getDecisionChoice();
		if(choice == Card.DecisionChoice.NO)
		{
			this.setNoButtonSelected(true);
			this.setYesButtonSelected(false);
			buttonContainer.invalidate();
		}
		else if(choice == Card.DecisionChoice.YES)
		{
			this.setNoButtonSelected(false);
			this.setYesButtonSelected(true);
			buttonContainer.invalidate();
		}
	}
	
	public void setOnCheckChangedListener(CompoundButton.OnCheckedChangeListener checkChangedListener)
	{
		checkListener = checkChangedListener;
	}
	
	/**
	 * Clicks are handled only by the yes and no buttons, so a listener on the whole card is
	 * dropped.
	 */
	@Override
	public void setOnClickListener(OnClickListener clickHandler)
	{
		//do nothing.  installed on the yes and no buttons individually
	}
	
	/**
	 * This card has no checkbox, so the call has no effect.
	 */
	@Override
	public void setCheckboxChecked(boolean checked)
	{
		//do nothing
	}
}
