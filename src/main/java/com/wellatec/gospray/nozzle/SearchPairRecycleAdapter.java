/*
 * Shows search results as rows that each pair two PWM tips side by side, with one inner list of
 * tips per row. The adapter holds the pair list, the search data, the unit selection and the
 * context, and the inner view holder reads them while binding. Each bind fills tip A, then tip B,
 * then the shared pair values (pressure, summed min and max speeds, common use), and then the two
 * product images. The disclaimer shows only on the last row. Clicks on the images are passed to
 * the listener set through setOnPwmTipClickListener.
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
import com.wellatec.gospray.utils.NozzleUiUtil;
import com.wellatec.gospray.utils.NozzleUtil;

import java.util.List;
import java.util.Locale;

public class SearchPairRecycleAdapter extends RecyclerView.Adapter<SearchPairRecycleAdapter.TipPairViewHolder> {
  /**
   * Each inner list is one row, and bind reads indexes 0 and 1, so every inner list needs at least
   * two tips; any tips after the second are ignored.
   */
  private List<List<PWMTip>> tipPairList;
  /**
   * Supplies isMetric, which drives pressure formatting and the max-speed limit.
   */
  private SearchData   searchData;
  /**
   * A value of 1 selects kph and bar; any other value selects mph and psi.
   */
  private int readingSelection;
  private Context context;
  private PwmTipClickListener pwmTipClickListener;

    /**
     * The click listener is not set here, so it has to be set through setOnPwmTipClickListener
     * before a product image is tapped.
     */
    public SearchPairRecycleAdapter(List<List<PWMTip>> tipPairList, SearchData searchData, int readingSelection, Context context) {
        this.tipPairList = tipPairList;
        this.readingSelection = readingSelection;
        this.context = context;
        this.searchData = searchData;
    }

    @Override
    public TipPairViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_search_pwm_tip_pair_item, parent, false);
        return new TipPairViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TipPairViewHolder holder, int position) {
        // The position is passed along so bind can tell whether this is the last row.
        holder.bind(tipPairList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return tipPairList.size();
    }

    public void setOnPwmTipClickListener(PwmTipClickListener clickListener) {
      pwmTipClickListener = clickListener;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list and rebinds every row, which also moves the disclaimer to the new last
     * row.
     */
    public void reload(List<List<PWMTip>> tipPairList) {
        this.tipPairList = tipPairList;
        notifyDataSetChanged();
    }

    /**
     * This is an inner (non-static) class so bind can read the adapter's list, units, context and
     * listener; view lookups happen once per holder in the constructor.
     */
    public class TipPairViewHolder extends RecyclerView.ViewHolder {
      TextView partNameA, partNameB, dropletSizeA, dropletSizeB, aMinTitle, aMaxTitle, bMinTitle, bMaxTitle, aMin, aMax, bMin, bMax, pairPressure, abMinTitle, abMaxTitle, abMin, abMax, productAText, productBText,commonUse;
      ImageView productA, productB;
      LinearLayout lastRowLay;

      public TipPairViewHolder(View itemView) {
        super(itemView);
        partNameA = itemView.findViewById(R.id.tv_part_number_id_a);
        partNameB = itemView.findViewById(R.id.tv_part_number_id_b);
        productA = itemView.findViewById(R.id.iv_product_a);
        productB = itemView.findViewById(R.id.iv_product_b);
        productAText = itemView.findViewById(R.id.iv_product_a_text);
        productBText = itemView.findViewById(R.id.iv_product_b_text);
        dropletSizeA = itemView.findViewById(R.id.tv_droplet_size_a);
        dropletSizeB = itemView.findViewById(R.id.tv_droplet_size_b);
        pairPressure = itemView.findViewById(R.id.tv_pair_pressure);
        commonUse=itemView.findViewById(R.id.tv_common_use);

        abMaxTitle = itemView.findViewById(R.id.tv_a_b_max_title);
        abMinTitle = itemView.findViewById(R.id.tv_a_b_min_title);
        abMax = itemView.findViewById(R.id.tv_a_b_max);
        abMin = itemView.findViewById(R.id.tv_a_b_min);

          aMaxTitle = itemView.findViewById(R.id.tv_a_max_title);
          aMinTitle = itemView.findViewById(R.id.tv_a_min_title);
          aMax = itemView.findViewById(R.id.tv_a_max);
          aMin = itemView.findViewById(R.id.tv_a_min);

          bMaxTitle = itemView.findViewById(R.id.tv_b_max_title);
          bMinTitle = itemView.findViewById(R.id.tv_b_min_title);
          bMax = itemView.findViewById(R.id.tv_b_max);
          bMin = itemView.findViewById(R.id.tv_b_min);

          lastRowLay = itemView.findViewById(R.id.layout_disclaimer);

      }

      public void bind(List<PWMTip> pwmTip_listPair,int position) {
          // The else branch is needed because recycled holders may still show the disclaimer. For
          // example, with 3 pairs only position 2 shows it.
          if (position == tipPairList.size() - 1) {
              lastRowLay.setVisibility(View.VISIBLE);
          } else lastRowLay.setVisibility(View.GONE);

          String speedUint;
          if (readingSelection == 1) {
            speedUint = context.getString(R.string.kph);
          } else {
            speedUint = context.getString(R.string.mph);
          }

        // toUpperCase and toLowerCase without an argument use the device's default locale.
        String minLabel =  context.getString(R.string.min).toUpperCase();
        String maxLabel = context.getString(R.string.max).toUpperCase();
        String flowLabel = context.getString(R.string.flow).toLowerCase();

        // Index 0 is always tip A and index 1 is always tip B, both here and in the pair and image
        // calls below.
        setUpATip(pwmTip_listPair.get(0),speedUint,minLabel,maxLabel,flowLabel);
        setUpBTip(pwmTip_listPair.get(1),speedUint,minLabel,maxLabel,flowLabel);
        setUpPairInfo(pwmTip_listPair.get(0),pwmTip_listPair.get(1),speedUint,minLabel,maxLabel,flowLabel);

        NozzleUtil.setNozzleImage(context,pwmTip_listPair.get(0),productA, productAText);
        NozzleUtil.setNozzleImage(context,pwmTip_listPair.get(1),productB, productBText);
      }

      private void setUpPairInfo(PWMTip pwmTipAB,PWMTip pwmTipBB,String speedUint,String minLabel,String maxLabel,String flowLabel) {

        // The pair pressure is taken from tip A alone; tip B's pressure is not read.
        String pressureUnit = readingSelection == 1?context.getString(R.string.bar):context.getString(R.string.psi);
        String tipPressure = CommonUtils.formatPressure(pwmTipAB.getPressure(), searchData.isMetric()) + " " + pressureUnit;
        pairPressure.setText(tipPressure);

        String sizeA = NozzleUtil.getTipSizeFromPartName(pwmTipAB.getNozzlePartName(), pwmTipAB.getNozzleName());
        String sizeB = NozzleUtil.getTipSizeFromPartName(pwmTipBB.getNozzlePartName(), pwmTipBB.getNozzleName());
        // Index 0 of the speed array is the min and index 4 is the max. The pair values are sums,
        // so A min 3.0 plus B min 4.5 gives 7.5. Unlike the single-tip max, the summed max is not
        // passed through getLimitedMaxSpeed.
        double maxABSpeed = pwmTipAB.getArraySpeeds()[4] + pwmTipBB.getArraySpeeds()[4];
        double minABSpeed = pwmTipAB.getArraySpeeds()[0] + pwmTipBB.getArraySpeeds()[0];

        // Gives a three-line title, for example the two sizes joined by " & ", then MIN, then the
        // flow label.
        abMinTitle.setText(String.format("%s & %s\n%s\n%s", sizeA, sizeB, minLabel, flowLabel));
        // %.1f rounds to one decimal in the default locale, so 7.46 shows as "7.5" (or "7,5" in
        // locales that use a comma).
        abMin.setText(String.format(Locale.getDefault(), "%.1f %s", minABSpeed, speedUint));
        abMaxTitle.setText(String.format("%s & %s\n%s\n%s", sizeA, sizeB, maxLabel, flowLabel));
        abMax.setText(String.format(Locale.getDefault(), "%.1f %s", maxABSpeed, speedUint));

        //common use
        commonUse.setText(getCommonUse(pwmTipAB));
      }

      /**
       * Fills the left column from tip A: part name, size titles, the raw min speed, the limited
       * max speed, the droplet text, the title colours and the click handlers.
       */
      private void setUpATip(PWMTip pwmTipA, String speedUint,String minLabel,String maxLabel, String flowLabel) {
          partNameA.setText(pwmTipA.getNozzlePartName());
          String sizeA = NozzleUtil.getTipSizeFromPartName(pwmTipA.getNozzlePartName(), pwmTipA.getNozzleName());
          aMinTitle.setText(String.format("%s\n%s\n%s", sizeA, minLabel, flowLabel));
          double aMinSpeed = pwmTipA.getArraySpeeds()[0];
          // %s on a double uses Double.toString, so the value is not rounded, unlike the pair
          // values: 3.0 shows as "3.0".
          aMin.setText(String.format("%s %s", aMinSpeed, speedUint));
          aMaxTitle.setText(String.format("%s\n%s\n%s", sizeA, maxLabel, flowLabel));
          // The max speed is capped through the adapter helper using the metric flag from
          // searchData.
          double aMaxSpeed = getLimitedMaxSpeed(pwmTipA.getArraySpeeds()[4]);
          aMax.setText(String.format("%s %s", aMaxSpeed, speedUint));
          NozzleUtil.getTextForDroplet(pwmTipA.getDropletSize(), dropletSizeA);
          setBackgroundColorForTipATitles(pwmTipA.getNozzleTip());

          // A new listener is set on every bind, replacing the one a recycled view held, so a
          // click always reports the tip bound most recently.
          View.OnClickListener onClickListener = new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The listener field is read at click time, so a listener set after binding
                  // still takes effect.
                  pwmTipClickListener.onPwmTipClick(pwmTipA);
              }
          };
          productA.setOnClickListener(onClickListener);
          productAText.setOnClickListener(onClickListener);
      }

      /**
       * Mirrors setUpATip for the right column, using tip B and the B views.
       */
      private void setUpBTip(PWMTip pwmTipB, String speedUint,String minLabel,String maxLabel, String flowLabel) {
          partNameB.setText(pwmTipB.getNozzlePartName());
          String sizeB = NozzleUtil.getTipSizeFromPartName(pwmTipB.getNozzlePartName(), pwmTipB.getNozzleName());
          bMinTitle.setText(String.format("%s\n%s\n%s", sizeB, minLabel, flowLabel));
          double bMinSpeed = pwmTipB.getArraySpeeds()[0];
          bMin.setText(String.format("%s %s", bMinSpeed, speedUint));
          bMaxTitle.setText(String.format("%s\n%s\n%s", sizeB, maxLabel, flowLabel));
          double bMaxSpeed = getLimitedMaxSpeed(pwmTipB.getArraySpeeds()[4]);
          bMax.setText(String.format("%s %s", bMaxSpeed, speedUint));
          NozzleUtil.getTextForDroplet(pwmTipB.getDropletSize(), dropletSizeB);
          setBackgroundColorForTipBTitles(pwmTipB.getNozzleTip());

          View.OnClickListener onClickListener = new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  pwmTipClickListener.onPwmTipClick(pwmTipB);
              }
          };
          productB.setOnClickListener(onClickListener);
          productBText.setOnClickListener(onClickListener);
      }

      private void setBackgroundColorForTipATitles(String tipType) {
        NozzleUiUtil.setBackgroundColorForTip(tipType, aMinTitle);
        NozzleUiUtil.setBackgroundColorForTip(tipType, aMaxTitle);
      }

      private void setBackgroundColorForTipBTitles(String tipType) {
        NozzleUiUtil.setBackgroundColorForTip(tipType, bMinTitle);
        NozzleUiUtil.setBackgroundColorForTip(tipType, bMaxTitle);
      }
    }

    /**
     * Delegates to NozzleUtil with the search's metric flag, so the cap depends on the unit
     * system.
     */
    private double getLimitedMaxSpeed(double speed) {
        return(NozzleUtil.getLimitedMaxSpeed(searchData.isMetric(), speed));
    }

    /**
     * Scans every TipInfo on each bind and keeps the last entry whose family name equals the tip's
     * nozzle name, because the loop never breaks. It returns null when nothing matches, which
     * leaves the text view empty.
     */
    private String getCommonUse(PWMTip pwmTip){
        TipInfo[] tipInfoList = TipInfoList.getTipInfoList(context);
        String commonUse = null;
        for (TipInfo aTipInfoList : tipInfoList) {
            // The match is exact and case-sensitive, using String.equals.
            if (pwmTip.getNozzleName().equals(aTipInfoList.getFamilyName())) {
                commonUse = aTipInfoList.getCommonUse();
            }
        }
        return commonUse;
    }
}
