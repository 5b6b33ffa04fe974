/*
 * View half of an MVP screen that shows one spray tip's details, features, compatibility and
 * performance tables. onCreate builds the presenter from the fragment arguments, and onCreateView
 * inflates the layout and caches its views. onActivityCreated then asks the presenter for each
 * section. The data arrives through the AutoModeNozzleDetailMVP.View setters implemented below. A
 * tap on buy now goes to the presenter's goToBuy, and showBuyScreen opens a given URL in an
 * external viewer.
 */
package com.wellatec.gospray.nozzle.autoselect;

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

public class AutoModeNozzleDetailFragment extends Fragment implements AutoModeNozzleDetailMVP.View {

	
	private TextView tvSprayTipFamily, tvSprayTipPartNumber, tvMinPressureDropletSize,
	tvMaxPressureDropletSize, tvReqPressure, tvMaxPressure, tvMinPressure, tvCommonUse, tvFlowRate,
	tv15HzPwmValue,tv30HzPwmValue,tvAutoSelectValue,tvConventionalValue,txtNozzle;
	
	private ImageView imgNozzle;
	private LinearLayout inflatedLayout;
	private RecyclerView performanceRangeList,pwmPerformanceList;
	private AutoModeNozzleDetailMVP.Presenter presenter;


	/**
	 * A single listener instance is shared by both the buy-now row and its button, so either tap
	 * has the same effect.
	 */
	private View.OnClickListener buyNowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			presenter.goToBuy();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here, before onActivityCreated uses it, from the arguments bundle this fragment
		// was started with.
		presenter = new AutoModeNozzleDetailPresenter(this, getArguments(), getActivity());
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.layout_nozzle_detail_pwm_auto_mode, container, false);
		getActivity().setTitle(getActivity().getString(R.string.text_nozzle_detail));
		initializeView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// These requests run after onCreateView has cached the views, so any setter called during
		// them finds its fields set. setFeature appends rows rather than replacing them, so each
		// getFeatures call adds another set.
		presenter.getHeaderDetails();
		presenter.getFeatures();
		presenter.getExactApplyCompatibility();
		presenter.getPerformanceList();
	}

	private void initializeView(final View view) {
		
		((TextView) view.findViewById(R.id.tv_pressure_title)).setText(R.string.pressure_range);
		
		tvSprayTipFamily = (TextView) view.findViewById(R.id.tvSprayTipFamily);
		tvSprayTipPartNumber = (TextView) view.findViewById(R.id.tvSprayTipPartNumber);
		tvMinPressureDropletSize = (TextView) view.findViewById(R.id.tvMinPressureDropletSize);
		tvMaxPressureDropletSize = (TextView) view.findViewById(R.id.tvMaxPressureDropletSize);
		tvReqPressure = (TextView) view.findViewById(R.id.tvReqPressure);
		tvMaxPressure = (TextView) view.findViewById(R.id.tvMaxPressure);
		tvMinPressure = (TextView) view.findViewById(R.id.tvMinPressure);
		tvCommonUse = (TextView) view.findViewById(R.id.tvCommonUse);
		tvFlowRate = (TextView) view.findViewById(R.id.tvFlowRate);
		imgNozzle = (ImageView)view.findViewById(R.id.imgNozzle);
		txtNozzle = (TextView)view.findViewById(R.id.txtNozzle);
		inflatedLayout = (LinearLayout) view.findViewById(R.id.info_layout);

		tv15HzPwmValue = (TextView) view.findViewById(R.id.tv_15_hz_value);
		tv30HzPwmValue = (TextView) view.findViewById(R.id.tv_30_hz_value);
		tvAutoSelectValue = (TextView) view.findViewById(R.id.tv_auto_select_ab_value);
		tvConventionalValue = (TextView) view.findViewById(R.id.tv_conventional_value);

		performanceRangeList = (RecyclerView) view.findViewById(R.id.rv_performance_range);
		// Each list needs a layout manager, or an adapter set on it later shows no rows.
		performanceRangeList.setLayoutManager(new LinearLayoutManager(getContext()));

		pwmPerformanceList = (RecyclerView) view.findViewById(R.id.rv_pwm_performance);
		pwmPerformanceList.setLayoutManager(new LinearLayoutManager(getContext()));

		view.findViewById(R.id.buyNowLay).setOnClickListener(buyNowClickListener);
		view.findViewById(R.id.btnBuyNow).setOnClickListener(buyNowClickListener);
	}

	/**
	 * Arguments arrive by position in the interface's order: familyName, tipNumber,
	 * requiredPressure, psiUp, psiDown, commonUse, flowRate, sizePsiDown, sizePsiUp. So sprayType
	 * holds the tip number, capacity holds the flow rate, and sizeUp holds the droplet size at the
	 * upper pressure.
	 */
	@Override
	public void setDetails(String sprayTipFamily, String sprayType, String pressure,
							  String psiUp, String psiDown, String commonUse, String capacity,
							  String psiDownDropletSize, final String sizeUp) {
		tvSprayTipFamily.setText(sprayTipFamily);
		tvSprayTipPartNumber.setText(sprayType);
		tvReqPressure.setText(pressure);
		tvMinPressure.setText(psiDown);
		tvMaxPressure.setText(psiUp);
		tvCommonUse.setText(commonUse);
		tvFlowRate.setText(capacity);
		
		// When a droplet size is null or empty, its view is left untouched and keeps whatever the
		// layout gave it.
		if (psiDownDropletSize!=null && !psiDownDropletSize.isEmpty()) {
			NozzleUtil.getTextForDroplet(psiDownDropletSize, tvMinPressureDropletSize);
		}

		if (sizeUp!=null && !sizeUp.isEmpty()) {
			NozzleUtil.getTextForDroplet(sizeUp, tvMaxPressureDropletSize);
		}
		// The tip image and its caption are chosen from the tip number (sprayType).
		NozzleUtil.setNozzleImage(getContext(), sprayType, imgNozzle, txtNozzle);
	}

	@Override
	public void setExactApplyCompatibility(TipInfo.ExactApply exactApply) {
		// Each compatibility flag maps to a yes or no string, and the backgrounds below pair yes
		// with green and no with red.
		tv15HzPwmValue.setText(exactApply.isPwm15() ? R.string.yes : R.string.no);
		tv30HzPwmValue.setText(exactApply.isPwm30() ? R.string.yes : R.string.no);
		tvAutoSelectValue.setText(exactApply.isAutoSelectAB() ? R.string.yes : R.string.no);
		tvConventionalValue.setText(exactApply.isConventional() ? R.string.yes : R.string.no);
		tv15HzPwmValue.setBackgroundResource(exactApply.isPwm15()? R.color.green_ok : R.color.red);
		tv30HzPwmValue.setBackgroundResource(exactApply.isPwm30()? R.color.green_ok : R.color.red);
		tvAutoSelectValue.setBackgroundResource(exactApply.isAutoSelectAB()? R.color.green_ok : R.color.red);
		tvConventionalValue.setBackgroundResource(exactApply.isConventional()? R.color.green_ok : R.color.red);
	}

	@Override
	public void setFeature(TipInfo.Features features) {
		// Each row is inflated with a null root and added in order. The screen order is therefore:
		// Features header, pattern, technology, spray angle, pressure range, body material,
		// orifice material, configuration, strainer.
		LinearLayout header = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_section, null);
		((TextView) header.findViewById(R.id.sectionHeader)).setText(getActivity().getString(R.string.features_text));
		inflatedLayout.addView(header);

		LinearLayout view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
		((TextView) view.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.pattern_text));
		// Some value views are kept and filled after all rows are added, while others are filled
		// inline. Either way the text ends up in the same row, because order is set only by
		// addView.
		final TextView patternValue = (TextView) view.findViewById(R.id.mockTextValue);
		inflatedLayout.addView(view);

		view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
		((TextView) view.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.technology_text));
		final TextView technology = (TextView) view.findViewById(R.id.mockTextValue);
		inflatedLayout.addView(view);


		view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
		((TextView) view.findViewById(R.id.mockText)).setText(getString(R.string.spray_angle_text));
		((TextView) view.findViewById(R.id.mockTextValue)).setText(features.getSprayAngle());
		inflatedLayout.addView(view);

		view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
		((TextView) view.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.pressure_range_text));
		((TextView) view.findViewById(R.id.mockTextValue)).setText(features.getPressureRange());
		inflatedLayout.addView(view);

		view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
		((TextView) view.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.body_material_text));
		final TextView bodyMaterial = (TextView) view.findViewById(R.id.mockTextValue);
		inflatedLayout.addView(view);

		view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
		((TextView) view.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.orifice_material_text));
		final TextView orificeMaterial = (TextView) view.findViewById(R.id.mockTextValue);
		inflatedLayout.addView(view);

		view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
		((TextView) view.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.configuration_text));
		final TextView configuration = (TextView) view.findViewById(R.id.mockTextValue);
		inflatedLayout.addView(view);

		view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_view_nozzle_detail_textview, null);
		((TextView) view.findViewById(R.id.mockText)).setText(getActivity().getString(R.string.strainer_text));
		((TextView) view.findViewById(R.id.mockTextValue)).setText(features.getStrainerMesh(getContext()));
		inflatedLayout.addView(view);

		patternValue.setText(features.getPattern());
		technology.setText(features.getTechnology());
		bodyMaterial.setText(features.getBodyMaterial());
		orificeMaterial.setText(features.getOrificeMaterial());
		configuration.setText(features.getConfiguration());
	}

	@Override
	public void setPerformanceList(List<TipAdapter> tipAdapters) {
		// TipRangeAdapter adds its own header row, so this table shows one more row than the list
		// has entries.
		performanceRangeList.setAdapter(new TipRangeAdapter(tipAdapters, TipRangeAdapter.PERFORMANCE, getContext()));
	}

	@Override
	public void setPwmPerformanceList(List<TipAdapter> tipAdapters) {
		// A separate adapter in PWM mode uses the four-column layout with min and max speed.
		pwmPerformanceList.setAdapter(new TipRangeAdapter(tipAdapters, TipRangeAdapter.PWM, getContext()));
	}

	@Override
	public void hidePwmPerformanceList() {
		pwmPerformanceList.setVisibility(View.GONE);
		// Hides the list's section header together with the list, so no empty titled section
		// remains.
		inflatedLayout.findViewById(R.id.tv_pwm_performance_header).setVisibility(View.GONE);
	}

	@Override
	public void showBuyScreen(String url) {
		// ACTION_VIEW with the parsed URL hands it to whatever app on the device handles it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public Context getContext() {
		return getActivity();
	}
}
