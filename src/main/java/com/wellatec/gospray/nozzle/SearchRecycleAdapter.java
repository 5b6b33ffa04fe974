/*
 * Shows search results as a list with one PWM tip per row: part number, image, required and
 * nearest pressure, common use, droplet size and five speed points. Units follow readingSelection
 * and the metric flag in searchData. Tapping anywhere on a row passes its tip to the listener set
 * through setOnPwmTipClickListener.
 */
package com.wellatec.gospray.nozzle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.PWMTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.model.nozzlemodel.TipInfo;
import com.wellatec.gospray.model.nozzlemodel.TipInfoList;
import com.wellatec.gospray.nozzle.pwm.PwmTipClickListener;
import com.wellatec.gospray.utils.CommonUtils;
import com.wellatec.gospray.utils.NozzleUtil;

import java.util.List;

public class SearchRecycleAdapter extends RecyclerView.Adapter<SearchRecycleAdapter.TipViewHolder> {

  /**
   * Each element is one row. reload replaces the whole list.
   */
  private List<PWMTip> tipList;
  private PwmTipClickListener pwmTipClickListener;
  private SearchData searchData;
  private Context context;
  /**
   * A value of 1 selects bar and kph; any other value selects psi and mph.
   */
  private final int readingSelection;

  public SearchRecycleAdapter(List<PWMTip> tipList, SearchData searchData, int readingSelection, Context context) {
    this.tipList = tipList;
    this.searchData = searchData;
    this.readingSelection = readingSelection;
    this.context = context;
  }

  @Override
  public TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.layout_search_pwm_tip_item, parent, false);
    return new TipViewHolder(v);
  }

  @Override
  public void onBindViewHolder(TipViewHolder holder, int position) {
    // The position is passed so bind can show the disclaimer only on the last row.
    holder.bind(tipList.get(position), position);
  }

  @Override
  public int getItemCount() {
    return tipList.size();
  }

  public void setOnPwmTipClickListener(PwmTipClickListener clickListener) {
    pwmTipClickListener = clickListener;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Rebinds every row, which also recomputes which row is last.
   */
  public void reload(List<PWMTip> tipList) {
    this.tipList = tipList;
    notifyDataSetChanged();
  }

  /**
   * This is an inner class so bind can read tipList, context, searchData and the listener.
   */
  class TipViewHolder extends RecyclerView.ViewHolder {
    TextView tvPartNumberId, tvPressure, tvNearPressureMin, tvDropSizeMin, ivProductText,
        tvSpeedMin, tvSpeed25, tvSpeed50, tvSpeed75, tvSpeedMax, tvCommonUse;
    ImageView ivProductImg;
    LinearLayout lastRowLay;
    /**
     * Kept so the whole row, not just the image, can take the click.
     */
    View root;

    TipViewHolder(View view) {
      super(view);
      root = view;
      tvPartNumberId = view.findViewById(R.id.tvPartNumberId);
      ivProductImg = view.findViewById(R.id.ivProductImg);
      ivProductText = view.findViewById(R.id.ivProductText);
      tvPressure = view.findViewById(R.id.tvPressure);
      tvNearPressureMin = view.findViewById(R.id.tvNearPressureMin);
      tvDropSizeMin = view.findViewById(R.id.tvDropSizeMin);
      tvCommonUse=view.findViewById(R.id.tvCommonUse);
      lastRowLay = view.findViewById(R.id.lastRowLay);

      tvSpeedMin = view.findViewById(R.id.tv_speed_min);
      tvSpeed25 = view.findViewById(R.id.tv_speed_25);
      tvSpeed50 = view.findViewById(R.id.tv_speed_50);
      tvSpeed75 = view.findViewById(R.id.tv_speed_75);
      tvSpeedMax = view.findViewById(R.id.tv_speed_max);
    }

    void bind(PWMTip pwmTip, int position) {
        // The explicit GONE is needed because a recycled holder may have been the last row before.
        if (position == tipList.size() - 1) {
            lastRowLay.setVisibility(View.VISIBLE);
        } else lastRowLay.setVisibility(View.GONE);
        tvPartNumberId.setText(pwmTip.getNozzlePartName());
        NozzleUtil.setNozzleImage(context,pwmTip,ivProductImg,ivProductText);

        // readingSelection chooses the unit label only; the numbers come from searchData and the
        // tip.
        String pressureUnit = readingSelection == 1 ? context.getString(R.string.bar) : context.getString(R.string.psi);

        //tip pressure
        String requiredPressure = NozzleUtil.getRequiredPressureString(pwmTip, searchData) + " " + pressureUnit;
        // The required pressure comes from NozzleUtil using the search data, while the nearest
        // pressure below is the tip's own pressure.
        tvPressure.setText(requiredPressure);

        //nearest Pressure
        String nearestPressure = CommonUtils.formatPressure(pwmTip.getPressure(), searchData.isMetric()) + " " + pressureUnit;
        tvNearPressureMin.setText(nearestPressure);

        //common use
        tvCommonUse.setText(getCommonUse(pwmTip));

        //drop Size
        NozzleUtil.getTextForDroplet(pwmTip.getDropletSize(), tvDropSizeMin);

        //speed
        String speedUnit = readingSelection == 1 ? context.getString(R.string.kph) : context.getString(R.string.mph);
        // Speed indexes 0 to 3 are shown as stored, through Double.toString, so 3.0 shows as
        // "3.0".
        tvSpeedMin.setText(String.format("%s %s", pwmTip.getArraySpeeds()[0], speedUnit));
        tvSpeed25.setText(String.format("%s %s", pwmTip.getArraySpeeds()[1], speedUnit));
        tvSpeed50.setText(String.format("%s %s", pwmTip.getArraySpeeds()[2], speedUnit));
        tvSpeed75.setText(String.format("%s %s", pwmTip.getArraySpeeds()[3], speedUnit));
        // Only index 4, the max, is passed through the metric-dependent limit.
        double maxSpeed = NozzleUtil.getLimitedMaxSpeed(searchData.isMetric(), pwmTip.getArraySpeeds()[4]);
        tvSpeedMax.setText(String.format("%s %s", maxSpeed, speedUnit));

        // A new listener is set on every bind so a recycled row reports its current tip. The
        // listener field is read when the row is clicked.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwmTipClickListener.onPwmTipClick(pwmTip);
            }
        });
    }
  }

    /**
     * Scans all TipInfo entries on every bind and keeps the last family-name match, since the loop
     * has no break. It returns null when there is no match.
     */
    private String getCommonUse(PWMTip pwmTip){
        TipInfo[] tipInfoList = TipInfoList.getTipInfoList(context);
        String commonUse = null;
        for (TipInfo aTipInfoList : tipInfoList) {
            if (pwmTip.getNozzleName().equals(aTipInfoList.getFamilyName())) {
                commonUse = aTipInfoList.getCommonUse();
            }
        }
        return commonUse;
    }
}
