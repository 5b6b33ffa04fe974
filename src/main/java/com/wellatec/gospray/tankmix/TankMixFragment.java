/*
 * Runs a tank-mix calculator screen in two modes: "product needed", which turns area, product
 * rate, tank volume and spray volume into product and carrier amounts per load, and "area
 * coverage", which turns product volume, carrier volume, tank volume and spray volume into loads
 * and area covered. Startup runs onCreateView, then initializeView, then setStoredValues, which
 * restores saved inputs and extra product rows and runs a silent calculation. The calculate button
 * runs calculateTankMixInputs, which either feeds the TankMixUtils singleton in a fixed order and
 * renders result boxes through setResultOnUI, or works out coverage locally in
 * getTotalAreaCovered. Unit labels open UnitSelectionFragment, which reports back through
 * selectedUnits. Much state is shared: the static mode flags, the selected unit indexes, and the
 * "rate/area" text of the product-rate unit label, which later code splits at the slash.
 */
package com.wellatec.gospray.tankmix;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatec.gospray.ApplyPlusApplication;
import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.directinjection.SelectedUnits;
import com.wellatec.gospray.model.tankmix.ProductRateModel;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Acts as the callback target for the unit picker, the decimal input filters, the two radio groups
 * and the buttons.
 */
public class TankMixFragment extends Fragment implements OnClickListener,
		SelectedUnits, CalculateResults, RadioGroup.OnCheckedChangeListener {

	/**
	 * Its text switches between the product-needed and area-coverage captions by mode.
	 */
	private Button btnCalculator;
	private EditText etArea, etProductRate, etTankVolume, etSprayVolume,
			etProductVolume, etCarrierVolume;
	/**
	 * These point at the most recently inflated or scanned dynamic product row only. Click
	 * listeners capture their own row view instead.
	 */
	private EditText et_dy_product_rate, et_dy_product_rate_val;
	private TextView tvAreaUnit, tvProductRateUnit, tvTankVolumeUnit,
			tvSprayRateUnit, tvProductVolumeUnit, tvCarrierVolumeUnit,
			etProductRateName, tv_dy_product_rate_unit;
	/**
	 * These are reassigned for each result box as it is inflated.
	 * setDataFromProductRateModelToRowOfDynamicListAtEndOfDisplay writes into whichever box they
	 * last pointed to.
	 */
	private TextView areaValues,tvProductName, tvHeadingLoads, tvLoadValue, tvNumberOfLoadsPartial,
			tvSubHeadingLoads, tvSubHeadingLoadValue, tvSubHeading,
			tvProductValue, tvCarrierValue;
	private TableRow trArea, trProductRate, trProductVol, trCarrierVol;
	private TableLayout dynamic_tl;
	private View view;
	private ImageView addProductImg,deleteProductImg;

	/**
	 * These flags are static, so their values outlive this fragment instance. initializeView
	 * resets both to the radios the layout checks.
	 */
	private static boolean STANDARD_UNIT_TYPE = true;
	private static boolean CALCULATION_FLAG_PRODUCT = true;
	/**
	 * The user preferences of the application, used for both the stored inputs and the chosen unit
	 * names and indexes.
	 */
	private SharedPreferences preferences;
	/**
	 * The shared calculation singleton. Its conversion factor, mass-unit flag and per-load values
	 * are set by earlier calls and read by later ones.
	 */
	TankMixUtils tankMixUtils;
	/**
	 * Holds the extra product rows of the last restore or calculation, in display order. It is
	 * null when there are none.
	 */
	ArrayList<ProductRateModel> productRateModels;
	/**
	 * This is the picker index of the main product-rate unit, and getUnit maps it to a mass unit
	 * label. The area index below plays the same role for the area unit.
	 */
	private int selectedUnitIndex = 0;
	private int selectedAreaIndex = 0;

	/**
	 * resultHighLevel holds all result boxes. resultDynProd is the product list inside the box
	 * being filled.
	 */
	private LinearLayout resultHighLevel,resultDynProd;
	/**
	 * Shared with the result helper, which inflates product rows with whatever inflater was stored
	 * here last.
	 */
	private LayoutInflater inflater;
	private RadioGroup radioGroup;
	private RadioGroup radioGroupCal;

	/**
	 * These are results of the last product-needed calculation, read later by setResultOnUI. In
	 * each array, index 0 is the main product and index k is dynamic row k.
	 */
	private double totalCarrierVolumeNeeded;
	private double[] totalProductVolumeNeeded;
	private double carrierVolume;
	private double areaPerLoad;
	private double numberOfFullLoads;
	private double[] productVolumeForEachTankLoad;
	private double[] productVolumeForLastPartialTankLoad;
	private double carrierVolumeForEachTankLoad;
	private double areaPerLoad3;
	private double carrierVolumeForLastPartialTank;

	/**
	 * Counts product rows including the main one, so 1 means no extra rows. onClick caps it at 6,
	 * which allows five extra rows.
	 */
	private int dynamicProductRateCount = 1;

	/**
	 * The last combined "rate/area" label, such as "gal/ac". New dynamic rows start with it.
	 */
	private String selectedUnitText = "";

	/**
	 * The tank volume unit, appended to carrier results and to results for non-mass products.
	 */
	private String resultUnit = "";
	private String areaString = "";
	/**
	 * Set to 1 plus the number of dynamic rows in the last calculation, so it is the number of
	 * entries each result array holds.
	 */
	int listSize = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The flags are passed in because setStoredValues may override them from the saved values.
		View rootView = inflater.inflate(R.layout.layout_tank_mix, container,
				false);
		initializeView(rootView);
		setStoredValues(STANDARD_UNIT_TYPE, CALCULATION_FLAG_PRODUCT);
		Analytics
				.reportScreenToAnalytics(TankMixFragment.class.getCanonicalName());
		return rootView;
	}

	/**
	 * Restores the last saved inputs. Both saved lists are read before any radio is checked,
	 * because checking a radio runs onCheckedChanged, and clearSelectionText then clears the
	 * stored values and the dynamic rows.
	 */
	private void setStoredValues(boolean isStandard, boolean isProduct) {
		ArrayList<String> arrayList = tankMixUtils
				.getStoredValues(preferences);

		ArrayList<ProductRateModel> multipleProductValues = tankMixUtils.getMultipleProductValues(preferences);

		// A null list means nothing is stored, so the fields keep their empty defaults.
		if (arrayList != null) {
			for (int j = 0; j < arrayList.size(); j++) {
				// The index order matches the list built in calculateTankMixInputs: 0 is the mode
				// flag, 1 is the unit system, 2 and 3 are mode-dependent inputs, 4 is tank volume
				// and 5 is spray volume.
				switch (j) {
				case 0:
					// Cases 0 and 1 come before the text cases, so any clearing caused by the
					// radio checks happens before cases 2 to 5 fill in the fields.
					isProduct = Boolean.valueOf(arrayList.get(j));
					CALCULATION_FLAG_PRODUCT = isProduct;
					if (!CALCULATION_FLAG_PRODUCT)
						radioGroupCal.check(R.id.radioAreaCvg);
					break;
				case 1:
					isStandard = Boolean.valueOf(arrayList.get(j));
					STANDARD_UNIT_TYPE = isStandard;
					if (!STANDARD_UNIT_TYPE)
						radioGroup.check(R.id.radioUnitImperial);
					break;
				case 2:
					// Index 2 holds the area in product mode and the product volume in coverage
					// mode. Case 0 has already set the flag that picks the field.
					if (CALCULATION_FLAG_PRODUCT)
						etArea.setText(arrayList.get(j));
					else
						etProductVolume.setText(arrayList.get(j));
					break;
				case 3:
					if (CALCULATION_FLAG_PRODUCT)
						etProductRate.setText(arrayList.get(j));
					else
						etCarrierVolume.setText(arrayList.get(j));
					break;
				case 4:
					etTankVolume.setText(arrayList.get(j));
					break;
				case 5:
					etSprayVolume.setText(arrayList.get(j));
					break;
				default:
					break;
				}
			}
		}

		// Rows are rebuilt only after the loop, so a removeAllViews run by a radio change cannot
		// wipe them.
		productRateModels=multipleProductValues;
		if(productRateModels!=null){
			buildDynLay(multipleProductValues);
		}

		initAndSetTextValues(isStandard, isProduct);
		// Passing false means incomplete inputs only reset the button caption, with no alert
		// dialog. Non-positive inputs still show the toast.
		calculateTankMixInputs(false);
	}

	/**
	 * Inflates one row per saved product. The counter goes back to 1 and rises before each row, so
	 * the first restored row gets tag 2.
	 */
	private void buildDynLay(ArrayList<ProductRateModel> multipleProductValues) {
		dynamicProductRateCount=1;
		for(int i=0;i<multipleProductValues.size();i++) {
			dynamicProductRateCount++;
			inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View rowView = inflater.inflate(R.layout.layout_dynamic_product_rate, null);

			et_dy_product_rate_val = (EditText) rowView.findViewById(R.id.et_dy_product_rate_val);
			deleteProductImg = (ImageView) rowView.findViewById(R.id.deleteProductImg);
			et_dy_product_rate = (EditText) rowView.findViewById(R.id.et_dy_product_rate);
			tv_dy_product_rate_unit = (TextView) rowView.findViewById(R.id.tv_dy_product_rate_unit);
		 	// The unit label's tag carries the saved picker index, which getUnit and the unit
		 	// picker read later.
		 	tv_dy_product_rate_unit.setTag(multipleProductValues.get(i).getSelectedIndex());

			tv_dy_product_rate_unit.setText(multipleProductValues.get(i).getProductRateUnit());

			// Concatenation turns the double into text, so a rate of 2.5 shows as "2.5".
			et_dy_product_rate_val.setText(""+multipleProductValues.get(i).getProductRateValue());


			rowView.setTag(dynamicProductRateCount);

			et_dy_product_rate.setText(""+multipleProductValues.get(i).getProductRateText());


			tv_dy_product_rate_unit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putString("unitType", "option_product_rate");
					// The index is read from the label's tag at click time, so a unit chosen
					// earlier through selectedUnits is picked up.
					bundle.putInt("unitValue", (int) rowView.findViewById(R.id.tv_dy_product_rate_unit).getTag());
					bundle.putBoolean("isStandard", STANDARD_UNIT_TYPE);
					bundle.putBoolean("isFromDynamicLayout", true);
					// The row tag lets selectedUnits find this row again when the picker reports
					// back.
					bundle.putInt("tag", (Integer) rowView.getTag());

					callUnitSelectionFragment(bundle);
					Log.e("onClick",""+rowView.getTag());
				}
			});


			deleteProductImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Lowering the counter lets the add button add rows again. The remaining rows
					// are then renumbered 1 to n by position.
					dynamicProductRateCount--;
					dynamic_tl.removeView(rowView);
					for (int i = 0; i < dynamic_tl.getChildCount(); i++) {
						View v = dynamic_tl.getChildAt(i);
						v.setTag(i + 1);
						et_dy_product_rate = (EditText) v.findViewById(R.id.et_dy_product_rate);
					}
				}
			});

			dynamic_tl.addView(rowView);
		}
	}


    /**
     * Loads the six unit names and the two picker indexes from preferences under either the
     * Standard or the Metric keys, using the defaults shown when a key is missing. It then sets
     * the singleton's conversion factor and mass flag from the product-rate unit before the labels
     * are refreshed.
     */
    private void initAndSetTextValues(boolean isStandard, boolean isProduct) {
		String areaUnit, tankVolumeUnit, productRateUnit, sprayRateUnit, productVolumeUnit, carrierVolumeUnit;

		if (isStandard) {
			productRateUnit = preferences.getString(
					"unitStandard",
					"Gallons");
			areaUnit = preferences.getString(
					"areaStandard",
					"Acre");
			tankVolumeUnit = preferences.getString(
					"tankVolumeStandard",
					"gal");
			sprayRateUnit = preferences
					.getString(
							"sprayRateStandard",
							"gal/ac");
			productVolumeUnit = preferences.getString(
					"productVolumeStandard",
					"gal");
			carrierVolumeUnit = preferences.getString(
					"carrierVolumeStandard",
					"gal");
			selectedUnitIndex = preferences.getInt(
					"unitStandardIndex", 0);
			selectedAreaIndex = preferences.getInt(
					"areaStandardIndex", 0);
			// The conversion state of the singleton depends only on the short form of the
			// product-rate unit.
			String shortForm = tankMixUtils.getUnitShortForm(productRateUnit);
			tankMixUtils.setConversionFactor(shortForm);
			tankMixUtils.setIsMassUnit(shortForm);
		} else {
			productRateUnit = preferences.getString(
					"unitMetric",
					"Liters");
			areaUnit = preferences.getString(
					"areaMetric",
					"Hectare");
			tankVolumeUnit = preferences.getString(
					"tankVolumeMetric",
					"ltr");
			sprayRateUnit = preferences
					.getString(
							"sprayRateMetric",
							"ltr/ha");
			productVolumeUnit = preferences.getString(
					"productVolumeMetric",
					"ltr");
			carrierVolumeUnit = preferences.getString(
					"carrierVolumeMetric",
					"ltr");
			selectedUnitIndex = preferences.getInt(
					"unitMetricIndex", 0);
			selectedAreaIndex = preferences.getInt(
					"areaMetricIndex", 0);
			String shortForm = tankMixUtils.getUnitShortForm(productRateUnit);
			tankMixUtils.setConversionFactor(shortForm);
			tankMixUtils.setIsMassUnit(shortForm);
		}

		// Analytics below reports the unit system after the labels are set.
		setRelevantText(productRateUnit, areaUnit, tankVolumeUnit, sprayRateUnit,
				isProduct, productVolumeUnit, carrierVolumeUnit);

		if (isStandard) {

			Analytics
					.reportCategoryActionAndLabelToAnalytics(
							"TM Calculator",
							"Unit Change",
							"Standard");

		} else {

			Analytics
					.reportCategoryActionAndLabelToAnalytics(
							"TM Calculator",
							"Unit Change",
							"Metric");
		}
	}

	/**
	 * Fills the unit labels, picks the button caption for the mode, and turns the product-rate
	 * label into its "rate/area" form.
	 */
	private void setRelevantText(String productRateUnit, String areaUnit,
			String tankVolumeUnit, String sprayRateUnit, boolean isProduct,
			String productVolumeUnit, String carrierVolumeUnit) {

		// Kept so the result boxes can print area per load in the same unit as the input.
		areaString = tankMixUtils.getUnitShortForm(areaUnit);
		tvAreaUnit.setText(areaString);
		tvProductRateUnit.setText(tankMixUtils
				.getUnitShortForm(productRateUnit));
		tvTankVolumeUnit.setText(tankVolumeUnit);
		tvSprayRateUnit.setText(sprayRateUnit);
		tvProductVolumeUnit.setText(productVolumeUnit);
		tvCarrierVolumeUnit.setText(carrierVolumeUnit);

		if (isProduct)
			btnCalculator.setText(this.getActivity().getResources()
					.getString(R.string.tm_calculator_btn_text));
		else
			btnCalculator
					.setText(this.getActivity().getResources()
							.getString(R.string.tm_calculator_btn_area_cvg_text));

		// Volume results are printed in the tank volume unit.
		resultUnit = tankVolumeUnit;
		// This must run after the product-rate label was just reset to its bare short form, so the
		// area gets appended only once.
		setUnitsText();

			Analytics.reportCategoryActionAndLabelToAnalytics(
					"TM Calculator",
					"Unit Selection",
					productRateUnit);

			Analytics.reportCategoryActionAndLabelToAnalytics(
					"TM Calculator",
					"Product Selection",
					productVolumeUnit);

	}

	/**
	 * Looks up all views and wires the listeners. It runs before setStoredValues, which needs
	 * these fields.
	 */
	private void initializeView(View rootView) {
		// The statics are reset here because their values outlive the previous fragment instance.
		STANDARD_UNIT_TYPE = true;
		CALCULATION_FLAG_PRODUCT = true;
		getActivity().setTitle(getString(R.string.tm_calculator));
		preferences = ((ApplyPlusApplication) getActivity().getApplication())
				.getUserPrefs();

		// Every instance gets the same singleton, so its state carries over between calculations.
		tankMixUtils = TankMixUtils.getInstance();

		dynamic_tl = (TableLayout) rootView.findViewById(R.id.dynamic_tl);
		addProductImg = (ImageView) rootView.findViewById(R.id.addProductImg);
		addProductImg.setOnClickListener(this);
		trArea = (TableRow) rootView.findViewById(R.id.tr_area);
		trProductRate = (TableRow) rootView.findViewById(R.id.tr_product_rate);

		trProductVol = (TableRow) rootView.findViewById(R.id.tr_product_volume);

		trCarrierVol = (TableRow) rootView.findViewById(R.id.tr_carrier_volume);
		btnCalculator = (Button) rootView.findViewById(R.id.btnCalculator);

		etArea = (EditText) rootView.findViewById(R.id.et_area_val);
		etProductRate = (EditText) rootView.findViewById(R.id.et_product_rate_val);
		etTankVolume = (EditText) rootView.findViewById(R.id.et_tank_volume_val);
		etSprayVolume = (EditText) rootView.findViewById(R.id.et_spray_volume_val);
		etProductVolume = (EditText) rootView.findViewById(R.id.et_product_volume_val);
		etCarrierVolume = (EditText) rootView.findViewById(R.id.et_carrier_volume_val);

		resultHighLevel = (LinearLayout) rootView.findViewById(R.id.result_high_level);

		// Each main input gets a DecimalFilter text watcher that reports to this fragment.
		defineEditTextConstraints(etArea);
		defineEditTextConstraints(etProductRate);
		defineEditTextConstraints(etTankVolume);
		defineEditTextConstraints(etSprayVolume);
		defineEditTextConstraints(etProductVolume);
		defineEditTextConstraints(etCarrierVolume);

		tvAreaUnit = (TextView) rootView.findViewById(R.id.tv_area_unit);
		tvProductRateUnit = (TextView) rootView.findViewById(R.id.tv_product_rate_unit);
		tvTankVolumeUnit = (TextView) rootView.findViewById(R.id.tv_tank_volume_unit);
		tvSprayRateUnit = (TextView) rootView.findViewById(R.id.tv_spray_volume_unit);
		tvProductVolumeUnit = (TextView) rootView.findViewById(R.id.tv_product_volume_unit);
		tvCarrierVolumeUnit = (TextView) rootView.findViewById(R.id.tv_carrier_volume_unit);
		etProductRateName = (TextView) rootView.findViewById(R.id.et_product_rate);

		etProductRateName.setOnClickListener(this);
		btnCalculator.setOnClickListener(this);
		tvProductRateUnit.setOnClickListener(this);

		radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		// The listener is attached before check, so any real change of the checked id here goes
		// through onCheckedChanged.
		radioGroup.check(R.id.radioUnitStandard);

		radioGroupCal = (RadioGroup) rootView.findViewById(R.id.radioGroupCalculator);
		radioGroupCal.setOnCheckedChangeListener(this);
		radioGroupCal.check(R.id.radioProductNeeded);

	}

	/**
	 * Adds a new DecimalFilter watcher each time it is called on a field.
	 */
	private void defineEditTextConstraints(EditText editText) {
		DecimalFilter filter = new DecimalFilter(editText, getActivity());
		filter.setCalculateResults(this);
		editText.addTextChangedListener(filter);
	}

	/**
	 * Joins the product-rate label and the area label into one label. For example, "gal" and "ac"
	 * become "gal/ac", which is also saved as selectedUnitText. Nothing changes if either part is
	 * empty.
	 */
	private void setUnitsText() {
		String tempStrRateUnit = null, tempStrAreaUnit = null;
		if (tvProductRateUnit.getText() != null
				&& !tvProductRateUnit.getText().toString().isEmpty())
			tempStrRateUnit = tvProductRateUnit.getText().toString();

		if (tvAreaUnit.getText() != null)
			tempStrAreaUnit = tvAreaUnit.getText().toString();

		if (tempStrRateUnit != null && !tempStrRateUnit.isEmpty()
				&& tempStrAreaUnit != null && !tempStrAreaUnit.isEmpty()) {
			String newUnitText = tempStrRateUnit
					+ "/" + tempStrAreaUnit;
			tvProductRateUnit.setText(newUnitText);
			selectedUnitText = newUnitText;
		}
	}

	/**
	 * Resets the form when the mode or the unit system changes. It clears the inputs, the
	 * in-memory unit indexes, the stored inputs, the dynamic rows and the results.
	 */
	private void clearSelectionText() {
		etArea.setText(null);
		etProductRate.setText(null);
		etTankVolume.setText(null);
		etSprayVolume.setText(null);
		etProductVolume.setText(null);
		etCarrierVolume.setText(null);
		btnCalculator.setText(this.getActivity().getResources()
				.getString(R.string.tm_calculator_btn_text));
		selectedUnitIndex = 0;
		selectedAreaIndex = 0;
		// Clearing the stored inputs keeps setStoredValues from bringing back values typed in
		// another mode or unit system.
		tankMixUtils.clearUserSelectedValues(preferences);
		// The counter goes back to 1 to match the now empty row table.
		dynamicProductRateCount=1;
		dynamic_tl.removeAllViews();
		resultHighLevel.removeAllViews();
		etProductRateName.setText(getActivity().getResources().getString(R.string.product_rate_one));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		view = getView();
		// The root view must be focusable in touch mode and hold focus, or the key listener never
		// receives the back key.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						// handle back button's click listener
						getActivity().getFragmentManager().popBackStack();
						// The title is reset after popping so the screen underneath shows its own
						// title.
						getActivity().setTitle(getString(R.string.check_performance));
						((MainActivity) getActivity()).showTab();
						// Returning true consumes the key so the activity does not also handle it.
						return true;
					}
				}
				return false;
			}
		});

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.addProductImg:
				// A limit of 6 counts the main product, so at most five extra rows can be added.
				if (dynamicProductRateCount < 6) {
					dynamicProductRateCount++;
					addProductRateLayout();
				}
				break;

			case R.id.btnCalculator:
				hideKeyboard();
				// Passing true makes incomplete input show an alert dialog instead of resetting
				// quietly.
				calculateTankMixInputs(true);
				Analytics
						.reportCategoryActionAndLabelToAnalytics(
								"TM Calculator",
								"Tank Mix Calculation",
								getActivity().getResources().getString(R.string.tm_calculator_btn_text));
				break;
			case R.id.tv_area_val:
				Bundle bundle = new Bundle();
				bundle.putString("unitType", "option_area");
				bundle.putInt("unitValue", selectedAreaIndex);
				bundle.putBoolean("isStandard", STANDARD_UNIT_TYPE);
				callUnitSelectionFragment(bundle);
				break;
			case R.id.tv_product_rate_unit:
				// Without the dynamic-layout flag, selectedUnits treats the result as the main
				// product's unit.
				Bundle bundle1 = new Bundle();
				bundle1.putString("unitType", "option_product_rate");
				bundle1.putInt("unitValue", selectedUnitIndex);
				bundle1.putBoolean("isStandard", STANDARD_UNIT_TYPE);
				callUnitSelectionFragment(bundle1);
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the unit picker on top of this screen, passing this fragment as the callback. The
	 * bundle carries the unit type, the preselected index, the unit system and, for dynamic rows,
	 * the flag and the row tag.
	 */
	private void callUnitSelectionFragment(Bundle bundle) {
		hideKeyboard();
		FragmentTransaction fragmentTransaction = getActivity()
				.getFragmentManager().beginTransaction();
		UnitSelectionFragment unitSelectionFragment = new UnitSelectionFragment();
		unitSelectionFragment.setSelectedUnits(this);
		unitSelectionFragment.setArguments(bundle);
		// Using add keeps this fragment's views alive under the picker, and the back stack entry
		// lets back return to them.
		fragmentTransaction
				.add(R.id.fragment_content_container, unitSelectionFragment,
						UnitSelectionFragment.class.getSimpleName())
				.addToBackStack(UnitSelectionFragment.class.getSimpleName());
		fragmentTransaction.commit();

		Analytics.reportEventToAnalytics(
				TankMixFragment.class.getCanonicalName(),
				"Unit Selection");
	}

	/**
	 * Does nothing when no view has focus, since there is then no window token to hide the
	 * keyboard from.
	 */
	private void hideKeyboard() {
		View v = getActivity().getCurrentFocus();
		if (v == null)
			return;
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Validates the inputs for the current mode, saves them, and either renders product results or
	 * computes area coverage.
	 */
	private void calculateTankMixInputs(boolean showErrorAlert) {
		// The count is reset on every call so a run that fails validation, or runs in coverage
		// mode, cannot keep an old row count.
		listSize=1;
		Editable areaEditable = etArea.getText();
		Editable productRateEditable = etProductRate.getText();
		Editable tankVolumeEditable = etTankVolume.getText();
		Editable sprayVolumeEditable = etSprayVolume.getText();
		Editable productVolumeEditable = etProductVolume.getText();
		Editable carrierVolumeEditable = etCarrierVolume.getText();

		String shortForm = "";
		if (tvProductRateUnit.getText() != null) {
			String strUnit = tvProductRateUnit.getText().toString();
			// Takes the unit before the slash that setUnitsText adds, so "gal/ac" gives "gal" for
			// the conversion factor.
			int slashCharacterIndex = strUnit
					.indexOf("/");
			shortForm = strUnit.substring(0, slashCharacterIndex);

			tankMixUtils.setConversionFactor(shortForm);

			tankMixUtils.setIsMassUnit(shortForm);
		}

		// In coverage mode only the four volume fields matter, and the area and rate fields are
		// ignored.
		if (!CALCULATION_FLAG_PRODUCT) {
			if (productVolumeEditable != null
					&& !productVolumeEditable.toString().isEmpty()
					&& carrierVolumeEditable != null
					&& !carrierVolumeEditable.toString().isEmpty()
					&& tankVolumeEditable != null
					&& !tankVolumeEditable.toString().isEmpty()
					&& sprayVolumeEditable != null
					&& !sprayVolumeEditable.toString().isEmpty()) {

				double productVolume = Double.parseDouble(productVolumeEditable
						.toString());
				double carrierVolume = Double
						.parseDouble(carrierVolumeEditable.toString());
				double tankVolume = Double
						.parseDouble(tankVolumeEditable.toString());
				double sprayVolume = Double
						.parseDouble(sprayVolumeEditable.toString());
				// If any value is zero or negative, only a toast is shown and nothing is stored or
				// rendered.
				if (productVolume <= 0 || carrierVolume <= 0 || tankVolume <= 0
						|| sprayVolume <= 0) {
					Toast.makeText(
							getActivity(),
							getActivity().getString(
									R.string.toast_greater_than_zero),
							Toast.LENGTH_SHORT).show();
				} else {
					// The list follows the index order that setStoredValues reads back.
					ArrayList<String> arrayList = new ArrayList<String>();
					arrayList.add(String.valueOf(CALCULATION_FLAG_PRODUCT));

					arrayList.add(String.valueOf(STANDARD_UNIT_TYPE));
					arrayList.add(productVolumeEditable.toString());
					arrayList.add(carrierVolumeEditable.toString());
					arrayList.add(tankVolumeEditable.toString());
					arrayList.add(sprayVolumeEditable.toString());
					tankMixUtils.storeUserSelectedValues(preferences, arrayList);
					getTotalAreaCovered(productVolume, carrierVolume, tankVolume,
							sprayVolume);
				}
			} else {
				// The button path shows a dialog. The silent restore path only puts back the
				// default caption.
				if (showErrorAlert)
					CommonUtils.showAlertDialog(getActivity());
				else {
					btnCalculator
							.setText(this.getActivity().getResources()
									.getString(R.string.tm_calculator_btn_text));
				}
			}

		} else {
			if (areaEditable != null && !areaEditable.toString().isEmpty()
					&& productRateEditable != null
					&& !productRateEditable.toString().isEmpty()
					&& tankVolumeEditable != null
					&& !tankVolumeEditable.toString().isEmpty()
					&& sprayVolumeEditable != null
					&& !sprayVolumeEditable.toString().isEmpty()) {

				boolean isProductRatesZero=false;
				double area = Double.parseDouble(areaEditable.toString());
				double productRate = Double.parseDouble(productRateEditable
						.toString());
				double tankVolume = Double.parseDouble(tankVolumeEditable
						.toString());
				double sprayVolume = Double
						.parseDouble(sprayVolumeEditable.toString());
				// Rebuilt from the row views on every run, so edits to dynamic rows are picked up.
				// The result is null when there are no rows.
				productRateModels = getDynamicAddedProducts();
				if(productRateModels!=null && productRateModels.size()>0) {
					// For example, two extra rows give listSize 3: the main product at index 0 and
					// the rows at indexes 1 and 2.
					listSize = listSize + productRateModels.size();
					for (int i = 0; i < productRateModels.size(); i++) {

						// A row whose rate was left blank keeps the model's default value, and it
						// is checked here like any other rate.
						if(productRateModels.get(i).getProductRateValue()<=0)
							isProductRatesZero=true;
					}
				}

				if (area <= 0 || productRate <= 0 || tankVolume <= 0
						|| sprayVolume <= 0 || isProductRatesZero) {
					Toast.makeText(
							getActivity(),
							getActivity().getString(
									R.string.toast_greater_than_zero),
							Toast.LENGTH_SHORT).show();
				} else {

					// These calls must keep this order. Later calls pass getAreaPerLoad(),
					// getNumberOfFullLoads() and getProductVolumeForEachTankLoad(), which are read
					// from the singleton after the compute calls of the same names.
					totalProductVolumeNeeded = tankMixUtils
							.totalProductVolumeNeeded(area, productRate,productRateModels,listSize);

					totalCarrierVolumeNeeded = tankMixUtils
							.totalCarrierVolumeNeeded(area, sprayVolume);

					// This value is the one shown as the carrier total in the summary box.
					carrierVolume = tankMixUtils.totalCarrierVolume();

					areaPerLoad = tankMixUtils.areaPerLoad(tankVolume,
							sprayVolume);

					numberOfFullLoads = tankMixUtils.numberOfFullLoads(
							totalCarrierVolumeNeeded, tankVolume);

					// For Row 2
					productVolumeForEachTankLoad = tankMixUtils
							.productVolumeForEachTankLoad(
									tankMixUtils.getAreaPerLoad(), productRate,productRateModels,listSize);

					carrierVolumeForEachTankLoad = tankMixUtils
							.carrierVolumeForEachTankLoad(sprayVolume,
									tankMixUtils.getAreaPerLoad(),
									tankMixUtils.getProductVolumeForEachTankLoad());

					// For Row 3
					productVolumeForLastPartialTankLoad = tankMixUtils
							.productVolumeForLastPartialTankLoad(area, tankMixUtils
									.getAreaPerLoad(), tankMixUtils
									.getNumberOfFullLoads(), productRate,productRateModels, listSize);
					carrierVolumeForLastPartialTank = tankMixUtils
							.carrierVolumeForLastPartialTank(sprayVolume,
									area, tankMixUtils.getAreaPerLoad(),
									tankMixUtils.getNumberOfFullLoads());

					areaPerLoad3 = tankMixUtils.areaPerLoad3(area, tankMixUtils
							.getAreaPerLoad(), tankMixUtils
							.getNumberOfFullLoads());

					// The entries at index 2 and 3 are the area and the rate here. In coverage
					// mode they are the product and carrier volumes.
					ArrayList<String> arrayList = new ArrayList<String>();
					arrayList.add(String.valueOf(CALCULATION_FLAG_PRODUCT));

					arrayList.add(String.valueOf(STANDARD_UNIT_TYPE));
					arrayList.add(areaEditable.toString());
					arrayList.add(productRateEditable.toString());
					arrayList.add(tankVolumeEditable.toString());
					arrayList.add(sprayVolumeEditable.toString());
					tankMixUtils.storeUserSelectedValues(preferences, arrayList);
					// Extra product rates are stored on every calculation, as an empty list when
					// no dynamic row exists.
					if(listSize>1){
						tankMixUtils.storeMultipleProductRateValues(preferences, productRateModels);
					} else {
						tankMixUtils.storeMultipleProductRateValues(preferences, new ArrayList<ProductRateModel>());
					}
					// Rendering reads the fields set above, so it runs last.
					setResultOnUI();

				}
			} else {
				if (showErrorAlert)
					CommonUtils.showAlertDialog(getActivity());
				else {
					btnCalculator
							.setText(this.getActivity().getResources()
									.getString(R.string.tm_calculator_btn_text));
				}
			}
		}
	}

	/**
	 * Builds up to three result boxes. These are a summary of totals, a box for each full load if
	 * there is at least one full load, and a box for the last partial load when the singleton says
	 * one is needed.
	 */
	private void setResultOnUI() {
		resultHighLevel.removeAllViews();
		for (int i = 1; i <= 2; i++) {

			// The inflater field is set before the helper runs, because the helper uses it to
			// inflate product rows.
			inflater = (LayoutInflater) this.getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(
					R.layout.layout_tankmix_calculation_box, null);

			// The box fields are repointed at this box so the shared helper writes into it.
			tvProductName = (TextView) view.findViewById(R.id.product);
			tvHeadingLoads = (TextView) view.findViewById(R.id.tvHeadingLoads);
			tvLoadValue = (TextView) view.findViewById(R.id.tvLoadValue);

			tvNumberOfLoadsPartial = (TextView) view
					.findViewById(R.id.tvNumberOfLoadsPartial);

			tvSubHeading = (TextView) view.findViewById(R.id.tvSubHeading);

			tvProductValue = (TextView) view.findViewById(R.id.tvProductValue);
			tvCarrierValue = (TextView) view.findViewById(R.id.tvCarrierValue);
			resultDynProd = (LinearLayout) view.findViewById(R.id.resultDynProd);

			if (i == 1) {
				SpannableString content = new SpannableString(getActivity()
						.getString(R.string.number_of_loads));
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				tvHeadingLoads.setText(content);
				if (TankMixUtils.getInstance().isPartialLoadNeeded()) {
					// With 2.4 full loads and a partial load, the label reads "(3) 2 Full" plus
					// the partial text. With 0.6 loads it reads "(1) 0 Full".
					if ((int) numberOfFullLoads == 0) {
						tvLoadValue.setText("("+((int) numberOfFullLoads+1) + ") 0" + " " + "Full");
						tvNumberOfLoadsPartial.setText(getActivity().getString(
								R.string.text_one_partial));
					} else {
						tvLoadValue.setText("("+((int) numberOfFullLoads+1) + ") "
								+ (int) numberOfFullLoads + " " + "Full");
						tvNumberOfLoadsPartial.setText(getActivity().getString(
								R.string.text_one_partial));
					}
				} else {
					// With no partial load, 3 full loads read "(3)3 Full", and the partial line is
					// hidden.
					tvLoadValue.setText("("+(int) numberOfFullLoads + ")"+ (int) numberOfFullLoads
							+ " " + "Full");
					tvNumberOfLoadsPartial.setVisibility(View.GONE);
				}

				SpannableString content1 = new SpannableString(getActivity()
						.getString(R.string.text_total_materials));
				content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
				tvSubHeading.setText(content1);

				// The summary box shows total volumes for each product. Index 0 gets the main
				// product name.
				setDataFromProductRateModelToRowOfDynamicListAtEndOfDisplay(productRateModels, totalProductVolumeNeeded);
				tvCarrierValue.setText(CommonUtils.roundOffValue(carrierVolume, 3)
						+ " " + resultUnit);

				resultHighLevel.addView(view);

			} else if (i == 2) {
				// This box is skipped when the whole job fits in one partial load, for example at
				// 0.6 loads.
				if ((int) numberOfFullLoads > 0) {
					SpannableString content = new SpannableString("Load 1-"
							+ (int) numberOfFullLoads);
					content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
					tvHeadingLoads.setText(content);
					tvLoadValue.setText(CommonUtils.roundOffValue(areaPerLoad, 3)
							+ " " + areaString
							+ " per load");
					tvNumberOfLoadsPartial.setVisibility(View.GONE);

					SpannableString content1 = new SpannableString(getActivity()
							.getString(R.string.text_perscription_load));
					content1
							.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
					tvSubHeading.setText(content1);

					setDataFromProductRateModelToRowOfDynamicListAtEndOfDisplay(productRateModels, productVolumeForEachTankLoad);

					tvCarrierValue.setText(CommonUtils.roundOffValue(carrierVolumeForEachTankLoad, 3)
							+ " " + resultUnit);

					resultHighLevel.addView(view);
				}
			}
		}

		// Adding last partial load info

		if (TankMixUtils.getInstance().isPartialLoadNeeded()) {

			inflater = (LayoutInflater) this.getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			View view2 = inflater.inflate(
					R.layout.layout_tankmix_calculation_box, null);

			// The box fields are repointed at this last box before the helper fills its product
			// list.
			tvHeadingLoads = (TextView) view2.findViewById(R.id.tvHeadingLoads);
			tvLoadValue = (TextView) view2.findViewById(R.id.tvLoadValue);

			tvNumberOfLoadsPartial = (TextView) view2
					.findViewById(R.id.tvNumberOfLoadsPartial);

			tvSubHeading = (TextView) view2.findViewById(R.id.tvSubHeading);
			tvProductValue = (TextView) view2.findViewById(R.id.tvProductValue);
			tvCarrierValue = (TextView) view2.findViewById(R.id.tvCarrierValue);
			resultDynProd = (LinearLayout) view2.findViewById(R.id.resultDynProd);

			tvProductName = (TextView) view2.findViewById(R.id.product);
			// The partial load is numbered one past the full loads. With 2 full loads it is "Load
			// 3", using the area from areaPerLoad3.
			SpannableString content = new SpannableString("Load "
					+ ((int) numberOfFullLoads + 1));
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			tvHeadingLoads.setText(content);
			tvLoadValue.setText(CommonUtils.roundOffValue(areaPerLoad3, 3) + " "
					+ areaString
					+ " per load");
			tvNumberOfLoadsPartial.setVisibility(View.GONE);

			SpannableString content1 = new SpannableString(getActivity()
					.getString(R.string.text_perscription_load));
			content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
			tvSubHeading.setText(content1);
			setDataFromProductRateModelToRowOfDynamicListAtEndOfDisplay(productRateModels, productVolumeForLastPartialTankLoad);

			tvCarrierValue.setText(CommonUtils.roundOffValue(carrierVolumeForLastPartialTank, 3) + " "
					+ resultUnit);

			resultHighLevel.addView(view2);
		}
	}
	/**
	 * Writes one line per product from the given result array. Index 0 goes into the box's own
	 * product fields. Each later index inflates a row from the model at index minus 1 and adds it
	 * to resultDynProd of the current box.
	 */
	public void setDataFromProductRateModelToRowOfDynamicListAtEndOfDisplay(ArrayList<ProductRateModel> productRateModels,double[] value){
		if(listSize>0) {
			for (int i = 0; i < listSize; i++) {
				if (i == 0) {
					tvProductName.setText(etProductRateName.getText());
					setSpecificDataToSpecificTextView(getUnit(null, STANDARD_UNIT_TYPE,i),
							tvProductValue, i, value);
				} else {
					ProductRateModel productRateModel = productRateModels.get(i - 1);
					View mView2 = inflater.inflate(R.layout.layout_tankmix_result_product, null);
					TextView tvProductResult = (TextView) mView2.findViewById(R.id.productDY);
					TextView tvProductValueDY = (TextView) mView2.findViewById(R.id.tvProductValueDY);
					tvProductResult.setText(productRateModel.getProductRateText());
					setSpecificDataToSpecificTextView(getUnit(productRateModel, STANDARD_UNIT_TYPE,i),
							tvProductValueDY, i, value);
					resultDynProd.addView(mView2);

				}
			}
		}
	}


	/**
	 * Mass units print the value rounded to 3 places, followed by the unit. Every other unit
	 * prints the whole part followed by resultUnit and the sub-unit text from convertToSubUnits.
	 */
	public void setSpecificDataToSpecificTextView(String unit,TextView textView,int index,double[] value){
		if(unit.equalsIgnoreCase("lb") || unit.equalsIgnoreCase("oz dry") || unit.equalsIgnoreCase("kg") || unit.equalsIgnoreCase("gm")){
			textView.setText(CommonUtils.roundOffValue(value[index], 3) + " " + unit);
		} else {
			// getFractionPart() is read right after getIntegralPart() on the same rounded value,
			// so the two calls must stay paired in this order.
			int integer = tankMixUtils.getIntegralPart(CommonUtils.roundOffValue(value[index], 3));
			String textViewText = integer + " " + resultUnit
					+ " "
					+ tankMixUtils.convertToSubUnits(
					tankMixUtils.getFractionPart(), STANDARD_UNIT_TYPE);
			textView.setText(textViewText);
		}
	}

	/**
	 * Maps a picker index to a mass unit label. In the Standard system, index 4 gives "lb" and 5
	 * gives "oz dry". In the Metric system, index 2 gives "kg" and 3 gives "gm". Any other index
	 * gives an empty string, which sends the value down the volume branch. Index 0 uses the main
	 * product's index, so the model may be null only then.
	 */
	private String getUnit(ProductRateModel productRateModel, boolean isStandard, int i) {
		int mSelectedUnitIndex;
		if(i>0){
			mSelectedUnitIndex=productRateModel.getSelectedIndex();
		} else {
			mSelectedUnitIndex=selectedUnitIndex;
		}
		String unit = "";
		if (isStandard) {
			switch (mSelectedUnitIndex) {
				case 4:
					unit = "lb";
					break;
				case 5:
					unit = "oz dry";
					break;
			}
		} else {
			switch (mSelectedUnitIndex) {
				case 2:
					unit = "kg";
					break;
				case 3:
					unit = "gm";
					break;
			}
		}
		return unit;
	}

	/**
	 * Computes coverage mode results locally. For example, product 10, carrier 90, tank 40 and
	 * spray 20 give a total of 100 and 2.5 loads. If full loads come to 2, area per load is 2,
	 * total area is 5, and the partial load covers 5 - 2 * 2 = 1.
	 */
	private double getTotalAreaCovered(double productVolume,
			double carrierVolume, double tankVolumeUnit, double sprayVolume) {
		String strUnit = null;
		double totalProduts = 0, numberOfloads = 0, fullNumberOfLoas = 0, areaPerLoad = 0, totalAreaCovered = 0, partialLoad = 0;
		// The area label depends only on the unit system, not on the area unit chosen in product
		// mode.
		if (STANDARD_UNIT_TYPE)
			strUnit = "ac";
		else
			strUnit = "ha";
		boolean partialLoadVisibilty = false;
		resultHighLevel.removeAllViews();
		totalProduts = carrierVolume + productVolume;
		numberOfloads = totalProduts / tankVolumeUnit;
		// Any fractional part in the load count, such as 2.5, means one partial load gets its own
		// line.
		if ((numberOfloads % 1) != 0 || (numberOfloads > 0 && numberOfloads < 1)) {
			partialLoadVisibilty = true;
		}

		fullNumberOfLoas = tankMixUtils.convertDoubleToInteger(numberOfloads);

		areaPerLoad = tankVolumeUnit / sprayVolume;
		totalAreaCovered = (totalProduts / sprayVolume);
		partialLoad = totalAreaCovered - (fullNumberOfLoas * areaPerLoad);

		inflater = (LayoutInflater) this.getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_tankmix_metric_dynamic,
				null);
		tvHeadingLoads = (TextView) view.findViewById(R.id.tvHeadingLoads);
		tvLoadValue = (TextView) view.findViewById(R.id.tvLoadValue);

		tvSubHeadingLoads = (TextView) view
				.findViewById(R.id.tvSubHeadingLoads);
		tvSubHeadingLoadValue = (TextView) view
				.findViewById(R.id.tvSubHeadingLoadValue);
		areaValues = (TextView) view.findViewById(R.id.areaValues);

		tvSubHeading = (TextView) view.findViewById(R.id.tvSubHeading);

		// More than one full load gives a range heading such as "Load 1-2". Otherwise a
		// single-load heading is used.
		if (fullNumberOfLoas > 1) {
			SpannableString content = new SpannableString("Load 1-"
					+ (int) fullNumberOfLoas);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			tvHeadingLoads.setText(content);
		} else {
			SpannableString content = new SpannableString(getActivity()
					.getString(R.string.text_one_load));
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			tvHeadingLoads.setText(content);
		}
		tvLoadValue.setText(CommonUtils.roundOffValue(areaPerLoad, 3)
				+ " " + strUnit);
		// The partial load is numbered one past the full loads, with the area left over.
		if (partialLoadVisibilty) {
			SpannableString content = new SpannableString("Load "
					+ ((int) fullNumberOfLoas + 1));
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			tvSubHeadingLoads.setText(content);
			tvSubHeadingLoadValue.setText(CommonUtils.roundOffValue(partialLoad, 3)
					+ " " + strUnit);
		} else {
			tvSubHeadingLoads.setVisibility(View.GONE);
			tvSubHeadingLoadValue.setVisibility(View.GONE);
		}
		SpannableString content1 = new SpannableString(getActivity()
				.getString(R.string.text_total_area_covered));
		content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
		tvSubHeading.setText(content1);

		areaValues.setText(CommonUtils.roundOffValue(totalAreaCovered, 3)
				+ " " + strUnit);

		resultHighLevel.addView(view);
		return 0;
	}

	/**
	 * Called by the unit picker. The presence of isFromDynamicLayout in the bundle it receives
	 * decides whether a dynamic row, found by its tag, or a main field gets the new unit.
	 */
	@Override
	public void selectedUnits(String selectedUnitType,
			String selectedUnitNameStandard, int selectedIndex, Bundle bundle) {

			switch (selectedUnitType) {
				case "option_area":
					if (bundle.containsKey("isFromDynamicLayout")) {
						for (int i = 0; i < dynamic_tl.getChildCount(); i++) {
							View v = dynamic_tl.getChildAt(i);
							// Row tags are compared with the tag the picker was opened with, so a
							// row renumbered after a delete may no longer match.
							if ((Integer) v.getTag() == bundle.getInt("tag")) {
								TextView txt = (TextView) v.findViewById(R.id.tv_dy_product_rate_unit);
								txt.setText(tankMixUtils.getUnitShortForm(selectedUnitNameStandard)
										+ "/"
										+ tvAreaUnit.getText().toString());
							}
						}
					} else {
						etArea.setText(selectedUnitNameStandard);
						tvAreaUnit.setText(tankMixUtils
								.getUnitShortForm(selectedUnitNameStandard));
						selectedAreaIndex = selectedIndex;

						String indexReference;
						String unitReference;

						if (STANDARD_UNIT_TYPE) {
							indexReference = "areaStandardIndex";
							unitReference = "areaStandard";
						} else {
							indexReference = "areaMetricIndex";
							unitReference = "areaMetric";
						}

						// The index and the name are stored under the same Standard or Metric keys
						// that initAndSetTextValues reads.
						tankMixUtils.storeTankMixUnitsIndex(preferences,
								indexReference, selectedAreaIndex);
						tankMixUtils.storeTankMixUnits(preferences, unitReference,
								selectedUnitNameStandard);
						setUnitsText();
					}
					break;
				case "option_product_rate":
					if (bundle.containsKey("isFromDynamicLayout")) {
						for (int i = 0; i < dynamic_tl.getChildCount(); i++) {
							View v = dynamic_tl.getChildAt(i);
							if ((Integer) v.getTag() == bundle.getInt("tag")) {
								TextView txt = (TextView) v.findViewById(R.id.tv_dy_product_rate_unit);
								txt.setText(tankMixUtils.getUnitShortForm(selectedUnitNameStandard)
										+ "/"
										+ tvAreaUnit.getText().toString());
								// The tag must hold the new index, because getUnit and
								// getDynamicAddedProducts read the row's unit from it.
								txt.setTag(selectedIndex);
							}
						}
					} else {
						// The label is reset to the bare short form here, and setUnitsText appends
						// the area once at the end.
						tvProductRateUnit.setText(tankMixUtils
								.getUnitShortForm(selectedUnitNameStandard));
						boolean isUnitValueChanged = false;
						String conversionText = tankMixUtils
								.getUnitShortForm(selectedUnitNameStandard);
						// A change is recorded before the index is overwritten, so results can be
						// cleared below.
						if ((selectedUnitIndex != selectedIndex)) {
							isUnitValueChanged = true;
						}
						selectedUnitIndex = selectedIndex;
						// The singleton's conversion state must follow the main unit before the
						// next calculation.
						tankMixUtils.setConversionFactor(conversionText);
						tankMixUtils.setIsMassUnit(conversionText);
						String indexReference;
						String unitReference;
						if (STANDARD_UNIT_TYPE) {
							indexReference = "unitStandardIndex";
							unitReference = "unitStandard";
						} else {
							indexReference = "unitMetricIndex";
							unitReference = "unitMetric";
						}

						tankMixUtils.storeTankMixUnitsIndex(preferences,
								indexReference, selectedUnitIndex);
						tankMixUtils.storeTankMixUnits(preferences, unitReference,
								selectedUnitNameStandard);
						setUnitsText();
						// Results already shown are removed when the unit really changed, since
						// they were computed with the old unit.
						if (isUnitValueChanged) {
							resultHighLevel.removeAllViews();
						}
					}
					break;
			}

	}

	/**
	 * One handler serves both radio groups. Any change first resets the whole form, and then only
	 * the flag of the clicked radio is updated.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int pos) {
		clearSelectionText();
		switch (pos) {
			case R.id.radioUnitStandard:
				STANDARD_UNIT_TYPE = true;
				break;
			case R.id.radioUnitImperial:
				STANDARD_UNIT_TYPE = false;
				break;
			case R.id.radioProductNeeded:
				CALCULATION_FLAG_PRODUCT = true;
				break;
			case R.id.radioAreaCvg:
				CALCULATION_FLAG_PRODUCT = false;
				break;
		}
		// Shows the input rows for the mode, then reloads the unit labels from preferences. This
		// also brings back the unit indexes that clearSelectionText set to 0.
		setTableRowItems(CALCULATION_FLAG_PRODUCT);
		initAndSetTextValues(STANDARD_UNIT_TYPE, CALCULATION_FLAG_PRODUCT);
	}

	/**
	 * Product mode shows the area and rate rows. Coverage mode shows the product and carrier
	 * volume rows instead.
	 */
	public void setTableRowItems(boolean isProductNeeded) {
		if (isProductNeeded) {
			trArea.setVisibility(View.VISIBLE);
			trProductRate.setVisibility(View.VISIBLE);
			trProductVol.setVisibility(View.GONE);
			trCarrierVol.setVisibility(View.GONE);
		} else {
			trProductVol.setVisibility(View.VISIBLE);
			trCarrierVol.setVisibility(View.VISIBLE);
			trArea.setVisibility(View.GONE);
			trProductRate.setVisibility(View.GONE);
		}
	}

	/**
	 * This has an empty body, so calculation runs only from the button and from setStoredValues.
	 */
	@Override
	public void calculateResults() {
	}
	/**
	 * Adds one extra product row. onClick has already raised the counter, so the first added row
	 * is numbered and tagged 2.
	 */
	private void addProductRateLayout(){
		inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rowView = inflater.inflate(R.layout.layout_dynamic_product_rate, null);

		ImageView deleteProductImg = (ImageView) rowView.findViewById(R.id.deleteProductImg);
		et_dy_product_rate = (EditText) rowView.findViewById(R.id.et_dy_product_rate);
		final TextView tv_dy_product_rate_unit = (TextView) rowView.findViewById(R.id.tv_dy_product_rate_unit);
		// A new row starts with the main product's unit index and its combined label.
		tv_dy_product_rate_unit.setTag(selectedUnitIndex);
		tv_dy_product_rate_unit.setText(selectedUnitText);
		String text = getActivity().getString(R.string.product_rate) + " " + dynamicProductRateCount;
		rowView.setTag(dynamicProductRateCount);
		et_dy_product_rate.setText(text);


		tv_dy_product_rate_unit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("unitType", "option_product_rate");
				bundle.putInt("unitValue", (int) tv_dy_product_rate_unit.getTag());
				bundle.putBoolean("isStandard", STANDARD_UNIT_TYPE);
				bundle.putBoolean("isFromDynamicLayout", true);
				bundle.putInt("tag", (Integer) rowView.getTag());

				callUnitSelectionFragment(bundle);
				Log.e("onClick",""+rowView.getTag());
			}
		});

		deleteProductImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dynamicProductRateCount--;
				dynamic_tl.removeView(rowView);
				for (int i = 0; i < dynamic_tl.getChildCount(); i++) {
					View v = dynamic_tl.getChildAt(i);
					v.setTag(i + 1);
					et_dy_product_rate = (EditText) v.findViewById(R.id.et_dy_product_rate);
				}
			}
		});

		dynamic_tl.addView(rowView);
	}

	/**
	 * Reads each dynamic row into a model in display order, or returns null when there are no
	 * rows.
	 */
	private ArrayList<ProductRateModel> getDynamicAddedProducts(){
		ArrayList<ProductRateModel> productRateModels = null;
		if (dynamic_tl.getChildCount() > 0) {
			productRateModels=new ArrayList<>();
			for (int i = 0; i < dynamic_tl.getChildCount(); i++) {
				View v = dynamic_tl.getChildAt(i);
				et_dy_product_rate = (EditText) v.findViewById(R.id.et_dy_product_rate);
				et_dy_product_rate_val = (EditText) v.findViewById(R.id.et_dy_product_rate_val);
				tv_dy_product_rate_unit = (TextView) v.findViewById(R.id.tv_dy_product_rate_unit);
				defineEditTextConstraints(et_dy_product_rate_val);
				ProductRateModel productRateModel = new ProductRateModel();
				productRateModel.setProductRateText(et_dy_product_rate.getText().toString());
				String rateValue = et_dy_product_rate_val.getText().toString();
				// A blank rate leaves the model's value unset rather than parsing an empty string.
				if(!TextUtils.isEmpty(rateValue)){
					productRateModel.setProductRateValue(Double.valueOf(rateValue));
				}
				productRateModel.setProductRateUnit(tv_dy_product_rate_unit.getText().toString());
				// The unit index comes from the label's tag, which buildDynLay,
				// addProductRateLayout or selectedUnits set.
				productRateModel.setSelectedIndex((int) tv_dy_product_rate_unit.getTag());
				// The part before the slash, such as "lb" from "lb/ac", decides the row's
				// conversion factor and mass flag.
				int slashCharacterIndex = tv_dy_product_rate_unit.getText().toString().indexOf("/");
				String shortForm = tv_dy_product_rate_unit.getText().toString().substring(0, slashCharacterIndex);
				productRateModel.setConversionFactor(tankMixUtils.getConversionUnit(shortForm));
				productRateModel.setHasMassUnit(tankMixUtils.getIsMassUnit(shortForm));
				productRateModels.add(productRateModel);
			}
		}
		return productRateModels;
	}
}
