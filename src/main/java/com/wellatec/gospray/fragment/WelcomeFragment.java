/*
 * Shows the home list of manual sections and routes taps on it. onCreateView attaches a
 * SectionAdapter to the sections list, asks the model manager for manual sections through a
 * callback, and resets the current card, subchapter, chapter and section to -1. displaySections
 * refills that same list when sections arrive. onViewCreated waits for the first layout, then
 * slides the list up and may request the first-use setup dialog. Taps are routed by section type,
 * and setup-gated entries open SpecifyImplementDialogFragment and navigate only after saved
 * questions are all answered.
 */
package com.wellatec.gospray.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.adapter.SectionAdapter;
import com.wellatec.gospray.model.ManualModelManager;
import com.wellatec.gospray.model.QuestionSaveObserver;
import com.wellatec.gospray.model.manual.Card;
import com.wellatec.gospray.model.manual.Chapter;
import com.wellatec.gospray.model.manual.DTCLookupSection;
import com.wellatec.gospray.model.manual.IconGlossarySection;
import com.wellatec.gospray.model.manual.NotebookSection;
import com.wellatec.gospray.model.manual.Section;
import com.wellatec.gospray.model.settings.Question;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.utils.IndustryUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen that lists the manual's sections, followed by the Notebook entry and the Icon
 * Glossary and DTC Lookup entries when they exist. A header spacer and a footer spacer wrap the list, so list positions
 * are one ahead of indexes into sections.
 */
public class WelcomeFragment extends Fragment {
    public static final String TAG = "WelcomeFragment";
    /**
     * Static, so every instance shares it. It is read when the slide-in animation ends, and while
     * false the first-use setup dialog is not requested.
     */
    public static boolean showDialog = true;


    private boolean appStart;
    /**
     * The same list instance is handed to SectionAdapter, so displaySections changes it in place
     * and then notifies the adapter. Its indexes are the values passed to setCurrentSection.
     */
    private List<Section> sections;
    private SectionAdapter adapter;
    ListView sectionListView;
    ViewGroup listHeaderSpacer, listFooterSpacer;

