/*
 * A list adapter that turns Section objects into button rows, with a separate layout for notebook,
 * DTC lookup and icon glossary sections. Each row's label comes from section.getSection(). A
 * holder object stored as the row's tag keeps the label view. The holder's runtime class records
 * which kind of row a recycled view is.
 */
package com.wellatec.gospray.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.manual.DTCLookupSection;
import com.wellatec.gospray.model.manual.IconGlossarySection;
import com.wellatec.gospray.model.manual.NotebookSection;
import com.wellatec.gospray.model.manual.Section;

import java.util.List;

public class SectionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read for every position and never copied, so the caller's list decides the count and the
     * order of rows.
     */
    private List<Section> sections;

    public SectionAdapter(List<Section> sections, Context context) {
        this.sections = sections;
        this.context = context;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Section getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so ids change if the section list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The instanceof checks run in a fixed order, so a section matching more than one special
        // type gets the first layout that matches.
        Section section = getItem(position);
        ViewHolder holder;
        if (section instanceof NotebookSection) {
            // Special rows inflate a new view on every call and ignore convertView, so recycling
            // is only attempted for plain sections.
            convertView = LayoutInflater.from(context).inflate(R.layout.notebook_section_button, parent, false);
            holder = new NotebookViewHolder();
            holder.sectionLabel = (TextView) convertView.findViewById(R.id.section_button_label);
            convertView.setTag(holder);
        } else if(section instanceof DTCLookupSection) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dtc_lookup_section_button, parent, false);
            holder = new DTCLookupViewHolder();
            holder.sectionLabel = (TextView) convertView.findViewById(R.id.section_button_label);
            convertView.setTag(holder);
        }else if(section instanceof IconGlossarySection) {
            convertView = LayoutInflater.from(context).inflate(R.layout.icon_glossary_section_button, parent, false);
            holder = new IconGlossaryViewHolder();
            holder.sectionLabel = (TextView) convertView.findViewById(R.id.section_button_label);
            convertView.setTag(holder);
        } else {
            // A plain section recycles convertView unless its tag is a special section's holder, in
            // which case a fresh section_button row replaces it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.section_button, parent, false);
                holder = new ViewHolder();
                holder.sectionLabel = (TextView) convertView.findViewById(R.id.section_button_label);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // An exact class comparison is needed because every special holder is also a
                // ViewHolder, so an instanceof test would accept them and keep a special layout
                // for a plain section.
                if (holder.getClass() != ViewHolder.class) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.section_button, parent, false);
                    holder = new ViewHolder();
                    holder.sectionLabel = (TextView) convertView.findViewById(R.id.section_button_label);
                    convertView.setTag(holder);
                }
            }
        }

        // Every branch above leaves holder set, so this line has a label to write to whichever
        // layout was chosen.
        holder.sectionLabel.setText(section.getSection());

        return convertView;
    }

    private static class ViewHolder {
        public TextView sectionLabel;
    }

    /**
     * This is a marker subclass. Only its type matters: getView compares a holder's class with
     * ViewHolder to tell a special row from a plain one.
     */
    private static class NotebookViewHolder extends ViewHolder {

    }

    private static class DTCLookupViewHolder extends ViewHolder{

    }

    private static class IconGlossaryViewHolder extends ViewHolder{

    }

}
