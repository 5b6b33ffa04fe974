/*
 * Lists the icon glossary as an expandable list of categories, with every category expanded from
 * the start, and opens a detail dialog when an entry is tapped. setupGlobals loads the glossary
 * from the model manager and filters it against the setup questions, and setupViews and
 * setupListeners both use that filtered list, so they run after it. A jump-to dialog lists the
 * category names in group order, so the index it reports back selects the matching group. Two
 * flags stop a second dialog of the same kind from opening, and either dialog's callbacks clear
 * both flags.
 */
package com.wellatec.gospray.fragment;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.ManualModelManager;
import com.wellatec.gospray.model.iconglossary.IconGlossary;
import com.wellatec.gospray.model.iconglossary.IconGlossaryEntry;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.utils.IconGlossaryUtility;
import com.wellatec.gospray.view.IconGlossaryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class IconGlossaryFragment extends Fragment implements WellatecDialogFragment.WellatecDialogFragmentListener, JumpToDialogFragment.JumpToDialogListener{

    public static final String TAG = IconGlossaryFragment.class.getSimpleName();
    public static final String ANALYTICS_JUMP_TO = TAG + ".JumpTo";

    ExpandableListView listView;
    List<IconGlossary> glossary;

    // Keep track of dialog being open to prevent multiple dialogs opening at once.
    boolean iconDialogOpen = false;
    boolean jumpToDialogOpen = false;


    @Override
    public void onStart()
    {
        super.onStart();
        Analytics.reportScreenToAnalytics(IconGlossaryFragment.class.getCanonicalName());
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // Inflated without a parent, so the root element's layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.icon_glossary_fragment, null);

        // While the activity is finishing, all setup is skipped and the bare view is returned, so
        // glossary and listView are not set here.
        if (!getActivity().isFinishing()) {
            setupGlobals();
            setupViews(view);
            setupListeners(view);
        } else {
            Log.e(IconGlossaryFragment.class.getCanonicalName(), "Main activity is in the process of finishing most likely due to mid-session language change, no fragments may be created at this time");
        }
        return view;
    }

    public void setupGlobals() {

        ManualModelManager model = ManualApplication.getModelManager();

        glossary = model.getIconGlossary();
        // The filtered list replaces the full one, so every later group position and jump-to index
        // refers to the filtered glossary.
        glossary = IconGlossaryUtility.getFilteredIconGlossary(glossary, model.getSetupQuestions());
    }

    public void setupListeners(View view) {

        RelativeLayout jump = (RelativeLayout) view.findViewById(R.id.icon_glossary_jumpto);

        // The jump-to control only helps with two or more categories. With zero or one category it
        // is hidden.
        if (glossary.size() > 1) {

            jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openJumpToDialog();
                }
            });

        } else {
            jump.setVisibility(View.GONE);
        }

        listView = (ExpandableListView) view.findViewById(R.id.icon_glossary_list);

        // stop the close on group click
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the click as handled, so the list skips its default toggle,
                // and the group stays expanded.
                listView.expandGroup(groupPosition);
                return true;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group and child positions index the filtered glossary, the same list the adapter
                // was built from. Returning false leaves the click marked unhandled.
                openIconGlossaryEntryDialog((IconGlossaryEntry) glossary.get(groupPosition).getIconList().get(childPosition));
                return false;
            };
        });
    }

    public void setupViews(View view) {

        ((MainActivity) getActivity()).showActionBar();
        getActivity().setTitle(getString(R.string.icon_glossary));

        TextView jumpContainerIcon = (TextView) view.findViewById(R.id.jumpto_container_open_icon);

        // The icon font is created from the assets each time the view is built and applied to the
        // jump-to icon text.
        Typeface mjdfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/mjd_icons.ttf");
        jumpContainerIcon.setTypeface(mjdfont);

        listView = (ExpandableListView) view.findViewById(R.id.icon_glossary_list);
        IconGlossaryListAdapter glossaryListAdapter = new IconGlossaryListAdapter(getActivity(), glossary);
        listView.setAdapter(glossaryListAdapter);

        // Removes the default expand arrow, since groups never collapse here.
        listView.setGroupIndicator(null);

        // Pre-expand all categories
        for (int i = 0; i < glossaryListAdapter.getGroupCount(); i++)
            listView.expandGroup(i);
    }

    /**
     * The flag is set before showing, so a second tap before dismissal is ignored. This fragment
     * is the dialog's listener, and its callbacks clear the flag.
     */
    private void openIconGlossaryEntryDialog(IconGlossaryEntry entry) {
        if (!iconDialogOpen) {
            iconDialogOpen = true;
            IconGlossaryEntryDialogFragment fragment = IconGlossaryEntryDialogFragment.newInstance(entry);
            fragment.setWellatecDialogListener(this);
            fragment.show(getFragmentManager(), null);
        }
    }

    private void openJumpToDialog() {
        if (!jumpToDialogOpen) {
            jumpToDialogOpen = true;
            // Names are added in glossary order, so a position picked in the dialog is also the
            // group index in the list.
            ArrayList<String> alphaIndex = new ArrayList<String>();

            // Load Categories
            for (IconGlossary entry : glossary) {
                alphaIndex.add(entry.getClassification());
            }

            JumpToDialogFragment cfrag = JumpToDialogFragment.newInstance(alphaIndex);
            cfrag.setWellatecDialogListener(this);
            cfrag.setJumpToListener(this);
            // The target fragment lets a dialog rebuilt after rotation find this fragment again as
            // its jump listener.
            cfrag.setTargetFragment(this, 0);
            cfrag.show(getFragmentManager(), null);
        }
    }

    @Override
    public void didPressBackButton() {
        iconDialogOpen = false;
        jumpToDialogOpen = false;
    }

    @Override
    public void dismissedDialog() {
        iconDialogOpen = false;
        jumpToDialogOpen = false;
    }

    @Override
    public void didJumpToPosition(int position) {
        // The position comes from the jump-to list built from this same glossary, so it is a valid
        // group index as long as the glossary is unchanged.
        Analytics.reportEventToAnalytics(ANALYTICS_JUMP_TO, glossary.get(position).getClassification());
        listView.setSelectedGroup(position);
    }
}
