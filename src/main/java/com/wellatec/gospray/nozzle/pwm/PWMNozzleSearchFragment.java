/*
 * Drives the PWM nozzle search form. It wires the table cells to a shared wheel picker, sends the
 * picked texts to a presenter and opens a result fragment when the presenter answers. A cell click
 * records the cell in clickedView and asks the presenter for that cell's wheel choices. The wheel
 * listener later writes the choice back into that cell, or switches the search mode when the
 * header cell was picked. The host must call setWheelLayoutInteractor and setInteractor before the
 * user clicks a cell or a search finds nothing, because both objects are used directly.
 */
package com.wellatec.gospray.nozzle.pwm;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.info.InfoActivity;
import com.wellatec.gospray.model.nozzlemodel.PWMTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.nozzle.Interactor;
import com.wellatec.gospray.nozzle.NozzleSearchCriterion;
import com.wellatec.gospray.nozzle.ReadingSelection;
import com.wellatec.gospray.nozzle.WheelLayoutInteractor;
import com.wellatec.gospray.nozzle.WheelLayoutResultListener;
import com.wellatec.gospray.utils.DPCalculator;

import java.util.List;

/**
 * Acts as the presenter's View. The presenter reads the selected texts through the getters and
 * pushes unit labels, values and results back through the setters and goTo methods.
 */
public class PWMNozzleSearchFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, PwmNozzleSearch_MVP.View {

    private TextView tvDropletSize;
    private TextView tvDropletSizeSelection;
    private TextView tvTipSpacingUnit;
    private TextView tvSpeedUnit;
    private TextView tvAppRateUnit;
    private TextView tvSolutionDensityUnit;
    private TextView tvTipSpacingSelection;
    private TextView tvSpeedSelection;
    private TextView tvAppRateSelection;
    private TextView tvSolutionDensitySelection;
    private TextView tvPressureUnit;
    private TextView tvPwmModeSelection;
    private Button btnFindMyProd;
    private PwmNozzleSearch_MVP.Presenter presenter;
    private View tableSearchConstraintLayout;
    private WheelLayoutInteractor wheelLayoutInteractor;
    /**
     * Cell whose click opened the wheel; onDone writes the result into it. It stays fixed while
     * the wheel is showing because loadWheelView ignores clicks then.
     */
    private TextView clickedView;

    /**
     * Given to the wheel's owner through getWheelLayoutResultListener. Its callbacks undo
     * showWheelView and apply the picked value to the form.
     */
    private WheelLayoutResultListener wheelLayoutResultListener = new WheelLayoutResultListener() {
        @Override
        public void onHideWheelView() {
            // Undoes the 300 px scroll and the disabled search button set in showWheelView.
            tableSearchConstraintLayout.scrollTo(0, 0);
            btnFindMyProd.setEnabled(true);
        }

        @Override
        public void onDone(String resultSelection, int numberSelected) {
            // Acts only if a cell was clicked first; a callback with no recorded cell is ignored.
            if (clickedView != null) {
                // The header cell chooses the search mode rather than holding a value. Index 0
                // selects droplet-size mode and any other index passes false, e.g. numberSelected
                // 1. The pressure unit is then refreshed for the new mode.
                if (clickedView == tvDropletSize) {
                    presenter.setDropletSizeMode(numberSelected == 0);
                    presenter.setPressureUnit();
                } else {
                    clickedView.setText(resultSelection);
                }
                // Runs after every pick so the presenter can re-evaluate whether the droplet-size
                // cell must be filled.
                presenter.checkIfDropletSizeMandatory();
            }

        }
    };
    private Interactor interactor;

