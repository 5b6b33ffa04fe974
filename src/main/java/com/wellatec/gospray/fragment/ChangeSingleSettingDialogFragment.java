/*
 * Runs a dialog that changes one setup answer, starting on a reset warning page that is always
 * flipper child 0. "Yes" moves to the next page. "No" puts back the saved answers and dismisses.
 * When the model manager returns the setup questions, the code checks whether any question's
 * attributes name the edited question. If none do, a single change page records an index that
 * handleSave applies. Otherwise there is one page per question in the subset, then a summary page.
 * answeredQuestions and previousPageStack track answers and back navigation, and close() clears
 * stored answers and configuration before saving the merged answers through the delegate.
 */
package com.wellatec.gospray.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.wellatec.gospray.view.ChangeSingleSettingPage;
import com.wellatec.gospray.view.ResetWarningPage;
import com.wellatec.gospray.view.SetupCompletePage;
import com.wellatec.gospray.view.SetupQuestionPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

public class ChangeSingleSettingDialogFragment extends DialogFragment implements
    ChangeSingleSettingPage.ChangeSettingDelegate, SetupCompletePage.CompletionPageDelegate {
  /**
   * The question being edited; it must be set through setQuestionToChange before the setup
   * questions arrive, since createPages reads its identifier.
   */
  private Question questionToChange;
  /**
   * Optional; every call through it is guarded by a null check.
   */
  private SpecifyImplementDialogFragment.QuestionAnswerDelegate delegate;
  private QuestionSaveObserver observer;
  /**
   * Questions shown as dependent pages; the page for potentialQuestions[i] is flipper child i +
   * questionPageIndexOffset.
   */
  private Question[] potentialQuestions;
  private ViewFlipper questionFlipper;
  private SetupCompletePage completePage;
  /**
   * Questions answered in the dependent flow, in order; Next and answer selection push, Previous
   * pops.
   */
  private Stack<Question> answeredQuestions;
  /**
   * Flipper children visited before the current one, so Previous can return to them; an empty
   * stack sends Previous to child 0.
   */
  private Stack<Integer> previousPageStack;
  private boolean questionHasDependents;
  private Question[] allQuestions;
  private List<Question> allAnsweredQuestions;
  /**
   * Set only in the dependent branch; stays null on the single-page path, so the restore in
   * handleResetNo and onCancel does nothing there.
   */
  private Question[] backupAnsweredQuestions;
  /**
   * Answer index picked on the single change page; seeded from the current selection, so saving
   * without a new pick keeps it.
   */
  private int newIndex;
  private ViewGroup root;
  
  /**
   * Number of flipper children before the first question page; with only the warning page added it
   * is 1, so question i sits at child i + 1.
   */
  private int questionPageIndexOffset;
  
  private static final int SLIDE_DURATION = 200;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    root = (ViewGroup) inflater.inflate(R.layout.specify_implement, parent, false);
    // When the activity is finishing, nothing is set up and the inflated layout is returned with
    // no pages.
    if (!getActivity().isFinishing()) {
      questionFlipper = (ViewFlipper) root.findViewById(R.id.question_pages);

      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
      setCancelable(true);
      createPages();
    } else {
      Log.e(ChangeSingleSettingDialogFragment.class.getCanonicalName(), "Main activity is in the process of finishing most likely due to mid-session language change, no fragments may be created at this time");
    }
    return root;
  }

  public void setQuestionAnswerDelegate(SpecifyImplementDialogFragment.QuestionAnswerDelegate delegate) {
    this.delegate = delegate;
  }
  
  public void setQuestionToChange(Question question) {
    questionToChange = question;
    newIndex = question.getSelectedAnswerIndex();
  }

  private void createPages() {
    // Stacks and pages are rebuilt on every view creation, and the warning page goes in first so
    // it is child 0.
    answeredQuestions = new Stack<Question>();
    previousPageStack = new Stack<Integer>();
    questionFlipper.removeAllViews();
    createResetWarningPage();
    ManualApplication.getModelManager().getSetupQuestions(new ManualModelManager.SetupQuestionsRequester() {
      @Override
      public void receiveSetupQuestions(Question[] questions) {
        // Read when the questions arrive, after the warning page was added, so the offset counts
        // it.
        questionPageIndexOffset = questionFlipper.getChildCount(); 
        questionHasDependents = doesQuestionContainDependencies(questionToChange, questions);
        if (questionHasDependents) {
    
          allQuestions = questions;
          Question[] localAllAnsweredQuestions = GlobalQuestionsUtility.getArrayOfAnsweredQuestions(questions);
    
          // The copy is handed to updateQuestions when the user declines the reset or cancels the
          // dialog.
          backupAnsweredQuestions = Question.deepCopy(localAllAnsweredQuestions);
    
          // Held as a mutable list because each answer on a dependent page replaces it with a
          // purged list.
          allAnsweredQuestions = new ArrayList<Question>(Arrays.asList(localAllAnsweredQuestions));
    
          potentialQuestions = GlobalQuestionsUtility.subsetOfQuestions(questionToChange, questions);
          createQuestionAndDependentsPages();
        } else { //Question doesn't contain dependencies - create a special cased page and you don't have to consider dependencies
          createIndependentQuestionPage();
        }
      }
    });

  }

  private void createIndependentQuestionPage() {
    ChangeSingleSettingPage page = new ChangeSingleSettingPage(getActivity());
    page.setQuestion(questionToChange);
    page.setChangeSettingDelegate(this);
    questionFlipper.addView(page);
  }

  private void createQuestionAndDependentsPages() {

    // Pages are added in subset order, so the summary page lands right after them at
    // questionPageIndexOffset + potentialQuestions.length.
    for (int i = 0; i < potentialQuestions.length; i++) {
      createPageForQuestionIndex(i);
    }

    createFinalPage();
  }

  protected void createPageForQuestionIndex(final int index) {
    final Question question = potentialQuestions[index];

    final SetupQuestionPage questionPage = new SetupQuestionPage(getActivity());
    questionPage.setQuestion(question);
    // Initial progress is the position in the subset; updateCurrentPageProgress later overwrites
    // it with the answered count plus one.
    questionPage.setPageProgressInfo(index + 1);
    questionPage.setDelegate(new SetupQuestionPage.QuestionPageDelegate() {

      @Override
      public void handleNextClicked() {
        // Next acts only once the question has a selection (index not -1), and pushes the question
        // so nextPossiblePageIndex checks dependents against it.
        if (canGoToNext(question)) {
          answeredQuestions.push(question);
          goToPage(nextPossiblePageIndex(index));
        }
      }

      @Override
      public void handlePreviousClicked() {
        // Guarded so Previous on a page with nothing answered still navigates instead of popping
        // an empty stack.
        if (!answeredQuestions.empty()) {
          answeredQuestions.pop();
        }
        goToPreviousPage();
      }

      @Override
      public void handleAnswerSelected(int selection) {
        // Selecting enables Next and advances at once when the question holds a selection, without
        // pushing the question here.
        questionPage.setNextButtonEnabled(true);
        Analytics.reportSelectionCompletion(question.getIdentifier(), question.getSelectedAnswer());
        if (canGoToNext(question)) {
          goToPage(nextPossiblePageIndex(index));
        }
      }

      // Purges earlier answers that no longer depend on this selection, then rebuilds the summary
      // on the tap, outside the layout pass that moves on, so its rows are measured before it shows.
      @Override
      public void addAnsweredQuestionToCompletionPage(int selection) {
        question.setSelectedAnswerIndex(selection);
        answeredQuestions.push(question);
        allAnsweredQuestions = GlobalQuestionsUtility.purgeListOfNonDependentAnswers(question.getIdentifier(),
            question.getSelectedAnswer(), allAnsweredQuestions);
        completePage.setQuestions(getAnsweredQuestions());
      }
    });
    // Next starts enabled when the question already carries an answer.
    questionPage.setNextButtonEnabled(canGoToNext(question));
    questionFlipper.addView(questionPage);
  }

  protected void createFinalPage() {
    // The summary page is reused across builds; it is detached from any old parent first, since a
    // view added to a second parent makes addView throw.
    if (completePage == null) {
      completePage = new SetupCompletePage(getActivity());
    }
    completePage.setQuestions(getAnsweredQuestions());
    completePage.setDelegate(this);
    if (completePage.getParent() != null) {
      ((ViewGroup) completePage.getParent()).removeView(completePage);
    }
    questionFlipper.addView(completePage);
  }

  private void createResetWarningPage() {
    ResetWarningPage page = new ResetWarningPage(getActivity());
    page.setResetWarningDelegate(new ResetWarningPage.ResetWarningDelegate() {
      @Override
      public void handleResetYes() {
        // Moves to child 1, which is either the single change page or the first dependent question
        // page.
        goToNextPage();
      }

      @Override
      public void handleResetNo() {
        if (backupAnsweredQuestions != null && backupAnsweredQuestions.length > 0) {
          ManualApplication.getModelManager().updateQuestions(backupAnsweredQuestions);
        }
        ChangeSingleSettingDialogFragment.this.dismiss();
      }
    });
    questionFlipper.addView(page);
  }

  /**
   * Only records the pick; nothing is applied until handleSave.
   */
  @Override
  public void handleAnswerSelected(int index) {
    newIndex = index;
  }

  @Override
  public void handleSave() {
    ManualModelManager modelManager = ManualApplication.getModelManager();
    // Configuration is cleared and the manual refiltered before the new index is applied and
    // saved, then setup questions are reloaded and the menu rebuilt when the host is MainActivity.
    modelManager.getConfiguration().clearConfiguration();
    modelManager.filterManualForAttributes();
    questionToChange.setSelectedAnswerIndex(newIndex);
    if (delegate != null) {
      delegate.saveQuestionAnswers(new Question[] { questionToChange }, null, true, false);
    }

    modelManager.loadSetupQuestions(getActivity());
    Activity activity = getActivity();
    if (activity instanceof MainActivity) {
      ((MainActivity) activity).buildMenu();
    }
    dismiss();
  }

  @Override
  public void handleCancel() {
    dismiss();
  }
  
  /**
   * Called when the dialog is cancelled (setCancelable(true) allows back press), not when code
   * calls dismiss(), so the save paths keep their changes.
   */
  @Override
  public void onCancel(final DialogInterface dialog) {
    if (backupAnsweredQuestions != null && backupAnsweredQuestions.length > 0) {
      ManualApplication.getModelManager().updateQuestions(backupAnsweredQuestions);
    }
    super.onCancel(dialog);
  }

  protected void goToNextPage() {
    // Moves only when a child exists after the current one, pushing the current index so Previous
    // can return.
    if (questionFlipper.getChildCount() > questionFlipper.getDisplayedChild() + 1) {
      previousPageStack.push(questionFlipper.getDisplayedChild());
      setupNextPageAnimations();
      questionFlipper.showNext();
    }
    updateCurrentPageProgress();
  }

  protected void goToPreviousPage() {
    // Falls back to child 0, the warning page, when there is no history.
    int pageToReturnTo = 0;
    if (!previousPageStack.empty()) {
      pageToReturnTo = previousPageStack.pop();
    }
    setupPreviousPageAnimations();
    goToPage(pageToReturnTo);
    updateCurrentPageProgress();
  }

  protected void goToPage(int index) {
    // Out-of-range indices are ignored, though progress is still refreshed; with an offset of 1
    // and 3 questions, children 0 to 4 are valid.
    if (index > -1 && index < questionFlipper.getChildCount()) {
      // Going back does not push; going forward or staying on the same child pushes the current
      // child onto previousPageStack.
      if (questionFlipper.getDisplayedChild() > index) {
        setupPreviousPageAnimations();
      } else {
        setupNextPageAnimations();
        previousPageStack.push(questionFlipper.getDisplayedChild());
      }
      questionFlipper.setDisplayedChild(index);
    }
    updateCurrentPageProgress();
  }

  /**
   * True when any question has an attribute row whose first entry equals this question's
   * identifier; questions with null attribute arrays are skipped.
   */
  protected boolean doesQuestionContainDependencies(Question question, Question[] questions) {
    String questionIdentifier = question.getIdentifier();

    for (Question questionToCheck : questions) {
      String[][] qAttr = questionToCheck.getQattributes();

      if (qAttr != null) {
        for (String[] qAttribute : qAttr) {
          if (questionIdentifier.equals(qAttribute[0])) {
            return true;
          }
        }
      }
    }

    return false;
  }

  /**
   * Returns the first later page whose question has a non-empty qattribute and passes the
   * dependency check against answeredQuestions; pages with an empty qattribute are skipped. With 3
   * questions and an offset of 1, starting from index 0 it checks i = 1 and 2, and if neither
   * passes it returns 3 + 1 = 4, the summary page. From index 2 the loop doesn't run and 4 is
   * returned as well.
   */
  private int nextPossiblePageIndex(int index) {
    int i = index + 1;
    if (i > potentialQuestions.length) {
      return questionPageIndexOffset + i;
    }

    for (; i < potentialQuestions.length; i++) {
      Question question = potentialQuestions[i];
      String qAttribute = question.getQattribute();
      if (!TextUtils.isEmpty(qAttribute)) {
        Question[] arrayOfAnswers = answeredQuestions.toArray(new Question[answeredQuestions.size()]);
        boolean passes = GlobalQuestionsUtility.doesSingleQuestionDependOnPreviousAnswers(question, arrayOfAnswers,
            allQuestions);
        if (passes) { return i + questionPageIndexOffset; }
      }
    }
    return i + questionPageIndexOffset;
  }

  private void updateCurrentPageProgress() {
    View currentPage = questionFlipper.getCurrentView();
    // Only question pages show progress, numbered as answers so far plus one.
    if (currentPage instanceof SetupQuestionPage) {
      ((SetupQuestionPage) currentPage).setPageProgressInfo(answeredQuestions.size() + 1);
    }
  }

  @SuppressWarnings("unused")
  private int currentQuestionOrdinal() {
    return previousPageStack.size();
  }

  /**
   * Builds the merged answer list in allQuestions order. For each identifier, an answer from
   * answeredQuestions wins over one from allAnsweredQuestions, and questions found in neither are
   * left out.
   */
  protected Question[] getAnsweredQuestions() {
    Stack<Question> localCopy = GlobalQuestionsUtility.deepCopyQuestionStack(answeredQuestions);
    List<Question> locallyStoredQuestionsFilteredForLaunchScreenQuestions = new ArrayList<Question>(localCopy);
    List<Question> allAnsweredListCopy = new ArrayList<Question>(allAnsweredQuestions);
    List<Question> combinedOutput = new ArrayList<Question>();
    // The labelled continue stops at the first match, so each question appears at most once even
    // if it was pushed twice.
    outerloop: for (Question possibleQuestion : allQuestions) {
      for (Question answeredQ : locallyStoredQuestionsFilteredForLaunchScreenQuestions) {
        if (possibleQuestion.getIdentifier().equals(answeredQ.getIdentifier())) {
          combinedOutput.add(answeredQ);
          continue outerloop;
        }
      }

      for (Question question : allAnsweredListCopy) {
        if (possibleQuestion.getIdentifier().equals(question.getIdentifier())) {
          combinedOutput.add(question);
          continue outerloop;
        }
      }
    }

    return combinedOutput.toArray(new Question[combinedOutput.size()]);
  }

  private boolean canGoToNext(Question question) {
    // -1 means no answer is selected.
    return question.getSelectedAnswerIndex() == -1 ? false : true;
  }

  private void setupPreviousPageAnimations() {
    questionFlipper.setInAnimation(AnimationFactory.inFromRightAnimation(SLIDE_DURATION, null));
    questionFlipper.setOutAnimation(AnimationFactory.outToLeftAnimation(SLIDE_DURATION, null));
  }

  private void setupNextPageAnimations() {
    questionFlipper.setInAnimation(AnimationFactory.inFromLeftAnimation(SLIDE_DURATION, null));
    questionFlipper.setOutAnimation(AnimationFactory.outToRightAnimation(SLIDE_DURATION, null));
  }

  @Override
  public void restart() {
    // Both stacks start fresh, with 0 pushed so Previous from the first question returns to the
    // warning page.
    answeredQuestions = new Stack<Question>();
    previousPageStack = new Stack<Integer>();
    previousPageStack.push(0);
    questionFlipper.setDisplayedChild(1); //assumes warning page is 0
  }

  @Override
  public void close() {
    // Stored answers, preset answers and configuration are cleared before the merged answers are
    // applied and saved, then setup questions reload and the pages are removed.
    dismiss();
    ManualApplication.getStoredDataManager().clearQuestionAnswers(getActivity().getApplicationContext());
    ManualApplication.getModelManager().clearCurrentPresetAnswers();
    ManualApplication.getModelManager().getConfiguration().clearConfiguration();
    ManualApplication.getModelManager().filterManualForAttributes();
    ManualApplication.getModelManager().updateQuestions(getAnsweredQuestions());
    if (delegate != null) {
      delegate.saveQuestionAnswers(getAnsweredQuestions(), observer, questionHasDependents, false);
      delegate.saveNotFirstUse();
    }

    ManualApplication.getModelManager().loadSetupQuestions(getActivity());
    questionFlipper.removeAllViews();
  }
  
  public void setQuestionSaveObserver(QuestionSaveObserver observer) {
    this.observer = observer; 
  }
}
