/*
 * Drives the auto-mode nozzle search screen: it binds the selection fields, opens a wheel picker
 * for each one and forwards chosen values to an AutoModeNozzleSearch_MVP presenter, which calls
 * back into the View methods here to fill units and values. A tap on a field records it in
 * clickedView, scrolls the form and disables the search button; the wheel's onDone then routes the
 * result by that recorded field, and onHideWheelView undoes the scroll and re-enables the button.
 * The search button sends the displayed rate, speed or pressure, and tip spacing to the presenter,
 * which either asks for the no-result dialog or opens the result list. The presenter is created in
 * onCreate, and the wheel and dialog interactors must be injected through the setters before the
 * user taps anything.
 */
package com.wellatec.gospray.nozzle.autoselect;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.AutoSelectABTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.nozzle.Interactor;
import com.wellatec.gospray.nozzle.NozzleSearchCriterion;
import com.wellatec.gospray.nozzle.ReadingSelection;
import com.wellatec.gospray.nozzle.WheelLayoutInteractor;
import com.wellatec.gospray.nozzle.WheelLayoutResultListener;

import java.util.List;

public class AutoModeNozzleSearchFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, AutoModeNozzleSearch_MVP.View {

    /**
     * Scrolled down while the wheel picker is open and back to the top when it hides, so the
     * picker does not cover the fields.
     */
    private View tableSearchConstraintLayout;

    private TextView tvSpeedPressure, tvTipSpacingUnit, tvSpeedPressureUnit, tvAppRateUnit;
    /**
     * clickedView holds the field that opened the current wheel, so onDone knows which value the
     * result belongs to; it stays set after the wheel closes and is replaced on the next tap.
     */
    private TextView tvSolutionDensityUnit, tvSolutionDensitySelection, tvTipSpacingSelection,
            tvSpeedPressureSelection,
            tvAppRateSelection, tvMinDropletSizeSelection, tvMaxDropletSizeSelection,
            clickedView;
    private Button btnFindMyProd;

    /**
     * Created in onCreate, which runs before onCreateView, so initializeView can already query it
     * for the saved reading unit.
     */
    private AutoModeNozzleSearch_MVP.Presenter presenter;

    /* WheelLayout interactor to communicate with the wheel layout for initiating the wheel view */
    private WheelLayoutInteractor wheelLayoutInteractor;

    /**
     * Injected through setInteractor and used only to show the no-product dialog; it must be set
     * before a search can come back empty.
     */
    private Interactor interactor;

    /*
     *  WheelLayoutResultListener callbacks from the wheel layout settings when the settings
     *  selection is done
     */
    private WheelLayoutResultListener wheelLayoutResultListener =
            new WheelLayoutResultListener() {
                @Override
                public void onHideWheelView() {
                    // Reverses showWheelView: the form scrolls back to the top and searching is
                    // allowed again.
                    tableSearchConstraintLayout.scrollTo(0, 0);
                    btnFindMyProd.setEnabled(true);
                }

                @Override
                public void onDone(String result, int positionResult) {
                    // Droplet sizes and the two speed/pressure fields are handed to the presenter,
                    // with the text result for droplets and the wheel position for speed/pressure,
                    // because the presenter derives what to display. Every other field just shows
                    // the picked text. A result that arrives before any field was tapped is
                    // ignored.
                    if (clickedView!= null) {
                        if (clickedView.equals(tvMinDropletSizeSelection)) {
                            presenter.setMinDropletSizeSelection(result);
                        } else if (clickedView.equals(tvMaxDropletSizeSelection)) {
                            presenter.setMaxDropletSizeSelection(result);
                        } else if (clickedView.equals(tvSpeedPressure)) {
                            presenter.setSpeedPressure(positionResult);
                        } else if (clickedView.equals(tvSpeedPressureSelection)) {
                            presenter.setSpeedPressureValue(positionResult);
                        } else {
                            clickedView.setText(result);
                        }
                    }
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The string resource id is handed to the presenter along with this view.
        presenter = new AutoModeNozzleSearchPresenter(this, R.string.sp_reading_selection_autoselect);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_nozzle_broadcast_search_automode, container, false);

        initializeView(inflatedView);

        return inflatedView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.setUnitsAccordingToReadingSelected();
    }