    @Override
    public void onStart() {
        super.onStart();
        appStart = true;
        Analytics.reportScreenToAnalytics(WelcomeFragment.class.getCanonicalName());
        ((MainActivity)getActivity()).disableNotebookBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View homeScreenView = inflater.inflate(R.layout.welcome, container, false);
        ((MainActivity) getActivity()).hideActionBar();
        // While the activity is finishing, the view is returned without any list setup and the
        // fields stay null; onViewCreated checks the same condition before touching
        // sectionListView.
        if (!getActivity().isFinishing()) {
            sectionListView = (ListView) homeScreenView.findViewById(R.id.section_list);
            // Only non-Ag industries get the black list background.
            if(!IndustryUtility.isAg()){
                sectionListView.setBackgroundColor(Color.BLACK);
            }
            sections = new ArrayList<>();
            adapter = new SectionAdapter(sections, getActivity());
            sectionListView.setAdapter(adapter);
            sectionListView.setOnItemClickListener(new SectionItemClickListener());
            // Header and footer are separate inflations of the same section_list_header layout.
            listHeaderSpacer = (ViewGroup) inflater.inflate(R.layout.section_list_header, sectionListView, false);
            sectionListView.addHeaderView(listHeaderSpacer);
            listFooterSpacer = (ViewGroup) inflater.inflate(R.layout.section_list_header, sectionListView, false);
            sectionListView.addFooterView(listFooterSpacer);
            getActivity().setTitle(getResources().getString(R.string.welcome));
            ((MainActivity) getActivity()).setActionbarWelcomeMode();
            // Sections come back through the callback; the adapter is already attached, so the
            // refill in displaySections shows up on notify.
            ManualApplication.getModelManager().getManualSections(new ManualModelManager.SectionRequester() {
                @Override
                public void receiveSections(Section[] s) {
                    displaySections(s);
                }
            });

            // -1 clears the current selection at every level; navigateToSectionAtPosition later
            // sets the section index again.
            ManualApplication.getModelManager().setCurrentCard(-1);
            ManualApplication.getModelManager().setCurrentSubChapter(-1);
            ManualApplication.getModelManager().setCurrentChapter(-1);
            ManualApplication.getModelManager().setCurrentSection(-1);

        } else {
           Log.e(WelcomeFragment.class.getCanonicalName(),
                 "Main activity is in the process of finishing most likely due to mid-session language change, " +
                 "no fragments may be created at this time");
        }
        return homeScreenView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setActionbarWelcomeMode();
        if (!getActivity().isFinishing()) {
            // Before layout the list height is 0. Waiting for the first global layout gives a real
            // height for the start offset, and removing the listener inside the callback makes the
            // animation run once.
            sectionListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    sectionListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    animateSections();
                }
            });
        }
        ((MainActivity) getActivity()).animateActionBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) getActivity()).setActionbarStandardMode();
    }

    private void animateSections() {
        // The list starts twice its own height below its place. For example, an 800 px list starts
        // 1600 px down and eases to 0 over 300 ms.
        sectionListView.setTranslationY(sectionListView.getHeight() * 2);
        sectionListView.setVisibility(View.VISIBLE);
        sectionListView.animate().translationY(0).setDuration(300).setInterpolator(
                new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
        	
        	
			@Override
			public void onAnimationEnd(Animator animation) {
				 // The instanceof test is also false when the fragment is detached and getActivity
				 // returns null.
				 if (getActivity() instanceof MainActivity && showDialog) {
	         		((MainActivity)getActivity()).showSetupImplementDialogIfFirstUse();
	         }
			}
		});;

    }

    /**
     * Example: five manual sections, with both the glossary and the DTC lookup present, give eight
     * entries at list positions 1 to 8. The header is at position 0 and the footer at position 9.
     */
    private void displaySections(Section[] sections) {
        // Clearing first keeps repeated deliveries from duplicating entries. The notebook, glossary
        // and DTC entries are always added after the manual sections.
        this.sections.clear();
        for (Section s : sections) {
            this.sections.add(s);
        }

        NotebookSection notebookSection = new NotebookSection();
        notebookSection.setSection(getString(R.string.notebook));
        this.sections.add(notebookSection);

        ManualModelManager modelManager = ManualApplication.getModelManager();

        if (modelManager.doesIconGlossaryExist()) {
            IconGlossarySection section = new IconGlossarySection();
            section.setSection(getString(R.string.icon_glossary));
            this.sections.add(section);
        }

        if (modelManager.doesDTCLookupExist()) {
            DTCLookupSection section = new DTCLookupSection();
            section.setSection(getString(R.string.dtc_lookup));
            this.sections.add(section);
        }

        adapter.notifyDataSetChanged();
    }


    private class SectionItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        SectionItemClickListener() {

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the header spacer, so list positions are shifted by one
            if (position > 0 && position <= sections.size()) {
                // The upper bound in the check above excludes the footer at sections.size() + 1.
                // For example, a tap at position 3 maps to index 2.
                int sectionPosition = position - 1;
                Section section = sections.get(sectionPosition);
                // This is read once per tap. Notebook and DTC Lookup ignore it, Icon Glossary
                // always depends on it, and ordinary sections depend on it only when a chapter
                // needs setup.
                boolean setupForRequirementAnswered = ManualApplication.getModelManager().getSetupQuestionsAnswered();

                if (section instanceof  NotebookSection) {
                    ((MainActivity)getActivity()).hideTab();
                    ((MainActivity)getActivity()).replaceFragment(new NotebookFragment(), "NotebookFragment");
                } else if (section instanceof  IconGlossarySection) {
                    if (setupForRequirementAnswered) {
                        ((MainActivity)getActivity()).hideTab();
                        ((MainActivity)getActivity()).replaceFragment(new IconGlossaryFragment(), IconGlossaryFragment.TAG);

                    } else {
                        ((MainActivity)getActivity()).showTab();
                        // The tab stays shown while the dialog is up; the completion handler hides
                        // it again before navigating.
                        showSetupDialog(new IconGlossaryFragment(), IconGlossaryFragment.TAG);
                    }
                } else if (section instanceof  DTCLookupSection) {
                    ((MainActivity)getActivity()).hideTab();
                    ((MainActivity)getActivity()).replaceFragment(new DTCLookupFragment(), DTCLookupFragment.TAG);
                } else {
                    // Short-circuit: once setup is answered, the chapters are not scanned at all.
                    if (setupForRequirementAnswered || !sectionRequiresSetupDialog(section)) {
                        ((MainActivity) getActivity()).hideTab();
                        navigateToSectionAtPosition(sectionPosition);
                    } else {
                        showSetupDialog(sectionPosition);
                    }
                }


            }
        }

    }


    /**
     * Used for ordinary sections. It navigates to the index captured at tap time once setup
     * completes.
     */
    private void showSetupDialog(int sectionPositionOnCompletion) {
        showSetupForRequirementDialog(new SectionFragment.RequiredSetupCompleteDelegate() {
            @Override
            public void handleSetupCompete() {
                ((MainActivity)getActivity()).hideTab();
                navigateToSectionAtPosition(sectionPositionOnCompletion);
            }
        });

    }

    /**
     * Used for entries that open a fixed fragment instead of a SectionFragment. The fragment
     * instance is built at tap time and shown only after setup completes.
     */
    private void showSetupDialog(final Fragment fragmentToShowOnCompletion, final String tag) {

        showSetupForRequirementDialog(new SectionFragment.RequiredSetupCompleteDelegate() {
            @Override
            public void handleSetupCompete() {
                ((MainActivity)getActivity()).hideTab();
                ((MainActivity)getActivity()).replaceFragment(fragmentToShowOnCompletion, tag);
            }
        });
    }

    public void showSetupForRequirementDialog(final SectionFragment.RequiredSetupCompleteDelegate delegate) {
        // The static isShowingDialog flag keeps a second dialog from stacking. While it is set,
        // this call does nothing and the delegate never runs.
        if (!SpecifyImplementDialogFragment.isShowingDialog) {
            SpecifyImplementDialogFragment fragment = new SpecifyImplementDialogFragment();
            // Configured as a cancellable, non-first-time dialog for a requirement; navigation
            // happens only through the save observer below.
            fragment.setFirstTime(false);
            fragment.setCancelable(true);
            fragment.setForRequirement(true);
            fragment.setQuestionAnswerDelegate((MainActivity)getActivity());
            fragment.setQuestionSaveObserver(new QuestionSaveObserver() {
                @Override
                public void notifyQuestionsSaved(Question[] qs) {
                    // an empty question set does not count as completed setup
                    boolean allAnswered = qs.length > 0;
                    for (Question q : qs) {
                        // -1 marks a question with no selected answer. For example, indexes 0, 2
                        // and -1 give false, so no navigation happens.
                        if (q.getSelectedAnswerIndex() == -1) {
                            allAnswered = false;
                            break;
                        }
                    }
                    // A null delegate means saving has no follow-up action.
                    if (delegate != null) {
                        if (allAnswered) {
                            delegate.handleSetupCompete();
                        }
                    }
                }
            });
            fragment.show(getFragmentManager(), null);
        }
    }

    /**
     * position is an index into sections, not a list position. It is stored as the current section
     * before the SectionFragment replaces this one.
     */
    private void navigateToSectionAtPosition(int position) {
        Section selectedSection = sections.get(position);
        ManualApplication.getModelManager().setCurrentSection(position);
        SectionFragment sectionFragment = new SectionFragment();
        sectionFragment.setSection(selectedSection);
        ((MainActivity) getActivity()).replaceFragment(sectionFragment, "SectionFragment");
    }

    /**
     * True as soon as any chapter reports SETUP as its unmet requirement. A section with no
     * chapters needs no setup dialog.
     */
    private boolean sectionRequiresSetupDialog(Section section) {
        boolean requiresSetup = false;
        Chapter[] chapters = section.getChapters();

        for (Chapter c : chapters) {
            Card.UnmetRequirement req = c.getUnmetRequirement(false, false, false);

            if (req == Card.UnmetRequirement.SETUP) {
                requiresSetup = true;
                break;
            }
        }
        return requiresSetup;
    }
}
