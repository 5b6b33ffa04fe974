/*
 * Runs a multi-page setup questionnaire inside a dialog. It uses a ViewFlipper whose children are
 * at most one intro page, then one page per setup question, then a shared completion page.
 * createPages builds that list from the mode flags set before showing and from the questions the
 * model manager hands back. Navigation moves between child indices, and previousPageStack records
 * where each forward move came from so Back can return there. Answers live on the Question objects
 * and go to the QuestionAnswerDelegate on dismissal, while the static isShowingDialog flag is set
 * by both show overloads and cleared on dismiss, cancel and Back.
 */
package com.wellatec.gospray.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ViewFlipper;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.ManualModelManager;
import com.wellatec.gospray.model.QuestionSaveObserver;
import com.wellatec.gospray.model.settings.Question;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.utils.AnimationFactory;
import com.wellatec.gospray.utils.GlobalQuestionsUtility;
import com.wellatec.gospray.view.FirstTimeSetupPage;
import com.wellatec.gospray.view.RequiredSetupPage;
import com.wellatec.gospray.view.ResetWarningPage;
import com.wellatec.gospray.view.SetupCompletePage;
import com.wellatec.gospray.view.SetupQuestionPage;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class SpecifyImplementDialogFragment extends DialogFragment implements SetupCompletePage.CompletionPageDelegate {

    public static final String TAG = "SpecifyImplementDialog";
    private static final int SLIDE_DURATION = 200;
    /**
     * Static, so it reflects the last show or dismiss call of any instance rather than of one
     * dialog.
     */
    public static boolean isShowingDialog;
    private ViewFlipper questionFlipper;
    private ViewGroup root;

    /**
     * Setup questions as delivered to createPages; question i sits at flipper child i +
     * questionPageIndexOffset.
     */
    private Question[] questions;
    /**
     * Questions in the order they were first answered; readers go through getAnsweredQuestions,
     * which drops repeats.
     */
    private Stack<Question> answeredQuestions;
    /**
     * Flipper child indices pushed on each forward move and popped by goToPreviousPage to return
     * to the page that led here.
     */
    private Stack<Integer> previousPageStack;

    /**
     * Created once and moved into each rebuilt flipper by createFinalPage.
     */
    private SetupCompletePage completePage;

    /**
     * Number of intro pages (0 or 1) in front of the first question page, read when the questions
     * arrive.
     */
    private int questionPageIndexOffset;
    private boolean showingForFirstTime = false;
    private boolean showingForRequirement = false;
    private boolean showingForNewPreset = false;
    private boolean showWarning = false;
    /**
     * Set by close() from the completion page; onDismiss uses it to choose between saving the
     * answers and restoring the current profile, then resets it.
     */
    private boolean shouldSaveAnswers = false;

    private QuestionAnswerDelegate delegate;
    private QuestionSaveObserver observer;

    /**
     * Receiver for the dialog's outcomes; every call site checks for null, so the dialog also runs
     * without one.
     */
    public interface QuestionAnswerDelegate {
        void handleNotNow();

        void saveNotFirstUse();

        void saveQuestionAnswers(Question[] setupQuestions, QuestionSaveObserver questionSaveObserver, boolean userPressedReset, boolean isEdit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.specify_implement, container, false);
        questionFlipper = (ViewFlipper) root.findViewById(R.id.question_pages);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        // Pages are rebuilt each time the view is created, which also resets the answer and
        // back-navigation stacks.
        createPages();
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        Question[] answeredQuestions = getAnsweredQuestions();
        // Answers are sent when the completion page closed the dialog or when nothing was
        // answered; a partly answered questionnaire dismissed any other way is not saved here.
        if(shouldSaveAnswers || answeredQuestions.length == 0) {
            saveQuestionAnswers();
        }
        // Without a completion, the current profile is moved to the front and its setup questions
        // reloaded, then the activity menu is rebuilt.
        if (!shouldSaveAnswers) {
            ManualModelManager manager = ManualApplication.getModelManager();

            if (!manager.profileListIsEmpty()) {
                manager.setCurrentProfileToFront();
                manager.reloadSetupQuestions();
            }

            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).buildMenu();
            }
        }
        // These steps run on every dismissal, whatever the outcome.
        saveNotFirstUse();
        ManualApplication.getModelManager().loadSetupQuestions(getActivity());
        questionFlipper.removeAllViews();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setShowingImplementDialog(false);
        }
        // Reset so a later dismissal of the same instance starts from the not-saving path.
        shouldSaveAnswers = false;
    }

    @Override
    public void close() {
        shouldSaveAnswers = true;
        dismiss();
    }

    public void setQuestionAnswerDelegate(QuestionAnswerDelegate delegate) {
        this.delegate = delegate;
    }

    private void saveNotFirstUse() {
        if (delegate != null) {
            delegate.saveNotFirstUse();
        }
    }

    private void saveQuestionAnswers() {
        if (delegate != null) {
            // showWarning goes as the reset flag and shouldSaveAnswers as the edit flag, both read
            // at dismissal time.
            delegate.saveQuestionAnswers(getAnsweredQuestions(), observer, showWarning, shouldSaveAnswers);
        }
    }

    /**
     * Rebuilds every page from scratch. At most one intro page is added, chosen in the order
     * first-time, requirement, reset warning, new preset; the question pages follow it, then the
     * completion page.
     */
    protected void createPages() {
        answeredQuestions = new Stack<Question>();
        previousPageStack = new Stack<Integer>();
        questionFlipper.removeAllViews();

        if (showingForFirstTime) {
            createFirstTimePage();
        } else if (showingForRequirement) {
            createShowingForRequirementPage();
        } else if (showWarning) {
            createResetWarningPage();
        } else if (showingForNewPreset) {
            createNewPresetPage();
        }

        ManualApplication.getModelManager().getSetupQuestions(new ManualModelManager.SetupQuestionsRequester() {
            @Override
            public void receiveSetupQuestions(Question[] setupQuestions) {
                // The intro page count is captured here, and every question page index elsewhere
                // is offset by it.
                questionPageIndexOffset = questionFlipper.getChildCount();
                questions = setupQuestions;

                // A new preset starts with no answers, even if the shared Question objects still
                // carry earlier selections.
                if (showingForNewPreset) {
                    resetQuestions();
                }

                for (int questionIndex = 0; questionIndex < setupQuestions.length; questionIndex++) {
                    createPageForQuestion(questionIndex);
                }
                createFinalPage();
            }
        });
    }

    private void createResetWarningPage() {
        ResetWarningPage resetPage = new ResetWarningPage(getActivity());
        resetPage.setResetWarningDelegate(
                new ResetWarningPage.ResetWarningDelegate() {
                    @Override
                    public void handleResetNo() {
                        // Cleared so that saveQuestionAnswers, run from onDismiss, does not report
                        // a reset.
                        showWarning = false;
                        SpecifyImplementDialogFragment.this.dismiss();
                    }

                    @Override
                    public void handleResetYes() {
                        // Wipes the configuration, the in-memory answers and the stored answers,
                        // then rebuilds the pages; with first-time and requirement cleared and
                        // showWarning still set, the warning page returns as child 0 and
                        // goToNextPage moves past it.
                        ManualApplication.getModelManager().getConfiguration().clearConfiguration();
                        ManualApplication.getModelManager().clearQuestionAnswers();
                        ManualApplication.getModelManager().filterManualForAttributes();
                        ManualApplication.getStoredDataManager().clearQuestionAnswers(getActivity().getApplicationContext());
                        showingForFirstTime = false;
                        showingForRequirement = false;
                        createPages();
                        goToNextPage();
                    }
                }
        );
        questionFlipper.addView(resetPage);
    }

    private void createShowingForRequirementPage() {
        RequiredSetupPage page = new RequiredSetupPage(getActivity());
        page.setDelegate(new RequiredSetupPage.RequiredSetupDelegate() {
            @Override
            public void handleContinueClicked() {
                goToNextPage();
            }

            @Override
            public void handleNotNowClicked() {
                // Clears the flag before dismissing, so onDismiss restores the profile and sends
                // answers only if none were given.
                shouldSaveAnswers = false;
                SpecifyImplementDialogFragment.this.dismiss();
            }
        });

        questionFlipper.addView(page);
    }

    /**
     * Reuses the single completion page; an Android View can have only one parent, so it is
     * detached from any earlier flipper before being added as the last child.
     */
    protected void createFinalPage() {
        if (completePage == null) {
            completePage = new SetupCompletePage(getActivity());
        }
        completePage.setQuestions(this.questions);
        completePage.setDelegate(this);

        if (completePage.getParent() != null)
            (((ViewGroup) (completePage.getParent()))).removeView(completePage);

        questionFlipper.addView(completePage);
    }

    /**
     * Builds the page for questions[questionIndex]; it first shows questionIndex + 1 as its
     * progress, and its Next button is enabled only once an answer index is set.
     */
    protected void createPageForQuestion(final int questionIndex) {
        final Question question = questions[questionIndex];
        final SetupQuestionPage questionPage = new SetupQuestionPage(getActivity());
        questionPage.setQuestion(question);
        questionPage.setPageProgressInfo(questionIndex + 1);
        questionPage.setDelegate(new SetupQuestionPage.QuestionPageDelegate() {
            @Override
            public void handlePreviousClicked() {
                goToPreviousPage();
            }

            @Override
            public void handleNextClicked() {
                // Next goes to the following page whose conditions hold, which may skip questions.
                if (canGoToNext(question)) {
                    goToPage(nextPossiblePageIndex(questionIndex));
                }
            }

            @Override
            public void handleAnswerSelected(int answerIndex) {
                // Selecting an answer also moves on at once, provided canGoToNext sees a selection
                // index.
                questionPage.setNextButtonEnabled(true);
                Analytics.reportSelectionCompletion(question.getIdentifier(), question.getSelectedAnswer());

                if (canGoToNext(question)) {
                    goToPage(nextPossiblePageIndex(questionIndex));
                }
            }

            @Override
            public void addAnsweredQuestionToCompletionPage(int answerIndex) {
                // Only a question without an answer is pushed, so changing an answer keeps its
                // first position in the list.
                if (!question.isAnswered()) {
                    answeredQuestions.push(question);
                }
                question.setSelectedAnswerIndex(answerIndex);
                completePage.setQuestions(getAnsweredQuestions());
            }


        });
        questionPage.setNextButtonEnabled(canGoToNext(question));
        questionFlipper.addView(questionPage);
    }

    // Skips questions whose attribute conditions aren't met by the earlier answers, clearing their selection.
    private int nextPossiblePageIndex(int questionIndex) {
        // Returns a flipper child index, not a question index. Example: with one intro page
        // (offset 1) and four questions, leaving question 3 gives nextIndex 4, past the end, so
        // child 5, the completion page, is returned; leaving question 1 when question 2 has an
        // empty qattribute returns child 3.
        int nextIndex = questionIndex + 1;
        if (nextIndex >= questions.length) {
            return nextIndex + questionPageIndexOffset;
        }

        for (int i = nextIndex; i < questions.length; i++) {
            Question question = questions[i];
            // A question is shown when it has no attribute condition or the answers before
            // nextIndex satisfy it.
            if (TextUtils.isEmpty(question.getQattribute()) || GlobalQuestionsUtility.doAnsweredQuestionsUntilIndexSatisfyQuestion(questions, nextIndex, question)) {
                return i + questionPageIndexOffset;
            }

            // A skipped question loses its selection and leaves the answered list, so its old
            // answer is not kept.
            questions[i].setSelectedAnswerIndex(-1);
            answeredQuestions.remove(questions[i]);
        }

        // Every remaining question was skipped, so the completion page comes next.
        return questions.length + questionPageIndexOffset;
    }

    /**
     * True only when every question has a selection index above -1; an empty array gives true.
     */
    protected boolean allQuestionsAnswered() {
        boolean allQuestionsAnswered = true;

        for (Question question : questions) {
            if (allQuestionsAnswered && question.getSelectedAnswerIndex() > -1) {
                allQuestionsAnswered = true;
            } else {
                allQuestionsAnswered = false;
            }
        }
        return allQuestionsAnswered;
    }

    /**
     * Returned so createNewPresetPage can reuse the same page with another title; Not now notifies
     * the delegate before dismissing.
     */
    private FirstTimeSetupPage createFirstTimePage() {
        FirstTimeSetupPage firstTimePage = new FirstTimeSetupPage(getActivity());
        firstTimePage.setDelegate(new FirstTimeSetupPage.FirstTimeSetupDelegate() {
            @Override
            public void handleYesClicked() {
                goToNextPage();
            }

            @Override
            public void handleNotNowClicked() {
                if (delegate != null) {
                    delegate.handleNotNow();
                }
                dismiss();
            }
        });
        questionFlipper.addView(firstTimePage);
        return firstTimePage;
    }

    protected void createNewPresetPage() {
        // Only reached with an empty flipper, so after the page is removed, retitled and added
        // back it still sits at child 0.
        FirstTimeSetupPage newPresetPage = createFirstTimePage();
        questionFlipper.removeView(newPresetPage);
        newPresetPage.getTitleView().setText(R.string.create_a_preset);
        questionFlipper.addView(newPresetPage);
    }

    protected void goToNextPage() {
        // Advances only if another child exists, recording the current child so Back can return to
        // it; progress is refreshed either way.
        if (questionFlipper.getChildCount() > questionFlipper.getDisplayedChild() + 1) {
            previousPageStack.push(questionFlipper.getDisplayedChild());
            setupNextPageAnimations();
            questionFlipper.showNext();
        }
        updateCurrentPageProgress();
    }


    protected void goToPreviousPage() {
        // With an empty history, Back falls back to child 0.
        int previousPage = 0;
        if (!previousPageStack.empty()) {
            previousPage = previousPageStack.pop();
        }
        setupPreviousPageAnimations();
        goToPage(previousPage);
        updateCurrentPageProgress();
    }

    /**
     * Out-of-range indices are ignored apart from the progress refresh. A forward or same-page
     * move pushes the current child onto the history; a backward move does not.
     */
    protected void goToPage(int pageIndex) {
        if (pageIndex > -1 && pageIndex < questionFlipper.getChildCount()) {
            if (questionFlipper.getDisplayedChild() > pageIndex) {
                setupPreviousPageAnimations();
            } else {
                setupNextPageAnimations();
                previousPageStack.push(questionFlipper.getDisplayedChild());
            }
            questionFlipper.setDisplayedChild(pageIndex);
        }
        updateCurrentPageProgress();
    }


    /**
     * Replaces the page's progress number with 1 plus the count of answered questions that come
     * before it in the questions array.
     */
    private void updateCurrentPageProgress() {
        View currentPage = questionFlipper.getCurrentView();
        if (currentPage instanceof SetupQuestionPage) {
            SetupQuestionPage questionPage = (SetupQuestionPage) currentPage;
            questionPage.setPageProgressInfo(findOrderInAnsweredQuestions(questionPage.getQuestion()) + 1);
        }
    }

    /**
     * Example: if A and C are answered and B is not, C gets order 1 and shows 2; an identifier
     * found nowhere gives -1 and progress 0.
     */
    private int findOrderInAnsweredQuestions(Question question) {
        int order = 0;
        for (Question answeredQuestion : questions) {
            if (question.getIdentifier().equals(answeredQuestion.getIdentifier())) {
                return order;
            } else if (answeredQuestion.isAnswered()) {
                order++;
            }
        }
        return -1;
    }

    private int currentQuestionOrdinal() {
        return previousPageStack.size();
    }

    /**
     * Copies the stack through a LinkedHashSet, which drops repeats per Question's equals and
     * hashCode and keeps the order of first answers.
     */
    protected Question[] getAnsweredQuestions() {
        List<Question> temp = new ArrayList<Question>(answeredQuestions);
        Set<Question> tempSet = new LinkedHashSet<Question>();

        tempSet.addAll(temp);
        temp.clear();
        temp.addAll(tempSet);

        return temp.toArray(new Question[temp.size()]);
    }

    private void setupPreviousPageAnimations() {
        questionFlipper.setInAnimation(AnimationFactory.inFromRightAnimation(SLIDE_DURATION, null));
        questionFlipper.setOutAnimation(AnimationFactory.outToLeftAnimation(SLIDE_DURATION, null));
    }

    private void setupNextPageAnimations() {
        questionFlipper.setInAnimation(AnimationFactory.inFromLeftAnimation(SLIDE_DURATION, null));
        questionFlipper.setOutAnimation(AnimationFactory.outToRightAnimation(SLIDE_DURATION, null));
    }

    /**
     * -1 marks a question with no selection, the same value restart and nextPossiblePageIndex
     * write.
     */
    private boolean canGoToNext(Question q) {
        return q.getSelectedAnswerIndex() != -1;
    }

    public void setFirstTime(boolean isFirstTime) {
        this.showingForFirstTime = isFirstTime;
    }

    public void setShowingForNewPreset(boolean isForPreset) {
        this.showingForNewPreset = isForPreset;
    }

    @Override
    public void restart() {
        answeredQuestions = new Stack<Question>();
        previousPageStack = new Stack<Integer>();
        previousPageStack.push(0);

        // Question i is refreshed at child i + questionPageIndexOffset, and the flipper jumps to
        // the first question page.
        int pageIndex = questionPageIndexOffset;
        for (Question question : questions) {
            question.setSelectedAnswerIndex(-1);
            question.setSelectedAnswer("");
            View childAt = questionFlipper.getChildAt(pageIndex++);

            if (childAt instanceof SetupQuestionPage) {
                SetupQuestionPage page = (SetupQuestionPage) childAt;
                page.setQuestion(question);
                page.setNextButtonEnabled(canGoToNext(question));
            }
        }
        questionFlipper.setDisplayedChild(questionPageIndexOffset);
    }

    /**
     * Same reset as restart but without touching views, used before the question pages exist.
     */
    private void resetQuestions() {
        answeredQuestions = new Stack<Question>();
        previousPageStack = new Stack<Integer>();
        previousPageStack.push(0);
        for (Question question : questions) {
            question.setSelectedAnswerIndex(-1);
            question.setSelectedAnswer("");
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Both show overloads set the flag, so it is true whichever one the caller uses.
        isShowingDialog = true;
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        isShowingDialog = true;
        return super.show(transaction, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back on the dialog also clears the static flag, after the default handling.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                isShowingDialog = false;
            }
        };
    }

    @Override
    public void dismiss() {
        // Cleared here and in onCancel, so the flag drops whether the dialog is closed in code or
        // cancelled by the user.
        isShowingDialog = false;
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        isShowingDialog = false;
        super.onCancel(dialog);
    }

    public void setQuestionSaveObserver(QuestionSaveObserver observer) {
        this.observer = observer;
    }

    public void setForRequirement(boolean isForRequirement) {
        this.showingForRequirement = isForRequirement;
    }

    public void setShowWarning(boolean showWarning) {
        this.showWarning = showWarning;
    }

}
