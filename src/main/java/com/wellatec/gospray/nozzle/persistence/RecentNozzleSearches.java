/*
 * Declares load, save and clear operations for two separate recent-search lists, PWM and
 * auto-mode, each taking a Context for storage access.
 */
package com.wellatec.gospray.nozzle.persistence;

import android.content.Context;

import com.wellatec.gospray.model.nozzlemodel.SearchData;

import java.util.List;

public interface RecentNozzleSearches {

    List<SearchData> getPWMRecentSearches(Context context);

    List<SearchData> getAutoModeRecentSearches(Context context);

    void savePWMRecentSearch(Context context, SearchData newSearch);

    void saveAutoModeRecentSearch(Context context, SearchData newSearch);

    void clearPWMRecentSearches(Context context);

    void clearAutoModeRecentSearches(Context context);
}
