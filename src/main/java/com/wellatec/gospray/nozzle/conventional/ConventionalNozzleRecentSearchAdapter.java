/*
 * Lists recent conventional nozzle searches, one row per saved timestamp. Each row shows its date.
 * Tapping a row looks up the JSON stored under that timestamp's millisecond value in the search
 * preferences, turns it back into a SearchResult with Gson, and pushes a result fragment carrying
 * it.
 */
package com.wellatec.gospray.nozzle.conventional;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.SearchResult;
import com.wellatec.gospray.nozzle.NozzleRecentSearchAdapter;
import com.wellatec.gospray.nozzle.NozzleSearchResultFragment;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConventionalNozzleRecentSearchAdapter extends NozzleRecentSearchAdapter<Date> {

    public ConventionalNozzleRecentSearchAdapter(Context context, FragmentManager fragmentManager, List<Date> keyList) {
        super(context, fragmentManager, keyList);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are recycled: a new view is inflated only when the list passes none to reuse.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.layout_nozzle_recent_search_view, null);

        TextView tv = (TextView) convertView.findViewById(R.id.tvRecentSearch);

        final Date date = keyList.get(position);

        // hh:mm a gives a 12-hour clock with an AM/PM marker, so 14:05 shows as 02:05 PM.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

        tv.setText(format.format(date));

        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The preference key is this epoch-millisecond value written as a decimal string,
                // matching how the fragment parsed keys into dates; 1500 ms gives key "1500".
                long pref = date.getTime();

                SharedPreferences pref2 = context.getSharedPreferences(context.getString(R.string.search_pref), 0); // 0 - for private mode

                String s = pref2.getString("" + pref, "0");

                Gson gson = new Gson();
                SearchResult result = gson.fromJson(s, SearchResult.class);

                FragmentTransaction ft = fragmentManager.beginTransaction();

                Bundle resultBundle = new Bundle();

                resultBundle.putSerializable("searchResult", result);

                NozzleSearchResultFragment prev = new NozzleSearchResultFragment();
                prev.setArguments(resultBundle);
                ft.add(R.id.fragment_content_container, prev, NozzleSearchResultFragment.class.getSimpleName());
                // Adding to the back stack lets Back undo the add and return to this list.
                ft.addToBackStack(NozzleSearchResultFragment.class.getSimpleName());
                ft.commit();


            }
        });

        return convertView;
    }
}
