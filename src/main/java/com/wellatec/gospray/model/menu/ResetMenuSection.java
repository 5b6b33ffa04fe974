/*
 * Builds a reset menu section with one row per manual Section plus a final reset-all row, each
 * wired to a ResetProgressDelegate. The constructor wraps every given section in a
 * ResetProgressItem. createView inflates those rows, then appends the reset-all button, which is
 * not part of the item list. A click passes the row's section to the delegate, or null for
 * reset-all.
 */
package com.wellatec.gospray.model.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.manual.Section;

public class ResetMenuSection extends MenuSection {

    private ResetProgressDelegate resetProgressDelegate;

    public ResetMenuSection(com.wellatec.gospray.model.manual.Section[] sections) {
        super();

        for (com.wellatec.gospray.model.manual.Section section : sections) {

            ResetProgressItem item = new ResetProgressItem();
            item.setTitle(section.getSection());
            item.setSection(section);

            getItems().add(item);
        }
    }

    public void setResetProgressDelegate(ResetProgressDelegate resetProgressDelegate) {
        this.resetProgressDelegate = resetProgressDelegate;
    }

    @Override
    public View createView(Context context) {

        View sectionView = this.createSectionView(context);

        LinearLayout itemContainer = (LinearLayout) sectionView.findViewById(R.id.item_container);

        for (int counter = 0; counter < getItems().size(); counter++) {
            View itemView = createItemView(context, counter);
            MenuItem item = getItems().get(counter);
            // The cast holds only while every item is a ResetProgressItem, as the constructor
            // builds them; items put in through setItems must keep that.
            Section section = ((ResetProgressItem)item).getSection();
            Button button = (Button) itemView.findViewById(R.id.item_button);
            button.setOnClickListener(new ResetItemClickListener(section));
            itemContainer.addView(itemView);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.menu_item, null);
        Button button = (Button)itemView.findViewById(R.id.item_button);
        button.setText(context.getResources().getString(R.string.reset_all));
        // A null section is what the delegate receives for the reset-all row.
        button.setOnClickListener(new ResetItemClickListener(null));
        itemContainer.addView(itemView);

        return sectionView;
    }

    /**
     * Inner class, so it sees the enclosing delegate field at click time; it keeps only the
     * section its row targets.
     */
    private class ResetItemClickListener implements View.OnClickListener {

        private Section section;

        public ResetItemClickListener(Section section) {
            this.section = section;
        }

        @Override
        public void onClick(View v) {

            if (resetProgressDelegate != null) resetProgressDelegate.resetProgress(section);
        }
    }

    public interface ResetProgressDelegate {

        public void resetProgress(Section section);
    }
}
