/*
 * Builds the warning lamp banner for a DTC lookup entry. newInstance creates the view, whose
 * constructor inflates the lamp layout and keeps its top-level child. setupView then styles that
 * child from the status's code classification. RED and AMBER each get their own background, icon,
 * description and text colours under one shared title, and any other classification hides the
 * banner with GONE.
 */
package com.wellatec.gospray.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.dtclookup.DTCStatus;

public class DTCLookupEntryLampView extends RelativeLayout {

    /**
     * Top-level child of the inflated layout; setupView changes visibility and background on it
     * rather than on this wrapper. It stays null if the layout has no children.
     */
    private ViewGroup contentView;

    /**
     * The constructors are protected, so this factory is the public way to get a styled lamp.
     * dtcStatus and its code must be non-null, because switching on a null enum throws
     * NullPointerException.
     */
    public static DTCLookupEntryLampView newInstance(Context context, DTCStatus dtcStatus) {
        DTCLookupEntryLampView dtcLookupEntryLampView = new DTCLookupEntryLampView(context);
        dtcLookupEntryLampView.setupView(dtcStatus);
        return dtcLookupEntryLampView;
    }

    protected DTCLookupEntryLampView(Context context) {
        super(context);
        setup(context);
    }

    protected DTCLookupEntryLampView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    protected DTCLookupEntryLampView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        setup(context);
    }

    private void setup(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns this. That is
        // why getChildAt(0) below yields the layout's own top view and not the wrapper.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.dtclookup_entry_lamp, this);

        // hold onto content view for simple visibility toggling
        contentView = (ViewGroup) view.getChildAt(0);
    }

    private void setupView(DTCStatus dtcStatus) {
        if (contentView != null) {
            // Made visible first, so the default branch is the only path that leaves the banner
            // hidden, even on a reused instance.
            contentView.setVisibility(View.VISIBLE);

            // sets the title for RED or AMBER severity
            TextView title = (TextView) contentView.findViewById(R.id.dtclookup_lamp_title);
            // Both coloured severities share this title; only its colour differs per case below.
            title.setText(R.string.dtc_lookup_error_lamp);

            TextView description = (TextView) contentView.findViewById(R.id.dtclookup_lamp_description);
            ImageView icon = (ImageView) contentView.findViewById(R.id.dtclookup_lamp_icon);

            DTCStatus.DTCCodeClassification severity = dtcStatus.getCode();
            // Each case ends in break, so RED and AMBER styling never mix.
            switch (severity) {
                case RED: {
                    // red background with white text
                    contentView.setBackgroundResource(R.color.dtc_red);
                    icon.setImageResource(R.drawable.ic_alert_red);
                    title.setTextColor(getResources().getColor(R.color.white));
                    description.setText(R.string.dtc_lookup_error_red);
                    description.setTextColor(getResources().getColor(R.color.white));
                }
                break;

                case AMBER: {
                    // amber background with black text
                    contentView.setBackgroundResource(R.color.dtc_amber);
                    icon.setImageResource(R.drawable.ic_alert_amber);
                    title.setTextColor(getResources().getColor(R.color.black));
                    description.setText(R.string.dtc_lookup_error_amber);
                    description.setTextColor(getResources().getColor(R.color.black));
                }
                break;

                default: {
                    // hide the lamp for any other severity
                    contentView.setVisibility(View.GONE);
                }
            }
        }
    }
}
