/*
 * A direct-injection calculator screen. It lets the user choose standard or metric units, then
 * pick pump volume, boom width, vehicle speed and application rate from a sliding WheelView
 * picker, and shows the computed chemical flow on a button. chemicalFlowResults computes the flow
 * from the picked values. It colors the button and shows a warning when the flow falls outside
 * limits set by unit type and pump setting. It stores the inputs and result in shared preferences
 * through DirectInjectionUtils, and setStoredValues restores them when the view is next created.
 * The static unit flag is read by the label, array and formula code alike, so it must be set
 * before any of them runs.
 */
package com.wellatec.gospray.directinjection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.gospray.ApplyPlusApplication;
import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.utils.CommonUtils;
import com.wellatec.gospray.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;

public class DirectInjectionFragment extends Fragment implements View.OnClickListener, SelectedUnits {

    /**
     * True selects ounces, acres, feet, mph and ounces-per-acre labels and limits; false selects
     * litres, hectares, meters, kph and litres-per-hectare. Being static, the value is shared by
     * every instance of this fragment.
     */
    private static boolean STANDARD_UNIT_TYPE = true;
    private TextView tvUnits, tvArea, tvVolume, tvBoomWidth, tvVehicleSpeed, tvAppRate, tvUnitsUnit, tvAreaUnit,
            tvVolumeUnit, tvBoomWidthUnit, tvVehicleSpeedUnit, tvAppRateUnit, cancelTv, doneTv, tvWarningText;
    /**
     * The two index fields are written only by selectedUnits; selectedIdx only records the wheel
     * listener's last index, while the Done button reads the wheel's selected item instead.
     */
    private int selectedUnitIndex = -1, selectedAreaIndex = -1, selectedIdx;
    private Button btnChemicalFlow;
    private String[] volumeArr;
    private String[] boomWidthArr;
    private String[] vehicleSpeedArr;
    private String[] appRateArr;
    /**
     * The value field that opened the wheel, so Done knows which field receives the picked item.
     */
    private TextView clickedView;
    private WheelView wv;
    /**
     * Keeps a second value field from opening the wheel while it is already shown.
     */
    private boolean isWheelViewShowing = false;
    /**
     * Filled by getChemicalFlow, so it is only valid after a calculation has run.
     */
    private String resultUnitString;
    private RadioGroup radioGroup;
    private RadioButton radioUnitSTD, radioUnitIMP;
    private FrameLayout mainLayout;
    private LinearLayout wheelLayout;
    private RelativeLayout rl;
    private LinearLayout ll;
    private View view;
    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_direct_injection, container, false);
        // The layout must be bound first, because the unit labels, arrays and restore steps below
        // write into these views.
        initializeView(view);
        // The static flag follows the Standard radio that initializeView checks; setStoredValues
        // may then switch both to metric.
        STANDARD_UNIT_TYPE = true;
        // The standard arrays and labels are loaded here, and setStoredValues then switches them
        // when the stored unit is metric.
        initUnitArraysBasedOnUnitSelection(STANDARD_UNIT_TYPE);
        setStoredValues();
        Analytics.reportScreenToAnalytics(DirectInjectionFragment.class.getCanonicalName());
        return view;
    }

    private void setStoredValues() {

        // The list order, as written by chemicalFlowResults, is unit flag, pump volume, boom
        // width, vehicle speed, application rate, result text; a null list leaves the defaults in
        // place.
        ArrayList<String> storedValueList = DirectInjectionUtils.getInstance().getStoredValues(preferences);

        if (storedValueList != null) {
            for (int i = 0; i < storedValueList.size(); i++) {
                switch (i) {
                    case 0:
                        // Must come first: checking the metric radio fires onCheckedChanged, which
                        // clears every field and the stored preferences and reloads the metric
                        // arrays. The values read afterwards from this already-loaded list then
                        // refill the fields.
                        STANDARD_UNIT_TYPE = Boolean.valueOf(storedValueList.get(i));
                        if (!STANDARD_UNIT_TYPE) {
                            radioGroup.check(R.id.radioUnitImperial);
                        }
                        break;
                    case 1:
                        tvVolume.setText(storedValueList.get(i));
                        break;
                    case 2:
                        tvBoomWidth.setText(storedValueList.get(i));
                        break;
                    case 3:
                        tvVehicleSpeed.setText(storedValueList.get(i));
                        break;
                    case 4:
                        tvAppRate.setText(storedValueList.get(i));
                        break;
                    case 5:
                        // The stored result text is restored, but the recalculation below replaces
                        // it whenever all three inputs are present.
                        btnChemicalFlow.setText(storedValueList.get(i));
                        break;
                }
            }
        }
        // Passing false recomputes and re-stores without showing the inputs-required dialog when
        // fields are empty.
        chemicalFlowResults(false);
    }

    /**
     * The parameter shadows the static field, so these calls follow the value passed in, not the
     * field.
     */
    private void initUnitArraysBasedOnUnitSelection(boolean STANDARD_UNIT_TYPE) {
        setUnitsText(STANDARD_UNIT_TYPE);
        // Volume choices come from one resource array whatever the unit.
        volumeArr = getActivity().getResources().getStringArray(R.array.volume_data);
        boomWidthArr = getBoomWidthArray(STANDARD_UNIT_TYPE);
        vehicleSpeedArr = getVehicleSpeedArray(STANDARD_UNIT_TYPE);
        appRateArr = getAppRateArray(STANDARD_UNIT_TYPE);
    }

    private String[] getBoomWidthArray(boolean isStandardUnit) {
        if (isStandardUnit) {
            boomWidthArr = getActivity().getResources().getStringArray(R.array.boom_width);
        } else
            boomWidthArr = getActivity().getResources().getStringArray(R.array.boom_width_imperial);
        return boomWidthArr;
    }

    private String[] getVehicleSpeedArray(boolean isStandardUnit) {
        int count;
        if (isStandardUnit)
            count = 25;
        else
            count = 42;
        // Holds the strings "1" up to count, so 1 to 25 in standard units and 1 to 42 in metric.
        vehicleSpeedArr = new String[count];
        for (int i = 0; i < count; i++)
            vehicleSpeedArr[i] = (i + 1) + "";
        return vehicleSpeedArr;
    }

    private String[] getAppRateArray(boolean isStandardUnit) {
        if (isStandardUnit) {
            // Standard rates are the strings "1" through "200"; j is pre-incremented, so entry i
            // holds i + 1.
            appRateArr = new String[200];
            int j = 0;
            for (int i = 0; i < appRateArr.length; i++) {
                appRateArr[i] = ++j + "";
            }
        } else
            appRateArr = getActivity().getResources().getStringArray(R.array.app_rate_arr_imperial);
        return appRateArr;
    }

    private void setUnitsText(boolean isStandardUnit) {

        String unitsText = null, unitsShortText = null, areaText = null, areaShortText = null,

                boomWidthText = null, vehicleSpeedText = null, appRateText = null;

        if (isStandardUnit) {
            unitsText = getActivity().getResources().getString(R.string.ounces);
            unitsShortText = getActivity().getResources().getString(R.string.ounces_short_form);
            areaText = getActivity().getResources().getString(R.string.acre);
            areaShortText = getActivity().getResources().getString(R.string.acre_short_form);

            boomWidthText = getActivity().getResources().getString(R.string.ft);
            vehicleSpeedText = getActivity().getResources().getString(R.string.mph);
            appRateText = getActivity().getResources().getString(R.string.ounces_per_acre);
            // This report also fires on view creation and on every radio change, because all of
            // them pass through here.
            Analytics.reportCategoryActionAndLabelToAnalytics("DI Calculator", "Unit Change", "Standard");
        } else {
            unitsText = getActivity().getResources().getString(R.string.litres);
            unitsShortText = getActivity().getResources().getString(R.string.litres_short_form);
            areaText = getActivity().getResources().getString(R.string.hectare);
            areaShortText = getActivity().getResources().getString(R.string.hectare_short_form);

            boomWidthText = getActivity().getResources().getString(R.string.meters);
            vehicleSpeedText = getActivity().getResources().getString(R.string.kph);
            appRateText = getActivity().getResources().getString(R.string.litres_per_hectare);
            Analytics.reportCategoryActionAndLabelToAnalytics("DI Calculator", "Unit Change", "Metric");
        }

        tvUnits.setText(unitsText);
        tvArea.setText(areaText);
        tvUnitsUnit.setText(unitsShortText);
        tvAreaUnit.setText(areaShortText);

        tvBoomWidthUnit.setText(boomWidthText);
        tvVehicleSpeedUnit.setText(vehicleSpeedText);
        tvAppRateUnit.setText(appRateText);
    }

    /**
     * The wheel restarts at the first item each time it opens, whatever the field currently shows.
     */
    public void loadWheelView(String[] data) {
        wv.setItems(Arrays.asList(data));
        wv.setSeletion(0);
    }

    private void initializeView(View view) {

        getActivity().setTitle(getString(R.string.di_calculator));
        ApplyPlusApplication application = (ApplyPlusApplication) getActivity().getApplication();
        preferences = application.getUserPrefs();
        tvUnits = (TextView) view.findViewById(R.id.tv_units_val);
        tvArea = (TextView) view.findViewById(R.id.tv_area_val);
        tvVolume = (TextView) view.findViewById(R.id.tv_volume_val);
        tvBoomWidth = (TextView) view.findViewById(R.id.tv_boom_width_val);
        tvVehicleSpeed = (TextView) view.findViewById(R.id.tv_vehicle_speed_val);
        tvAppRate = (TextView) view.findViewById(R.id.tv_app_rate_val);

        tvUnitsUnit = (TextView) view.findViewById(R.id.tv_units_unit);
        tvAreaUnit = (TextView) view.findViewById(R.id.tv_area_unit);
        tvVolumeUnit = (TextView) view.findViewById(R.id.tv_volume_unit);
        tvBoomWidthUnit = (TextView) view.findViewById(R.id.tv_boom_width_unit);
        tvVehicleSpeedUnit = (TextView) view.findViewById(R.id.tv_vehicle_speed_unit);
        tvAppRateUnit = (TextView) view.findViewById(R.id.tv_app_rate_unit);
        tvWarningText = (TextView) view.findViewById(R.id.tvWarningText);
        mainLayout = (FrameLayout) view.findViewById(R.id.mainLayout);
        wheelLayout = (LinearLayout) view.findViewById(R.id.wheelLayout);
        rl = (RelativeLayout) view.findViewById(R.id.rl);
        ll = (LinearLayout) view.findViewById(R.id.ll);

        btnChemicalFlow = (Button) view.findViewById(R.id.btnChemicalFlow);
        wv = (WheelView) view.findViewById(R.id.wv);
        // Passed before the items are loaded; loadWheelView sets the items each time the wheel
        // opens.
        wv.setOffset(1);
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedIdx = selectedIndex;
            }
        });


        doneTv = (TextView) view.findViewById(R.id.doneTv);
        cancelTv = (TextView) view.findViewById(R.id.cancelTv);

        doneTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        tvVolume.setOnClickListener(this);
        tvBoomWidth.setOnClickListener(this);
        tvVehicleSpeed.setOnClickListener(this);
        tvAppRate.setOnClickListener(this);
        btnChemicalFlow.setOnClickListener(this);

        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        radioUnitSTD = (RadioButton) view.findViewById(R.id.radioUnitStandard);
        radioUnitIMP = (RadioButton) view.findViewById(R.id.radioUnitImperial);
        // The check runs before the listener is attached, so the initial selection does not
        // trigger the clearing that a user change causes.
        radioGroup.check(R.id.radioUnitStandard);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any change of unit wipes all picks and the stored values, because values in one
                // system are not valid choices in the other's arrays.
                clearSelectionText();
                switch (checkedId) {
                    case R.id.radioUnitStandard:
                        STANDARD_UNIT_TYPE = true;
                        break;
                    case R.id.radioUnitImperial:
                        STANDARD_UNIT_TYPE = false;
                        break;
                }
                initUnitArraysBasedOnUnitSelection(STANDARD_UNIT_TYPE);
            }
        });
    }

    private void showWheelView() {
        // The container is scrolled down so the value rows stay visible above the wheel panel.
        rl.scrollTo(0, 300);
        mainLayout.setVisibility(View.VISIBLE);
        // The calculate button is disabled while the picker is open and re-enabled by
        // hideWheelView.
        btnChemicalFlow.setEnabled(false);
        isWheelViewShowing = true;
        ViewPropertyAnimator animator = wheelLayout.animate();
        animator.translationY(0);
        animator.alpha(1);
        animator.setDuration(300);
        // The panel becomes visible when the slide-in starts, so it is shown while it moves up and
        // fades in.
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);
                wheelLayout.setVisibility(View.VISIBLE);
            }
        });


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        view = getView();
        // The root view must be focusable and hold focus to receive key events; otherwise the back
        // key listener below never runs.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of Back is consumed, so the matching key-up and every other
                // key return false and go on to normal handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            getActivity().getFragmentManager().popBackStack();
                            getActivity().setTitle(getString(R.string.check_performance));
                            ((MainActivity) getActivity()).showTab();
                            return true;
                    }

                }
                return false;
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Besides blanking the fields, this deletes the stored values and resets the button's label,
     * color and warning, so the next restore finds nothing.
     */
    private void clearSelectionText() {
        tvUnits.setText(null);
        tvArea.setText(null);
        tvVolume.setText(null);
        tvBoomWidth.setText(null);
        tvVehicleSpeed.setText(null);
        tvAppRate.setText(null);
        btnChemicalFlow.setText(getActivity().getResources().getString(R.string.cal_chemical_flow));
        DirectInjectionUtils.getInstance().clearUserSelectedValues(preferences);
        tvWarningText.setVisibility(View.GONE);
        btnChemicalFlow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.john_wellatec_button_yellow));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelTv:
                hideWheelView();
                break;

            case R.id.doneTv:
                hideWheelView();
                if (clickedView != null) {
                    // Cancel leaves the field unchanged; only Done copies the wheel's current item
                    // into the field that opened it.
                    clickedView.setText(wv.getSeletedItem());
                }
                // The flow is recomputed after each pick without the dialog, so the result updates
                // once all three required inputs are set.
                chemicalFlowResults(false);
                break;
            case R.id.btnChemicalFlow:
                // true here makes empty inputs raise the inputs-required dialog instead of failing
                // silently.
                chemicalFlowResults(true);
                Analytics.reportCategoryActionAndLabelToAnalytics("DI Calculator",
                        "Direct Injection Calculation", getActivity().getResources().getString(R.string.cal_chemical_flow));
                break;

            case R.id.tv_volume_val:
                // Each value field opens the wheel only if it is not already open, records itself
                // as the target, and loads its own array.
                if (!isWheelViewShowing) {
                    clickedView = (TextView) view;
                    showWheelView();
                    loadWheelView(volumeArr);
                }
                break;

            case R.id.tv_boom_width_val:
                if (!isWheelViewShowing) {
                    clickedView = (TextView) view;
                    showWheelView();
                    loadWheelView(boomWidthArr);
                }
                break;

            case R.id.tv_vehicle_speed_val:
                if (!isWheelViewShowing) {
                    clickedView = (TextView) view;
                    showWheelView();
                    loadWheelView(vehicleSpeedArr);
                }
                break;

            case R.id.tv_app_rate_val:
                if (!isWheelViewShowing) {
                    clickedView = (TextView) view;
                    showWheelView();
                    loadWheelView(appRateArr);
                }
                break;
        }
    }

    private void chemicalFlowResults(boolean onClicked) {

        CharSequence enteredPumpValue = tvVolume.getText();
        CharSequence enteredAppRateValue = tvAppRate.getText();
        CharSequence enteredVehicleSpeedVal = tvVehicleSpeed.getText();
        CharSequence enteredBoomWidthValue = tvBoomWidth.getText();
        boolean checkRange;

        // Pump volume is not required; only application rate, vehicle speed and boom width must be
        // filled for a result.
        if (enteredAppRateValue != null && !enteredAppRateValue.equals("") && enteredVehicleSpeedVal != null &&
                !enteredVehicleSpeedVal.equals("") && enteredBoomWidthValue != null && !enteredBoomWidthValue.equals("")) {
            // The values are parsed as doubles; they come from the wheel arrays or from stored
            // text.
            double chemicalFlow = getChemicalFlow(Double.parseDouble(enteredAppRateValue.toString()),
                    Double.parseDouble(enteredVehicleSpeedVal.toString()), Double.parseDouble(enteredBoomWidthValue.toString()));
            tvWarningText.setVisibility(View.GONE);
            btnChemicalFlow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.john_wellatec_button_yellow));
            // Warnings follow a fixed precedence: above the maximum first, then below the minimum
            // for the chosen pump. The button is reset to yellow before the checks, so it turns
            // red only when a limit is crossed.
            if (STANDARD_UNIT_TYPE) {
                // Standard example: a flow of 50 with pump Low exceeds 40 and gives the general
                // warning, while 50 with pump High stays under 200 and gives none. The "Low" and
                // "High" tests ignore case.
                checkRange = chemicalFlow > 200 || (enteredPumpValue.toString().equalsIgnoreCase("Low")
                        && chemicalFlow > 40);

                if (checkRange) {
                    tvWarningText.setVisibility(View.VISIBLE);
                    tvWarningText.setText(getActivity().getString(R.string.di_warning));
                    btnChemicalFlow.setBackgroundColor(Color.RED);
                } else {
                    checkRange = (enteredPumpValue.toString().equalsIgnoreCase("High")
                            && chemicalFlow < 5) || (enteredPumpValue.toString().equalsIgnoreCase("Low")
                            && chemicalFlow < 1);

                    if (checkRange) {

                        // Re-tests the Low case to pick its message; any other match here can only
                        // be High below 5, which gets the high-pump warning.
                        if (enteredPumpValue.toString().equalsIgnoreCase("Low") && chemicalFlow < 1) {
                            tvWarningText.setVisibility(View.VISIBLE);
                            tvWarningText.setText(getActivity().getString(R.string.di_low_pump_warning));
                            btnChemicalFlow.setBackgroundColor(Color.RED);
                        } else {
                            tvWarningText.setVisibility(View.VISIBLE);
                            tvWarningText.setText(getActivity().getString(R.string.di_high_pump_warning));
                            btnChemicalFlow.setBackgroundColor(Color.RED);
                        }
                    }
                }
            } else {

                // Metric limits: above 5.92, or above 1.18 with pump Low, gives the general
                // warning; below 0.15 with High, or below 0.03 with Low, gives the pump-specific
                // warning.
                checkRange = chemicalFlow > 5.92 || (enteredPumpValue.toString().equalsIgnoreCase("Low")
                        && chemicalFlow > 1.18);

                if (checkRange) {
                    tvWarningText.setVisibility(View.VISIBLE);
                    tvWarningText.setText(getActivity().getString(R.string.di_warning));
                    btnChemicalFlow.setBackgroundColor(Color.RED);
                } else {
                    checkRange = (enteredPumpValue.toString().equalsIgnoreCase("High")
                            && chemicalFlow < 0.15) || (enteredPumpValue.toString().equalsIgnoreCase("Low")
                            && chemicalFlow < 0.03);

                    if (checkRange) {

                        if (enteredPumpValue.toString().equalsIgnoreCase("Low") && chemicalFlow < 0.03) {
                            tvWarningText.setVisibility(View.VISIBLE);
                            tvWarningText.setText(getActivity().getString(R.string.di_low_pump_warning));
                            btnChemicalFlow.setBackgroundColor(Color.RED);
                        } else {
                            tvWarningText.setVisibility(View.VISIBLE);
                            tvWarningText.setText(getActivity().getString(R.string.di_high_pump_warning));
                            btnChemicalFlow.setBackgroundColor(Color.RED);
                        }
                    }
                }

            }

            // resultUnitString is set during the getChemicalFlow call above, so it matches the
            // current unit type.
            btnChemicalFlow.setText(chemicalFlow + " " + resultUnitString);

            //store selected state unit values
            ArrayList<String> storeValueList = new ArrayList<>();
            // This order must match the indices read back by setStoredValues.
            storeValueList.add(String.valueOf(STANDARD_UNIT_TYPE));
            storeValueList.add(enteredPumpValue.toString());
            storeValueList.add(enteredBoomWidthValue.toString());
            storeValueList.add(enteredVehicleSpeedVal.toString());
            storeValueList.add(enteredAppRateValue.toString());
            // The result is stored as the button's full text, including the unit string.
            storeValueList.add(btnChemicalFlow.getText().toString());
            DirectInjectionUtils.getInstance().storeSelectedValues(preferences, storeValueList);

        } else {
            // With any required input empty, nothing is computed or stored, and a previous result
            // stays on the button.
            if (onClicked) {
                showAlertDialog();
            }
        }

    }

    private void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getActivity().getResources().getString(R.string.message_inputs_required));
        alertDialogBuilder.setCancelable(true).setPositiveButton(getActivity().getResources().getString(R.string.okay),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Computes rate times speed times width times outputUnit, divided by factor, then passes the
     * result to CommonUtils.roundOffValue with 2. Standard example: rate 20, speed 10, width 60
     * gives 20*10*60*5280/2613600, about 24.24. Metric example: rate 100, speed 10, width 20 gives
     * 100*10*20*1000/600000, about 33.33.
     */
    private double getChemicalFlow(double appRateVal, double vehicleSpeedVal, double boomWidthVal) {

        double outputUnit, factor;

        // Besides choosing the constants, this branch sets resultUnitString as a side effect for
        // the button text.
        if (STANDARD_UNIT_TYPE) {
            outputUnit = 5280;
            factor = 2613600;
            resultUnitString = getActivity().getResources().getString(R.string.ounces_per_min);
        } else {
            outputUnit = 1000;
            factor = 600000;
            resultUnitString = getActivity().getResources().getString(R.string.litres_per_min);
        }

        return CommonUtils.roundOffValue((appRateVal * vehicleSpeedVal * boomWidthVal * outputUnit) / factor, 2);

    }

    private void hideWheelView() {
        // Scrolls back so the value rows start at the top of ll, undoing the scroll from
        // showWheelView.
        rl.scrollTo(0, ll.getTop());
        mainLayout.setVisibility(View.GONE);
        btnChemicalFlow.setEnabled(true);
        isWheelViewShowing = false;
        ViewPropertyAnimator animator = wheelLayout.animate();
        // The panel slides down by its own height while fading out, and is set to GONE only when
        // the animation ends.
        animator.translationY(wheelLayout.getHeight());
        animator.alpha(0);
        animator.setDuration(300);
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                wheelLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void selectedUnits(String permission, String item, int pos, Bundle extras) {
        // Only the keys "option_units" and "option_area" are handled; any other key is ignored.
        switch (permission) {
            case "option_units":
                tvUnits.setText(item);
                selectedUnitIndex = pos;
                break;
            case "option_area":
                tvArea.setText(item);
                selectedAreaIndex = pos;
                break;
        }
    }

}
