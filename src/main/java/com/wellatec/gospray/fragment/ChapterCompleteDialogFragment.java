/*
 * Shows the dialog that follows a finished chapter. When the model reports the last chapter of the
 * current section, only "Got it" is visible, with section completion text. Otherwise "Yes" and
 * "Not now" show a message naming this chapter and the next. Each button calls the optional
 * NextChapterDelegate and then dismisses. The chapter must be set with setCompletedChapter before
 * the view is created, and chapter completion is reported to analytics each time the view is
 * built.
 */
package com.wellatec.gospray.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.manual.Chapter;
import com.wellatec.gospray.model.manual.Section;
import com.wellatec.gospray.utils.Analytics;

public class ChapterCompleteDialogFragment extends DialogFragment {
  public static final String TAG = "ChapterCompleteDialogFragment";
  private Chapter completedChapter;
  /**
   * Optional; each button skips its callback when this is null, but still dismisses.
   */
  private NextChapterDelegate delegate = null;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
    if (completedChapter == null) {
      // Recreated by the system without the chapter, so there is nothing to show. The dialog is
      // dropped, and the fragment no longer sets it up once the activity is created.
      setShowsDialog(false);
      dismiss();
      return null;
    }
    // Looked up first because the section text in the last-chapter branch and the analytics report
    // both need it.
    Section section = ManualApplication.getModelManager().getSectionForChapter(completedChapter);
    View root = inflater.inflate(R.layout.chapter_complete, parent, false);
    final Button yesButton = (Button) root.findViewById(R.id.yes);
    yesButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        if (delegate != null) {
          delegate.goToNextChapter();
        }
        dismiss();
      }
    });

    final Button notNowButton = (Button) root.findViewById(R.id.not_now);
    notNowButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (delegate != null) {
          delegate.returnToChapterList();
        }
        dismiss();
      }
    });

    final Button gotItButton = (Button) root.findViewById(R.id.got_it);
    gotItButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        if (delegate != null) {
          delegate.goToHome();
          ((MainActivity) getActivity()).showTab();
        }
        dismiss();
      }
    });

    TextView completionLabel = (TextView) root.findViewById(R.id.completion_label);
    // Chooses which buttons are visible and which string format fills the label.
    if (ManualApplication.getModelManager().onLastChapterOfCurrentSection()) {
      notNowButton.setVisibility(View.GONE);
      yesButton.setVisibility(View.GONE);
      gotItButton.setVisibility(View.VISIBLE);
      // The section completion format takes the section name as its only argument.
      String formattedCompletionString = String.format(getResources().getString(R.string.section_completion_format),
          section.getSection());
      completionLabel.setText(formattedCompletionString);
    } else {
      notNowButton.setVisibility(View.VISIBLE);
      yesButton.setVisibility(View.VISIBLE);
      gotItButton.setVisibility(View.GONE);
      String formattedCompletionString = getResources().getString(R.string.chapter_completion_format);
      // The chapter completion format takes the completed chapter's name followed by the next
      // chapter's name.
      Chapter nextChapter = ManualApplication.getModelManager().getNextChapter(completedChapter);
      completionLabel.setText(String.format(formattedCompletionString, completedChapter.getChapter(),
          nextChapter.getChapter()));
    }

    Analytics.reportChapterCompletion(section.getSection(), completedChapter.getChapter());
    // Called in onCreateView, before DialogFragment sets the dialog's content, because a window
    // feature has to be requested before content is set.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

    return root;
  }

  public void setCompletedChapter(Chapter chapter) {
    completedChapter = chapter;
  }

  public void setNextChapterDelegate(NextChapterDelegate delegate) {
    this.delegate = delegate;
  }

  /**
   * Callbacks for the "Yes", "Not now" and "Got it" buttons, in that order.
   */
  public interface NextChapterDelegate {
    public void goToNextChapter();

    public void returnToChapterList();

    public void goToHome();
  }
}
