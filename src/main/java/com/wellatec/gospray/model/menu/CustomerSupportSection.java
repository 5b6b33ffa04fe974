/*
 * Builds a menu section with two fixed entries, display simulator and then send feedback, each
 * created with a click listener that forwards to a CustomerSupportDelegate. The constructor only
 * reads localized titles from the context. createView later inflates the section and item layouts
 * and puts each item's stored listener on its button. The delegate is looked up at click time, so
 * it may be set after the view is built.
 */
package com.wellatec.gospray.model.menu;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellatec.gospray.R;

public class CustomerSupportSection extends MenuSection {

    private CustomerSupportDelegate supportDelegate;

    public CustomerSupportSection(Context context) {
        super();

        MenuItem item = new MenuItem(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (supportDelegate != null) supportDelegate.displaySimulator();

            }
        });
        item.setTitle(context.getString(R.string.display_simulator));
        getItems().add(item);

        item = new MenuItem(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (supportDelegate != null) supportDelegate.sendFeedback();

            }
        });
        item.setTitle(context.getResources().getString(R.string.feedback));
        getItems().add(item);
    }

    @Override
    public View createView(Context context) {

        View sectionView = this.createSectionView(context);

        LinearLayout itemContainer = (LinearLayout) sectionView.findViewById(R.id.item_container);

        for (int counter = 0; counter < getItems().size(); counter++) {
            View itemView = createItemView(context, counter);
            MenuItem item = getItems().get(counter);
            Button button = (Button) itemView.findViewById(R.id.item_button);
            // Attaches the listener given to the item's constructor, because the base
            // createItemView only sets the button text.
            button.setOnClickListener(item.getOnClickListener());
            itemContainer.addView(itemView);
        }

        return sectionView;
    }

    public void setFeedbackDelegate(CustomerSupportDelegate supportDelegate) {
        this.supportDelegate = supportDelegate;
    }

    public interface CustomerSupportDelegate {

        public void sendFeedback();

        public void displaySimulator();
    }
}
