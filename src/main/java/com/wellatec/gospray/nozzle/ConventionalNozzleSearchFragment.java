/*
 * A fragment that collects five nozzle search inputs (tip spacing, speed, application rate,
 * solution density, droplet size), computes a SearchResult and opens a result fragment when
 * matching tips exist. The chosen unit system is kept in default shared preferences and decides
 * which string arrays, unit labels and defaults are loaded. Tapping an input opens a wheel through
 * WheelLayoutInteractor, and the wheel reports back through wheelLayoutResultListener, which
 * writes the picked text into whichever view was tapped. setWheelLayoutInteractor and
 * setInteractor must be called before the user taps an input or the find button. Each successful
 * search is also saved as JSON in a separate preference file capped at five entries.
 */
package com.wellatec.gospray.nozzle;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.SearchResult;
import com.wellatec.gospray.utils.Analytics;
import com.google.gson.Gson;

import java.util.Date;
import java.util.Map;
import java.util.TreeSet;

public class ConventionalNozzleSearchFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * clickedView is the input whose wheel is open; onDone writes the picked text into it.
     */
    private TextView tvTipSpacingSelection, tvSpeedSelection, tvAppRateSelection, tvDropletSizeSelection,
            tvSolutionDensitySelection, tvTipSpacingUnit, tvSpeedUnit, tvAppRateUnit, tvSolutionDensityUnit, clickedView;
    private View tableSearchConstraintLayout;
    private Button btnFindMyProd;
    /**
     * Each array backs one wheel; all but dropletSize are reloaded whenever the unit system
     * changes.
     */
    private String[] solutionDensity, dropletSize, tipData, speed, applicationRate;

    /**
     * Unit reading captured once in initializeView; clearSharedPrefSearchData compares against it,
     * so history is cleared whenever the new reading differs from the one at view creation.
     */
    private int readingSel;


    private WheelLayoutInteractor wheelLayoutInteractor;
    private Interactor interactor;
    /**
     * Hold the third underscore-delimited field of the chosen solution density and droplet
     * entries, which are passed to the calculation rather than the displayed text.
     */
    private String selectedSolutionDensity = "", selectedDropletSize = "";
    private ConventionalSearchCalculation conventionalSearchCalculation;
    private int selectionSolutionOrDrop = 0; // 1 solution,2 - Droplet Size, 0 - nothing


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Conversion data is set up once here, before any calculation can run from findProduct.
        conventionalSearchCalculation = new ConventionalSearchCalculation(getActivity());
        conventionalSearchCalculation.initDataConversions();

        // Droplet sizes do not depend on the unit system, so they are loaded once instead of in
        // setUnitsAccordingToReadingSelected.
        dropletSize = getActivity().getResources().getStringArray(R.array.droplet_size_data);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nozzle_broadcast_search, container, false);
        initializeView(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initializeView so every TextView the method fills already exists.
        setUnitsAccordingToReadingSelected(getSelectedUnitReading());
    }

    private void initializeView(View v) {

        tableSearchConstraintLayout = v.findViewById(R.id.cl_table_search);

        RadioGroup radioGroup = v.findViewById(R.id.unit_radio_group);
        radioGroup.setOnCheckedChangeListener(this);

        btnFindMyProd = v.findViewById(R.id.btn_find_product);
        btnFindMyProd.setOnClickListener(this);

        tvTipSpacingUnit = v.findViewById(R.id.tv_tip_spacing_unit);
        tvTipSpacingUnit.setOnClickListener(this);

        tvSpeedUnit = v.findViewById(R.id.tv_speed_unit);
        tvSpeedUnit.setOnClickListener(this);

        tvAppRateUnit = v.findViewById(R.id.tv_app_rate_unit);
        tvAppRateUnit.setOnClickListener(this);

        tvSolutionDensityUnit = v.findViewById(R.id.tv_solution_density_unit);
        tvSolutionDensityUnit.setOnClickListener(this);

        tvTipSpacingSelection = v.findViewById(R.id.tv_tip_spacing_selection);
        tvTipSpacingSelection.setOnClickListener(this);

        tvSpeedSelection = v.findViewById(R.id.tv_speed_selection);
        tvSpeedSelection.setOnClickListener(this);

        tvAppRateSelection = v.findViewById(R.id.tv_app_rate_selection);
        tvAppRateSelection.setOnClickListener(this);

        tvSolutionDensitySelection = v.findViewById(R.id.tv_solution_density_selection);
        tvSolutionDensitySelection.setOnClickListener(this);

        tvDropletSizeSelection = v.findViewById(R.id.tv_droplet_size_selection);
        tvDropletSizeSelection.setOnClickListener(this);

        // readingSel is stored before radioGroup.check, so if check fires onCheckedChanged,
        // clearSharedPrefSearchData sees no change and keeps the saved history.
        readingSel = getSelectedUnitReading();
        // The listener is registered before check, so a change of checked button here also runs
        // onCheckedChanged, which reloads the arrays and default selections.
        if (readingSel == ReadingSelection.READING_METRE) {
            radioGroup.check(R.id.radio_unit_l);
            Analytics.reportCategoryActionAndLabelToAnalytics("Search", "Unit Change", "METR");
        } else if (readingSel == ReadingSelection.READING_USTF) {
            radioGroup.check(R.id.radio_unit_gal);
            Analytics.reportCategoryActionAndLabelToAnalytics("Search", "Unit Change", "USTF");
        } else {
            radioGroup.check(R.id.radio_unit_gpa);
            Analytics.reportCategoryActionAndLabelToAnalytics("Search", "Nozzle Search", "USAG");
        }

    }

    private void setUnitsAccordingToReadingSelected(int readingSel) {

        // The guard avoids reading index 0 of an empty array; split("_*_") is a regex matching one
        // or more underscores, so "A__B_C" gives ["A","B","C"] and field 0 is the label shown.
        if (dropletSize.length != 0) {
            String[] dropletSelection = dropletSize[0].split("_*_");
            tvDropletSizeSelection.setText(dropletSelection[0]);
        }

        // Each branch loads the arrays and labels for one unit system and shows fixed default
        // entries, so each array must be longer than the index used or an
        // ArrayIndexOutOfBoundsException is thrown.
        if (readingSel == ReadingSelection.READING_METRE) {//metr
            Analytics.reportCategoryActionAndLabelToAnalytics("Search", "Nozzle Search", "METR");
            tvTipSpacingUnit.setText(getActivity().getString(R.string.tip_spacing_unit_metr_label));
            tvSpeedUnit.setText(getActivity().getString(R.string.speed_unit_metr_label));
            tvAppRateUnit.setText(getActivity().getString(R.string.app_rate_unit_metr_label));
            tvSolutionDensityUnit.setText(getActivity().getString(R.string.solution_metr_label));
            tipData = getActivity().getResources().getStringArray(R.array.tip_spacing_data_metr_lha);
            speed = getActivity().getResources().getStringArray(R.array.speed_data_metr_lha);
            applicationRate = getActivity().getResources().getStringArray(R.array.app_rate_data_metr_lha);
            solutionDensity = getActivity().getResources().getStringArray(R.array.solution_density_data_metr_lha);
            tvTipSpacingSelection.setText(tipData[9]);
            tvSpeedSelection.setText(speed[11]);
            tvAppRateSelection.setText(applicationRate[3]);
            // Solution density shows field 0 but keeps field 2 for the calculation, using the same
            // underscore split as the droplet list.
            tvSolutionDensitySelection.setText(solutionDensity[2].split("_*_")[0]);
            selectedSolutionDensity = solutionDensity[2].split("_*_")[2];
            // "0" makes findProduct skip the droplet availability check, so a unit change always
            // resets the droplet filter.
            selectedDropletSize = "0";
        } else if (readingSel == ReadingSelection.READING_USTF) {//US/GAL
            Analytics.reportCategoryActionAndLabelToAnalytics("Search", "Nozzle Search", "USTF");
            tvTipSpacingUnit.setText(getString(R.string.tip_spacing_unit_us_label));
            tvSpeedUnit.setText(getString(R.string.speed_unit_us_label));
            tvAppRateUnit.setText(getString(R.string.app_rate_unit_ustf_label));
            tvSolutionDensityUnit.setText(getString(R.string.solution_us_label));
            tipData = getResources().getStringArray(R.array.tip_spacing_data_usag_gpa_ustf_gal);
            speed = getResources().getStringArray(R.array.speed_data_usag_gpa_ustf_gal);
            applicationRate = getResources().getStringArray(R.array.app_rate_data_ustf_gal);
            solutionDensity = getResources().getStringArray(R.array.solution_density_data_usag_gpa_ustf_gal);
            tvTipSpacingSelection.setText(tipData[19]);
            tvSpeedSelection.setText(speed[7]);
            tvAppRateSelection.setText(applicationRate[39]);
            tvSolutionDensitySelection.setText(solutionDensity[2].split("_*_")[0]);
            selectedSolutionDensity = solutionDensity[2].split("_*_")[2];
            selectedDropletSize = "0";
        } else {//US/GPA
            Analytics.reportCategoryActionAndLabelToAnalytics("Search", "Nozzle Search", "USAG");
            tvTipSpacingUnit.setText(getString(R.string.tip_spacing_unit_us_label));
            tvSpeedUnit.setText(getString(R.string.speed_unit_us_label));
            tvAppRateUnit.setText(getString(R.string.app_rate_unit_usag_label));
            tvSolutionDensityUnit.setText(getString(R.string.solution_us_label));
            tipData = getActivity().getResources().getStringArray(R.array.tip_spacing_data_usag_gpa_ustf_gal);
            speed = getActivity().getResources().getStringArray(R.array.speed_data_usag_gpa_ustf_gal);
            applicationRate = getActivity().getResources().getStringArray(R.array.app_rate_data_usag_gpa);
            solutionDensity = getActivity().getResources().getStringArray(R.array.solution_density_data_usag_gpa_ustf_gal);
            tvTipSpacingSelection.setText(tipData[19]);
            tvSpeedSelection.setText(speed[7]);
            tvAppRateSelection.setText(applicationRate[9]);
            tvSolutionDensitySelection.setText(solutionDensity[2].split("_*_")[0]);
            selectedSolutionDensity = solutionDensity[2].split("_*_")[2];
            selectedDropletSize = "0";
        }
    }

    @Override
    public void onClick(View v) {
        // Every wheel case first sets selectionSolutionOrDrop, which onDone reads to decide
        // whether to store field 2 of the picked entry; then, only when no wheel is already open,
        // it records the tapped view and opens a wheel over that input's array.
        switch (v.getId()) {
            case R.id.btn_find_product:
                findProduct();
                break;
            case R.id.tv_app_rate_selection:
                selectionSolutionOrDrop = 0;
                if (!wheelLayoutInteractor.isWheelShowing()) {//Wheel Layout must not be visible.
                    clickedView = (TextView) v;
                    showWheelView();
                    wheelLayoutInteractor.loadWheelView(applicationRate, false);
                }
                break;
            case R.id.tv_droplet_size_selection:
                selectionSolutionOrDrop = 2;
                if (!wheelLayoutInteractor.isWheelShowing()) {
                    clickedView = (TextView) v;
                    // The second argument is true only for the two underscore-delimited lists,
                    // droplet size and solution density.
                    wheelLayoutInteractor.loadWheelView(dropletSize, true);
                    showWheelView();
                }
                break;
            case R.id.tv_solution_density_selection:
                selectionSolutionOrDrop = 1;
                if (!wheelLayoutInteractor.isWheelShowing()) {
                    clickedView = (TextView) v;
                    showWheelView();
                    wheelLayoutInteractor.loadWheelView(solutionDensity, true);
                }
                break;
            case R.id.tv_speed_selection:
                selectionSolutionOrDrop = 0;
                if (!wheelLayoutInteractor.isWheelShowing()) {
                    clickedView = (TextView) v;
                    showWheelView();
                    wheelLayoutInteractor.loadWheelView(speed, false);
                }
                break;
            case R.id.tv_tip_spacing_selection:
                selectionSolutionOrDrop = 0;
                if (!wheelLayoutInteractor.isWheelShowing()) {//Wheel Layout must not be visible.
                    clickedView = (TextView) v;
                    showWheelView();
                    wheelLayoutInteractor.loadWheelView(tipData, false);
                }
                break;
        }
    }

    private void showWheelView() {
        // The find button stays disabled while a wheel is open, so a search cannot run
        // mid-selection; onHideWheelView scrolls back and re-enables it.
        tableSearchConstraintLayout.scrollTo(0, 300);
        btnFindMyProd.setEnabled(false);
        wheelLayoutInteractor.onShowWheelView();
    }

    private WheelLayoutResultListener wheelLayoutResultListener = new WheelLayoutResultListener() {
        @Override
        public void onDone(String resultText, int selectedIndex) {
            // selectedIndex indexes the array last loaded into the wheel, so it must match the
            // mode set in onClick; for example, mode 1 with index 2 stores field 2 of
            // solutionDensity[2].
            if (selectionSolutionOrDrop > 0) {
                if (selectionSolutionOrDrop == 1) {
                    String[] selectedSolution = solutionDensity[selectedIndex].split("_*_");
                    selectedSolutionDensity = selectedSolution[2];
                } else {
                    String[] selectedDrop = dropletSize[selectedIndex].split("_*_");
                    selectedDropletSize = selectedDrop[2];
                }
            }

            if (clickedView != null) {
                // The trimmed wheel text becomes the input value that calculateConventionalData
                // later parses as a double.
                clickedView.setText(resultText.trim());
            }
        }

        /**
         * Task will be performed on hide of wheel view.
         */
        @Override
        public void onHideWheelView() {
            tableSearchConstraintLayout.scrollTo(0, 0);
            btnFindMyProd.setEnabled(true);
        }
    };

    /**
     * The host passes this listener to the wheel, so picks and hides reach this fragment.
     */
    public WheelLayoutResultListener getWheelLayoutResultListener() {
        return wheelLayoutResultListener;
    }

    // Calculation
    private SearchResult calculateConventionalData() {
        // parseDouble throws NumberFormatException on empty text; clearSelectionText empties these
        // fields, but onCheckedChanged refills them right after.
        double tipSpacging = Double.parseDouble(tvTipSpacingSelection.getText().toString());
        double speed = Double.parseDouble(tvSpeedSelection.getText().toString());
        double applictionRate = Double.parseDouble(tvAppRateSelection.getText().toString());
        // Reads the stored reading instead of readingSel, so the calculation follows the latest
        // radio choice.
        int reading = getSelectedUnitReading();

        if (reading == ReadingSelection.READING_METRE) {
            return conventionalSearchCalculation.calculateMetre(tipSpacging, speed, applictionRate, selectedSolutionDensity, selectedDropletSize);
        } else {
            // The reading is passed along because this single method serves both US systems.
            return conventionalSearchCalculation.calculateUstfUsag(reading, tipSpacging, speed, applictionRate, selectedSolutionDensity, selectedDropletSize);
        }
    }


    /**
     * clear selected text
     */
    private void clearSelectionText() {
        // Also empties the droplet label, which setUnitsAccordingToReadingSelected refills with
        // the first droplet entry.
        tvTipSpacingSelection.setText("");
        tvSpeedSelection.setText("");
        tvAppRateSelection.setText("");
        tvSolutionDensitySelection.setText("");
        tvDropletSizeSelection.setText("");

    }

    public void setInteractor(Interactor interactor) {
        this.interactor = interactor;
    }

    /**
     * Builds the result, checks the droplet choice, then either shows the no-product dialog or
     * stores the search and pushes the result fragment.
     */
    private void findProduct() {
        boolean isValidDrop = false;
        SearchResult searchResult = calculateConventionalData();
        // A droplet value other than "0" is valid only when the result's map has a key equal to
        // it, ignoring case, whose value prints as "true".
        if (selectedDropletSize.equalsIgnoreCase("0")) isValidDrop = true;
        else if (searchResult != null) {
            for (Map.Entry e : searchResult.getDropletSizesAvilable().entrySet()) {
                if (e.getKey().toString().equalsIgnoreCase(selectedDropletSize)) {
                    if (e.getValue().toString().equalsIgnoreCase("true")) isValidDrop = true;
                }
            }
        }
        // A null result, a null or empty tip list, or an unavailable droplet size all lead to the
        // same dialog.
        if (searchResult == null || searchResult.getTips() == null || searchResult.getTips().isEmpty() || !isValidDrop) {
            interactor.showNoProductFoundDialog();
        } else {
            Analytics.reportCategoryActionAndLabelToAnalytics("Search", "Nozzle Search", "Success");
            Analytics.reportCategoryActionAndLabelToAnalytics("Search", "Nozzle Search", selectedDropletSize);
            // Cleared before the result fragment is created, which reads this static flag.
            ReadingSelection.isFromRs = false;
            FragmentTransaction fragmentTransaction = ((MainActivity) getActivity()).getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            // The droplet choice is set before saving, so both the stored JSON and the bundle
            // carry it.
            searchResult.setDropletSelected(selectedDropletSize);

            addSearchDataInPre(searchResult);
            bundle.putSerializable("searchResult", searchResult);
            ((MainActivity) getActivity()).hideSearchIcon();
            NozzleSearchResultFragment nozzleSearchResultFrag = new NozzleSearchResultFragment();
            nozzleSearchResultFrag.setArguments(bundle);
            // add with addToBackStack keeps this fragment under the result, so Back returns to the
            // filled form.
            fragmentTransaction.add(R.id.fragment_content_container, nozzleSearchResultFrag,
                    NozzleSearchResultFragment.class.getSimpleName());
            fragmentTransaction.addToBackStack(NozzleSearchResultFragment.class.getSimpleName());
            fragmentTransaction.commit();
        }

    }

    // Keeps at most five recent searches, keyed by timestamp; the oldest is dropped first.
    private void addSearchDataInPre(SearchResult serachResult) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.search_pref), Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = sharedPreferences.edit();

        // Every key in this file is a millisecond timestamp string; a non-numeric key would make
        // Long.valueOf throw below.
        Map<String, ?> allEntries = sharedPreferences.getAll();

        // When five or more entries exist, the smallest timestamp is removed before the new one is
        // written; for example keys 100, 200, 300, 400, 500 lose 100 and gain the current time,
        // leaving five.
        if (allEntries.size() >= 5) {
            Long key;

            // TreeSet keeps dates ascending, so first() is the oldest search.
            TreeSet<Date> dates = new TreeSet<>();
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                key = Long.valueOf(entry.getKey());
                Date date = new Date();
                date.setTime(key);
                dates.add(date);
            }

            long dateLong = (dates.first()).getTime();
            // This removal goes through its own editor and is applied before the new entry is put
            // on sharedPrefEditor.
            sharedPreferences.edit().remove("" + dateLong).apply();

        }

        String jsonString = new Gson().toJson(serachResult);
        // The current time in milliseconds becomes the key, which is what the oldest-entry logic
        // above sorts on.
        sharedPrefEditor.putString("" + (new Date()).getTime(), jsonString);
        sharedPrefEditor.apply();
    }

    /**
     * Clears saved searches when the stored reading differs from readingSel, so results from
     * another unit system are not kept.
     */
    private void clearSharedPrefSearchData() {
        int reading = getSelectedUnitReading();

        // Relies on setSelectedUnitReading having run first; apply updates the in-memory
        // preferences at once, so getInt here sees the new value.
        if (readingSel != reading) {
            SharedPreferences.Editor sharedPref = getActivity().getSharedPreferences(getActivity().getString(R.string.search_pref), Context.MODE_PRIVATE).edit();
            sharedPref.clear();
            sharedPref.apply();
        }
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fields are emptied first and refilled with defaults for the new system by the last call
        // in this method.
        clearSelectionText();
        switch (checkedId) {
            case R.id.radio_unit_l:
                // Each case stores the reading before clearSharedPrefSearchData, which reads it
                // back to compare with readingSel.
                setSelectedUnitReading(ReadingSelection.READING_METRE);
                clearSharedPrefSearchData();
                break;
            case R.id.radio_unit_gal:
                setSelectedUnitReading(ReadingSelection.READING_USTF);
                clearSharedPrefSearchData();
                break;
            case R.id.radio_unit_gpa:
                setSelectedUnitReading(ReadingSelection.READING_USAG);
                clearSharedPrefSearchData();
                break;
        }
        setUnitsAccordingToReadingSelected(getSelectedUnitReading());
    }

    public SharedPreferences getSharedPreferences() {
        // Unit reading lives in default shared preferences, apart from the search history file
        // named by search_pref.
        return PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    private int getSelectedUnitReading() {
        SharedPreferences sharedPref = getSharedPreferences();
        // Returns 0 when no reading has been stored, which setUnitsAccordingToReadingSelected
        // handles in its final else branch unless 0 equals the metre or USTF constant.
        return sharedPref.getInt(getString(R.string.sp_reading_selection_conventional), 0);
    }

    private void setSelectedUnitReading(int readingSelectedIndex) {
        // apply writes asynchronously but updates in-memory values immediately, so the following
        // getSelectedUnitReading call sees this value.
        getSharedPreferences().edit().putInt(getActivity().getString(R.string.sp_reading_selection_conventional), readingSelectedIndex).apply();
    }

    /**
     * Must be set before any input is tapped, since onClick and showWheelView call this interactor
     * without a null check.
     */
    public void setWheelLayoutInteractor(WheelLayoutInteractor wheelLayoutInteractor) {
        this.wheelLayoutInteractor = wheelLayoutInteractor;
    }

    /**
     * Exposes the same instance whose conversion data was set up in onCreate.
     */
    public ConventionalSearchCalculation getConventionalSearchCalculation() {
        return conventionalSearchCalculation;
    }

}