    @Override

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before the view exists, with the preference key under which the
        // PWM reading unit is stored. initializeView already calls into it, so it must be created
        // here first.
        presenter = new PwmNozzleSearchPresenter(this, R.string.sp_reading_selection_pwm);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nozzle_broadcast_search, container, false);
        initializeView(view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refreshes unit labels and values again once the view hierarchy has been returned and
        // attached.
        presenter.setUnitsAccordingToReadingSelected();
    }

    private void initializeView(final View view) {
        tableSearchConstraintLayout = view.findViewById(R.id.cl_table_search);
        RadioGroup unitRadioGroup = view.findViewById(R.id.unit_radio_group);
        btnFindMyProd = view.findViewById(R.id.btn_find_product);
        btnFindMyProd.setOnClickListener(this);
        tvDropletSize = view.findViewById(R.id.tv_droplet_size);
        // The header cell starts in droplet-size mode. Its tag holds the criterion read by
        // getSelectedNozzleSearchCriterion, so the tag must be set before that getter is called.
        tvDropletSize.setBackgroundResource(R.drawable.start_table_cell_bkg_wheel_view);
        setTvDropletSizeText(R.string.b_droplet_size_pressure, NozzleSearchCriterion.BY_DROPLET_SIZE);
        tvDropletSize.setOnClickListener(this);
        // Padding of 10 dp horizontally and 12 dp vertically is converted to pixels for this
        // screen's density.
        DisplayMetrics outMetrics = getActivity().getResources().getDisplayMetrics();
        int horizontalPadding = DPCalculator.DPToPixels(10, outMetrics);
        int verticalPadding = DPCalculator.DPToPixels(12, outMetrics);
        tvDropletSize.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        tvDropletSize.setTypeface(null, Typeface.NORMAL);
        tvPressureUnit = view.findViewById(R.id.tv_droplet_size_unit);
        tvTipSpacingUnit = view.findViewById(R.id.tv_tip_spacing_unit);
        tvTipSpacingUnit.setOnClickListener(this);
        tvSpeedUnit = view.findViewById(R.id.tv_speed_unit);
        tvSpeedUnit.setOnClickListener(this);
        tvAppRateUnit = view.findViewById(R.id.tv_app_rate_unit);
        tvAppRateUnit.setOnClickListener(this);
        tvSolutionDensityUnit = view.findViewById(R.id.tv_solution_density_unit);
        tvSolutionDensityUnit.setOnClickListener(this);
        tvTipSpacingSelection = view.findViewById(R.id.tv_tip_spacing_selection);
        tvTipSpacingSelection.setOnClickListener(this);
        tvSpeedSelection = view.findViewById(R.id.tv_speed_selection);
        tvSpeedSelection.setOnClickListener(this);
        tvAppRateSelection = view.findViewById(R.id.tv_app_rate_selection);
        tvAppRateSelection.setOnClickListener(this);
        tvSolutionDensitySelection = view.findViewById(R.id.tv_solution_density_selection);
        tvSolutionDensitySelection.setOnClickListener(this);
        tvDropletSizeSelection = view.findViewById(R.id.tv_droplet_size_selection);
        tvDropletSizeSelection.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_speed)).setText(R.string.max_speed);
        // PWM-specific controls, the mode row and the info icon, are made visible here and made
        // clickable.
        tvPwmModeSelection = view.findViewById(R.id.tv_pwm_mode_selection);
        tvPwmModeSelection.setVisibility(View.VISIBLE);
        tvPwmModeSelection.setOnClickListener(this);
        view.findViewById(R.id.tv_pwm_mode).setVisibility(View.VISIBLE);
        View infoPwmMode = view.findViewById(R.id.iv_pwm_mode_info);
        infoPwmMode.setVisibility(View.VISIBLE);
        infoPwmMode.setOnClickListener(this);
        // Hides the gallon radio button and pins the unit radio group's start to the guide_35
        // guideline. A weight sum of 4 is set for the remaining buttons.
        view.findViewById(R.id.radio_unit_gal).setVisibility(View.GONE);
        ConstraintLayout constraintLayout = view.findViewById(R.id.header_layout);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.connect(R.id.unit_radio_group, ConstraintSet.START, R.id.guide_35, ConstraintSet.END, 0);
        constraintSet.applyTo(constraintLayout);
        unitRadioGroup.setWeightSum(4f);
        // The stored reading unit picks the initial button: 1 checks the litre button and any
        // other value the US button. The listener is attached only afterwards, so this initial
        // check does not call onCheckedChanged or write the selection back.
        if (presenter.getSelectedReadingUnit() == 1) {
            unitRadioGroup.check(R.id.radio_unit_l);
        } else {
            unitRadioGroup.check(R.id.radio_unit_gpa);
        }
        presenter.setUnitsAccordingToReadingSelected();
        // Puts the presenter into droplet-size mode to match the header text set above.
        presenter.setDropletSizeMode(true);
        unitRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void setTvDropletSizeText(int value, NozzleSearchCriterion nozzleSearchCriterion) {
        tvDropletSize.setText(value);
        tvDropletSize.setTag(nozzleSearchCriterion);
    }

    @Override
    public NozzleSearchCriterion getSelectedNozzleSearchCriterion() {
        // The cast relies on the tag having been set through setTvDropletSizeText, which
        // initializeView does.
        return (NozzleSearchCriterion) tvDropletSize.getTag();
    }

    @Override
    public void setPressureMode(final String selectedPressure, final String unitPressure) {
        tvPressureUnit.setText(unitPressure);
        tvDropletSizeSelection.setText(selectedPressure);
    }

    @Override
    public void setDropletMode(final String selectedCriteria) {
        // Droplet mode shows no unit next to the selection.
        tvPressureUnit.setText("");
        tvDropletSizeSelection.setText(selectedCriteria);
    }

    @Override
    public void setMetreUnitReading(final String metrTip, final String metrSpeed, final String metrApplicationRate, final String metrSolution) {
        // Labels come from the metric string resources, and the four given values replace whatever
        // the cells held.
        tvTipSpacingUnit.setText(getActivity().getString(R.string.tip_spacing_unit_metr_label));
        tvSpeedUnit.setText(getActivity().getString(R.string.speed_unit_metr_label));
        tvAppRateUnit.setText(getActivity().getString(R.string.app_rate_unit_metr_label));
        tvSolutionDensityUnit.setText(getActivity().getString(R.string.solution_metr_label));
        tvTipSpacingSelection.setText(metrTip);
        tvSpeedSelection.setText(metrSpeed);
        tvAppRateSelection.setText(metrApplicationRate);
        tvSolutionDensitySelection.setText(metrSolution);
    }

    @Override
    public void setUSTFUnitReading(final String usTip, final String usSpeed, final String usApplicationRate, final String usTank) {
        tvTipSpacingUnit.setText(getString(R.string.tip_spacing_unit_us_label));
        tvSpeedUnit.setText(getString(R.string.speed_unit_us_label));
        tvAppRateUnit.setText(getString(R.string.app_rate_unit_usag_label));
        tvSolutionDensityUnit.setText(getString(R.string.solution_us_label));
        tvTipSpacingSelection.setText(usTip);
        tvSpeedSelection.setText(usSpeed);
        tvAppRateSelection.setText(usApplicationRate);
        tvSolutionDensitySelection.setText(usTank);
    }

    @Override
    public void resetPwmValues(final String[] result) {
        // The array needs at least two entries; only the first two are used.
        tvDropletSizeSelection.setText(result[0]); //reset droplet size
        tvPwmModeSelection.setText(result[1]); //reset PWM mode
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_find_product:
                findProduct();
                break;
            case R.id.tv_tip_spacing_selection:
            case R.id.tv_speed_selection:
            case R.id.tv_app_rate_selection:
            case R.id.tv_solution_density_selection:
            case R.id.tv_droplet_size_selection:
            case R.id.tv_pwm_mode_selection:
            // Every selectable cell, including the header cell, opens the wheel. onDone tells them
            // apart through clickedView.
            case R.id.tv_droplet_size:
                loadWheelView(v);
                break;
            case R.id.iv_pwm_mode_info:
                goToPwmInfoActivity();
                break;
            default:
                break;
        }
    }

    private void findProduct() {
        // Passes the raw cell texts, which may be empty after clearSelectionText. The presenter
        // answers through one of the goTo methods or showNoResultFoundDialog. Solution density is
        // not passed here but is available through getSolutionDensity.
        presenter.requestProductList(tvTipSpacingSelection.getText().toString(), tvSpeedSelection.getText().toString(),
                tvAppRateSelection.getText().toString(), tvPwmModeSelection.getText().toString(),
                tvDropletSizeSelection.getText().toString());
    }

    private void goToResultFragment(final PwmSearchResultFragment resultFragment) {
        // Adds the result on top of this fragment rather than replacing it. The transaction is
        // recorded on the back stack under the class's simple name, so Back returns to the
        // filled-in form. The casts require the host activity to be a MainActivity.
        FragmentTransaction transaction = ((MainActivity) getActivity()).getFragmentManager().beginTransaction();
        ((MainActivity) getActivity()).hideSearchIcon();
        transaction.add(R.id.fragment_content_container, resultFragment, PwmSearchResultFragment.class.getSimpleName());
        transaction.addToBackStack(PwmSearchResultFragment.class.getSimpleName());
        transaction.commit();
    }

    @Override
    public void goToIndividualResultFragment(final List<PWMTip> tips, final SearchData searchData) {
        goToResultFragment(PwmSearchResultFragment.getIndividualInstance(tips, searchData));
    }

    @Override
    public void goToCombinedResultFragment(final List<PWMTip> tips, final SearchData searchData) {
        goToResultFragment(PwmSearchResultFragment.getCombinedInstance(tips, searchData));

    }

    @Override
    public void goToABResultFragment(final List<List<PWMTip>> tips, final SearchData searchData) {
        goToResultFragment(PwmSearchResultFragment.getABInstance(tips, searchData));
    }

    @Override
    public void showNoResultFoundDialog() {
        // Delegated to the interactor, which must have been set through setInteractor.
        interactor.showNoProductFoundDialog();
    }

    @Override
    public String getSolutionDensity() {
        return tvSolutionDensitySelection.getText().toString();
    }

    private void loadWheelView(final View v) {
        // Clicks while the wheel is already open are ignored, so clickedView keeps pointing at the
        // cell the open wheel belongs to. The presenter supplies the choices for the clicked
        // cell's id.
        if (!wheelLayoutInteractor.isWheelShowing()) {
            clickedView = (TextView) v;
            wheelLayoutInteractor.loadWheelView(presenter.getWheelViewSelectionArray(v.getId()), true);
            showWheelView();
        }
    }

    private void showWheelView() {
        // Scrolls the table 300 px down and disables the search button until onHideWheelView
        // undoes both.
        tableSearchConstraintLayout.scrollTo(0, 300);
        btnFindMyProd.setEnabled(false);
        wheelLayoutInteractor.onShowWheelView();
    }

    @Override
    public void clearSelectionText() {
        // The PWM mode cell is not cleared here; resetPwmValues sets it.
        tvTipSpacingSelection.setText("");
        tvSpeedSelection.setText("");
        tvAppRateSelection.setText("");
        tvSolutionDensitySelection.setText("");
        tvDropletSizeSelection.setText("");
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Maps the checked button to a reading unit. An unknown id leaves the unit unchanged, but
        // the labels and values are still refreshed below.
        switch (checkedId) {
            case R.id.radio_unit_gpa:
                presenter.setSelectedUnitReading(ReadingSelection.READING_USAG);
                break;
            case R.id.radio_unit_l:
                presenter.setSelectedUnitReading(ReadingSelection.READING_METRE);
                break;
            default:
                break;
        }
        presenter.setUnitsAccordingToReadingSelected();
    }

    @Override
    public void setTvDropletSizeSelection(final String text) {
        tvDropletSizeSelection.setText(text);
    }

    @Override
    public String getPwmMode() {
        return tvPwmModeSelection.getText().toString();
    }

    @Override
    public String getDropletSizeSelection() {
        return tvDropletSizeSelection.getText().toString();
    }

    public void goToPwmInfoActivity() {
        // Opens the info screen, with the infoSubject extra telling InfoActivity which topic to
        // show.
        Intent intent = new Intent(getActivity(), InfoActivity.class);
        intent.putExtra("infoSubject", 2);
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is detached.
        return getActivity();
    }

    /**
     * Must be set by the host before any cell is clicked, since loadWheelView and showWheelView
     * use it directly.
     */
    public void setWheelLayoutInteractor(final WheelLayoutInteractor wheelLayoutInteractor) {
        this.wheelLayoutInteractor = wheelLayoutInteractor;
    }

    public WheelLayoutResultListener getWheelLayoutResultListener() {
        return wheelLayoutResultListener;
    }

    public void setInteractor(final Interactor interactor) {
        this.interactor = interactor;
    }
}
