package com.wellatec.gospray.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.manual.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * A special card wrapper that shows the next subchapter label along with the next subchapter
 * article in a single card. This view also contains various animations for sliding out or in
 * depending on the gestures given by the user.
 */
public class FirstCardInSubCardView extends CardView {
	/**
	 * Milliseconds for the slideOut animations; slideCardIn uses the pager scroller's last
	 * duration instead.
	 */
	public static final int SLIDE_DURATION = 300;

	// inner view references
	private FrameLayout titlePanel;
	private FrameLayout cardContainer;
	private TextView subTitleLabel;

	// inner child card
	private CardView childCardView;

	// misc states
	private boolean expanded = true;
	private boolean animating = false;
	private boolean cardContainerSized = false; // only size card container on measure the first time
	private SlideResponder slideResponder;

	/**
	 * Transitions: setupForNext gives UP_NEXT, setupForPrevious gives UP_PREV. slideOut or the
	 * first idle scroll in UP_NEXT gives TITLE_OUT. setAsCurrentCard or the end of a slide-in
	 * gives TITLE_COVERED.
	 */
	private enum SliderState {
		UP_NEXT, // allows card to get swiped up
		TITLE_OUT, // if sliding, allows the card to get swiped back down.
		TITLE_COVERED, // means the card has been swiped down and the title panel is covered
		UP_PREV // preparing to slide the card up, does not allow swipe down yet
	}

	private SliderState state = SliderState.UP_NEXT;
	private boolean autoTransition = false;
	private TextView previousSubTitleLabel;

	public FirstCardInSubCardView(Context context) {
		super(context);
	}

	public FirstCardInSubCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FirstCardInSubCardView(Context context, AttributeSet attrs, int defStyleAttrs) {
		super(context, attrs, defStyleAttrs);
	}

	public void setSliderResponder(SlideResponder responder) {
		slideResponder = responder;
	}

	/**
	 * Inflates the layout and places the given child card inside the card container.
	 *
	 * @param context the context to inflate with
	 * @param childCard the card shown inside this wrapper
	 */
	public void instantiateViews(Context context, CardView childCard) {
		// Must run before any other method, because the constructors inflate nothing and every
		// view field is null until this call.
		LayoutInflater.from(context).inflate(R.layout.first_card_in_sub, this);

		cardContainer = (FrameLayout) findViewById(R.id.card_container);
		titlePanel = (FrameLayout) findViewById(R.id.title_panel);

		// grab references to the text fields both labels and title of the children card
		subTitleLabel = (TextView) findViewById(R.id.next_subchapter_title);
		previousSubTitleLabel = (TextView) findViewById(R.id.previous_subchapter_title);

		// track the child card
		childCardView = childCard;

		// the title panel and card container have aready been added to the layout
		cardContainer.addView(childCard);
	}

	/**
	 * Override initialize views to prevent the base class from being constructed normally
	 *
	 * @param context
	 */
	@Override
	@Deprecated
	protected void instantiateViews(Context context) {
		// does nothing
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// because the layout can only be sized once (only once do their exist deterministic dimensions)
		// we attempt the fixed sizes of the title panel and the card container only when measured
		// the first time around that we know the full measured width.
		if (getMeasuredWidth() > 0 && !cardContainerSized) {
			// Example: measured width 1080 with card_side_margin 16px gives half 540, titleHalf
			// 508 and full 1048.
			float half = (float) getMeasuredWidth() / 2;
			float sliderGap = getResources().getDimensionPixelSize(R.dimen.card_side_margin);
			float titleHalf = half - 2 * sliderGap;
			float full = getMeasuredWidth() - 2 * getResources().getDimensionPixelSize(R.dimen.card_side_margin);

			ViewGroup.LayoutParams titlePanelParams = titlePanel.getLayoutParams();
			ViewGroup.LayoutParams cardContainerParams = cardContainer.getLayoutParams();

			switch (state) {
				// UP_NEXT has no break: it resets both translations, then takes the TITLE_OUT half
				// widths.
				case UP_NEXT: {
					titlePanel.setTranslationX(0);
					cardContainer.setTranslationX(0);
				}

				case TITLE_OUT: {
					titlePanelParams.width = (int) titleHalf;
					cardContainerParams.width = (int) half;
				}
				break;
				case TITLE_COVERED:
				// In the covered states the card spans the whole view, so calculateOutPosition
				// uses the full width.
				case UP_PREV: {
					titlePanelParams.width = (int) full;
					cardContainerParams.width = getMeasuredWidth();
				}
				break;
			}

			// apply the computed widths
			titlePanel.setLayoutParams(titlePanelParams);
			cardContainer.setLayoutParams(cardContainerParams);

			cardContainerSized = true;
		}
	}

	public void setSubchapterTitle(String subChapterTitle) {
		subTitleLabel.setText(subChapterTitle);
	}

	public void setPreviousSubchapterTitle(String subChapterTitle) {
		if (subChapterTitle != null) {
			previousSubTitleLabel.setText(subChapterTitle);
		}
		else {
			findViewById(R.id.previous_label).setVisibility(INVISIBLE);
			previousSubTitleLabel.setVisibility(INVISIBLE);
		}
	}

