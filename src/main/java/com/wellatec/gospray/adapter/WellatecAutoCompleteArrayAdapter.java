/*
 * Supplies suggestions to an AutoCompleteTextView from a fixed string list plus an optional
 * history. stringsToFilter holds the full list, historicalStrings holds the history headed by the
 * recently-viewed header string, and filteredStrings holds what is currently shown.
 * NoResultsFilter shows the history when input is empty and history exists, and otherwise shows
 * prefix matches or the no-results string. publishResults swaps in the new list. getView styles
 * the header and no-results rows apart from real results, and isEnabled disables those marker rows
 * at position 0.
 */
package com.wellatec.gospray.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WellatecAutoCompleteArrayAdapter extends ArrayAdapter<String> implements Filterable {

    private static class ViewHolder {
        LinearLayout resultText;
    }

    private ArrayList<String>   stringsToFilter,
                                filteredStrings;
    private List<String>        historicalStrings;
    private Filter              filter;
    private LayoutInflater      inflater;
    private Resources           resources;
    private int                 listItemResource;
    private final String        noResultsText,
                                recentlyViewedText;

    public WellatecAutoCompleteArrayAdapter(Context context, int listItemResource, List<String> stringList,
                                         List<String> historyList) {
        super(context, listItemResource, stringList);
        resources             = context.getResources();
        inflater              = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listItemResource = listItemResource;
        noResultsText         = context.getString(R.string.dtc_lookup_noresults);
        recentlyViewedText    = context.getString(R.string.dtc_lookup_historicalresults);
        // The casts require stringList to be an ArrayList, otherwise a ClassCastException is
        // thrown. The shallow clone keeps later add and remove calls off the caller's list.
        stringsToFilter       = (ArrayList<String>) ((ArrayList<String>) stringList).clone();

        // The header is prepended only to a non-empty history. For example, history [a, b] becomes
        // [header, a, b].
        if (historyList != null && !historyList.isEmpty())
        {
            historicalStrings = new ArrayList<>(historyList);
            historicalStrings.add(0, recentlyViewedText);
        }

        // The initial display is the history when there is one, and otherwise the full list.
        if (historyList != null && !historyList.isEmpty()) {
            filteredStrings = (ArrayList<String>) ((ArrayList<String>) historicalStrings).clone();
        } else {
            filteredStrings = (ArrayList<String>) stringsToFilter.clone();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // If we're not passed a valid View, inflate a new one from XML
        ViewHolder viewHolder;
        if (convertView == null) {
            // The layout is inflated with no parent and its root is cast to LinearLayout, so the
            // root's first child must be a TextView.
            convertView = inflater.inflate(listItemResource, null);

            viewHolder = new ViewHolder();
            viewHolder.resultText = (LinearLayout) convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Setup the View
        String resultString = getItem(position);
        // The row style is chosen by comparing the text with the two marker strings, so a real
        // entry equal to either would be styled as a marker.
        if (resultString.equals(noResultsText)) {
            setViewForNoResults(viewHolder);
        } else if (resultString.equals(recentlyViewedText)) {
            setViewForRecentResults(viewHolder);
        } else {
            setViewForResults(viewHolder);
        }

        ((TextView) viewHolder.resultText.getChildAt(0)).setText(resultString);

        return convertView;
    }

    private void setViewForNoResults(ViewHolder viewHolder) {
        viewHolder.resultText.setPadding(0, 0, 0, 0);
        ((TextView) viewHolder.resultText.getChildAt(0)).setTextSize(getTextSize(R.dimen.dropdown_item_noresults_textsize));
        viewHolder.resultText.setGravity(Gravity.CENTER);
    }

    private void setViewForRecentResults(ViewHolder viewHolder) {
        int x = (int) resources.getDimension(R.dimen.edittext_left_margin);
        viewHolder.resultText.setPadding(x, 0, 0, 0);
        ((TextView) viewHolder.resultText.getChildAt(0)).setTextSize(getTextSize(R.dimen.dropdown_item_noresults_textsize));
        viewHolder.resultText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    private void setViewForResults(ViewHolder viewHolder) {
        int x = (int) resources.getDimension(R.dimen.edittext_left_margin);
        viewHolder.resultText.setPadding(x, 0, 0, 0);
        ((TextView) viewHolder.resultText.getChildAt(0)).setTextSize(getTextSize(R.dimen.dropdown_item_textsize));
        viewHolder.resultText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    /**
     * Converts a pixel dimension to density-independent units by dividing by the density.
     * setTextSize(float) reads that number as sp; for example, 36px at density 2 gives 18.
     */
    private float getTextSize(int r) {
        final float scale = resources.getDisplayMetrics().density;
        return resources.getDimension(r) / scale;
    }

    /**
     * Drops the first copy of the header from the new history and re-adds it at the front only if
     * entries remain. filteredStrings is not rebuilt here, so the new history appears only on the
     * next filter run.
     */
    public void setNewHistory(List<String> historyList) {
        historicalStrings = new ArrayList<>(historyList);
        historicalStrings.remove(recentlyViewedText);
        if (!historicalStrings.isEmpty()) {
            historicalStrings.add(0, recentlyViewedText);
        }

        notifyDataSetChanged();
    }

    /**
     * New strings go into the full list, bypassing ArrayAdapter's own list. They show up after the
     * next filter run, and no notify is sent.
     */
    @Override
    public void add(String string) {
        if (stringsToFilter != null) {
            stringsToFilter.add(string);
        } else {
            filteredStrings.add(string);
        }
    }

    @Override
    public void remove(String string) {
        if (stringsToFilter != null) {
            stringsToFilter.remove(string);
        } else {
            filteredStrings.remove(string);
        }
    }

    @Override
    public int getCount() {
        // Count, item and position all read filteredStrings, not the list held by ArrayAdapter.
        return filteredStrings.size();
    }

    @Override
    public String getItem(int i) {
        return filteredStrings.get(i);
    }

    @Override
    public int getPosition(String item) {
        return filteredStrings.indexOf(item);
    }

    /**
     * Returns a filter used to filter through the list based on what's typed in the AutoCompleteTextView
     *
     * @return Filter
     */
    @Override
    public Filter getFilter() {
        // The filter is created once and then reused.
        if (filter == null) {
            filter = new NoResultsFilter();
        }

        return filter;
    }

    /**
     * If we're displaying either noResultsText or recentlyViewedText, the items are disabled
     *
     * @param position item position
     * @return true if 'position' is a real result and not either noResultsText or recentlyViewedText
     */
    @Override
    public boolean isEnabled(int position) {
        // Only a marker string at position 0 is disabled, which is where both markers are placed.
        String resultString = getItem(position);
        return !(position == 0 && (resultString.equals(noResultsText) || resultString.equals(recentlyViewedText)));
    }

    /**
     * Allows us to filter on StringsList that WellatecAutoCompleteArrayAdapter passed in.
     */
    private class NoResultsFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResult = new FilterResults();

            // Without history and without input, the full list is shown
            if (historicalStrings != null && !historicalStrings.isEmpty() ||
                    (constraint != null && constraint.length() != 0)) {

                // Empty input with history present shows the history, header included.
                if (historicalStrings != null && !historicalStrings.isEmpty() &&
                        (constraint == null || constraint.length() == 0)) {
                    filterResult.values = historicalStrings;
                    filterResult.count = historicalStrings.size();
                } else {
                    // Compare lower-case strings
                    Locale deviceLocale = ManualApplication.getDeviceLocale();
                    // The constraint is non-empty here, because the outer condition is true and
                    // the history branch was not taken.
                    String filterString = constraint.toString().toLowerCase(deviceLocale);
                    ArrayList<String> filteredArrayList = new ArrayList<>();

                    // Iterate over the passed in arrayList and compare one by one.
                    for (String item : stringsToFilter) {
                        // This is a case-insensitive prefix match on the trimmed item. For
                        // example, "ab" matches "  AB12" but not "xab".
                        if(item.trim().toLowerCase(deviceLocale).startsWith(filterString))
                            filteredArrayList.add(item);
                    }

                    // An empty match list gets the no-results marker, so this branch always
                    // returns at least one entry.
                    if (filteredArrayList.isEmpty()) {
                        filteredArrayList.add(noResultsText);
                    }

                    filterResult.values = filteredArrayList;
                    filterResult.count = filteredArrayList.size();
                }
            } else {
                // This hands back stringsToFilter itself, so afterwards add and remove change the
                // displayed list directly.
                filterResult.values = stringsToFilter;
                filterResult.count = stringsToFilter.size();
            }

            return filterResult;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredStrings = (ArrayList<String>) results.values;
            // Only the full-list branch can return zero entries; the other branches always return
            // at least one. A zero count therefore invalidates the data set instead of just
            // notifying a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
