/*
 * Fills a RecyclerView with a header row followed by one row per TipAdapter. The constructor puts
 * a null placeholder at index 0 so that list indexes match adapter positions. onBindViewHolder
 * then sends position 0 to setHeader and every other position to bind with that entry. The mode
 * given at construction picks one layout and holder class for every row of this adapter. The
 * holders are inner classes and read the adapter's context when they need resources.
 */
package com.wellatec.gospray.nozzle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.utils.DPCalculator;
import com.wellatec.gospray.utils.NozzleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for tip performance range rows, with a header row at position 0
 */
public class TipRangeAdapter extends RecyclerView.Adapter<TipRangeAdapter.RangeViewHolder> {

    /**
     * These values pick the row layout and serve as the view type of the data rows. The header row
     * uses the same value plus HEADER_OFFSET, so its holder is never rebound to a data row.
     */
    public static final int PERFORMANCE = 0, PWM = 1;

    /**
     * The offset is 2 so that header types (2 and 3) never equal the data types 0 and 1. For
     * example, in PWM mode the header type is 1 + 2 = 3. That is neither 0 nor 2, so
     * onCreateViewHolder inflates the PWM layout for it.
     */
    private static final int HEADER_OFFSET = 2;

    /**
     * Index 0 always holds null as the header slot. An empty input list therefore still produces
     * one row, the header.
     */
    private final List<TipAdapter> tipAdapters = new ArrayList<>();
    /**
     * This value is fixed per adapter, so a single adapter never mixes performance rows with PWM
     * rows.
     */
    private final int performanceMode;
    private Context context;

    /**
     * The null goes in first and the caller's entries are appended after it, so the caller's list
     * itself is not held or changed by this adapter.
     */
    public TipRangeAdapter(List<TipAdapter> tipAdapters, int performanceMode, Context context) {
        this.tipAdapters.add(0, null);
        this.tipAdapters.addAll(tipAdapters);
        this.performanceMode = performanceMode;
        this.context = context;
    }

    @Override
    public RangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 or 2 takes the PWM branch. A mode value other than
        // PERFORMANCE therefore gets the PWM layout.
        if(viewType == PERFORMANCE || viewType == PERFORMANCE + HEADER_OFFSET) {
            View tipRange = LayoutInflater.from(parent.getContext()).inflate(R.layout.performance_range_item, parent, false);
            return new PerformanceRangeViewHolder(tipRange);
        } else {
            View tipRange = LayoutInflater.from(parent.getContext()).inflate(R.layout.pwm_performance_item, parent, false);
            return new PWMPerformanceViewHolder(tipRange);
        }
    }

    @Override
    public void onBindViewHolder(RangeViewHolder holder, int position) {
        // Position 0 never reads the list, so the null placeholder is never passed to bind.
        if(position == 0) {
            holder.setHeader();
        } else {
            holder.bind(tipAdapters.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header row and the data rows share one holder class, and only setHeader styles the
        // header, so the header gets its own view type to keep its holder apart.
        return position == 0 ? performanceMode + HEADER_OFFSET : performanceMode;
    }

    @Override
    public int getItemCount() {
        // The count includes the placeholder: three tips give four rows.
        return tipAdapters.size();
    }

    /**
     * Non-static inner class, so subclasses can reach the outer adapter's context for resources in
     * setHeader.
     */
    abstract class RangeViewHolder extends RecyclerView.ViewHolder {
        RangeViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(TipAdapter tipAdapter);

        abstract void setHeader();
    }

    /**
     * Only inflates for performance mode rows
     */
    class PerformanceRangeViewHolder extends RangeViewHolder {
        TextView size;
        TextView pressure;
        TextView speed;

        PerformanceRangeViewHolder(View itemView) {
            super(itemView);
            size = (TextView) itemView.findViewById(R.id.tv_column_size);
            pressure = (TextView) itemView.findViewById(R.id.tv_column_pressure);
            speed = (TextView) itemView.findViewById(R.id.tv_column_speed);
        }

        @Override
        void setHeader() {
            // Despite its name, this value pads all four sides: 8 dp converted to pixels with the
            // screen's display metrics.
            int horizontalPadding = DPCalculator.DPToPixels(8, context.getResources().getDisplayMetrics());
            size.setBackgroundResource(R.color.black);
            size.setTextColor(context.getResources().getColor(R.color.white));
            size.setText(R.string.droplet_size);
            size.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);

            pressure.setBackgroundResource(R.color.black);
            pressure.setTextColor(context.getResources().getColor(R.color.white));
            pressure.setText(R.string.psi_up);
            pressure.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);

            speed.setBackgroundResource(R.color.black);
            speed.setTextColor(context.getResources().getColor(R.color.white));
            speed.setText(R.string.speed);
            speed.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);
        }

        @Override
        void bind(TipAdapter tipAdapter) {
            // getTextForDroplet writes into the size view itself instead of returning text.
            NozzleUtil.getTextForDroplet(tipAdapter.getDropletSize(), size);
            pressure.setText(tipAdapter.getPressure());
            // String.valueOf turns whatever getMaxSpeed returns into its text form before it is
            // shown.
            String speedText = String.valueOf(tipAdapter.getMaxSpeed());
            speed.setText(speedText);
        }
    }

    /**
     * Only inflates for pwm mode rows
     */
    class PWMPerformanceViewHolder extends RangeViewHolder {
        TextView pressure;
        TextView size;
        TextView minSpeed;
        TextView maxSpeed;

        PWMPerformanceViewHolder(View itemView) {
            super(itemView);
            pressure = (TextView) itemView.findViewById(R.id.tv_column_pressure);
            size = (TextView) itemView.findViewById(R.id.tv_column_size);
            minSpeed = (TextView) itemView.findViewById(R.id.tv_column_min);
            maxSpeed = (TextView) itemView.findViewById(R.id.tv_column_max);
        }

        @Override
        void setHeader() {
            int horizontalPadding = DPCalculator.DPToPixels(8, context.getResources().getDisplayMetrics());

            size.setBackgroundResource(R.color.black);
            size.setTextColor(context.getResources().getColor(R.color.white));
            size.setText(R.string.droplet_size);
            size.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);

            pressure.setBackgroundResource(R.color.black);
            pressure.setTextColor(context.getResources().getColor(R.color.white));
            pressure.setText(R.string.psi_up);
            pressure.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);

            minSpeed.setBackgroundResource(R.color.black);
            minSpeed.setTextColor(context.getResources().getColor(R.color.white));
            minSpeed.setText(R.string.min_speed);
            // The min and max speed header cells get vertical padding only, unlike the size and
            // pressure cells.
            minSpeed.setPadding(0, horizontalPadding, 0, horizontalPadding);

            maxSpeed.setBackgroundResource(R.color.black);
            maxSpeed.setTextColor(context.getResources().getColor(R.color.white));
            maxSpeed.setText(R.string.max_speed);
            maxSpeed.setPadding(0, horizontalPadding, 0, horizontalPadding);
        }

        @Override
        void bind(TipAdapter tipAdapter) {
            NozzleUtil.getTextForDroplet(tipAdapter.getDropletSize(), size);
            pressure.setText(tipAdapter.getPressure());
            minSpeed.setText(tipAdapter.getMinSpeed());
            maxSpeed.setText(tipAdapter.getMaxSpeed());
        }
    }
}