	/**
	 * @return whether or not the title is showing (revealed) on the card
	 */
	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Slide the card out to reveal the title panel
	 */
	public void slideOut() {
		// The title becomes visible and the child is told it was left even in UP_NEXT, where no
		// animation runs.
		titlePanel.setVisibility(View.VISIBLE);

		childCardView.handleNavigatedAway();

		// In UP_NEXT, state, expanded and animating are left unchanged.
		if (state == SliderState.UP_NEXT) {
			return;
		}

		// Only the card animator's listener clears this flag; the gesture handlers hold off new
		// slides while it is set.
		animating = true;

		// slide out the card in a group animation.
		AnimatorSet slideAnimatorSet = new AnimatorSet();
		List<Animator> animators = new ArrayList<Animator>();

		// always slide out the card
		ObjectAnimator outAnimation = ObjectAnimator.ofFloat(cardContainer,
			"translationX", cardContainer.getTranslationX(), calculateOutPosition());
		// Only this animator has the listener, so the state change and handleSlideComplete happen
		// once per slide.
		outAnimation.addListener(new SlideAnimatorListener(SliderState.TITLE_OUT));
		outAnimation.setDuration(SLIDE_DURATION);
		animators.add(outAnimation);

		if (state == SliderState.TITLE_COVERED) {
			ObjectAnimator titleAnimation = ObjectAnimator.ofFloat(titlePanel,
				"translationX", titlePanel.getTranslationX(), 0);
			titleAnimation.setDuration(SLIDE_DURATION);
			animators.add(titleAnimation);
		}
		else if (state == SliderState.UP_PREV) {
			titlePanel.setTranslationX(0);
		}

		// play out the composed animation
		slideAnimatorSet.playTogether(animators);
		slideAnimatorSet.start();

		// Set at once, before the animation ends; the listener sets TITLE_OUT again when it
		// finishes.
		state = SliderState.TITLE_OUT;
		expanded = true;
	}

	/**
	 * Slides the card into place over the title panel. This also handles simple sliding of
	 * the card between front page and second page card slides.
	 *
	 * @param override
	 *            if true, this override attempts to slide in the card even if it is already
	 *            transitioned
	 */
	public void slideCardIn(boolean override) {
		// without the override, a card whose title is already out stays where it is
		if (!override && state == SliderState.TITLE_OUT) return;

		animating = true;

		// slide in the card in a group animation.
		AnimatorSet slideAnimatorSet = new AnimatorSet();
		List<Animator> animators = new ArrayList<Animator>();

		// always slide in the card
		ObjectAnimator inAnimation = ObjectAnimator.ofFloat(cardContainer,
			"translationX", cardContainer.getTranslationX(), 0);
		inAnimation.addListener(new SlideAnimatorListener(SliderState.TITLE_COVERED));
		inAnimation.setDuration(CardPagerScroller.getLastDuration());
		animators.add(inAnimation);

		// if the card is already at (or near) the out position, treat the title as out
		if ((calculateOutPosition() - cardContainer.getX()) < 5) {
			this.state = SliderState.TITLE_OUT;
		}

		if (this.state == SliderState.TITLE_OUT) {
			ObjectAnimator titleAnimation = ObjectAnimator.ofFloat(titlePanel,
				"translationX", titlePanel.getTranslationX(), calculateOutPosition() * -1);
			titleAnimation.setDuration(CardPagerScroller.getLastDuration());
			animators.add(titleAnimation);
		}

		// play out the composed animation
		slideAnimatorSet.playTogether(animators);
		slideAnimatorSet.start();

		// expanded drops when the slide starts, but state only becomes TITLE_COVERED when the
		// animation ends.
		expanded = false;
	}

	/**
	 * Prepares the view into the state to be viewed as the core current item. This is used
	 * to ensure that the view is in a valid state to be used as the current card.
	 */
	public void setAsCurrentCard() {
		this.state = SliderState.TITLE_COVERED;
		titlePanel.setVisibility(View.INVISIBLE);
		expanded = false;
	}

	public void setupForNext() {
		cardContainer.setTranslationX(0);
		this.state = SliderState.UP_NEXT;
	}

	public void setupForPrevious() {
		this.state = SliderState.UP_PREV;
		expanded = false;
	}

	/**
	 * Returns the position at which the card should be pushed outward to the right to
	 * reveal the title panel.
	 *
	 * @return the out position of the card container
	 */
	private float calculateOutPosition() {
		// Example: measured width 1080 and a 540-wide container give an anchor of 540, then
		// card_gap is subtracted.
		float anchor = getMeasuredWidth();

		// These are laid-out widths. Before the first layout both are 0 and the full measured
		// width is used.
		if (cardContainer.getWidth() < getWidth()) {
			// the card only covers half the view
			anchor /= 2;
		}

		return anchor - getResources().getDimension(R.dimen.card_gap);
	}

	/**
	 * Returns 2f in UP_NEXT and TITLE_OUT, when the title panel shares the page, and 1f otherwise.
	 */
	public float getPageWidthForCurrentState() {
		float result = 1f;

		switch (state) {
			case UP_NEXT:
			case TITLE_OUT:
				result = 2f;
				break;
		}

		return result;
	}

