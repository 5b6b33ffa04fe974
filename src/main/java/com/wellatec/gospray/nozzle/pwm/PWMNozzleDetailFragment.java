/*
 * Shows the details of one spray tip in the PWM detail layout. onCreate builds the presenter from
 * the fragment arguments, and onCreateView binds every view field. onActivityCreated then asks the
 * presenter for header, features, compatibility and performance data, which it returns through
 * setDetails, setFeature, setExactApplyCompatibility and setPerformanceList. This order matters
 * because those callbacks write into views bound in onCreateView. Buy-now taps also go through the
 * presenter, which answers with showBuyScreen and a URL.
 */
package com.wellatec.gospray.nozzle.pwm;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.TipInfo;
import com.wellatec.gospray.nozzle.TipAdapter;
import com.wellatec.gospray.nozzle.TipRangeAdapter;
import com.wellatec.gospray.utils.NozzleUtil;

import java.util.List;

public class PWMNozzleDetailFragment extends Fragment implements PwmNozzleDetailMVP.View {
    /**
     * Created in onCreate and used by the lifecycle calls and by the buy-now listener.
     */
    private PwmNozzleDetailMVP.Presenter presenter;

    private TextView tvReqPressure, tvFlowRate, tvMinPressure, tvMaxPressure, tvCommonUse, tvSprayTipPartNumber, tvSprayTipFamily, tvMinPressureDropletSize, tvMaxPressureDropletSize;
    private ImageView imgNozzle;
    private TextView txtNozzle;

    /**
     * Container that setFeature appends section and row views to; nothing here removes them.
     */
    private LinearLayout inflatedLayout;
    private TextView tv15HzPwmValue;
    private TextView tv30HzPwmValue;
    private TextView tvAutoSelectValue;

    /**
     * Both lists get a TipRangeAdapter over the same tip list; they differ only in the adapter's
     * mode argument.
     */
    private RecyclerView pwmPerformanceList;
    private TextView tvConventionalValue;

    private RecyclerView performanceRangeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives this view, the fragment arguments and the host activity, and
        // calls back into this view.
        presenter = new PwmNozzleDetailPresenter(this, getArguments(), getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_nozzle_detail_pwm_auto_mode, container, false);
        getActivity().setTitle(getActivity().getString(R.string.text_nozzle_detail));
        initializeView(view);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The requests run here rather than in onCreate, so every target view has already been
        // bound by onCreateView.
        presenter.getHeaderDetails();
        presenter.getFeatures();
        presenter.getExactApplyCompatibility();
        presenter.getPerformanceList();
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
        imgNozzle = (ImageView) view.findViewById(R.id.imgNozzle);
        txtNozzle = (TextView) view.findViewById(R.id.txtNozzle);
        // The info_layout container that the feature rows are added to.
        inflatedLayout = view.findViewById(R.id.info_layout);

        tv15HzPwmValue = view.findViewById(R.id.tv_15_hz_value);
        tv30HzPwmValue = view.findViewById(R.id.tv_30_hz_value);
        tvAutoSelectValue = view.findViewById(R.id.tv_auto_select_ab_value);
        tvConventionalValue = view.findViewById(R.id.tv_conventional_value);

        performanceRangeList = view.findViewById(R.id.rv_performance_range);
        // A RecyclerView shows no items until it has a layout manager, so each list gets a
        // vertical LinearLayoutManager here.
        performanceRangeList.setLayoutManager(new LinearLayoutManager(getContext()));

