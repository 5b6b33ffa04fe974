/*
 * Shows a list of MenuSection objects and lets each section build its own row view.
 */
package com.wellatec.gospray.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellatec.gospray.model.menu.MenuSection;

import java.util.List;

/**
 * Adapter for a list of menu sections
 */
public class MenuSectionAdapter extends BaseAdapter {
    private Context context;
    private List<MenuSection> sections;

    public MenuSectionAdapter(Context context, List<MenuSection> sections) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public MenuSection getItem(int i) {
        return sections.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MenuSection section = getItem(i);

        // convertView is ignored, so a new view is built on every call and rows are never
        // recycled.
        return section.createView(context);
    }
}
