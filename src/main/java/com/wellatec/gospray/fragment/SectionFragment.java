/*
 * Shows one manual section as an expandable list of chapters and their subchapters, under a header
 * image that is loaded off the main thread. A tap on a chapter or subchapter first asks the model
 * for any unmet requirement. A setup requirement opens a setup dialog that carries on the action
 * once setup is answered. A control rod requirement shows a toast. Otherwise the chapter toggles,
 * or a CardFlipperFragment replaces this one. The chosen chapter, subchapter and card indexes are
 * stored in the shared model manager, and onStart reads them back to re-expand the current
 * chapter. setSection must run before onStart, because onStart reads the section title.
 */
package com.wellatec.gospray.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.adapter.ChapterExpandableAdapter;
import com.wellatec.gospray.model.QuestionSaveObserver;
import com.wellatec.gospray.model.manual.Card;
import com.wellatec.gospray.model.manual.Chapter;
import com.wellatec.gospray.model.manual.Section;
import com.wellatec.gospray.model.manual.SubChapter;
import com.wellatec.gospray.model.settings.Question;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.utils.DPCalculator;
import com.wellatec.gospray.utils.IndustryUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SectionFragment extends Fragment {
	public final static String TAG = "SectionFragment";
	/**
	 * Given in dp and converted to pixels for the header row.
	 */
	public final static int HEADER_HEIGHT = 100;
	private static final String SECTION_KEY = "section";
	
	private ExpandableListView chapterList;
	private ChapterExpandableAdapter adapter;
	/**
	 * Refilled in place by setSection and handed to the adapter when the view is created.
	 */
	private final List<Chapter> chapters = new ArrayList<>();
	
	private Section section;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// After the fragment is recreated, the section is restored from the value saved in
		// onSaveInstanceState.
		if(savedInstanceState != null) {
			setSection((Section)savedInstanceState.getParcelable(SECTION_KEY));
		}
		
		View chapterListView = inflater.inflate(R.layout.chapter_list, container, false);
		
		if (!IndustryUtility.isAg()) {
			chapterListView.setBackgroundColor(Color.BLACK);
		}
		
		int height = DPCalculator.DPToPixels(HEADER_HEIGHT, getResources().getDisplayMetrics());
		final ImageView header = new ImageView(getActivity());
		// The drawable loads in the background and is set on the UI thread in onPostExecute, so
		// the header row is already in the list before its image appears.
		new AsyncTask<Void, Void, Drawable>() {
			
			@Override
			protected Drawable doInBackground(Void... params) {
				int currentSection = ManualApplication.getModelManager().getCurrentSection();
				// The model's section index starts at zero, but the file numbers start at one, so
				// section 0 loads sectionheader_1.jpg.
				String filename = String.format(Locale.getDefault(), "sectionheader_%d.jpg", currentSection + 1);
				Drawable header = ManualApplication.getModelManager().loadDrawableFromAssets(getActivity(), filename);
				
				return header;
			}
			
			@Override
			protected void onPostExecute(Drawable result) {
				header.setImageDrawable(result);
			}
		}.execute();
		
		header.setScaleType(ImageView.ScaleType.FIT_XY);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		
		adapter = new ChapterExpandableAdapter(getActivity(), chapters);
		
		chapterList = (ExpandableListView)chapterListView.findViewById(R.id.chapter_list);
		// The header is added before setAdapter, as older ListView versions require.
		chapterList.addHeaderView(header);
		chapterList.setAdapter(adapter);
		chapterList.setOnGroupExpandListener(new ChapterExpandListener());
		chapterList.setOnChildClickListener(new SubChapterClickListener());
		chapterList.setOnGroupClickListener(new ChapterClickListener());
		
		// With exactly one visible chapter, chapter 0 becomes current so onStart expands it, and a
		// collapse listener then keeps that chapter open.
		int numVisibleChapters = 0;
		for(Chapter chapter : chapters){
			if(chapter.isVisible()){
				numVisibleChapters++;
			}
		}
		
		if(numVisibleChapters == 1){
			ManualApplication.getModelManager().setCurrentChapter(0);
			chapterList.setOnGroupCollapseListener(new SingleChapterCollapseProhibitor());
		}
		
		setHasOptionsMenu(true);
		
		return chapterListView;
	}
	

	@Override
	public void onStart() {
		super.onStart();
		
		Analytics.reportScreenToAnalytics(SectionFragment.class.getCanonicalName());
		((MainActivity)getActivity()).setActionbarStandardMode();
		((MainActivity)getActivity()).showActionBar();
		((MainActivity)getActivity()).disableNotebookBar();
		
		getActivity().setTitle(section.getSection());
		// A current chapter above -1 is expanded again whenever the fragment restarts.
		if(ManualApplication.getModelManager().getCurrentChapter() > -1){
			chapterList.expandGroup(ManualApplication.getModelManager().getCurrentChapter());
		}
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putParcelable(SECTION_KEY, section);
	}


	public void setSection(Section section) {
		this.section = section;
		// If the section has no chapters array, the list is left empty.
		chapters.clear();
		
		if(section.getChapters() != null) {
			chapters.addAll(Arrays.asList(section.getChapters()));
		}
		
		// The adapter is null until the first onCreateView, for example during the restore in
		// onCreateView itself.
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * After the dialog saves, the delegate runs only when all setup questions are now answered.
	 * Otherwise the list redraws so the requirement states show the new answers.
	 */
	public void showSetupForRequirementDialog(final RequiredSetupCompleteDelegate delegate){
		SpecifyImplementDialogFragment fragment = new SpecifyImplementDialogFragment();
		fragment.setFirstTime(false);
		fragment.setCancelable(true);
		fragment.setForRequirement(true);
		fragment.setQuestionAnswerDelegate((MainActivity)getActivity());
		fragment.setQuestionSaveObserver(new QuestionSaveObserver() {
			
			@Override
			public void notifyQuestionsSaved(Question[] questions) {
				boolean areSetupQuestionsAnswered = ManualApplication.getModelManager().getSetupQuestionsAnswered();
				if(delegate != null && areSetupQuestionsAnswered) {
					delegate.handleSetupCompete();
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		});
		
		fragment.show(getFragmentManager(), null);
	}
	
	public void showControlRodRequiredDialog() {
		Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.set_control_rod_depth), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Run once the setup questions required for a pending chapter or subchapter action have been
	 * answered.
	 */
	public interface RequiredSetupCompleteDelegate {
		public void handleSetupCompete();
	}
	
	private class SubChapterClickListener implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				final int groupPosition, final int childPosition, long id) {
			final Chapter chapter = adapter.getGroup(groupPosition);
			final SubChapter subChapter = adapter.getChild(groupPosition, childPosition);
			
			boolean areSetupQuestionsAnswered = ManualApplication.getModelManager().getSetupQuestionsAnswered();
			// When the requirement is SETUP, opening the cards waits until the setup dialog
			// reports that setup is complete.
			Card.UnmetRequirement unmetRequirement = subChapter.getUnmetRequirement(true, areSetupQuestionsAnswered);
			
			switch (unmetRequirement){
				case SETUP:
					showSetupForRequirementDialog(new RequiredSetupCompleteDelegate() {
						@Override
						public void handleSetupCompete() {
							CardFlipperFragment fragment = new CardFlipperFragment();
							fragment.setChapter(chapter);
							fragment.setSubChapterIndex(childPosition);
							((MainActivity) getActivity()).replaceFragment(fragment, "CardFlipperFragment");
							ManualApplication.getModelManager().setCurrentChapter(groupPosition);
							ManualApplication.getModelManager().setCurrentSubChapter(childPosition);
							ManualApplication.getModelManager().setCurrentCard(0);
						}
					});
					break;
				default:
					boolean isClickAllowed = true;
					// For every other requirement value, including NONE, the earlier visible
					// subchapters are checked first. Tapping index 3 checks visible indexes 0, 1
					// and 2, and the first one with an unmet requirement blocks the tap with a
					// toast naming it.
					int indexOfMaxDepth = chapter.getIndexOfSubChapter(subChapter);
					
					for(int i = 0; i < indexOfMaxDepth; i++) {
						SubChapter visibleSubChapter = chapter.getVisibleSubChapterForIndex(i);
						if (visibleSubChapter != null && visibleSubChapter.getUnmetRequirement(true, areSetupQuestionsAnswered) != Card.UnmetRequirement.NONE) {
							isClickAllowed = false;
							Toast.makeText(getActivity(), 
									String.format(Locale.getDefault(), getString(R.string.uncompleted_required_subchapter_format), visibleSubChapter.getSubchapter()), 
									Toast.LENGTH_SHORT).show();
							break;
						}
					}
					
					if(isClickAllowed){
						CardFlipperFragment fragment = new CardFlipperFragment();
						fragment.setChapter(chapter);
						fragment.setSubChapterIndex(childPosition);
						((MainActivity) getActivity()).replaceFragment(fragment, "CardFlipperFragment");
						// The card index is reset to 0 so the flipper starts at the first card of
						// the chosen subchapter.
						ManualApplication.getModelManager().setCurrentChapter(groupPosition);
						ManualApplication.getModelManager().setCurrentSubChapter(childPosition);
						ManualApplication.getModelManager().setCurrentCard(0);
					}
			}

			// Returning true consumes the click, so the list does no default handling of its own.
			return true;
		}
	}
	
	/**
	 * Keeps at most one chapter expanded by collapsing all the others whenever one expands.
	 */
	private class ChapterExpandListener implements ExpandableListView.OnGroupExpandListener {

		@Override
		public void onGroupExpand(int groupPosition) {
			for(int i = 0; i < adapter.getGroupCount(); i++) {
				if(i != groupPosition) {
					chapterList.collapseGroup(i);
				}
			}
		}
	}
	
	private class ChapterClickListener implements ExpandableListView.OnGroupClickListener {

		@Override
		public boolean onGroupClick(final ExpandableListView parent, final View groupView,
				final int groupPosition, long groupId) {
			final Chapter chapter = adapter.getGroup(groupPosition);
			
			boolean areSetupQuestionsAnswered = ManualApplication.getModelManager().getSetupQuestionsAnswered();
			// A SETUP requirement expands the chapter only after setup is done, and a CONTROL_ROD
			// requirement only shows a toast.
			Card.UnmetRequirement unmetRequirement = chapter.getUnmetRequirement(false, true, areSetupQuestionsAnswered);
			switch (unmetRequirement){
				case SETUP:
					showSetupForRequirementDialog(new RequiredSetupCompleteDelegate() {
						
						@Override
						public void handleSetupCompete() {
							parent.expandGroup(groupPosition);
						}
					});
					break;
				case CONTROL_ROD:
					showControlRodRequiredDialog();
					break;
				default:
					// nothing to do
					break;
			}

			// Only NONE and DECISION let the chapter toggle here. Because this method returns
			// true, the list never expands a group on its own.
			if(unmetRequirement == Card.UnmetRequirement.NONE || unmetRequirement == Card.UnmetRequirement.DECISION) {
				for(int i = 0; i < adapter.getGroupCount(); i++) {
					if(i != groupPosition) {
						chapterList.collapseGroup(i);
					}
				}

				if(chapterList.isGroupExpanded(groupPosition)) {
					chapterList.collapseGroup(groupPosition);
				} else {
					chapterList.expandGroup(groupPosition);

					int positionFromTop = 0;
					// Counts one row per earlier chapter plus the children of any that are still
					// expanded. Earlier chapters were collapsed above, so for group 2 the result is 2.
					for(int i = 0; i < groupPosition; i++) {
						positionFromTop++;	// for chapter
						if(chapterList.isGroupExpanded(i)) {
							positionFromTop += adapter.getChildrenCount(i);
						}
					}
					
					// Offset the expanded chapter below the action bar
					int actionBarHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.actionbar_height);
					
					// The target row is offset by one and a half action bar heights plus the
					// chapter row's height. With an action bar of 56 px and a row of 48 px, the
					// offset is 84 + 48 = 132 px.
					chapterList.smoothScrollToPositionFromTop(positionFromTop, (int) (actionBarHeight * 1.5f) + groupView.getMeasuredHeight());
				}
			}
				
			return true;
		}
	}
	
	/**
	 * Whenever a group collapses, it expands group 0 again, so the single visible chapter cannot
	 * be closed.
	 */
	private class SingleChapterCollapseProhibitor implements ExpandableListView.OnGroupCollapseListener {

		@Override
		public void onGroupCollapse(int groupPosition) {
			chapterList.expandGroup(0);
		}
	}
}
