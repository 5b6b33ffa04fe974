/*
 * Supplies ViewPager pages for one chapter's visible cards. It flattens the visible subchapters
 * into a single run of positions, builds a CardView for each card according to its card type, and
 * caches views by Card. The first card of every subchapter except position 0 is wrapped in a
 * FirstCardInSubCardView sliding title, and the adapter forwards page scroll events and gestures
 * to the one it is currently tracking. Yes/no answers, depth selections and checkbox taps update
 * the model and then call notifyDataSetChanged. Because getItemPosition returns POSITION_NONE,
 * pages are instantiated again after each change, so instantiateItem rewires delegates and
 * listeners every time.
 */
package com.wellatec.gospray.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.fragment.ValueChangeWarningDialogFragment;
import com.wellatec.gospray.model.manual.Card;
import com.wellatec.gospray.model.manual.Chapter;
import com.wellatec.gospray.model.manual.SubChapter;
import com.wellatec.gospray.model.settings.SliderValue;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.view.CardView;
import com.wellatec.gospray.view.FirstCardInSubCardView;
import com.wellatec.gospray.view.FollowupCardView;
import com.wellatec.gospray.view.LocalSettingCardView;
import com.wellatec.gospray.view.SetDepthCardView;
import com.wellatec.gospray.view.TableCardView;
import com.wellatec.gospray.view.YesNoCardView;

import java.util.HashMap;

/**
 * Responsible for providing and caching cards for the ViewPager.
 */
public class CardAdapter extends PagerAdapter implements FirstCardInSubCardView.SlideResponder, ViewPager.OnPageChangeListener {

    /**
     * Sentinel for no pending decision; since positions are never negative, decisionIndex can
     * never equal position - 1 while it holds this value.
     */
    private static final int NO_DECISION_INDEX = -2;

    // data
    private HashMap<Card, CardView> cardViewCache = new HashMap<>();
    private Context context;
    private Chapter chapter;
    private CardNavigationDelegate navigationDelegate;
    private CardCountChangeDelegate countChangeDelegate;
    /**
     * Position of the yes/no card whose answer changed its subchapter's card count, so the page
     * right after it shows the pre-change progress once.
     */
    private int decisionIndex = NO_DECISION_INDEX;
    /**
     * Subchapter maximum card count captured before the last decision, used for that one progress
     * update.
     */
    private int preDecisionCount = 0;
    /**
     * The single sliding title view that receives page scroll and scroll-state events; set to null
     * when the current page is not a subchapter start.
     */
    private FirstCardInSubCardView slidingInTitleCardView;
    /**
     * Position whose title view should open as the current card when it is next built; -1 when
     * nothing is pending, and consumed in instantiateItem.
     */
    private int viewIndexToReceiveFocus = -1;
    /**
     * Index of the page shown, supplied through setCurrentIndex; -1 until set.
     */
    private int currentIndex = -1;
    /**
     * One-shot flag handed to the next sliding title in prepareNext and then reset to false.
     */
    private boolean autoTransition = false;

    public CardAdapter(Context context, Chapter chapter, CardNavigationDelegate listener, CardCountChangeDelegate countChangeDelegate) {
        this.context = context;
        this.chapter = chapter;
        this.navigationDelegate = listener;
        this.countChangeDelegate = countChangeDelegate;
    }

