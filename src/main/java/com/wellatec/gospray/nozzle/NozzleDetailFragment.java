/*
 * Shows the full details of one spray tip passed in through the fragment arguments, and links to
 * its parts page. onCreate reads the tip and the preferences, onCreateView inflates the layout and
 * binds the views in initializeView, and onViewCreated calls setDetails to fill them. setDetails
 * caches the device locale, then appends three built sections to inflatedLayout in order:
 * application selection guide, performance range and features. A preference flag switches
 * pressures and speed between two unit displays, and the locale's display language picks French,
 * German or English text from the tip.
 */
package com.wellatec.gospray.nozzle;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.SprayDatabase;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.utils.NozzleUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NozzleDetailFragment extends Fragment {

    /**
     * Bound once in initializeView and written in setDetails, so both must run against the same
     * inflated layout.
     */
    private TextView tvSprayTipFamily, tvSprayTipPartNumber, tvMinPressureDropletSize, tvReqPressure, tvMaxPressure, tvMinPressure, tvMaxPressureDropletSize, tvCommonUse;
    private ImageView imgNozzle;
    private TextView txtNozzle;
    private LinearLayout inflatedLayout;
    private Button btnBuyNow;
    private InputStream ims;
    private Drawable d;
    private SprayDatabase tip;
    /**
     * Default shared preferences; the integer under sp_reading_selection_conventional equal to 1
     * selects the BAR and metric display, while any other value, or a missing key read as 0,
     * selects the other one.
     */
    private SharedPreferences preferences;
    private TextView tvFlowRate;
    private LinearLayout buyNowLay;
    private Resources resources;
    private Configuration configuration;
    /**
     * Locale captured in setDetails and read again by the three section builders, so those must
     * run after it is set.
     */
    private Locale current;

    /**
     * Runs before onCreateView, so tip is ready when the views are filled; the arguments must hold
     * a SprayDatabase under "searchResult", otherwise the cast or the later getters fail.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        tip = (SprayDatabase) getArguments().getSerializable("searchResult");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        View view = inflater.inflate(R.layout.layout_nozzle_detail, container, false);
        ((MainActivity) getActivity()).setTitle(getActivity().getString(R.string.text_nozzle_detail));
        initializeView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Filling happens here rather than in onCreateView so every field set by initializeView is
        // already bound.
        setDetails();
    }

    private void initializeView(View view) {
        tvSprayTipFamily = (TextView) view.findViewById(R.id.tvSprayTipFamily);
        tvSprayTipPartNumber = (TextView) view.findViewById(R.id.tvSprayTipPartNumber);
        tvMinPressureDropletSize = (TextView) view.findViewById(R.id.tvMinPressureDropletSize);
        tvMaxPressureDropletSize = (TextView) view.findViewById(R.id.tvMaxPressureDropletSize);

        tvMaxPressure = (TextView) view.findViewById(R.id.tvMaxPressure);
        tvMinPressure = (TextView) view.findViewById(R.id.tvMinPressure);
        tvReqPressure = (TextView) view.findViewById(R.id.tvReqPressure);
        tvCommonUse = (TextView) view.findViewById(R.id.tvCommonUse);
        tvFlowRate = (TextView) view.findViewById(R.id.tvFlowRate);
        buyNowLay = (LinearLayout) view.findViewById(R.id.buyNowLay);
        // The whole row is the tap target; it appends the tip part number to a fixed web address,
        // opens it with ACTION_VIEW in whatever app handles it, then logs the part number as an
        // analytics label.
        buyNowLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://parts.example/servlet/PartDetails?screenName=PartDetails&partNum1=" + tip.getTipPartNumber();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                Analytics.reportCategoryActionAndLabelToAnalytics("Search", "Nozzle Search", tip.getTipPartNumber());
            }
        });
        imgNozzle = (ImageView) view.findViewById(R.id.imgNozzle);
        txtNozzle = (TextView) view.findViewById(R.id.txtNozzle);
        btnBuyNow = (Button) view.findViewById(R.id.btnBuyNow);
        inflatedLayout = (LinearLayout) view.findViewById(R.id.inflatedLayout);
    }

    private void setDetails() {
        // Family name followed by a localized suffix.
        tvSprayTipFamily.setText(tip.getFamilyName() + " " + getActivity().getString(R.string.spray_tip_text));
        tvSprayTipPartNumber.setText(tip.getTipPartNumber());
        NozzleUtil.setNozzleImage(getActivity(), tip.getTipPartNumber(), imgNozzle, txtNozzle);
        // Flag 1: the required pressure goes through SearchListAdapter.round with 2 places, while
        // min and max print the parsed double as is, so 3 shows as "3.0"; otherwise all three are
        // cast to int, which drops the fraction, so 43.9 shows as 43.
        if (preferences.getInt(getString(R.string.sp_reading_selection_conventional), 0) == 1) {
            tvReqPressure.setText(SearchListAdapter.round(tip.getPressure(), 2) + " " + tip.getPressureUnit());
            // Entry 0 of the nearby pressures is shown as the minimum and entry 1 as the maximum,
            // so the list needs at least two maps, each with a numeric "pressure" string; a
            // non-numeric value makes parseDouble throw.
            tvMinPressure.setText((Double.parseDouble(tip.getNearbyPressures().get(0).get("pressure"))) + " " + tip.getPressureUnit());
            tvMaxPressure.setText((Double.parseDouble(tip.getNearbyPressures().get(1).get("pressure"))) + " " + tip.getPressureUnit());
        } else {
            tvReqPressure.setText((int) tip.getPressure() + " " + tip.getPressureUnit());
            tvMinPressure.setText ((int) (Double.parseDouble(tip.getNearbyPressures().get(0).get("pressure"))) + " " + tip.getPressureUnit());
            tvMaxPressure.setText ((int) (Double.parseDouble(tip.getNearbyPressures().get(1).get("pressure"))) + " " + tip.getPressureUnit());
        }
        // Kept in fields because the section builders below re-read current instead of querying
        // the locale again.
        resources = getActivity().getResources();
        configuration = resources.getConfiguration();
        current = configuration.locale;
        // getDisplayLanguage names the language in the default locale's own language, so a French
        // device yields "français" and a German one "Deutsch"; case is ignored, and every other
        // language falls back to English.
        String deviceLanguage = current.getDisplayLanguage();
        if (deviceLanguage.equalsIgnoreCase("français")) {
            tvCommonUse.setText(tip.getCommonUseFrench());
        } else if (deviceLanguage.equalsIgnoreCase("Deutsch")) {
            tvCommonUse.setText(tip.getCommonUseGerman());
        } else {
            tvCommonUse.setText(tip.getCommonUseEnglish());
        }
        // Flow rate from qCal, rounded with 2 places and followed by the tip's own flow unit.
        tvFlowRate.setText(SearchListAdapter.round(tip.getqCal(), 2) + " " + tip.getFlowRateUnit());
        // Same two nearby entries as the pressures above; each needs a non-null "droplet" code for
        // getTextForDropLet.
        getTextForDropLet(tip.getNearbyPressures().get(0).get("droplet"), tvMinPressureDropletSize);
        getTextForDropLet(tip.getNearbyPressures().get(1).get("droplet"), tvMaxPressureDropletSize);
        // The order of these calls is the on-screen order of the sections, since each one appends
        // to the end of inflatedLayout.
        setUpApplicationSelectionGuide();
        setPerformanceRange();
        setFeatures();
    }

    private void setUpApplicationSelectionGuide() {
        // Inflated with a null parent, so the template root's layout attributes are not applied
        // and addView gives it default LinearLayout parameters; the same holds for every template
        // inflated in these builders.
        LinearLayout ll_applicationSelectionText = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_section, null);
        TextView sectionHeader = (TextView) ll_applicationSelectionText.findViewById(R.id.sectionHeader);
        sectionHeader.setText(getActivity().getString(R.string.app_selection_guide_text));
        inflatedLayout.addView(ll_applicationSelectionText);

        // Each row is a label/value template: the label is set now, and the value view is kept so
        // the language branch below can fill it.
        LinearLayout driftControl = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        ((TextView) driftControl.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.drift_control_text));
        TextView tvDriftControl = (TextView) driftControl.findViewById(R.id.mockTextValue);
        inflatedLayout.addView(driftControl);

        LinearLayout contact = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        ((TextView) contact.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.contact_text));
        TextView tvContact = (TextView) contact.findViewById(R.id.mockTextValue);
        inflatedLayout.addView(contact);

        LinearLayout systemic = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        ((TextView) systemic.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.systemic_text));
        TextView tvSystemic = (TextView) systemic.findViewById(R.id.mockTextValue);
        inflatedLayout.addView(systemic);

        LinearLayout soil = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        ((TextView) soil.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.soil_app_text));
        TextView tvSoil = (TextView) soil.findViewById(R.id.mockTextValue);
        inflatedLayout.addView(soil);

        // Same language match as in setDetails; the four values are picked together, so a row
        // never mixes languages.
        String deviceLanguage = current.getDisplayLanguage();
        if (deviceLanguage.equalsIgnoreCase("français")) {
            tvDriftControl.setText(tip.getDriftControlFrench());
            tvContact.setText(tip.getContactFrench());
            tvSystemic.setText(tip.getSystemicFrench());
            tvSoil.setText(tip.getSoilAppliedFrench());
        } else if (deviceLanguage.equalsIgnoreCase("Deutsch")) {
            tvDriftControl.setText(tip.getDriftControlGerman());
            tvContact.setText(tip.getContactGerman());
            tvSystemic.setText(tip.getSystemicGerman());
            tvSoil.setText(tip.getSoilAppliedGerman());
        } else {
            tvDriftControl.setText(tip.getDriftControlEnglish());
            tvContact.setText(tip.getContactEnglish());
            tvSystemic.setText(tip.getSystemicEnglish());
            tvSoil.setText(tip.getSoilAppliedEnglish());
        }
    }

    private void setPerformanceRange() {
        LinearLayout performanceRange = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_section, null);
        TextView sectionHeader = (TextView) performanceRange.findViewById(R.id.sectionHeader);
        sectionHeader.setText(getActivity().getString(R.string.performance_range_text));
        inflatedLayout.addView(performanceRange);
        // Each map is read by the keys "pressure", "droplet" and "groundSpeed".
        List<HashMap<String, String>> performanceRangeValues = tip.getPerformanceRangeMap();
        LinearLayout lay = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_nozzle_view_performance_range_table, null);
        LinearLayout tableLay = (LinearLayout) lay.findViewById(R.id.tableLay);
        // Walks from the last entry to the first, so the table lists rows in reverse of the stored
        // order; an empty list adds only the header and an empty table.
        for (int i =performanceRangeValues.size()-1; i>=0 ;i--) {
            HashMap<String, String> p = performanceRangeValues.get(i);
            // Entries with a null or empty droplet code are skipped entirely, so no row is built
            // for them.
            if (!TextUtils.isEmpty(p.get("droplet"))) {
                LinearLayout ll = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_nozzle_view_performance_range, null);
                ((TextView) ll.findViewById(R.id.tvPressure)).setText(Double.parseDouble(p.get("pressure")) + " " + tip.getPressureUnit());
                TextView tvDropletSize = (TextView) ll.findViewById(R.id.tvDroplet);
                TextView tvGroundSpeed = ((TextView) ll.findViewById(R.id.tvGroundSpeed));
                String speedUnit;
                // The unit label follows the same preference flag as the pressures; the speed
                // number is shown as stored, with no conversion.
                if (preferences.getInt(getString(R.string.sp_reading_selection_conventional), 0) == 1) {
                    speedUnit = getString(R.string.speed_unit_metr_label);
                } else {
                    speedUnit = getString(R.string.speed_unit_us_label);
                }
                // Ground speed is rounded with 1 place.
                tvGroundSpeed.setText(SearchListAdapter.round(Double.parseDouble(p.get("groundSpeed")), 1) + " " + speedUnit);
                getTextForDropLet(p.get("droplet"), tvDropletSize);
                tableLay.addView(ll);
            }
        }
        // The table is added only after all its rows are built, below the section header.
        inflatedLayout.addView(lay);
    }

    private void setFeatures() {
        LinearLayout featuresText = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_section, null);
        TextView sectionHeader = (TextView) featuresText.findViewById(R.id.sectionHeader);
        sectionHeader.setText(getActivity().getString(R.string.features_text));
        inflatedLayout.addView(featuresText);

        // Pattern, technology, body, orifice and configuration rows are filled by language further
        // down; spray angle, pressure range and strainer mesh are filled at once since they do not
        // come from per-language fields.
        LinearLayout pattern = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        ((TextView) pattern.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.pattern_text));
        TextView tvPattern = (TextView) pattern.findViewById(R.id.mockTextValue);
        inflatedLayout.addView(pattern);

        LinearLayout technology = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        ((TextView) technology.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.technology_text));
        TextView tvTechnology = (TextView) technology.findViewById(R.id.mockTextValue);
        inflatedLayout.addView(technology);

        LinearLayout sprayAngle = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        ((TextView) sprayAngle.findViewById(R.id.mockText)).setText(getString(R.string.spray_angle_text));
        ((TextView) sprayAngle.findViewById(R.id.mockTextValue)).setText(tip.getSprayAngle().intValue() + "\u00B0");
        inflatedLayout.addView(sprayAngle);

        LinearLayout pressureRangeTV = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        ((TextView) pressureRangeTV.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.pressure_range_text));
        TextView pressureRange = (TextView) pressureRangeTV.findViewById(R.id.mockTextValue);
        // Flag 1 uses the BAR minimum and maximum, otherwise the PSI pair, each truncated by
        // intValue; the unit text still comes from getPressureUnit, so it must match the chosen
        // pair.
        if (preferences.getInt(getString(R.string.sp_reading_selection_conventional), 0) == 1) {
            pressureRange.setText(tip.getMinPressBAR().intValue() + " - " + tip.getMaxPressBAR().intValue() + " " + tip.getPressureUnit());
        } else {
            pressureRange.setText(tip.getMinPressPSI().intValue() + " - " + tip.getMaxPressPSI().intValue() + " " + tip.getPressureUnit());
        }
        inflatedLayout.addView(pressureRangeTV);

        LinearLayout bodyMaterial = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        ((TextView) bodyMaterial.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.body_material_text));
        TextView tvBodyMaterial = (TextView) bodyMaterial.findViewById(R.id.mockTextValue);
        inflatedLayout.addView(bodyMaterial);

        LinearLayout orificeMaterial = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        ((TextView) orificeMaterial.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.orifice_material_text));
        TextView tvOrificeMaterial = (TextView) orificeMaterial.findViewById(R.id.mockTextValue);
        inflatedLayout.addView(orificeMaterial);

        // This local shadows the configuration field inside setFeatures; the field itself is not
        // touched here.
        LinearLayout configuration = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        ((TextView) configuration.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.configuration_text));
        TextView tvConfiguration = (TextView) configuration.findViewById(R.id.mockTextValue);
        inflatedLayout.addView(configuration);

        LinearLayout strainerMesh = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        ((TextView) strainerMesh.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.strainer_text));
        ((TextView) strainerMesh.findViewById(R.id.mockTextValue)).setText(tip.getStrainerMesh().intValue() + " " + getString(R.string.mesh_text));
        inflatedLayout.addView(strainerMesh);

        // Same language match as in the other builders; the five values are chosen together.
        String deviceLanguage = current.getDisplayLanguage();
        if (deviceLanguage.equalsIgnoreCase("français")) {
            tvPattern.setText(tip.getPatternFrench());
            tvTechnology.setText(tip.getTechnologyFrench());
            tvBodyMaterial.setText(tip.getBodyMaterialFrench());
            tvOrificeMaterial.setText(tip.getOrificeMaterialFrench());
            tvConfiguration.setText(tip.getConfigurationFrench());
        } else if (deviceLanguage.equalsIgnoreCase("Deutsch")) {
            tvPattern.setText(tip.getPatternGerman());
            tvTechnology.setText(tip.getTechnologyGerman());
            tvBodyMaterial.setText(tip.getBodyMaterialGerman());
            tvOrificeMaterial.setText(tip.getOrificeMaterialGerman());
            tvConfiguration.setText(tip.getConfigurationGerman());
        } else {
            tvPattern.setText(tip.getPatternEnglish());
            tvTechnology.setText(tip.getTechnologyEnglish());
            tvBodyMaterial.setText(tip.getBodyMaterialEnglish());
            tvOrificeMaterial.setText(tip.getOrificeMaterialEnglish());
            tvConfiguration.setText(tip.getConfigurationEnglish());
        }
    }

    /**
     * Sets a localized label and colours for a droplet size code; the background ints are packed
     * ARGB colours. An unknown code leaves tv unchanged, and a null code throws because a switch
     * on a String dereferences it.
     */
    private void getTextForDropLet(String dropLetString, TextView tv) {
        switch (dropLetString) {
            case "C":
                tv.setText(getActivity().getString(R.string.text_C));
                tv.setBackgroundColor(-16748100);
                tv.setTextColor(Color.WHITE);
                break;
            case "M":
                tv.setText(getActivity().getString(R.string.text_M));
                tv.setBackgroundColor(-201182);
                // M and XC use black text, all other codes white.
                tv.setTextColor(Color.BLACK);
                break;
            case "F":
                tv.setText(getActivity().getString(R.string.text_F));
                tv.setBackgroundColor(-552418);
                tv.setTextColor(Color.WHITE);
                break;
            case "VF":
                tv.setText(getActivity().getString(R.string.text_VF));
                tv.setBackgroundColor(-5565923);
                tv.setTextColor(Color.WHITE);
                break;
            case "XF":
                tv.setText(getActivity().getString(R.string.text_XF));
                tv.setBackgroundColor(-10263709);
                tv.setTextColor(Color.WHITE);
                break;
            case "VC":
                tv.setText(getActivity().getString(R.string.text_VC));
                tv.setBackgroundColor(-12667830);
                tv.setTextColor(Color.WHITE);
                break;
            case "XC":
                tv.setText(getActivity().getString(R.string.text_XC));
                // XC alone uses a drawable background instead of a solid colour.
                tv.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_btn_xc));
                tv.setTextColor(Color.BLACK);
                break;
            case "UC":
                tv.setText(getActivity().getString(R.string.text_UC));
                tv.setBackgroundColor(-14671840);
                tv.setTextColor(Color.WHITE);
                break;
        }
    }

}
