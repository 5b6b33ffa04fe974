/*
 * Lets the user pick one unit from a list for a tank-mix option and hands the choice back through
 * a SelectedUnits callback. onCreateView reads the arguments, initializeView fetches the
 * preferences and list view, and initializeUnitsArray then picks a string-array resource by option
 * and unit system and attaches the adapter with the starting row checked. The adapter tracks the
 * checked row as rows are tapped. Either the Back key or onDoneBtnClicked runs
 * performBackOperation, which reports the choice, pops the back stack and restores the host's
 * buttons and title. The host must be MainActivity, and setSelectedUnits must have been called
 * first.
 */
package com.wellatec.gospray.tankmix;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wellatec.gospray.ApplyPlusApplication;
import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.directinjection.SelectedUnits;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnitSelectionFragment extends Fragment {

    /**
     * Static, so one value is shared by every instance; onCreateView sets it from the "isStandard"
     * argument (default true) and initializeUnitsArray picks standard or metric arrays from it.
     */
    private static boolean STANDARD_UNIT_TYPE;

    private ListView lvUnits;

    private UnitArrayAdapter unitArrayAdapter;

    private List<String> unitsArrayList = new ArrayList<String>();

    private SharedPreferences preferences;

    private String unitType;
    private SelectedUnits selectedUnits;
    /**
     * Starting checked row: the "unitValue" argument, or -1 when absent, which leaves no row
     * checked; the area option replaces it with a saved preference.
     */
    private int selectedIndex;

    /**
     * Kept so the same arguments are passed back to the callback in performBackOperation.
     */
    private Bundle bundle;

    /**
     * Must be set before Back or Done is handled while a row is selected, since
     * performBackOperation calls it then.
     */
    public void setSelectedUnits(SelectedUnits selectedUnits) {
        this.selectedUnits = selectedUnits;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Shows the host's Done button and hides its menu; the Back path reverses both.
        super.onCreate(savedInstanceState);

        ((MainActivity) getActivity()).showDoneBtn();
        ((MainActivity) getActivity()).hideMenuOption();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.unit_selection, container, false);
        bundle = getArguments();
        this.unitType = bundle.getString("unitType");
        this.selectedIndex = getArguments().getInt("unitValue", -1);
        STANDARD_UNIT_TYPE = bundle.getBoolean("isStandard", true);
        // Must run before initializeUnitsArray, which reads the preferences and list view set
        // here.
        initializeView(rootView);
        initializeUnitsArray(STANDARD_UNIT_TYPE, unitType);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The root view has to hold focus to receive the Back key through the listener below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of Back is handled and consumed, so the default back handling does
                // not pop the stack a second time; other keys return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            performBackOperation();
                            ((MainActivity) getActivity()).hideDoneBtn();
                            ((MainActivity) getActivity()).showMenuOption();
                            return true;
                    }
                }
                return false;
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    private void performBackOperation() {

        // A position of -1 means nothing chosen, so the callback is skipped and the screen just
        // closes.
        if(unitArrayAdapter.getSelectedPosition()>-1) {
            selectedUnits.selectedUnits(unitType, unitArrayAdapter.getSelectedUnit(), unitArrayAdapter.getSelectedPosition(), bundle);
        }
        ((MainActivity) getActivity()).hideDoneBtn();
        getActivity().getFragmentManager().popBackStack();
        ((MainActivity) getActivity()).showMenuOption();
        // Restores the calculator title that initializeUnitsArray replaced.
        getActivity().setTitle(getString(R.string.tm_calculator));
    }

    /**
     * The arrays come from the static flag, which onCreateView set to the same value it passes
     * here as isStandard; isStandard itself picks only the area preference key.
     */
    private void initializeUnitsArray(boolean isStandard, String unit) {
        String[] productRateStandard;
        String[] areaStandard;
        String productRateTitle = "";
        if (STANDARD_UNIT_TYPE) {
            productRateStandard = getActivity().getResources().getStringArray(R.array.tm_product_rate_standard);
            areaStandard = getActivity().getResources().getStringArray(R.array.tm_area_standard);
        } else {
            productRateStandard = getActivity().getResources().getStringArray(R.array.tm_product_rate_metric);
            areaStandard = getActivity().getResources().getStringArray(R.array.tm_area_metric);
        }

        // Any other option leaves the empty list from initializeView and an empty title.
        switch (unit) {
            case "option_product_rate":
                unitsArrayList = Arrays.asList(productRateStandard);
                productRateTitle = getActivity().getResources().getString(R.string.title_units);
                // Only the product-rate list is also stored in the TankMixUtils singleton.
                TankMixUtils.getInstance().setUnitsArrayList(unitsArrayList);
                break;

            case "option_area":
                unitsArrayList = Arrays.asList(areaStandard);
                productRateTitle = getActivity().getResources().getString(R.string.title_area);

                // Area selection comes from separate standard and metric preference indices,
                // default 0, overriding "unitValue".
                if (isStandard)
                    this.selectedIndex = preferences.getInt("areaStandardIndex", 0);
                else
                    this.selectedIndex = preferences.getInt("areaMetricIndex", 0);

                break;
        }

        getActivity().setTitle(productRateTitle);
        // Built once per fragment instance; a later call reuses it with the list it was first
        // built with.
        if (this.unitArrayAdapter == null)
            this.unitArrayAdapter = new UnitArrayAdapter(getActivity(), R.layout.item_units, unitsArrayList);
        lvUnits.setAdapter(unitArrayAdapter);
        // Set after the adapter is attached; getView reads it as rows are drawn.
        unitArrayAdapter.setSelectedPosition(selectedIndex);
    }

    private void initializeView(View view) {
        preferences = ((ApplyPlusApplication) getActivity().getApplication()).getUserPrefs();
        this.unitsArrayList = new ArrayList<String>();
        lvUnits = (ListView) view.findViewById(R.id.units_list);
    }

    public class UnitViewHolder {
        public TextView txtUnits;
        public RadioButton radioButton;
        public LinearLayout listItem;
    }

    /**
     * Keeps the checked row itself rather than in the ListView, so a tap updates selectedPosition
     * and redraws all rows.
     */
    public class UnitArrayAdapter extends ArrayAdapter<String> {

        private Context context;
        private List<String> unitsArrayList = null;
        private int selectedPosition = 0;

        public UnitArrayAdapter(Context context, int layoutResourceId, List<String> unitsArrayList) {
            super(context, layoutResourceId, unitsArrayList);
            this.context = context;
            this.unitsArrayList = unitsArrayList;
        }

        public String getSelectedUnit() {
            // Valid only for positions 0 up to size minus one; performBackOperation checks for -1
            // before calling.
            return unitsArrayList.get(selectedPosition);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // Inflates and caches a holder only for new rows; recycled rows reuse the holder found
            // through getTag.
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(R.layout.item_units, null);
                UnitViewHolder holder = new UnitViewHolder();
                holder.txtUnits = (TextView) row.findViewById(R.id.tv_unit_name);
                holder.radioButton = (RadioButton) row.findViewById(R.id.radioButton);
                holder.listItem = (LinearLayout) row.findViewById(R.id.item_unit_layout);
                row.setTag(holder);
            }

            UnitViewHolder holder = (UnitViewHolder) row.getTag();
            String unit = this.unitsArrayList.get(position);

            if (unit != null) {
                holder.txtUnits.setText(unit);
            }

            // With -1 the radio button's checked state is left as it is.
            if (selectedPosition > -1) {
                holder.radioButton.setChecked(position == selectedPosition);
            }

            // The row position is stored on the view so the listener knows which row was tapped;
            // e.g. tapping row 2 sets selectedPosition to 2 and notifyDataSetChanged redraws with
            // only row 2 checked.
            holder.listItem.setTag(position);
            holder.listItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedPosition = ((int) v.getTag());
                    notifyDataSetChanged();
                }
            });
            return row;
        }
    }

    /**
     * Done takes the same path as the Back key; hiding the Done button and restoring the menu
     * happen inside performBackOperation.
     */
    public void onDoneBtnClicked() {
        performBackOperation();
    }


}