    /**
     * Cached views belong to the old chapter's cards, so the cache is emptied; this method does
     * not call notifyDataSetChanged itself.
     */
    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
        cardViewCache.clear();
    }

    @Override
    public int getCount() {
        // A null chapter yields no pages, but the position helpers below read chapter without a
        // null check.
        return (chapter != null) ? chapter.getVisibleCardCount() : 0;
    }

    /**
     * Returns null when the position is past the end or the card has no cached view yet.
     */
    public CardView getCachedViewAtIndex(int position) {
        Card c = getItem(position);
        CardView toReturn = null;
        if (c != null) {
            toReturn = cardViewCache.get(c);
        }
        return toReturn;
    }

    /**
     * Walks the visible subchapters, subtracting each one's card count until the position fits;
     * with counts 3 and 4, position 5 becomes 2 in the second subchapter, and a position past the
     * total returns null.
     */
    public SubChapter getSubChapterForPosition(int position) {
        SubChapter toReturn = null;
        int scIndex = 0;
        int scCount = 0;
        for (scIndex = 0; scIndex < chapter.getVisibleSubChapterCount(); scIndex++) {
            toReturn = chapter.getVisibleSubChapterForIndex(scIndex);
            scCount = toReturn.getVisibleCardCount();
            if (position < scCount) {
                break;
            } else {
                position = position - toReturn.getVisibleCardCount();
                toReturn = null;
            }
        }
        return toReturn;
    }

    /**
     * Same walk as getSubChapterForPosition but returns the leftover offset: with counts 3 and 4,
     * position 5 gives 2; past the end the remainder is still returned, so position 9 also gives
     * 2.
     */
    public int getPositionWithinSubChapter(int position) {
        SubChapter s;
        int scIndex = 0;
        int scCount;
        for (scIndex = 0; scIndex < chapter.getVisibleSubChapterCount(); scIndex++) {
            s = chapter.getVisibleSubChapterForIndex(scIndex);
            scCount = s.getVisibleCardCount();
            if (position < scCount) {
                break;
            } else {
                position = position - scCount;
            }
        }
        return position;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    /**
     * A title view reports a width for its slide state; uncached or ordinary pages take the full
     * width.
     */
    @Override
    public float getPageWidth(int position) {
        float toReturn = 1f;
        CardView c = cardViewCache.get(getItem(position));
        if (c instanceof FirstCardInSubCardView) {
            toReturn = ((FirstCardInSubCardView) c).getPageWidthForCurrentState();
        }
        return toReturn;
    }

    /**
     * Only a cached view is refreshed; an unbuilt page will get its data when it is instantiated.
     */
    public void refreshCardAtPosition(int position) {
        Card card = getItem(position);
        if (card != null) {
            CardView currentView = cardViewCache.get(card);
            if (currentView != null) {
                currentView.refreshData();
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CardView view = null;

        Card card = getItem(position);
        // Get the card view from the cache or create it.
        view = cardViewCache.get(card);
        // A new view is built only on a cache miss; cached views are reused and repopulated below.
        if (view == null) {
            String type = card.getCardType();
            if (type != null) {
                // A YesNoCard whose decision type is not QUESTION is shown as a plain CardView.
                if (type.equals("YesNoCard")) {
                    if (card.getDecisionType() == Card.DecisionType.QUESTION) {
                        view = new YesNoCardView(context);
                    } else {
                        view = createDefaultView();
                    }
                } else if (type.equals("SliderCard")) {
                    view = new SetDepthCardView(context);
                    ((SetDepthCardView) view).setDepthDelegate(new SetDepthDelegate());
                } else if (type.equals("TableCard")) {
                    view = new TableCardView(context);
                    ((TableCardView) view).setDepthSelectionDelegate(new DepthRangeDelegate());
                } else if (type.equals("FollowupCard")) {
                    view = new FollowupCardView(context);
                } else if (type.equals("LocalSetting")) {
                    view = new LocalSettingCardView(context);
                    ((LocalSettingCardView) view).setDepthSelectionDelegate(new DepthRangeDelegate());
                }
            } else {
                view = createDefaultView();
            }

            // The sliding titles are not created in a view factory
            // because they not representative of card.
            if (getPositionWithinSubChapter(position) == 0 && position != 0) {

                // The wrapper holds the real card view, and the wrapper is what gets cached, so
                // cache lookups at subchapter starts return a FirstCardInSubCardView.
                FirstCardInSubCardView s = new FirstCardInSubCardView(context);
                s.instantiateViews(context, view);
                s.setSliderResponder(this);
                s.setSubchapterTitle(getSubChapterForPosition(position).getSubchapter());
                // Completes a focus request deferred by prepareCardForFocus for a view that did
                // not exist then.
                if (position == viewIndexToReceiveFocus) {
                    s.setAsCurrentCard();
                    viewIndexToReceiveFocus = -1;
                } else if (position < currentIndex) {
                    s.setupForPrevious();
                }

                // Position - 1 is the last card of the preceding subchapter, so this gives the
                // title being slid away from.
                s.setPreviousSubchapterTitle(getSubChapterForPosition(position - 1).getSubchapter());
                view = s;
            }
            cardViewCache.put(card, view);
        }

        // The delegate is rebuilt on every instantiate so that it carries the current position,
        // which shifts when decisions refilter the visible cards.
        if (view instanceof YesNoCardView) {
            // Must be careful to wire up the correct data and move the position as needed
            ((YesNoCardView) view).setDecisionDelegate(new YesNoDecisionDelegate(card, position));
        } else if (view instanceof FirstCardInSubCardView) {
            // A yes/no card inside a sliding title still needs the decision delegate on its inner
            // view.
            CardView subView = ((FirstCardInSubCardView) view).getSubCardView();
            if (subView instanceof YesNoCardView) {
                ((YesNoCardView) subView).setDecisionDelegate(new YesNoDecisionDelegate(card, position));
            }
        }

        // Update Progress bar
        int pos = getPositionWithinSubChapter(position) + 1;
        // The progress bar shows the one-based position within the subchapter against its maximum
        // count.
        int max = getSubChapterForPosition(position).getMaximumCardCount();

        view.populateForCard(card);
        // Only the page shown gets a data refresh.
        if (position == currentIndex) {
            view.refreshData();
        }

        // Example: answering at position 4 sets decisionIndex to 4; building position 5 then uses
        // the old count, say 6, instead of the new maximum, and resets the sentinel so only that
        // page is affected.
        if (decisionIndex != (position - 1)) {
            view.setProgress(pos, max, max);
        } else {
            // When a card is added due to a yes or no need to clear the state of the progress bar.
            view.setProgress(pos, preDecisionCount, preDecisionCount);
            decisionIndex = NO_DECISION_INDEX;
        }
        // The tag lets other code map a page view back to its Card.
        view.setTag(card);
        // Page title  
        view.setTitle(getSubChapterForPosition(position).getSubchapter());

        // Handle completing the card
        view.setOnClickListener(null); // Remove old listener so we don't create duplicates.
        // The checkbox mirrors the model's completed flag each time the page is built.
        view.setCheckboxChecked(card.isCompleted());
        view.setOnClickListener(new CardCompleteButtonListener(card, view));

        // A cached view can still be attached to the container, and adding it twice would fail.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    /**
     * Maps a flat position to its card with the same subchapter walk; returns null past the end.
     */
    public Card getItem(int position) {
        SubChapter s;
        Card toReturn = null;
        int scIndex = 0;
        int scCount;
        for (scIndex = 0; scIndex < chapter.getVisibleSubChapterCount(); scIndex++) {
            s = chapter.getVisibleSubChapterForIndex(scIndex);
            scCount = s.getVisibleCardCount();
            if (position < scCount) {
                toReturn = s.getVisibleCardForIndex(position);
                break;
            } else {
                position = position - s.getVisibleCardCount();
            }
        }
        return toReturn;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // Detaches the view but keeps it in the cache, so returning to the page reuses it.
        container.removeView((View) view);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the ViewPager to rebuild every page after notifyDataSetChanged, since card counts
        // and states can change.
        return POSITION_NONE;
    }

    /**
     * Frees the images of a distant page by clearing its view and evicting the card's additional,
     * cropped and location-marker images from the model manager's bitmap cache. It then drops the
     * view so it is rebuilt when it is next needed.
     */
    private void clearBitmapsForIndex(int position) {
        Card currentCard = getItem(position);
        CardView currentView = cardViewCache.get(currentCard);
        if (currentView != null) {
            currentView.clearImages();
        }

        if (!TextUtils.isEmpty(currentCard.getAdditionalImage())) {
            ManualApplication.getModelManager().removeBitmapFromCache(currentCard.getAdditionalImage());
        }

        if (!TextUtils.isEmpty(currentCard.getCroppedImage())) {
            ManualApplication.getModelManager().removeBitmapFromCache(currentCard.getCroppedImage());
        }

        if (!TextUtils.isEmpty(currentCard.getLocationMarkers())) {
            ManualApplication.getModelManager().removeBitmapFromCache(currentCard.getLocationMarkers());
        }
        cardViewCache.remove(currentCard);
    }

    /**
     * Only a sliding title can consume a gesture; when it does, it becomes the tracked title and
     * the pages are rebuilt so page widths are recomputed.
     */
    public boolean currentCardHandlePreviousGesture(int position) {
        boolean toReturn = false;

        CardView currentView = cardViewCache.get(getItem(position));
        if (currentView instanceof FirstCardInSubCardView) {
            slidingInTitleCardView = (FirstCardInSubCardView) currentView;
            toReturn = slidingInTitleCardView.handlePreviousGesture();
            if (toReturn) {
                notifyDataSetChanged();
            }
        }

        return toReturn;
    }

    /**
     * Unlike the previous-gesture path, this does not change which title view is tracked.
     */
    public boolean currentCardHandleNextGesture(int position) {
        boolean toReturn = false;
        CardView currentView = cardViewCache.get(getItem(position));
        if (currentView instanceof FirstCardInSubCardView) {
            toReturn = ((FirstCardInSubCardView) currentView).handleNextGesture();
            if (toReturn) {
                notifyDataSetChanged();
            }
        }
        return toReturn;
    }

    public void prepareNext(int position) {
        // Prepares the sliding title to the right so that it can be used.
        refreshCardAtPosition(position);
        // At a subchapter start the cached view is expected to be a sliding title, which becomes
        // the tracked one and is set to slide in from the right.
        if (getPositionWithinSubChapter(position) == 0) {

            slidingInTitleCardView = (FirstCardInSubCardView) cardViewCache.get(getItem(position));
            if (slidingInTitleCardView != null) {
                slidingInTitleCardView.setupForNext();
                // The auto-transition request applies only to this one title.
                slidingInTitleCardView.setAutoTransition(autoTransition);
                autoTransition = false;
            }
        } else {
            slidingInTitleCardView = null;
        }

        // Image memory clean up
        if (position >= 3) {
            clearBitmapsForIndex(position - 3);
        }
    }

    public void preparePrevious(int position) {
        refreshCardAtPosition(position);
        // Position 0 is never wrapped, so it is excluded before the cast.
        if (getPositionWithinSubChapter(position) == 0 && position != 0) {
            FirstCardInSubCardView currentView = (FirstCardInSubCardView) cardViewCache.get(getItem(position));
            if (currentView != null) {
                currentView.setupForPrevious();
            }
        }

        // Tracking depends on currentIndex, not the target: it stops when the current card is not
        // a subchapter start.
        if (getPositionWithinSubChapter(currentIndex) != 0) {
            slidingInTitleCardView = null;
        }

        // Image memory clean up
        if ((position + 3) < getCount()) {
            // Frees the page three ahead when it exists; with 10 pages, moving back to 4 frees 7.
            clearBitmapsForIndex(position + 3);
        }
    }

    /**
     * Opens a subchapter's title page as the current card, either at once if its title view is
     * cached or later through viewIndexToReceiveFocus.
     */
    public void prepareCardForFocus(int position) {
        // If the previous sub chapter card is the place we are focusing the card
        // we set is as the current card;
        if (getPositionWithinSubChapter(position) == 0 && position != 0) {
            CardView currentView = cardViewCache.get(getItem(position));
            if (currentView instanceof FirstCardInSubCardView) {
                ((FirstCardInSubCardView) currentView).setAsCurrentCard();
            } else {
                // We don't have a view but we want to disable any interaction with the card
                // open with the state set.
                refreshCardAtPosition(position);
                viewIndexToReceiveFocus = position;
            }
        }
    }

    /**
     * Read by instantiateItem to choose refreshes and the previous state, and by preparePrevious.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The title decides whether a scroll state change alters its state; only then are pages
        // rebuilt.
        if (slidingInTitleCardView != null && slidingInTitleCardView.handleScrollStateChanged(state)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes offsets so the title can animate along with the drag.
        if (slidingInTitleCardView != null) {
            slidingInTitleCardView.handlePageScrolled(positionOffsetPixels, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Not doing anything at the moment
    }

    private CardView createDefaultView() {
        return new CardView(context);
    }

    /**
     * Once a title finishes sliding, pages are rebuilt to pick up its new width and state.
     */
    @Override
    public void handleSlideComplete() {
        notifyDataSetChanged();
    }

    /**
     * Sets whether the next sliding title view should transition automatically.
     *
     * @param autoTransition set to true so that the next card transitions automatically.
     */
    public void setAutoTransition(boolean autoTransition) {
        this.autoTransition = autoTransition;
    }

    /**
     * Handles clean up and book keeper for the bookmark / completed checkbox
     */
    private class CardCompleteButtonListener implements View.OnClickListener {

        /**
         * The card whose completed flag this listener toggles.
         */
        private Card card;
        private CardView cardView;

        public CardCompleteButtonListener(Card card, CardView cardView) {
            this.card = card;
            this.cardView = cardView;
        }

        /**
         * A selected view means the card is completed: checking applies at once, while unchecking
         * asks for confirmation first.
         */
        @Override
        public void onClick(final View v) {
            if (v.isSelected()) {
                // The listener is detached while the dialog is open so repeated taps cannot open
                // more dialogs; both dialog answers reattach it.
                v.setOnClickListener(null);
                // The box stays checked until the change is confirmed.
                v.setSelected(true);
                cardView.resetZoomForImage(true);
                ValueChangeWarningDialogFragment f = new ValueChangeWarningDialogFragment();
                f.setChangeWarningDelegate(new ValueChangeWarningDialogFragment.ChangeWarningDelegate() {

                    @Override
                    public void handleYesChange() {
                        v.setSelected(false);
                        v.setOnClickListener(CardCompleteButtonListener.this);
                        card.setCompleted(false);
                        if (navigationDelegate != null) {
                            navigationDelegate.cardCheckedChanged(false);
                        }
                    }

                    @Override
                    public void handleNoDontChange() {
                        v.setOnClickListener(CardCompleteButtonListener.this);
                    }
                });

                // Requires the adapter's context to be an Activity.
                f.show(((Activity) context).getFragmentManager(), ValueChangeWarningDialogFragment.class.getCanonicalName());
            } else {
                card.setCompleted(true);
                v.setSelected(true);
                if (navigationDelegate != null) {
                    navigationDelegate.cardCheckedChanged(true);
                }
            }
        }
    }

    /**
     * Responsible for updating the cards list of completed cards and filter state.
     */
    private class YesNoDecisionDelegate implements YesNoCardView.DecisionDelegate {

        /**
         * The card answered, its page position and the subchapter it sat in when the delegate was
         * built.
         */
        private Card card;
        private int position;
        private SubChapter sub;

        public YesNoDecisionDelegate(Card card, int position) {
            this.card = card;
            this.position = position;
            sub = getSubChapterForPosition(position);
        }

        private void handleAnswer(final YesNoCardView view, final Card.DecisionChoice choice) {
            Card.DecisionChoice oldChoice = card.getDecisionChoice();
            // A warning appears only when an existing YES or NO answer is being switched; a first
            // answer or a repeat of the same one is applied directly.
            if ((oldChoice.equals(Card.DecisionChoice.NO) || oldChoice.equals(Card.DecisionChoice.YES)) && !choice.equals(oldChoice)) {
                // Show a change warning.
                ValueChangeWarningDialogFragment f = new ValueChangeWarningDialogFragment();
                f.setChangeWarningDelegate(new ValueChangeWarningDialogFragment.ChangeWarningDelegate() {

                    @Override
                    public void handleYesChange() {
                        handleAnswerConfirmed(view, choice);
                    }

                    @Override
                    public void handleNoDontChange() {
                        // Do nothing when no.
                    }
                });

                f.show(((Activity) context).getFragmentManager(), ValueChangeWarningDialogFragment.class.getCanonicalName());
            } else {
                handleAnswerConfirmed(view, choice);
            }
        }

        /**
         * Applies the choice to the buttons and the model, refilters the subchapter's cards,
         * reports the answer, and rebuilds pages.
         */
        public void handleAnswerConfirmed(final YesNoCardView view, final Card.DecisionChoice choice) {
            if (choice.equals(Card.DecisionChoice.YES)) {
                view.setYesButtonSelected(true);
                view.setNoButtonSelected(false);
            } else if (choice.equals(Card.DecisionChoice.NO)) {
                view.setYesButtonSelected(false);
                view.setNoButtonSelected(true);
            }

            // Get the count of this sub chapter before it changes so that we
            // can update the progress bar
            int oldCount = getSubChapterForPosition(position).getMaximumCardCount();
            // The choice must be stored before filtering, because the filters read decisions to
            // decide which cards stay visible.
            card.setDecisionChoice(choice);
            sub.filterForDecisions();
            sub.filterForAttributes(ManualApplication.getModelManager().getSetupQuestions(), ManualApplication.getModelManager().getManual().getLocalSettings());
            // Repopulates from the card after filtering so the view reflects the new decision.
            view.populateForCard(card);

            // Report event with analytics
            Analytics.reportCardCompletion(card.getCardId(), choice.name());

            // Use the original sub chapter card count to update the adapter.
            int newCount = getSubChapterForPosition(position).getMaximumCardCount();
            // Null means the position after the card is past the chapter's end.
            SubChapter sb = getSubChapterForPosition(position + 1);
            // The count change is applied only when the next position is still in this subchapter
            // or past the end; otherwise it is ignored.
            if (newCount != oldCount && (sb == null || sub.equals(sb))) {
                decisionIndex = position;
                preDecisionCount = oldCount;
                // The old and new counts are passed so the owner can adjust its own progress
                // state.
                countChangeDelegate.handleCardCountChanged(oldCount, newCount);
                // Remove the next card so we have to refresh it when it is
                // accessed.
                Card nxt = getItem(position + 1);
                // The following card may now be different, so its cached view is dropped and
                // rebuilt on access.
                if (nxt != null) {
                    cardViewCache.remove(nxt);
                }
            } else {
                // Clears any stale decision so later pages use the normal progress.
                decisionIndex = NO_DECISION_INDEX;
            }

            // Handles wiping out the completed state for 
            // items that were decision based.
            ManualApplication.getModelManager().unCompleteCardsAfter(card.getCardId());
            // Cards completed after this decision are uncompleted before the pages are rebuilt, so
            // rebuilt checkboxes show the cleared state.
            notifyDataSetChanged();

            if (navigationDelegate != null) {
                // An answered question counts as a checked card.
                navigationDelegate.cardCheckedChanged(true);
            }
        }

        @Override
        public void handleYes(final YesNoCardView view) {
            handleAnswer(view, Card.DecisionChoice.YES);
        }

        @Override
        public void handleNo(final YesNoCardView view) {
            handleAnswer(view, Card.DecisionChoice.NO);
        }
    }

    /**
     * Any slider change rebuilds the pages, since depth values can alter what other cards show.
     */
    private class SetDepthDelegate implements SetDepthCardView.SetDepthDelegate {

        @Override
        public void updateSelectedValue(SliderValue selectedValue) {
            notifyDataSetChanged();
        }
    }

    /**
     * Reports a depth pick from a table or local setting card as a completion.
     */
    private class DepthRangeDelegate implements TableCardView.TableSelectionDelegate {

        @Override
        public void depthSelected(boolean changeValues) {
            // Only if the values have changed do we want to pop up and alert.
            if (navigationDelegate != null) {

                // When values changed, the owner sees unchecked and then checked; otherwise it
                // sees checked only.
                if (changeValues) {
                    navigationDelegate.cardCheckedChanged(false);
                }

                navigationDelegate.cardCheckedChanged(true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Callbacks to the pager's owner for navigation and completion changes.
     */
    public interface CardNavigationDelegate {

        void showPrevious();

        void cardCheckedChanged(boolean isChecked);
    }

    /**
     * Notified when a decision changes a subchapter's maximum card count.
     */
    public interface CardCountChangeDelegate {

        void handleCardCountChanged(int oldCount, int newCount);
    }

}
