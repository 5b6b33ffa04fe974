/*
 * Abstract list adapter base that keeps the item list and answers count and item lookups from it,
 * leaving getView to subclasses, which also get the shared inflater, context and fragment manager.
 */
package com.wellatec.gospray.nozzle;

import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class NozzleRecentSearchAdapter<E> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected Context context;
    protected List<E> keyList;
    protected FragmentManager fragmentManager;

    public NozzleRecentSearchAdapter(Context context, FragmentManager fragmentManager, List<E> keyList) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        // The list is stored by reference, so callers that change it must call
        // notifyDataSetChanged.
        this.keyList = keyList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return this.keyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items move.
        return position;
    }
    @Override
    public int getCount() {
        return this.keyList.size();
    }

}
