/*
 * Shows conventional nozzle recent searches, newest first. Every key in the search preferences is
 * read as an epoch-millisecond timestamp. The resulting dates feed the row adapter, or an
 * empty-state text shows when there are none.
 */
package com.wellatec.gospray.nozzle.conventional;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.wellatec.gospray.R;
import com.wellatec.gospray.nozzle.NozzleRecentSearchFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ConventionalNozzleRecentSearchFragment extends NozzleRecentSearchFragment {


    private SharedPreferences pref;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pref = getActivity().getSharedPreferences(getString(R.string.search_pref), 0); // 0 - for private mode
        Map<String, ?> map = pref.getAll();

        TreeSet<Date> dateTreeSet = new TreeSet<>();

        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // Every key must parse as a long, or Long.valueOf throws NumberFormatException.
            long dateInMillis = Long.valueOf(entry.getKey());
            Date date = new Date();
            date.setTime(dateInMillis);
            dateTreeSet.add(date);
        }

        List<Date> dateList = new ArrayList<>(dateTreeSet);
        // TreeSet sorts ascending and merges equal times; reversing puts the newest first, so keys
        // 100, 300, 200 become 300, 200, 100.
        Collections.reverse(dateList);

        if (dateList.size() == 0) {
            recentSearchTv.setVisibility(View.VISIBLE);
        } else {
            recentSearchList.setVisibility(View.VISIBLE);
            recentSearchList.setAdapter(new ConventionalNozzleRecentSearchAdapter(getActivity(), getFragmentManager(), dateList));
        }
    }

}
