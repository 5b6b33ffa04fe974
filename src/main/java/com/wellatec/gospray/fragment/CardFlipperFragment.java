/*
 * Pages through the visible cards of one chapter in a CardPager, treating the cards of all its
 * subchapters as one flat sequence of positions. Moves start from horizontal flings read by a
 * GestureDetector or from card completion callbacks. showNext and showPrevious first check
 * animation, whether the card takes the gesture, bounds and blocking, then either open a setup
 * dialog when the target subchapter needs setup, or move the adapter, the pager and the model
 * manager's current subchapter and card together. Completing the last card can open a
 * chapter-complete dialog, whose delegate methods switch to the next chapter, go home or pop back.
 * The chapter and starting subchapter index must be set before the view is created.
 */
package com.wellatec.gospray.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.adapter.CardAdapter;
import com.wellatec.gospray.model.ManualModelManager;
import com.wellatec.gospray.model.QuestionSaveObserver;
import com.wellatec.gospray.model.manual.Card;
import com.wellatec.gospray.model.manual.Chapter;
import com.wellatec.gospray.model.manual.Section;
import com.wellatec.gospray.model.manual.SubChapter;
import com.wellatec.gospray.model.settings.Question;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.view.CardPager;
import com.wellatec.gospray.view.CardView;

public class CardFlipperFragment extends Fragment implements GestureDetector.OnGestureListener, CardAdapter.CardNavigationDelegate, ChapterCompleteDialogFragment.NextChapterDelegate, ViewPager.OnPageChangeListener, CardAdapter.CardCountChangeDelegate {

    private static final String CHAPTER_KEY = "chapter";

    public static final String TAG = "CardFlipperFragment";

    private Chapter chapter;
    private int subChapterIndex = 0; // subchapter shown first