	@Override
	public void populateForCard(Card card) {
		childCardView.populateForCard(card);
	}

	@Override
	public void handleNavigatedAway() {
		childCardView.handleNavigatedAway();
	}

	/**
	 * @return the child card view of card residing in the first card of the subchapter
	 */
	public CardView getSubCardView() {
		return childCardView;
	}

	/**
	 * Transitions the state of the card if needed to account for gesture transitioning
	 * between cards with slide animations.
	 *
	 * @return true if the gesture was handled, or false if peeker should still handle it
	 */
	public boolean handlePreviousGesture() {
		// While collapsed, the gesture is consumed even during an animation, so the pager does not
		// also move.
		if (!isExpanded()) {
			// This is the complimentary one to the slideOut mechanism, essentially just positions
			// the title under the card.
			if (!isAnimating()) {
				slideOut();
			}

			return true;
		}

		return false;
	}

	/**
	 * @return true if the gesture was handled, or false if peeker should still handle it
	 */
	public boolean handleNextGesture() {
		// Expanded or animating consumes the gesture; a new slide starts only when no animation is
		// running.
		if (isExpanded() || isAnimating()) {
			if (!isAnimating()) {
				slideCardIn(true);
			}
			return true;
		}

		return false;
	}

	@Override
	protected void showCardFront() {
		childCardView.showCardFront();
	}

	@Override
	protected void showCardBack() {
		childCardView.showCardBack();
	}

	/**
	 * Refreshes the data of the wrapped child card.
	 */
	@Override
	public void refreshData() {
		childCardView.refreshData();
	}

	@Override
	public void setTitle(CharSequence title) {
		childCardView.setTitle(title);
	}

	@Override
	public void setDescription(CharSequence description) {
		childCardView.setDescription(description);
	}

	@Override
	public void setImage(Drawable drawable) {
		childCardView.setImage(drawable);
	}

	@Override
	public void setCheckboxChecked(boolean s) {
		childCardView.setCheckboxChecked(s);
	}

	@Override
	public void setOnClickListener(OnClickListener clickListener) {
		childCardView.setOnClickListener(clickListener);
	}

	@Override
	public void setProgress(int fuelHours, int workHours, int engineHours) {
		childCardView.setProgress(fuelHours, workHours, engineHours);
	}

	@Override
	public void setCheckBoxEnabled(boolean enabled) {
		childCardView.setCheckBoxEnabled(enabled);
	}

	@Override
	protected Card getCard() {
		return childCardView.getCard();
	}

	@Override
	protected void setCard(Card card) {
		childCardView.setCard(card);
	}

	public boolean isAnimating() {
		return animating;
	}

	private class SlideAnimatorListener implements ObjectAnimator.AnimatorListener {
		// represents the state to switch the card state to after animating is complete
		private SliderState completeState;

		public SlideAnimatorListener(SliderState completeState) {
			this.completeState = completeState;
		}

		public void onAnimationStart(Animator animation) {
			// do nothing
		}

		public void onAnimationRepeat(Animator animation) {
			// do nothing
		}

		/**
		 * Android also calls onAnimationEnd after a cancel, so state and animating are updated in
		 * that case too.
		 */
		public void onAnimationEnd(Animator animation) {
			state = completeState;
			if (state == SliderState.TITLE_COVERED) titlePanel.setVisibility(View.INVISIBLE);

			// let the owner know the animation has finished
			if (slideResponder != null) {
				slideResponder.handleSlideComplete();
			}
			animating = false;
		}

		public void onAnimationCancel(Animator animation) {
			// do nothing
		}
	}

	public boolean handleScrollStateChanged(int state) {
		// Only the first idle after setupForNext takes effect; it moves to TITLE_OUT and puts the
		// card at its out position.
		if (state == ViewPager.SCROLL_STATE_IDLE && this.state == SliderState.UP_NEXT) {
			this.state = SliderState.TITLE_OUT;
			cardContainer.setTranslationX(calculateOutPosition());
			// this is the case we need to act on swiping back to forward
			if (autoTransition) {
				slideCardIn(true);
				autoTransition = false;

				return true;
			}
		}
		return false;
	}

	public void handlePageScrolled(int position, float offset) {
		if (state == SliderState.UP_NEXT && position >= cardContainer.getTranslationX()
			&& position < calculateOutPosition()) {
			expanded = true;
			cardContainer.setTranslationX(position);
		}
		// A pager at rest (offset 0, as after notifyDataSetChanged) leaves a slid-out card where it is.
		else if (state == SliderState.TITLE_OUT && offset > 0 && position - cardContainer.getTranslationX() < 50) {
			cardContainer.setTranslationX(position);
		}
	}

	/**
	 * Consumed by the next idle scroll in UP_NEXT, which slides the card in and clears the flag.
	 */
	public void setAutoTransition(boolean doTransition) {
		autoTransition = doTransition;
	}

	/**
	 * Generic callback used to notify the host activity that the slide of the view has finished.
	 */
	public interface SlideResponder {
		void handleSlideComplete();
	}
}
