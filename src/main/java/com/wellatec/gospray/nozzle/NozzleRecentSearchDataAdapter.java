/*
 * Shows each saved search as its date in a list row and passes a tapped search to the MVP view.
 * Rows come from the base adapter's list, and getView fills and rebinds each one.
 */
package com.wellatec.gospray.nozzle;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.SearchData;

import java.text.SimpleDateFormat;
import java.util.List;

public class NozzleRecentSearchDataAdapter extends NozzleRecentSearchAdapter<SearchData> {

    private NozzleRecentSearch_MVP.View mvpView;

    public NozzleRecentSearchDataAdapter(Context context, FragmentManager fragmentManager, List<SearchData> keyList, NozzleRecentSearch_MVP.View mvpView) {
        super(context, fragmentManager, keyList);
        this.mvpView = mvpView;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; only a missing row is inflated, with a null parent.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.layout_nozzle_recent_search_view, null);
        }
        TextView searchText = (TextView) convertView.findViewById(R.id.tvRecentSearch);
        final SearchData searchData = this.keyList.get(position);
        // Formats the date as month/day/year with a 12-hour clock and AM/PM marker, using a new
        // formatter in the default locale for each row.
        searchText.setText(new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(searchData.getDate()));
        // The listener is set on every call, so a recycled row always reports the search at its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    mvpView.searchSelected(searchData);
            }
        });

        return convertView;
    }
}
