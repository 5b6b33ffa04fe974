/*
 * Saves and loads two recent-search lists, PWM and auto-mode, each as a JSON array of SearchData
 * in its own app-private file. A save reads the current list, puts the new search first, trims it
 * to five and rewrites the whole file; clearing writes an empty array. Read and write failures are
 * logged and swallowed, so a failed load falls back to an empty list.
 */
package com.wellatec.gospray.nozzle.persistence;

import android.content.Context;
import android.util.Log;

import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles logic for saving and loading recent autoselect/pwm searches
 * using GSON json files
 */
public class GsonRecentNozzleSearches implements RecentNozzleSearches{

    private static final String TAG = GsonRecentNozzleSearches.class.getSimpleName();
    private static final String PWM_GSON_FILE = "pwm-recent-searches.json";
    private static final String AUTO_MODE_GSON_FILE = "automode-recent-searches.json";
    /**
     * Cap on stored entries per file; saving keeps the newest this many.
     */
    private static final int MAX_NUMBER_OF_SEARCHES = 5;

    public List<SearchData> getPWMRecentSearches(Context context) {
        return getRecentSearches(context, PWM_GSON_FILE);
    }

    public List<SearchData> getAutoModeRecentSearches(Context context) {
        return getRecentSearches(context, AUTO_MODE_GSON_FILE);
    }

    @Override
    public void savePWMRecentSearch(Context context, SearchData newSearch) {
        List<SearchData> searches = getPWMRecentSearches(context);
        saveRecentSearch(context, newSearch, searches, PWM_GSON_FILE);
    }

    @Override
    public void saveAutoModeRecentSearch(Context context, SearchData newSearch) {
        List<SearchData> searches = getAutoModeRecentSearches(context);
        saveRecentSearch(context, newSearch, searches, AUTO_MODE_GSON_FILE);
    }

    private void saveRecentSearch(Context context, SearchData newSearch, List<SearchData> searches, String gsonFilename) {
        // Index 0 holds the newest search, so the file stays newest-first.
        searches.add(0, newSearch);
        if (searches.size() > MAX_NUMBER_OF_SEARCHES) {
            // A list read from this file holds at most five, so after one insert a single removal
            // at index five drops the oldest: [a,b,c,d,e] plus n becomes [n,a,b,c,d,e], then e is
            // removed.
            searches.remove(MAX_NUMBER_OF_SEARCHES);    //this only removes one
        }

        writeList(context, searches, gsonFilename);
    }

    public void clearPWMRecentSearches(Context context) {
        writeList(context, new ArrayList<SearchData>(), PWM_GSON_FILE);
    }

    @Override
    public void clearAutoModeRecentSearches(Context context) {
        writeList(context, new ArrayList<SearchData>(), AUTO_MODE_GSON_FILE);
    }

    private void writeList(Context context, List<SearchData> searches, String gsonFileName) {
        FileOutputStream fileOutputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        try {
            // MODE_PRIVATE truncates any existing file, so each write replaces the whole list
            // rather than appending.
            fileOutputStream = context.openFileOutput(gsonFileName, Context.MODE_PRIVATE);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            Gson gson = new Gson();
            gson.toJson(searches, outputStreamWriter);
        } catch (Exception e) {
            Log.w(TAG, "Could not save recent PWM searches", e);
        } finally {
            // The writer is closed first so its buffered JSON is flushed into the file stream
            // before that stream closes.
            closeQuietly(outputStreamWriter);
            closeQuietly(fileOutputStream);
        }
    }

    private List<SearchData> getRecentSearches(Context context, String gsonFileName) {
        List<SearchData> searches = new ArrayList<>();
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            // A missing file throws here, and the empty list set above is returned.
            fileInputStream = context.openFileInput(gsonFileName);
            inputStreamReader = new InputStreamReader(fileInputStream);
            Gson gson = new Gson();
            searches = gson.fromJson(inputStreamReader, new TypeToken<List<SearchData>>(){}.getType());
            // Gson returns null for an empty file, which becomes an empty list.
            if (searches == null) {
                searches = new ArrayList<>();
            }
        } catch (Exception e) {
            // If parsing fails, the assignment never completes, so the earlier empty list is still
            // returned.
            Log.w(TAG, "Could not obtain recent searches from the file: " + gsonFileName, e);
        } finally {
            closeQuietly(inputStreamReader);
            closeQuietly(fileInputStream);
        }

        return searches;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w(TAG, "Could not close stream", e);
        }
    }

}
