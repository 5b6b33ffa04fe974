/*
 * Shows one setup-wizard question with its answer list, Previous and Next buttons and a step
 * label, and passes each user action to a QuestionPageDelegate. setQuestion copies the question's
 * answers into the list behind the AnswerAdapter and highlights the stored answer. Each visibility
 * change then scrolls the list to that answer. Tapping an answer highlights it and reports its
 * position to the delegate twice: once right away, and again after the list's next layout pass.
 * The buttons only forward clicks, so the delegate decides how navigation works.
 */
package com.wellatec.gospray.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.adapter.AnswerAdapter;
import com.wellatec.gospray.model.settings.Question;
import com.wellatec.gospray.utils.IndustryUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Question page view used by the first-time setup wizard
 */
public class SetupQuestionPage extends RelativeLayout {
	
	/** Delegate to handle question page interaction */
	public interface QuestionPageDelegate {
		/**
		 * Called as soon as an answer is tapped, before the list lays out again, with the tapped
		 * row position.
		 */
		public void addAnsweredQuestionToCompletionPage(int index);
		public void handleNextClicked();
		public void handlePreviousClicked();
		/**
		 * Called after the list's first layout change that follows a tap, with the same position
		 * passed to addAnsweredQuestionToCompletionPage.
		 */
		public void handleAnswerSelected(int finalPostition);
	}
	
	private TextView questionLabel;
	private ListView answerList;
	private Button nextQuestionButton;
	private Button previousQuestionButton;
	private TextView progressLabel;
	/**
	 * The adapter holds this same list, so setQuestion clears and refills it in place instead of
	 * assigning a new one.
	 */
	private List<String> answers;
	private AnswerAdapter adapter;
	private QuestionPageDelegate delegate;
	
	private Question question;

	public SetupQuestionPage(Context context) {
		super(context);
		initializeViews(context);
	}

	public SetupQuestionPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeViews(context);
	}

	public SetupQuestionPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeViews(context);
	}

	@Override
    protected void onVisibilityChanged(View changedView, int visibility) 
    {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == VISIBLE) 
        {
           // When the page is shown, this scrolls the list to the row of the question's stored
           // answer index.
           answerList.setSelection(question.getSelectedAnswerIndex());
        }
    }

	/**
	 * All three constructors call this, so the inflated views and the adapter exist before any
	 * setter runs.
	 */
	private void initializeViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.setup_question, this);
		
		questionLabel = (TextView) findViewById(R.id.question_label);
		answerList = (ListView) findViewById(R.id.answer_list);
		
		nextQuestionButton = (Button) findViewById(R.id.next_question_button);
		nextQuestionButton.setBackground(IndustryUtility.getSetupRightProgressButtonDrawable());
		nextQuestionButton.setOnClickListener(new NextClickListener());
		previousQuestionButton = (Button) findViewById(R.id.previous_question_button);
		previousQuestionButton.setBackground(IndustryUtility.getSetupLeftProgressButtonDrawable());
		previousQuestionButton.setOnClickListener(new PreviousClickListener());
		progressLabel = (TextView) findViewById(R.id.progress_indicator);
		
		answers = new ArrayList<>();
		adapter = new AnswerAdapter(answers, getContext());
		answerList.setAdapter(adapter);
		// In single choice mode, at most one answer row is checked at a time.
		answerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		answerList.setOnItemClickListener(new AnswerSelectedListener());
	}
	
	public void setPreviousButtonVisibility(int visibility)
	{
		previousQuestionButton.setVisibility(visibility);
	}

	public void setNextButtonVisibility(int visibility)
	{
		nextQuestionButton.setVisibility(visibility);
	}
	
	/**
	 * Alpha is set as well as the enabled state: 1 when enabled and 0.4 when disabled, so a
	 * disabled Next button looks dimmed whatever its drawable is.
	 */
	public void setNextButtonEnabled(boolean enabled)
	{
		nextQuestionButton.setEnabled(enabled);
		if(enabled)
		{
			nextQuestionButton.setAlpha(1);	
		}
		else
		{
			nextQuestionButton.setAlpha(.4f);
		}
	}

	public void setDelegate(QuestionPageDelegate delegate)
	{
		this.delegate = delegate;
	}
	
	public Question getQuestion() {
		return question;
	}
	
	public void setQuestion(Question question) {
		this.question = question;
		questionLabel.setText(question.getQuestion());
		answers.clear();
		answers.addAll(Arrays.asList(question.getAnswers()));
		
		// Example: a stored index of 2 highlights the third answer. A negative index on an
		// unanswered question clears the highlight with -1. A negative index on an answered
		// question leaves the adapter's earlier index in place.
		if(question.getSelectedAnswerIndex() >= 0)
		{
			adapter.setSelectedIndex(question.getSelectedAnswerIndex());
		}
		else if(!question.isAnswered())
		{
			adapter.setSelectedIndex(-1);
		}
		// One notify call covers both the refilled answer list and the new highlight.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The step string resource is formatted with the device locale, so page 3 fills the number
	 * placeholder with 3 written in that locale's digits.
	 */
	public void setPageProgressInfo(int pageNumber) {
		String stepString = String.format(ManualApplication.getDeviceLocale(),
				getResources().getString(R.string.step), pageNumber);
		progressLabel.setText(stepString);
	}

	private class PreviousClickListener implements OnClickListener
	{
		@Override
		public void onClick(View view) 
		{
			if(delegate != null)
			{
				delegate.handlePreviousClicked();
			}
		}
	}
	
	private class NextClickListener implements OnClickListener
	{
		@Override
		public void onClick(View view) 
		{
			if(delegate != null)
			{
				delegate.handleNextClicked();
			}
		}
	}
	
	private class AnswerSelectedListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int finalPostition,
				long id) 
		{
			// The adapter highlights the row first, so the tapped answer shows as selected before
			// either delegate call.
			adapter.setSelectedIndex(finalPostition);
			delegate.addAnsweredQuestionToCompletionPage(finalPostition);
			
			// notify the delegate once the list has laid out the new selection
			answerList.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
			{
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) 
				{
		    		// The listener removes itself on its first call, so each tap triggers
		    		// handleAnswerSelected only once and repeated taps do not pile up listeners.
		    		answerList.removeOnLayoutChangeListener(this);
					if(delegate != null)
	    			{
	    				delegate.handleAnswerSelected(finalPostition);
	    			}
				}
			});
		}
	}
}
