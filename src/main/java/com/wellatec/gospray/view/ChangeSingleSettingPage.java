/*
 * Shows one settings question as a single-choice answer list with Save and Cancel buttons. Every
 * constructor inflates the layout and wires the listeners at once. setQuestion refills the shared
 * answer list and refreshes the adapter. Answer taps, saves and cancels go to an optional
 * delegate, which is ignored while unset.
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

import com.wellatec.gospray.R;
import com.wellatec.gospray.adapter.AnswerAdapter;
import com.wellatec.gospray.model.settings.Question;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChangeSingleSettingPage extends RelativeLayout {

    private TextView questionLabel;
    private Button saveButton;
    private Button cancelButton;
    private ListView answerList;
    private AnswerAdapter adapter;
    private List<String> answers;
    private ChangeSettingDelegate delegate;

    public ChangeSingleSettingPage( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        initializeViews( context );
    }

    public ChangeSingleSettingPage( Context context, AttributeSet attrs ) {
        super( context, attrs );
        initializeViews( context );
    }

    public ChangeSingleSettingPage( Context context ) {
        super( context );
        initializeViews( context );
    }

    private void initializeViews( Context context ) {
        LayoutInflater inflate = LayoutInflater.from( context );
        inflate.inflate( R.layout.single_setting_question, this );

        this.questionLabel = (TextView) findViewById( R.id.question_label );
        this.saveButton = (Button) findViewById( R.id.save_button );
        saveButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delegate != null){
                    delegate.handleSave();
                }
            }
        });
        this.cancelButton = (Button) findViewById( R.id.cancel_button );
        cancelButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delegate != null){
                    delegate.handleCancel();
                }
            }
        } );

        this.answerList = (ListView) findViewById( R.id.single_question_answer_list );
        // The colour's alpha byte is zero, so the list draws no visible background.
        answerList.setBackgroundColor( 0x00FF0000 );

        // The same list is given to the adapter here and later refilled in place by setQuestion.
        answers = new ArrayList<>();
        adapter = new AnswerAdapter( answers, getContext() );
        answerList.setAdapter( adapter );
        answerList.setChoiceMode( ListView.CHOICE_MODE_SINGLE );
        answerList.setOnItemClickListener( new AnswerSelectedListener() );
    }

    public void setChangeSettingDelegate(ChangeSettingDelegate delegate){
        this.delegate = delegate;
    }

    /**
     * Replaces all answers, keeping their order and any duplicates. The label and adapter are
     * null-checked even though initializeViews always sets them.
     */
    public void setQuestion(Question question){
        answers.clear();
        answers.addAll( Arrays.asList(question.getAnswers()) );

        if ( questionLabel != null ) {
            questionLabel.setText( question.getQuestion() );
        }
        if ( adapter != null ) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the tapped row in the adapter first and then reports its zero-based position to the
     * delegate, if one is set.
     */
    private class AnswerSelectedListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            adapter.setSelectedIndex( position );
            if(delegate != null){
                delegate.handleAnswerSelected( position );
            }
        }
    }

    /**
     * Callbacks from this page. Each call site checks for null, so a page without a delegate just
     * ignores taps.
     */
    public static interface ChangeSettingDelegate{
        void handleCancel();
        void handleSave();
        void handleAnswerSelected(int index);
    }
}