    /**
     * Looks up every field, wires the click listeners and sets the unit radio button from the
     * saved reading before the presenter fills in the units.
     */
    private void initializeView(View view) {

        tableSearchConstraintLayout = view.findViewById(R.id.cl_table_search);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.unit_radio_group);
        btnFindMyProd = (Button) view.findViewById(R.id.btn_find_product);
        tvSpeedPressure = (TextView) view.findViewById(R.id.tv_max_speed_max_pressure);
        tvTipSpacingSelection = (TextView) view.findViewById(R.id.tv_tip_spacing_selection);
        tvSpeedPressureSelection = (TextView) view.findViewById(R.id.tv_speed_pressure_selection);
        tvAppRateSelection = (TextView) view.findViewById(R.id.tv_app_rate_selection);
        tvSolutionDensitySelection = (TextView) view.findViewById(R.id.tv_solution_density_selection);
        tvMinDropletSizeSelection = (TextView) view.findViewById(R.id.tv_min_droplet_selection);
        tvMaxDropletSizeSelection = (TextView) view.findViewById(R.id.tv_max_droplet_selection);
        tvTipSpacingUnit = (TextView) view.findViewById(R.id.tv_tip_spacing_unit);
        tvSpeedPressureUnit = (TextView) view.findViewById(R.id.tv_speed_pressure_unit);
        tvAppRateUnit = (TextView) view.findViewById(R.id.tv_app_rate_unit);
        tvSolutionDensityUnit = (TextView) view.findViewById(R.id.tv_solution_density_unit);

        btnFindMyProd.setOnClickListener(this);
        tvSpeedPressure.setOnClickListener(this);
        tvTipSpacingSelection.setOnClickListener(this);
        tvSpeedPressureSelection.setOnClickListener(this);
        tvAppRateSelection.setOnClickListener(this);
        tvSolutionDensitySelection.setOnClickListener(this);
        tvMinDropletSizeSelection.setOnClickListener(this);
        tvMaxDropletSizeSelection.setOnClickListener(this);

        // Speed is the starting criterion, so getSelectedNozzleSearchCriterion has a value before
        // the presenter or the user changes it.
        tvSpeedPressure.setTag(NozzleSearchCriterion.BY_SPEED);

        int readingSelected = presenter.getSelectedReadingUnit();

        // 1 = metric reading, otherwise US reading
        if (readingSelected == 1) {
            radioGroup.check(R.id.radio_unit_l);
        } else {
            radioGroup.check(R.id.radio_unit_gpa);
        }
        presenter.setUnitsAccordingToReadingSelected();
        // The listener is attached only after the initial check, so restoring the saved unit does
        // not fire onCheckedChanged and write the preference back.
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Shows the metric unit labels and the default tip spacing, application rate and solution
     * density values supplied by the presenter.
     */
    @Override
    public void setMetreUnitReading(final String tipReading, final String speedReading,
                                    final String appRateReading, final String solutionDensityReading) {

        tvTipSpacingUnit.setText(R.string.tip_spacing_unit_metr_label);
        tvAppRateUnit.setText(R.string.app_rate_unit_metr_label);
        tvSolutionDensityUnit.setText(R.string.solution_metr_label);

        tvTipSpacingSelection.setText(tipReading);
        tvAppRateSelection.setText(appRateReading);
        tvSolutionDensitySelection.setText(solutionDensityReading);
    }

    /**
     * Same as the metric version but with the US unit labels.
     */
    @Override
    public void setUSTFUnitReading(final String tipReading, final String speedReading,
                                   final String appRateReading, final String solutionDensityReading) {

        tvTipSpacingUnit.setText(R.string.tip_spacing_unit_us_label);
        tvAppRateUnit.setText(R.string.app_rate_unit_usag_label);
        tvSolutionDensityUnit.setText(R.string.solution_us_label);

        tvTipSpacingSelection.setText(tipReading);
        tvAppRateSelection.setText(appRateReading);
        tvSolutionDensitySelection.setText(solutionDensityReading);
    }

    @Override
    public void setSpeedOrPressureUnitValue(final int unitReadingResId, final String unitReading){
        // The unit label comes from a string resource id, and the value text is the current speed
        // or pressure entry.
        tvSpeedPressureUnit.setText(unitReadingResId);
        tvSpeedPressureSelection.setText(unitReading);
    }

    @Override
    public void setSolutionDensitySelectionValue(final String doubleString) {
        tvSolutionDensitySelection.setText(doubleString);
    }

    @Override
    public void setMinDropletSizeValue(final String dropletSize) {
        tvMinDropletSizeSelection.setText(dropletSize);
    }

    @Override
    public void setMaxDropletSizeValue(final String dropletSize) {
        tvMaxDropletSizeSelection.setText(dropletSize);
    }

    @Override
    public void setSpeedOrPressure(int unitReadingResId, NozzleSearchCriterion nozzleSearchCriterion) {
        // The tag is where the chosen criterion lives; getSelectedNozzleSearchCriterion reads it
        // back, so the label and criterion always change together.
        tvSpeedPressure.setText(unitReadingResId);
        tvSpeedPressure.setTag(nozzleSearchCriterion);
    }

