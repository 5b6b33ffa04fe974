/*
 * Feeds a RecyclerView whose rows each show a pair of spray tips, A and B, with each tip's own
 * pressure and speed range plus the range the two share. onBindViewHolder hands each
 * AutoSelectABTip to the holder's bind. bind picks unit labels from readingSelection, fills the
 * tip A, tip B and combined columns, then sets the product images and the pair's droplet sizes.
 * The list, search data, unit choice, context and click listener live in the outer adapter and are
 * shared by every holder; reload swaps the list and rebinds all rows. Max speeds pass through
 * NozzleUtil's limit using the search data's metric flag, and tapping a product image or its
 * caption reports that tip to the listener.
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
import com.wellatec.gospray.model.nozzlemodel.AutoSelectABTip;
import com.wellatec.gospray.model.nozzlemodel.AutoSelectTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.model.nozzlemodel.TipInfo;
import com.wellatec.gospray.model.nozzlemodel.TipInfoList;
import com.wellatec.gospray.nozzle.autoselect.AutoModeTipClickListener;
import com.wellatec.gospray.utils.NozzleUiUtil;
import com.wellatec.gospray.utils.NozzleUtil;

import java.util.List;
import java.util.Locale;

public class SearchAutoModeRecycleAdapter extends RecyclerView.Adapter<SearchAutoModeRecycleAdapter.AutoModePairViewHolder> {

    /**
     * Backing list, one element per row; reload replaces it wholesale.
     */
    private List<AutoSelectABTip> tipPairList;
    /**
     * Only its metric flag is read here, to pick the max-speed limit; the unit labels come from
     * readingSelection instead.
     */
    private SearchData searchData;
    /**
     * Fixed at construction: 1 gives metric labels (kph, bar), any other value imperial (mph,
     * psi).
     */
    private int readingSelection;
    private Context context;
    /**
     * Null until setOnAutoModeClickListener is called; the product click handlers call it without
     * a null check, so it must be set before rows can be tapped.
     */
    private AutoModeTipClickListener autoModeTipClickListener;


    public SearchAutoModeRecycleAdapter(List<AutoSelectABTip> tipList, SearchData searchData, int readingSelection, Context context) {
        this.tipPairList = tipList;
        this.searchData = searchData;
        this.readingSelection = readingSelection;
        this.context = context;
    }

    @Override
    public AutoModePairViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing the
        // parent still lets the root's XML layout params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_search_automode_tip_pair_item, parent, false);

        return new AutoModePairViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AutoModePairViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.bind(tipPairList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return tipPairList.size();
    }

    /**
     * Keeps the given list reference rather than a copy, and signals a full data change so every
     * visible row is rebound, including moving the disclaimer to the new last row.
     */
    public void reload(List<AutoSelectABTip> tipPairList) {
        this.tipPairList = tipPairList;
        notifyDataSetChanged();
    }

    public void setOnAutoModeClickListener(AutoModeTipClickListener autoModeTipClickListener) {
        this.autoModeTipClickListener = autoModeTipClickListener;
    }

    /**
     * Inner, not static, so bind can read the adapter's list, unit choice, context and listener.
     * Holds three groups of pressure and speed views: the pair (ab), tip A and tip B, each with
     * min and max titles and values.
     */
    public class AutoModePairViewHolder extends RecyclerView.ViewHolder {
        TextView partNameA;
        TextView partNameB;
        ImageView productA;
        TextView productAtext;
        ImageView productB;
        TextView productBtext;
        LinearLayout lastRowLay;
        TextView dropletSizeA;
        TextView dropletSizeB;
        TextView commonUse;

        TextView abMaxPressureTitle;
        TextView abMinPressureTitle;
        TextView abPressureMax;
        TextView abPressureMin;

        TextView aMaxPressureTitle;
        TextView aMinPressureTitle;
        TextView aPressureMax;
        TextView aPressureMin;

        TextView bPressureMaxTitle;
        TextView bPressureMinTitle;
        TextView bPressureMax;
        TextView bPressureMin;

        TextView abMaxSpeedTitle;
        TextView abMinSpeedTitle;
        TextView abSpeedMax;
        TextView abSpeedMin;

        TextView aMaxSpeedTitle;
        TextView aMinSpeedTitle;
        TextView aSpeedMax;
        TextView aSpeedMin;

        TextView bSpeedMaxTitle;
        TextView bSpeedMinTitle;
        TextView bSpeedMax;
        TextView bSpeedMin;

        /**
         * Looks up every view once per holder, so bind only sets text and listeners when a row is
         * recycled.
         */
        public AutoModePairViewHolder(View view) {
            super(view);
            partNameA = (TextView) view.findViewById(R.id.tv_part_number_id_a);
            partNameB = (TextView) view.findViewById(R.id.tv_part_number_id_b);
            productA = (ImageView) view.findViewById(R.id.iv_product_a);
            productAtext = (TextView) view.findViewById(R.id.iv_product_a_text);
            productB = (ImageView) view.findViewById(R.id.iv_product_b);
            productBtext = (TextView) view.findViewById(R.id.iv_product_b_text);
            dropletSizeA = (TextView) view.findViewById(R.id.tv_droplet_size_a);
            dropletSizeB = (TextView) view.findViewById(R.id.tv_droplet_size_b);
            commonUse = (TextView) view.findViewById(R.id.tv_common_use);

            abMaxPressureTitle = (TextView) view.findViewById(R.id.tv_pressure_a_b_max_title);
            abMinPressureTitle = (TextView) view.findViewById(R.id.tv_pressure_a_b_min_title);
            abPressureMax = (TextView) view.findViewById(R.id.tv_pressure_a_b_max);
            abPressureMin = (TextView) view.findViewById(R.id.tv_pressure_a_b_min);

            aMaxPressureTitle = (TextView) view.findViewById(R.id.tv_pressure_a_max_title);
            aMinPressureTitle = (TextView) view.findViewById(R.id.tv_pressure_a_min_title);
            aPressureMax = (TextView) view.findViewById(R.id.tv_pressure_a_max);
            aPressureMin = (TextView) view.findViewById(R.id.tv_pressure_a_min);

            bPressureMaxTitle = (TextView) view.findViewById(R.id.tv_pressure_b_max_title);
            bPressureMinTitle = (TextView) view.findViewById(R.id.tv_pressure_b_min_title);
            bPressureMax = (TextView) view.findViewById(R.id.tv_pressure_b_max);
            bPressureMin = (TextView) view.findViewById(R.id.tv_pressure_b_min);

            abMaxSpeedTitle = (TextView) view.findViewById(R.id.tv_speed_a_b_max_title);
            abMinSpeedTitle = (TextView) view.findViewById(R.id.tv_speed_a_b_min_title);
            abSpeedMax = (TextView) view.findViewById(R.id.tv_speed_a_b_max);
            abSpeedMin = (TextView) view.findViewById(R.id.tv_speed_a_b_min);

            aMaxSpeedTitle = (TextView) view.findViewById(R.id.tv_speed_a_max_title);
            aMinSpeedTitle = (TextView) view.findViewById(R.id.tv_speed_a_min_title);
            aSpeedMax = (TextView) view.findViewById(R.id.tv_speed_a_max);
            aSpeedMin = (TextView) view.findViewById(R.id.tv_speed_a_min);

            bSpeedMaxTitle = (TextView) view.findViewById(R.id.tv_speed_b_max_title);
            bSpeedMinTitle = (TextView) view.findViewById(R.id.tv_speed_b_min_title);
            bSpeedMax = (TextView) view.findViewById(R.id.tv_speed_b_max);
            bSpeedMin = (TextView) view.findViewById(R.id.tv_speed_b_min);

            lastRowLay = (LinearLayout) view.findViewById(R.id.layout_disclaimer);
        }

        /**
         * Fills one row; every view is written on each call because a recycled holder still shows
         * the previous pair's values.
         */
        public void bind(AutoSelectABTip tipPair, int position) {
            // Only the final row shows the disclaimer; setting GONE on the others also clears what
            // a recycled holder carried over.
            if (position == tipPairList.size() - 1) {
                lastRowLay.setVisibility(View.VISIBLE);
            } else {
                lastRowLay.setVisibility(View.GONE);
            }
            String speedUnit;
            String pressureUnit;

            // 1 selects metric units
            if (readingSelection == 1) {
                speedUnit = context.getString(R.string.kph);
                pressureUnit = context.getString(R.string.bar_up);
            } else {
                speedUnit = context.getString(R.string.mph);
                pressureUnit = context.getString(R.string.psi_up);
            }

            // MIN and MAX labels are uppercased with the default locale and reused in every title
            // of the row.
            String min = context.getString(R.string.min).toUpperCase();
            String max = context.getString(R.string.max).toUpperCase();

            // Each helper writes its own set of views: tip A's columns and click targets, tip B's,
            // then the shared pair columns and common-use text.
            setUpATip(tipPair.getTipA(), speedUnit, pressureUnit, min, max);
            setUpBTip(tipPair.getTipB(), speedUnit, pressureUnit, min, max);
            setUpPairInfo(tipPair, speedUnit, pressureUnit, min, max);

            NozzleUtil.setNozzleImage(context, tipPair.getTipA().getPartName(), productA, productAtext);
            NozzleUtil.setNozzleImage(context, tipPair.getTipB().getPartName(), productB, productBtext);

            // The pair's range is built from both tips' minimum sizes and both tips' maximum
            // sizes; the views named A and B receive this pair-wide min and max, not per-tip
            // values.
            String minDropletSize = NozzleUtil.getMinDropletSizeFromPair(tipPair.getTipA().getMinDropletSize(), tipPair.getTipB().getMinDropletSize());
            String maxDropletSize = NozzleUtil.getMaxDropletSizeFromPair(tipPair.getTipA().getMaxDropletSize(), tipPair.getTipB().getMaxDropletSize());
            NozzleUtil.getTextForDroplet(minDropletSize, dropletSizeA);
            NozzleUtil.getTextForDroplet(maxDropletSize, dropletSizeB);
        }

        /**
         * Works out the pressure range both tips can run at together: the higher of the two
         * minimums and the lower of the two maximums. For example A at 1.5 to 4.0 and B at 2.0 to
         * 5.0 give 2.0 to 4.0. Each title has three lines: both tip sizes joined by &, the MIN or
         * MAX label, then the unit.
         */
        private void setUpPairInfo(AutoSelectABTip tipPair, String speedUnit, String pressureUnit, String min, String max) {
            AutoSelectTip tipA = tipPair.getTipA();
            AutoSelectTip tipB = tipPair.getTipB();
            String aValue = NozzleUtil.getTipSizeFromPartName(tipA.getPartName(), tipA.getFamily());
            String bValue = NozzleUtil.getTipSizeFromPartName(tipB.getPartName(), tipB.getFamily());
            double combinedMinPressure;
            double combinedMaxPressure;
            // On a tie both values are equal, so >= simply takes A's.
            if (tipA.getMinPressure() >= tipB.getMinPressure()) {
                combinedMinPressure = tipA.getMinPressure();
            } else {
                combinedMinPressure = tipB.getMinPressure();
            }

            // The comparison is reversed here: when A's max is at least B's, B's smaller max is
            // kept.
            if (tipA.getMaxPressure() >= tipB.getMaxPressure()) {
                combinedMaxPressure = tipB.getMaxPressure();
            } else {
                combinedMaxPressure = tipA.getMaxPressure();
            }

            String abPressureMinTitle = String.format("%s & %s\n%s\n%s", aValue, bValue, min, pressureUnit);
            this.abMinPressureTitle.setText(abPressureMinTitle);
            // Combined pressures show one decimal in the default locale, so some locales print a
            // comma; the per-tip values use plain Double text.
            abPressureMin.setText(String.format(Locale.getDefault(), "%.1f", combinedMinPressure));

            String abPressureMaxTitle = String.format("%s & %s\n%s\n%s", aValue, bValue, max, pressureUnit);
            this.abMaxPressureTitle.setText(abPressureMaxTitle);
            abPressureMax.setText(String.format(Locale.getDefault(), "%.1f", combinedMaxPressure));

            String speedMinTitle = String.format("%s & %s\n%s\n%s", aValue, bValue, min, speedUnit);
            abMinSpeedTitle.setText(speedMinTitle);
            // Combined speeds come from the pair object itself; only the max goes through the
            // speed limit.
            abSpeedMin.setText(String.format("%s", tipPair.getCombinedMinSpeed()));

            String speedMaxTitle = String.format("%s & %s\n%s\n%s", aValue, bValue, max, speedUnit);
            abMaxSpeedTitle.setText(speedMaxTitle);
            double combinedMaxSpeed = tipPair.getCombinedMaxSpeed();
            double limitedMaxSpeed = getLimitedMaxSpeed(combinedMaxSpeed);
            abSpeedMax.setText(String.format("%s", limitedMaxSpeed));

            // Common use is looked up from tip A's family alone; when nothing matches, null is set
            // and the view shows no text.
            String commonUseFamily = getCommonUse(tipA);
            commonUse.setText(commonUseFamily);
        }

        /**
         * Fills tip A's column with its part name, size-labelled titles and stored min and max
         * pressure and speed. Values go through %s, so a double prints in Double form such as 3.0,
         * not rounded to a fixed number of places.
         */
        private void setUpATip(final AutoSelectTip tip, String speedUnit, String pressureUnit, String min, String max) {
            partNameA.setText(tip.getPartName());
            String tipSize = NozzleUtil.getTipSizeFromPartName(tip.getPartName(), tip.getFamily());

            String pressureMinTitle = String.format("%s\n%s\n%s", tipSize, min, pressureUnit);
            aMinPressureTitle.setText(pressureMinTitle);
            aPressureMin.setText(String.format("%s", tip.getMinPressure()));

            String pressureMaxTitle = String.format("%s\n%s\n%s", tipSize, max, pressureUnit);
            aMaxPressureTitle.setText(pressureMaxTitle);
            aPressureMax.setText(String.format("%s", tip.getMaxPressure()));

            String speedMinTitle = String.format("%s\n%s\n%s", tipSize, min, speedUnit);
            aMinSpeedTitle.setText(speedMinTitle);
            aSpeedMin.setText(String.format("%s", tip.getMinSpeed()));

            // Only the max speed is clamped; the min speed above is shown as stored.
            double mphLimitedMax = getLimitedMaxSpeed(tip.getMaxSpeed());
            String speedMaxTitle = String.format("%s\n%s\n%s", tipSize, max, speedUnit);
            aMaxSpeedTitle.setText(speedMaxTitle);
            aSpeedMax.setText(String.format("%s", mphLimitedMax));
            // Title backgrounds are chosen from the tip's numeric value via NozzleUiUtil.
            setBackgroundColorForTipATitles(tip.getTip());

            // Captures the final tip parameter, so each rebind replaces the listener with one for
            // the row's current tip.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoModeTipClickListener.onAutoModeTipClick(tip);
                }
            };

            productA.setOnClickListener(clickListener);
            productAtext.setOnClickListener(clickListener);
        }

        /**
         * Mirrors setUpATip for tip B's views; a change to one column's layout or formatting has
         * to be made in both.
         */
        private void setUpBTip(final AutoSelectTip tip, String speedUnit, String pressureUnit, String min, String max) {
            partNameB.setText(tip.getPartName());
            String tipSize = NozzleUtil.getTipSizeFromPartName(tip.getPartName(), tip.getFamily());

            String pressureMinTitle = String.format("%s\n%s\n%s", tipSize, min, pressureUnit);
            bPressureMinTitle.setText(pressureMinTitle);
            bPressureMin.setText(String.format("%s", tip.getMinPressure()));

            String pressureMaxTitle = String.format("%s\n%s\n%s", tipSize, max, pressureUnit);
            bPressureMaxTitle.setText(pressureMaxTitle);
            bPressureMax.setText(String.format("%s", tip.getMaxPressure()));

            String speedMinTitle = String.format("%s\n%s\n%s", tipSize, min, speedUnit);
            bSpeedMinTitle.setText(speedMinTitle);
            bSpeedMin.setText(String.format("%s", tip.getMinSpeed()));

            double mphLimitMax = getLimitedMaxSpeed(tip.getMaxSpeed());
            String speedMaxTitle = String.format("%s\n%s\n%s", tipSize, max, speedUnit);
            bSpeedMaxTitle.setText(speedMaxTitle);
            bSpeedMax.setText(String.format("%s", mphLimitMax));

            setBackgroundColorForTipBTitles(tip.getTip());

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoModeTipClickListener.onAutoModeTipClick(tip);
                }
            };

            productB.setOnClickListener(clickListener);
            productBtext.setOnClickListener(clickListener);

        }

        /**
         * Applies one tip-based color to all four of tip A's title views; the value views are not
         * touched here.
         */
        private void setBackgroundColorForTipATitles(double tip) {
            NozzleUiUtil.setBackgroundColorForTip(tip, aMinPressureTitle);
            NozzleUiUtil.setBackgroundColorForTip(tip, aMaxPressureTitle);
            NozzleUiUtil.setBackgroundColorForTip(tip, aMinSpeedTitle);
            NozzleUiUtil.setBackgroundColorForTip(tip, aMaxSpeedTitle);
        }

        private void setBackgroundColorForTipBTitles(double tip) {
            NozzleUiUtil.setBackgroundColorForTip(tip, bPressureMinTitle);
            NozzleUiUtil.setBackgroundColorForTip(tip, bPressureMaxTitle);
            NozzleUiUtil.setBackgroundColorForTip(tip, bSpeedMinTitle);
            NozzleUiUtil.setBackgroundColorForTip(tip, bSpeedMaxTitle);
        }
    }

    /**
     * Scans every TipInfo entry and keeps the last whose family name equals the tip's family, so a
     * later duplicate wins; returns null when none matches. The tip's family must be non-null
     * because equals is called on it.
     */
    private String getCommonUse(AutoSelectTip tip) {
        TipInfo[] tipInfoList = TipInfoList.getTipInfoList(context);
        String commonUse = null;
        for (TipInfo tipInfo : tipInfoList) {
            if (tip.getFamily().equals(tipInfo.getFamilyName())) {
                commonUse = tipInfo.getCommonUse();
            }
        }
        return commonUse;
    }

    /**
     * The metric flag used for the limit comes from searchData, not from readingSelection.
     */
    private double getLimitedMaxSpeed(double maxSpeed) {
        return NozzleUtil.getLimitedMaxSpeed(searchData.isMetric(), maxSpeed);
    }

    /**
     * Uses the position as the id, so ids follow row order and shift when reload changes the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