        pwmPerformanceList = view.findViewById(R.id.rv_pwm_performance);
        pwmPerformanceList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The layout row and the button share one listener, so tapping either one calls
        // presenter.goToBuy.
        view.findViewById(R.id.buyNowLay).setOnClickListener(buyNowClickListener);
        view.findViewById(R.id.btnBuyNow).setOnClickListener(buyNowClickListener);
    }

    @Override
    public void setDetails(final String family, final String partNumber, final String requiredPressure,
                           final String minPressure, final String maxPressure, final String wettingEfficiency,
                           final String flowRate, final String maxPressureDroplet, final String minPressureDroplet) {
        tvSprayTipFamily.setText(family);
        tvSprayTipPartNumber.setText(partNumber);
        tvReqPressure.setText(requiredPressure);
        tvMinPressure.setText(minPressure);
        tvMaxPressure.setText(maxPressure);
        tvCommonUse.setText(wettingEfficiency);
        tvFlowRate.setText(flowRate);
        // Droplet texts are filled only for non-null, non-empty values; otherwise the views keep
        // whatever text the layout gives them.
        if(maxPressureDroplet != null && !maxPressureDroplet.isEmpty()){
            NozzleUtil.getTextForDroplet(maxPressureDroplet,tvMaxPressureDropletSize);
        }
        if(minPressureDroplet != null && !minPressureDroplet.isEmpty()){
            NozzleUtil.getTextForDroplet(minPressureDroplet,tvMinPressureDropletSize);
        }
        // Hands the part number together with the image and text views to NozzleUtil, which fills
        // the nozzle picture.
        NozzleUtil.setNozzleImage(getContext(),partNumber,imgNozzle,txtNozzle);
    }

    @Override
    public void setExactApplyCompatibility(TipInfo.ExactApply exactApply) {
        // Each flag picks both the text and the background colour, for example isPwm15 true gives
        // "yes" on green_ok and false gives "no" on red.
        tv15HzPwmValue.setText(exactApply.isPwm15() ? R.string.yes: R.string.no);
        tv30HzPwmValue.setText(exactApply.isPwm30() ? R.string.yes: R.string.no);
        tvAutoSelectValue.setText(exactApply.isAutoSelectAB() ? R.string.yes: R.string.no);
        tvConventionalValue.setText(exactApply.isConventional() ? R.string.yes: R.string.no);

        tv15HzPwmValue.setBackgroundResource(exactApply.isPwm15() ? R.color.green_ok: R.color.red);
        tv30HzPwmValue.setBackgroundResource(exactApply.isPwm30() ? R.color.green_ok:R.color.red);
        tvAutoSelectValue.setBackgroundResource(exactApply.isAutoSelectAB() ? R.color.green_ok:R.color.red);
        tvConventionalValue.setBackgroundResource(exactApply.isConventional() ? R.color.green_ok:R.color.red);
    }

    @Override
    public void setFeature(TipInfo.Features features) {
        // Inflated with a null parent, so the root's XML layout params are ignored and
        // inflatedLayout's defaults apply once the view is added.
        LinearLayout view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_section, null);
        TextView tvLabel = view.findViewById(R.id.sectionHeader);
        tvLabel.setText(getActivity().getString(R.string.features_text));
        inflatedLayout.addView(view);

        // Every row comes from the same layout, with the label in mockText and the value in
        // mockTextValue.
        LinearLayout patternlayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        TextView patternLabel = patternlayout.findViewById(R.id.mockText);
        patternLabel.setText(getActivity().getString(R.string.pattern_text));
        TextView patternText = patternlayout.findViewById(R.id.mockTextValue);
        inflatedLayout.addView(patternlayout);

        LinearLayout technologyLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        TextView technologyLabel = technologyLayout.findViewById(R.id.mockText);
        technologyLabel.setText(getActivity().getString(R.string.technology_text));
        TextView technologyText = technologyLayout.findViewById(R.id.mockTextValue);
        inflatedLayout.addView(technologyLayout);

        LinearLayout sprayAngleLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        TextView sprayAngleLabel = sprayAngleLayout.findViewById(R.id.mockText);
        sprayAngleLabel.setText(getString(R.string.spray_angle_text));
        TextView sprayAngleText = sprayAngleLayout.findViewById(R.id.mockTextValue);
        // Spray angle, pressure range and strainer values are set when their rows are built, and
        // the other values near the end; the on-screen order follows the addView order either way.
        sprayAngleText.setText(features.getSprayAngle());
        inflatedLayout.addView(sprayAngleLayout);

        LinearLayout pressureRangeLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        TextView pressureRangeLabel = pressureRangeLayout.findViewById(R.id.mockText);
        pressureRangeLabel.setText(getActivity().getString(R.string.pressure_range_text));
        TextView pressureRangeText = pressureRangeLayout.findViewById(R.id.mockTextValue);
        pressureRangeText.setText(features.getPressureRange());
        inflatedLayout.addView(pressureRangeLayout);

        LinearLayout bodyMaterialLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        TextView bodyMaterialLabel = bodyMaterialLayout.findViewById(R.id.mockText);
        bodyMaterialLabel.setText(getActivity().getString(R.string.body_material_text));
        TextView bodyMaterialText = bodyMaterialLayout.findViewById(R.id.mockTextValue);
        inflatedLayout.addView(bodyMaterialLayout);

        LinearLayout orificeMaterialLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        TextView orificeMaterialLabel = orificeMaterialLayout.findViewById(R.id.mockText);
        orificeMaterialLabel.setText(getActivity().getString(R.string.orifice_material_text));
        TextView orificeMaterialText = orificeMaterialLayout.findViewById(R.id.mockTextValue);
        inflatedLayout.addView(orificeMaterialLayout);

        LinearLayout configLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        TextView configLabel = configLayout.findViewById(R.id.mockText);
        configLabel.setText(getActivity().getString(R.string.configuration_text));
        TextView configText = configLayout.findViewById(R.id.mockTextValue);
        inflatedLayout.addView(configLayout);

        LinearLayout strainerLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
        TextView strainerLabel = strainerLayout.findViewById(R.id.mockText);
        strainerLabel.setText(getActivity().getString(R.string.strainer_text));
        TextView strainerText = strainerLayout.findViewById(R.id.mockTextValue);
        // Unlike the other getters, the strainer mesh text needs a Context.
        strainerText.setText(features.getStrainerMesh(getContext()));
        inflatedLayout.addView(strainerLayout);

        // Setting values after addView still works because the TextView references point into
        // views that are already attached.
        patternText.setText(features.getPattern());
        technologyText.setText(features.getTechnology());
        bodyMaterialText.setText(features.getBodyMaterial());
        orificeMaterialText.setText(features.getOrificeMaterial());
        configText.setText(features.getConfiguration());
    }

    @Override
    public void setPerformanceList(List<TipAdapter> tipAdapters) {
        // Both adapters share the tipAdapters list; the second argument, 0 or 1, selects which
        // view of it each list shows.
        performanceRangeList.setAdapter(new TipRangeAdapter(tipAdapters,0, getContext()));
        pwmPerformanceList.setAdapter(new TipRangeAdapter(tipAdapters,1, getContext()));
    }

    /**
     * Delegates to the presenter, which decides the URL and then calls showBuyScreen.
     */
    private View.OnClickListener buyNowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.goToBuy();
        }
    };

    @Override
    public void showBuyScreen(String url) {
        // The action string equals Intent.ACTION_VIEW, so the URL opens in whatever app handles
        // it; startActivity throws ActivityNotFoundException if no app does.
        Intent urlIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        startActivity(urlIntent);
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached; the layout
        // managers and NozzleUtil use this value.
        return getActivity();
    }
}
