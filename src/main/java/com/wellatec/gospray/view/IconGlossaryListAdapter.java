/*
 * Feeds an expandable list where each group is an icon glossary category and each child is one of
 * its icon entries. The constructor preloads every distinct image into a map, so building rows
 * only reads from that map. Rows reuse recycled views through view holders kept in the view tag.
 * The last entry of each group gets a taller divider to separate it from the next group.
 */
package com.wellatec.gospray.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.iconglossary.IconGlossary;
import com.wellatec.gospray.model.iconglossary.IconGlossaryEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconGlossaryListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<IconGlossary> glossary;
    private LayoutInflater inflater;

    /**
     * Maps an entry's image name to its loaded drawable, so entries that name the same image share
     * one Drawable instance.
     */
    private Map<String, Drawable> imageMap;

    /**
     * Each holder is cached in its row's tag, so recycled rows skip the findViewById lookups.
     */
    private class HeaderViewHolder {
        public TextView headerName;
    }

    private class IconItemViewHolder {
        public TextView iconName;
        public ImageView iconView;
        public View divider;
    }

    public IconGlossaryListAdapter(Context context, List<IconGlossary> glossary) {
        this.context = context;
        this.glossary = glossary;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        loadImages();
    }

    /**
     * Loads each distinct image name once, from assets through the model manager. Repeated names
     * are skipped by the containsKey check.
     */
    private void loadImages() {
        imageMap = new HashMap<>();

        for (IconGlossary category : glossary) {
            for (IconGlossaryEntry entry : category.getIconList()) {
                if (!imageMap.containsKey(entry.getImage())) {
                    Drawable dr = ManualApplication
                            .getModelManager()
                            .loadDrawableFromAssets(context, entry.getImage());

                    imageMap.put(entry.getImage(), dr);
                }
            }
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return glossary.get(groupPosition).getIconList().get(childPosition);
    }

    /**
     * Ids are plain positions, so the same child id repeats in every group. This matches
     * hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(
            int groupPosition,
            int childPosition,
            boolean isLastChild,
            View view,
            ViewGroup parent
    ) {
        // A null view means no recycled row is available, so one is inflated and its holder is
        // created. Otherwise the holder stored in the tag is reused.
        IconItemViewHolder holder;
        if (null == view) {
            view = inflater.inflate(R.layout.icon_glossary_list_item, null);
            holder = new IconItemViewHolder();

            holder.iconName = (TextView) view.findViewById(R.id.icon_glossary_item_name);
            holder.iconView = (ImageView) view.findViewById(R.id.icon_glossary_item_icon);
            holder.divider = view.findViewById(R.id.icon_glossary_item_faux_divider);

            view.setTag(holder);
        } else {
            holder = (IconItemViewHolder) view.getTag();
        }

        IconGlossaryEntry entry = (IconGlossaryEntry) getChild(groupPosition, childPosition);
        Drawable img = imageMap.get(entry.getImage());
        holder.iconName.setText(entry.getIconName());
        holder.iconView.setImageDrawable(img);

        Resources res = context.getResources();

        // Divider height depends on position. The last child of a group uses the group divider
        // height and every other child uses the item divider height. A recycled row therefore
        // always has its divider reset.
        LinearLayout.LayoutParams dividerParams = isLastChild
                ? new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) res.getDimension(R.dimen.icon_glossary_group_divider_height)
        )
                : new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) res.getDimension(R.dimen.icon_glossary_item_divider_height)
        );

        holder.divider.setLayoutParams(dividerParams);

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return glossary.get(groupPosition).getIconList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return glossary.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return glossary.size();
    }

    /**
     * Group ids are positions as well, and hasStableIds reports false because they would change if
     * the list were reordered.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(
            int groupPosition,
            boolean isExpanded,
            View view,
            ViewGroup parent
    ) {
        HeaderViewHolder holder;
        if (null == view) {
            view = inflater.inflate(R.layout.icon_glossary_list_header, null);
            holder = new HeaderViewHolder();

            holder.headerName = (TextView) view.findViewById(R.id.icon_glossary_header_name);

            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }

        IconGlossary glossary = (IconGlossary) getGroup(groupPosition);
        holder.headerName.setText(glossary.getClassification());

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every icon entry can be selected, so child clicks reach the list's listeners.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