    private CardPager cardFlipper;
    private CardAdapter adapter;
    private GestureDetector gestureDetector;
    /**
     * A pending card-count change; null when there is none, and consumed once by
     * performCountUpdate.
     */
    private StepCountUpdater stepCountUpdater = null;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A saved chapter replaces the one passed to setChapter; subChapterIndex is not saved, so
        // a recreated fragment opens at the chapter's first card.
        if (savedInstanceState != null) {
            chapter = savedInstanceState.getParcelable(CHAPTER_KEY);
        }

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.card_list, container, false);

        cardFlipper = (CardPager) rootView.findViewById(R.id.card_flipper);
        adapter = new CardAdapter(this.getActivity(), chapter, this, this);
        cardFlipper.setAdapter(adapter);
        cardFlipper.setOnPageChangeListener(this);
        cardFlipper.beginFakeDrag();
        cardFlipper.setAnimating(false);
        // A negative page margin makes neighbouring cards overlap by card_gap pixels, for example
        // -16 for a 16-pixel gap.
        int margin = this.getResources().getDimensionPixelSize(R.dimen.card_gap) * -1;
        cardFlipper.setPageMargin(margin);
        cardFlipper.setScrollDurationFactor(3);

        gestureDetector = new GestureDetector(getActivity(), this);
        // While the pager is animating, touches are consumed here so a new fling cannot start a
        // second move.
        cardFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (cardFlipper.isAnimating()) {
                    return true;
                }
                return gestureDetector.onTouchEvent(event);
            }
        });

        ((MainActivity) getActivity()).lockDrawer();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Converts the subchapter index into a flat card position by summing the visible card
        // counts of the earlier subchapters; with counts 3 and 4 and subChapterIndex 2 the result
        // is 7.
        int currentIndex = 0;
        for (int i = 0; i < subChapterIndex; i++) {
            SubChapter subChapter = chapter.getVisibleSubchapters()[i];
            currentIndex += subChapter.getVisibleCardCount();
        }

        // The adapter learns the position before the pager jumps there without animation.
        adapter.setCurrentIndex(currentIndex);

        adapter.prepareCardForFocus(currentIndex);
        cardFlipper.setCurrentItem(currentIndex);

        ((MainActivity) getActivity()).enableNotebookBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A chapter that was never set is not saved, so restoring leaves the field as it was.
        if (chapter != null) {
            outState.putParcelable(CHAPTER_KEY, chapter);
        }
    }

    @Override
    public void onDestroyView() {
        // Reverses lockDrawer from onCreateView and enableNotebookBar from onViewCreated.
        super.onDestroyView();
        ((MainActivity) getActivity()).unlockDrawer();
        ((MainActivity) getActivity()).disableNotebookBar();
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();

        Analytics.reportScreenToAnalytics(CardFlipperFragment.class.getCanonicalName());
        setTitle();
        ((MainActivity) getActivity()).setActionbarStandardMode();
        ((MainActivity) getActivity()).showActionBar();
    }

    protected void setTitle() {
        // An empty chapter title falls back to its section's name; if no section is found, the
        // empty title is kept.
        String title = chapter.getChapter();
        if (TextUtils.isEmpty(title)) {
            Section section = ManualApplication.getModelManager().getSectionForChapter(chapter);
            if (section != null) {
                title = section.getSection();
            }
        }
        this.getActivity().setTitle(title);
    }

    public void showNext() {
        int currentCardIndex = cardFlipper.getCurrentItem();
        // Moves only if no animation is running, the current card did not take the gesture itself,
        // it is not the last visible card (with 10 cards, index 9 stops here) and it is not
        // blocking; the card is asked about the gesture only when no animation is running.
        if (!cardFlipper.isAnimating() && !adapter.currentCardHandleNextGesture(currentCardIndex) && currentCardIndex < chapter.getVisibleCardCount() - 1 && !adapter.getItem(currentCardIndex).isBlocking()) {
            int nextPosition = currentCardIndex + 1;
            // The requirement is checked for the subchapter of the target card, not of the current
            // one.
            Card.UnmetRequirement unmetRequirement = getSubchapterUnmetRequirement(nextPosition);
            if (unmetRequirement == Card.UnmetRequirement.SETUP) {
                // After setup is saved, the adapter is refreshed and the move is retried only if
                // all setup questions are answered.
                showSetupForRequirementDialog(new SectionFragment.RequiredSetupCompleteDelegate() {
                    @Override
                    public void handleSetupCompete() {
                        if (ManualApplication.getModelManager().getSetupQuestionsAnswered()) {
                            adapter.notifyDataSetChanged();
                            showNext();
                        }
                    }
                });
            } else {
                // The card being left is told through its view, which is found by its card tag; a
                // card with no view is skipped.
                Card currentCard = adapter.getItem(currentCardIndex);
                if (currentCard != null) {
                    CardView cardView = (CardView) cardFlipper.findViewWithTag(currentCard);
                    if (cardView != null) {
                        cardView.handleNavigatedAway();
                    }
                }
                // Order: the adapter prepares the target, the pager animates to it, the adapter's
                // index is updated, and then the model manager records the new position.
                adapter.prepareNext(nextPosition);
                cardFlipper.setCurrentItem(nextPosition, true);
                adapter.setCurrentIndex(nextPosition);
                updateCurrents();
            }
        }
    }

    @Override
    public void showPrevious() {
        int currentCardIndex = cardFlipper.getCurrentItem();
        // Going back checks only animation, whether the card takes the gesture, and position above
        // 0; blocking cards do not stop it.
        if (!cardFlipper.isAnimating() && !adapter.currentCardHandlePreviousGesture(currentCardIndex) && currentCardIndex > 0) {
            int nextPosition = currentCardIndex - 1;
            Card.UnmetRequirement unmetRequirement = getSubchapterUnmetRequirement(nextPosition);
            if (unmetRequirement == Card.UnmetRequirement.SETUP) {
                showSetupForRequirementDialog(new SectionFragment.RequiredSetupCompleteDelegate() {
                    @Override
                    public void handleSetupCompete() {
                        if (ManualApplication.getModelManager().getSetupQuestionsAnswered()) {
                            // No adapter refresh here; the save observer in
                            // showSetupForRequirementDialog has already done it.
                            showPrevious();
                        }
                    }
                });
            } else {
                Card currentCard = adapter.getItem(currentCardIndex);
                if (currentCard != null) {
                    CardView cardView = (CardView) cardFlipper.findViewWithTag(currentCard);
                    if (cardView != null) {
                        cardView.handleNavigatedAway();
                    }
                }
                adapter.preparePrevious(nextPosition);
                cardFlipper.setCurrentItem(nextPosition, true);
                adapter.setCurrentIndex(nextPosition);
                updateCurrents();
            }
        }
    }

    /**
     * Stores in the shared model manager the index of the current subchapter within the chapter
     * and of the current card within that subchapter.
     */
    private void updateCurrents() {
        int currentCardIndex = cardFlipper.getCurrentItem();
        ManualModelManager manager = ManualApplication.getModelManager();
        SubChapter subChapter = adapter.getSubChapterForPosition(currentCardIndex);
        manager.setCurrentSubChapter(chapter.getIndexOfSubChapter(subChapter));
        manager.setCurrentCard(subChapter.getIndexOfCard(adapter.getItem(currentCardIndex)));
    }

    public void setSubChapterIndex(int subChapterIndex) {
        this.subChapterIndex = subChapterIndex;
    }

    /**
     * Takes effect when the view is built; changing it later does not refresh the adapter, except
     * through goToNextChapter.
     */
    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    // GesturesListener
    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true for the down event keeps the touch listener receiving the rest of the
        // gesture, so onFling can fire.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling with no start event is ignored.
        if (e1 == null || e2 == null)
            return false;
        // Only mostly horizontal flings count; moving from x=300 to x=100 shows the next card, and
        // an equal x does nothing.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            float x1 = e1.getX();
            float x2 = e2.getX();
            if (x1 > x2) {
                showNext();
            } else if (x1 < x2) {
                showPrevious();
            }
        }
        // Vertical flings are consumed as well.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Completing the last card applies any pending count and may open the completion dialog, and
     * completing any other card moves on after 100 ms; unchecking marks all later cards
     * incomplete.
     */
    @Override
    public void cardCheckedChanged(boolean completed) {
        if (completed) {
            if (cardFlipper.getCurrentItem() == adapter.getCount() - 1) {
                if (stepCountUpdater != null) {
                    performCountUpdate();
                    if (chapter.allVisibleCardsCompleted()) {
                        // When a count update has just been applied, the completion dialog opens
                        // 500 ms after it.
                        Handler delayHandler = new Handler();
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showCompletionDialog();
                            }
                        }, 500);
                    }
                } else if (chapter.allVisibleCardsCompleted()) {
                    showCompletionDialog();
                }
            } else {
                Handler delayHandler = new Handler();
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The position is read when the runnable runs, 100 ms after the check.
                        int index = cardFlipper.getCurrentItem();
                        SubChapter subChapter = adapter.getSubChapterForPosition(index);
                        // Marks the last card of a subchapter; with 4 visible cards, the position
                        // within the subchapter is 3, and 3+1 equals 4, so auto transition is set
                        // before crossing into the next subchapter.
                        if (subChapter.getVisibleCardCount() == (adapter.getPositionWithinSubChapter(index) + 1)) {
                            adapter.setAutoTransition(true);
                        }
                        showNext();
                    }
                }, 100);
            }
        } else {
            uncheckProcedingCards();
            adapter.notifyDataSetChanged();
        }
    }

    private void uncheckProcedingCards() {
        int currentPage = cardFlipper.getCurrentItem();
        Card card = adapter.getItem(currentPage);
        // Every card after the current one, by card id, is marked incomplete in the model manager.
        ManualApplication.getModelManager().unCompleteCardsAfter(card.getCardId());
    }

    @Override
    public void goToNextChapter() {
        // With no next chapter nothing changes; otherwise the adapter, pager and title switch to
        // it, and the manager's chapter index goes up by one from its current value, with
        // subchapter and card reset to 0.
        Chapter nextChapter = ManualApplication.getModelManager().getNextChapter(chapter);
        if (nextChapter != null) {
            setChapter(nextChapter);
            setSubChapterIndex(0);
            adapter.setChapter(chapter);
            adapter.notifyDataSetChanged();
            cardFlipper.setCurrentItem(0);
            setTitle();
            ManualApplication.getModelManager().setCurrentChapter(ManualApplication.getModelManager().getCurrentChapter() + 1);
            ManualApplication.getModelManager().setCurrentSubChapter(0);
            ManualApplication.getModelManager().setCurrentCard(0);
        }
    }

    @Override
    public void goToHome() {
        ((MainActivity) getActivity()).popBackstackToWelcome();
    }

    @Override
    public void returnToChapterList() {
        // Pops one back-stack entry, back to the screen that opened this one.
        getActivity().getFragmentManager().popBackStack();
    }

    private void showCompletionDialog() {
        ChapterCompleteDialogFragment dialog = new ChapterCompleteDialogFragment();
        dialog.setCompletedChapter(chapter);
        // This fragment becomes the dialog's NextChapterDelegate, which provides goToNextChapter,
        // goToHome and returnToChapterList.
        dialog.setNextChapterDelegate(this);
        dialog.show(getFragmentManager(), "ChapterCompleteDialogFragment");
    }

    private Card.UnmetRequirement getSubchapterUnmetRequirement(int currentCardIndex) {
        SubChapter subChapter = adapter.getSubChapterForPosition(currentCardIndex);
        // The subchapter's requirement depends on whether the setup questions are already
        // answered.
        Card.UnmetRequirement unmetRequirement = subChapter.getUnmetRequirement(true, ManualApplication.getModelManager().getSetupQuestionsAnswered());
        return unmetRequirement;
    }

    /**
     * Opens the implement setup dialog in requirement mode with answers going to MainActivity; the
     * delegate runs only once all setup questions are answered, so a cancel or partial answers
     * leave the user on the current card.
     */
    private void showSetupForRequirementDialog(final SectionFragment.RequiredSetupCompleteDelegate delegate) {
        SpecifyImplementDialogFragment fragment = new SpecifyImplementDialogFragment();
        fragment.setFirstTime(false);

        fragment.setCancelable(true);
        fragment.setForRequirement(true);
        fragment.setQuestionAnswerDelegate((MainActivity) getActivity());
        fragment.setQuestionSaveObserver(new QuestionSaveObserver() {
            @Override
            public void notifyQuestionsSaved(Question[] questions) {
                boolean allAnswered = ManualApplication.getModelManager().getSetupQuestionsAnswered();
                adapter.notifyDataSetChanged();
                if (delegate != null && allAnswered)
                    delegate.handleSetupCompete();

            }
        });
        fragment.show(getFragmentManager(), null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // DRAGGING sets the animating flag that blocks touch handling; IDLE applies any pending
        // count and clears the flag, and SETTLING also clears it.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (stepCountUpdater != null) {
                    performCountUpdate();
                }
                cardFlipper.setAnimating(false);
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                cardFlipper.setAnimating(true);
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                cardFlipper.setAnimating(false);
                break;
            default:
                cardFlipper.setAnimating(false);
                break;
        }
        // The adapter gets every state after the fragment has handled it.
        adapter.onPageScrollStateChanged(state);

    }

    @Override
    public void handleCardCountChanged(int previousStepCount, int currentStepCount) {
        // The latest change replaces any pending one and is applied at the next idle state or on
        // completing the last card.
        stepCountUpdater = new StepCountUpdater(previousStepCount, currentStepCount);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        adapter.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Callers check that stepCountUpdater is non-null; the pending change is dropped even when the
     * current card has no view.
     */
    private void performCountUpdate() {
        int currentCardIndex = cardFlipper.getCurrentItem();
        Card currentCard = adapter.getItem(currentCardIndex);
        CardView cardView = (CardView) cardFlipper.findViewWithTag(currentCard);

        if (cardView != null) {
            // The position within the subchapter is 0-based, so adding 1 gives the step number
            // shown on the card.
            stepCountUpdater.updateCardViewStepCount(cardView, adapter.getPositionWithinSubChapter(cardFlipper.getCurrentItem()) + 1);
        }

        stepCountUpdater = null;
    }

    /**
     * Simple data reference that focuses on updating a single card view
     */
    private class StepCountUpdater {
        /**
         * Step counts before and after the change.
         */
        private int previousCount, currentCount;

        public StepCountUpdater(int previousCount, int currentCount) {
            this.previousCount = previousCount;
            this.currentCount = currentCount;
        }

        public void updateCardViewStepCount(CardView cardView, int currentPostion) {
            cardView.setProgress(currentPostion, currentCount, previousCount);
        }
    }

}
