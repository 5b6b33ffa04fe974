/*
 * Shared base for menu sections: it holds a title and an ordered list of MenuItem entries, and
 * provides inflation helpers that subclasses combine in createView. A subclass fills the list in
 * its constructor, calls createSectionView for the titled frame, then calls createItemView for
 * each index and adds each row to the item container.
 */
package com.wellatec.gospray.model.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellatec.gospray.R;

import java.util.ArrayList;
import java.util.List;

public abstract class MenuSection {

    private String title;

    private List<MenuItem> items = new ArrayList<MenuItem>();

    public MenuSection() {
        super();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the live list, which subclass constructors append to directly.
     */
    public List<MenuItem> getItems() {
        return items;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
    }

    protected View createSectionView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View sectionView = inflater.inflate(R.layout.menu_section, null);
        TextView textView = (TextView) sectionView.findViewById(R.id.section_title);
        textView.setText(this.getTitle());

        return sectionView;
    }

    public abstract View createView(Context context);

    protected View createItemView(Context context, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.menu_item, null);
        Button button = (Button) itemView.findViewById(R.id.item_button);
        // position must be a valid index into the items list.
        button.setText(this.items.get(position).getTitle());

        return itemView;
    }
}
