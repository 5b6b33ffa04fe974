/*
 * Backs a ListView of search results, one SprayDatabase tip per row, and opens a detail fragment
 * when a row is tapped. getView reuses or inflates the row, then fills the part number, image,
 * pressures, droplet sizes and a common-use text matched to the device language. It shows the
 * disclaimer only on the last row. The unit style is reread from the default SharedPreferences for
 * every row, and round formats the metric pressure.
 */
package com.wellatec.gospray.nozzle;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.SearchResult;
import com.wellatec.gospray.model.nozzlemodel.SprayDatabase;
import com.wellatec.gospray.utils.NozzleUtil;

import java.io.InputStream;
import java.util.Locale;

public class SearchListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflter;
    private Locale current;
    private InputStream inputStream;
    private SearchResult searchResult;
    private FragmentManager fragmentManager;
    private SharedPreferences sharedPreferences;

    public SearchListAdapter(Context context, FragmentManager fragmentManager, SearchResult searchResult) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.searchResult = searchResult;
        inflter = LayoutInflater.from(context);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getCount() {
        // Row count follows the result's tip list, read live on each call.
        return searchResult.getTips().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View viewItem;
        // Reuses the recycled row when one is passed in; otherwise it inflates without a parent,
        // so the root's XML layout params are not applied.
        if (view == null)
            viewItem = inflter.inflate(R.layout.layout_search_list_item, null);
        else
            viewItem = view;

        final SprayDatabase searchResultNozzle = searchResult.getTips().get(position);

        ImageView nozzleIcon = (ImageView) viewItem.findViewById(R.id.ivProductImg);
        TextView nozzleText = (TextView) viewItem.findViewById(R.id.ivProductText);
        // Lowercases with Locale.ROOT so the image lookup key does not change with the device
        // language.
        NozzleUtil.setNozzleImage(context, searchResultNozzle.getTipPartNumber().toLowerCase(Locale.ROOT), nozzleIcon, nozzleText);
        TextView partNumber = (TextView) viewItem.findViewById(R.id.tvPartNumberId);
        TextView pressure = (TextView) viewItem.findViewById(R.id.tvPressure);
        TextView requiredPressureMin = (TextView) viewItem.findViewById(R.id.tvNearPressureMin);
        TextView dropSizeMin = (TextView) viewItem.findViewById(R.id.tvDropSizeMin);
        TextView commonUse = (TextView) viewItem.findViewById(R.id.tvCommonUse);
        TextView requiredPressureMax = (TextView) viewItem.findViewById(R.id.tvReqPressureMax);
        TextView dropSizeMax = (TextView) viewItem.findViewById(R.id.tvDropSizeMax);
        LinearLayout LastRowInflate = (LinearLayout) viewItem.findViewById(R.id.lastRowLay);

        // show the layout with the alert message only on the last item
        if (position == searchResult.getTips().size() - 1) {
            LastRowInflate.setVisibility(View.VISIBLE);
        } else {
            LastRowInflate.setVisibility(View.GONE);
        }

        partNumber.setText(searchResultNozzle.getTipPartNumber());

        // Read per row with default 0; 1 shows pressures with decimals, anything else truncates
        // them to whole numbers.
        int readingSelection = sharedPreferences.getInt(this.context.getString(R.string.sp_reading_selection_conventional), 0);
        if (readingSelection == 1) {
            // The current pressure is rounded to two places (2.456 shows as 2.46), while the
            // nearby pressures print as full doubles.
            pressure.setText(round(searchResultNozzle.getPressure(), 2) + " " + searchResultNozzle.getPressureUnit());
            // Nearby pressures are maps of strings: entry 0 holds the lower pressure and droplet,
            // entry 1 the upper. Each tip needs at least two entries, or get throws.
            requiredPressureMin.setText(Double.parseDouble(searchResultNozzle.getNearbyPressures().get(0).get("pressure")) + " " + searchResultNozzle.getPressureUnit());
            requiredPressureMax.setText(Double.parseDouble(searchResultNozzle.getNearbyPressures().get(1).get("pressure")) + " " + searchResultNozzle.getPressureUnit());
        } else {
            // The int cast truncates toward zero instead of rounding, so 44.9 shows as 44.
            pressure.setText((int) searchResultNozzle.getPressure() + " " + searchResultNozzle.getPressureUnit());
            requiredPressureMin.setText((int) Double.parseDouble(searchResultNozzle.getNearbyPressures().get(0).get("pressure")) + " " + searchResultNozzle.getPressureUnit());
            requiredPressureMax.setText((int) Double.parseDouble(searchResultNozzle.getNearbyPressures().get(1).get("pressure")) + " " + searchResultNozzle.getPressureUnit());

        }
        String language;
        // getDisplayLanguage names the language in the default locale, so the checks match when
        // the language names itself, such as français on a French device; every other language
        // falls back to English.
        current = context.getResources().getConfiguration().locale;
        language = current.getDisplayLanguage();

        if (language.equalsIgnoreCase("fran\u00e7ais")) {
            commonUse.setText(searchResultNozzle.getCommonUseFrench());
        } else if (language.equalsIgnoreCase("Deutsch")) {
            commonUse.setText(searchResultNozzle.getCommonUseGerman());
        } else {
            commonUse.setText(searchResultNozzle.getCommonUseEnglish());
        }
        NozzleUtil.getTextForDroplet(searchResultNozzle.getNearbyPressures().get(0).get("droplet"), dropSizeMin);
        NozzleUtil.getTextForDroplet(searchResultNozzle.getNearbyPressures().get(1).get("droplet"), dropSizeMax);


        // A fresh listener is set on every call, so a recycled row opens the tip for its current
        // position, not the one it first showed.
        viewItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                // Only the tapped tip goes in the bundle, under the key searchResult;
                // putSerializable requires SprayDatabase to stay Serializable.
                bundle.putSerializable("searchResult", searchResult.getTips().get(position));

                // set Fragmentclass Arguments
                NozzleDetailFragment nozzleDetailFragment = new NozzleDetailFragment();
                nozzleDetailFragment.setArguments(bundle);
                // The detail fragment is added over the list rather than replacing it, and it is
                // pushed on the back stack so Back removes it and shows the list again.
                fragmentTransaction.add(R.id.fragment_content_container, nozzleDetailFragment, NozzleDetailFragment.class.getSimpleName());
                fragmentTransaction.addToBackStack(NozzleDetailFragment.class.getSimpleName());
                fragmentTransaction.commit();
            }
        });
        return viewItem;
    }

    /**
     * Scales by 10 to the power of places, rounds half up with Math.round, then scales back. For
     * example round(3.14159, 2) goes 314.159, then 314, then 3.14. A negative places value throws,
     * and products beyond the long range saturate in Math.round.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
}