    @Override
    public void onClick(View view) {
        // Every selection field opens the wheel; only the search button starts a search.
        switch (view.getId()) {
            case R.id.btn_find_product:
                findProduct();
                break;
            case R.id.tv_tip_spacing_selection:
            case R.id.tv_speed_pressure_selection:
            case R.id.tv_app_rate_selection:
            case R.id.tv_solution_density_selection:
            case R.id.tv_min_droplet_selection:
            case R.id.tv_max_droplet_selection:
            case R.id.tv_max_speed_max_pressure:
                loadWheelView(view);
                break;
            default:
                break;
        }
    }

    private void findProduct() {
        // Only three values are passed here; the criterion, solution density and droplet sizes are
        // left for the presenter to read through the getters below.
        presenter.requestProductList(tvAppRateSelection.getText().toString(),
                tvSpeedPressureSelection.getText().toString(), tvTipSpacingSelection.getText().toString());
    }

    private void loadWheelView(View clickedView) {
        // Taps are ignored while a wheel is already open, so clickedView cannot switch fields in
        // the middle of a selection.
        if (!wheelLayoutInteractor.isWheelShowing()) {
            this.clickedView = (TextView) clickedView;
            // The presenter picks the option list from the view id, so the id of the clicked field
            // decides which array the wheel shows.
            wheelLayoutInteractor.loadWheelView(presenter.getWheelViewSelectionArray((clickedView.getId())), true);
            showWheelView();
        }
    }

    private void showWheelView() {
        // Scrolls the form up by 300 pixels and disables the search button until onHideWheelView
        // runs, so a search cannot start during a selection.
        tableSearchConstraintLayout.scrollTo(0, 300);
        btnFindMyProd.setEnabled(false);
        wheelLayoutInteractor.onShowWheelView();
    }

    @Override
    public void showNoResultFoundDialog() {
        interactor.showNoProductFoundDialog();
    }

    @Override
    public void goToAutoModeResultListFragment(List<AutoSelectABTip> tipList, SearchData data) {

        // Assumes the host activity is MainActivity; any other host makes this cast throw.
        FragmentTransaction transaction = ((MainActivity)getActivity()).getFragmentManager().beginTransaction();

        // Hide the search on the AutoModeNozzle Result Fragment
        ((MainActivity)getActivity()).hideSearchIcon();

        // The result list is added on top instead of replacing this fragment, and the back stack
        // entry lets Back return to the search form with its selections still in place.
        transaction.add(R.id.fragment_content_container,
                AutoModeSearchResultFragment.getAutoModeSearchResultFragment(tipList, data),
                AutoModeSearchResultFragment.class.getSimpleName());
        transaction.addToBackStack(AutoModeSearchResultFragment.class.getSimpleName());
        transaction.commit();
    }



    @Override
    public NozzleSearchCriterion getSelectedNozzleSearchCriterion() {
        // Returns the criterion that setSpeedOrPressure or initializeView stored in the tag.
        return (NozzleSearchCriterion) tvSpeedPressure.getTag();
    }

    @Override
    public String getMinDropletSize() {
        return tvMinDropletSizeSelection.getText().toString();
    }

    @Override
    public String getSolutionDensity() {
        return tvSolutionDensitySelection.getText().toString();
    }

    @Override
    public String getMaxDropletSize() {
        return tvMaxDropletSizeSelection.getText().toString();
    }

    @Override
    public void clearSelectionText() {
        // Clears the four unit-dependent fields but leaves both droplet sizes as they are.
        tvTipSpacingSelection.setText("");
        tvSpeedPressureSelection.setText("");
        tvAppRateSelection.setText("");
        tvSolutionDensitySelection.setText("");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Saves the new unit first, so the refresh below reads the updated preference. Any other
        // id still triggers the refresh.
        switch (checkedId) {
            case R.id.radio_unit_gpa: {
                presenter.setSelectedUnitReading(ReadingSelection.READING_USAG);
                break;
            }
            case R.id.radio_unit_l: {
                presenter.setSelectedUnitReading(ReadingSelection.READING_METRE);
                break;
            }
            default:
                break;
        }
        presenter.setUnitsAccordingToReadingSelected();
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is detached.
        return getActivity();
    }

    /*
     *  Setter injection to facilitate the communication between auto mode search fragment
     *  and other fragments
     */
    public void setWheelLayoutInteractor(final WheelLayoutInteractor wheelLayoutInteractor) {
        // Must be called before the user taps a field, since loadWheelView and showWheelView call
        // this interactor directly.
        this.wheelLayoutInteractor = wheelLayoutInteractor;
    }

    /*
        Returns WheelLayoutResultListener to provide call backs on in results on the selection of
        wheel layout fragment
     */
    public WheelLayoutResultListener getWheelLayoutResultListener() {
        // Always returns the same listener instance that was created with this fragment, so it
        // reports into this fragment's clickedView.
        return wheelLayoutResultListener;
    }

    public void setInteractor(Interactor interactor) {
        // Injected the same way as the wheel interactor; showNoResultFoundDialog depends on it.
        this.interactor = interactor;
    }


}
