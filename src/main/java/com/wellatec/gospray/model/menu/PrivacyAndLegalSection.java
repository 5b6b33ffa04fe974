/*
 * Builds the privacy and legal menu section with four fixed entries in order: end user agreement,
 * safety info, third-party info and analytics opt-in. The entries carry no listeners of their own.
 * createView picks the action from each item's concrete type and wires a button click to the
 * matching PrivacyAndLegalDelegate method. The delegate is read when the button is clicked, so it
 * can be set before or after createView.
 */
package com.wellatec.gospray.model.menu;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellatec.gospray.R;

public class PrivacyAndLegalSection extends MenuSection {

    private PrivacyAndLegalDelegate delegate;

    public PrivacyAndLegalSection(Context context) {
        super();

        // Each item's class, not its title, decides which delegate call its button triggers.
        EndUserAgreementItem item = new EndUserAgreementItem();

        item.setTitle(context.getResources().getString(R.string.eula));
        getItems().add(item);

        SafetyInfoItem safetyItem = new SafetyInfoItem();
        safetyItem.setTitle(context.getResources().getString(R.string.saftey_info));
        getItems().add(safetyItem);

        ThirdPartyAgreementItem item2 = new ThirdPartyAgreementItem();

        item2.setTitle(context.getResources().getString(R.string.third_party));
        getItems().add(item2);

        AnalyticsOptInItem item3 = new AnalyticsOptInItem();

        item3.setTitle(context.getResources().getString(R.string.analytics_optin));

        getItems().add(item3);
    }

    public void setPrivacyAndLegalDelegate(PrivacyAndLegalDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public View createView(Context context) {

        View sectionView = this.createSectionView(context);

        LinearLayout itemContainer = (LinearLayout) sectionView.findViewById(R.id.item_container);

        // Rows come out in the same order the constructor added the items.
        for (int counter = 0; counter < getItems().size(); counter++) {
            View itemView = createItemView(context, counter);
            MenuItem item = getItems().get(counter);
            // An item of any other type gets a button with text but no click listener.
            if (item instanceof EndUserAgreementItem) {
                Button button = (Button) itemView.findViewById(R.id.item_button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The anonymous listener reads the enclosing delegate field at click time
                        // instead of capturing its value when the view is built.
                        if (delegate != null) delegate.showEULA();
                    }
                });
            }
            else if (item instanceof SafetyInfoItem) {
                Button button = (Button) itemView.findViewById(R.id.item_button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) delegate.showSafetyInfo();
                    }
                });
            }
            else if (item instanceof ThirdPartyAgreementItem) {
                Button button = (Button) itemView.findViewById(R.id.item_button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) delegate.showThirdPartyInfo();
                    }
                });
            }
            else if (item instanceof AnalyticsOptInItem) {
                Button button = (Button) itemView.findViewById(R.id.item_button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) delegate.showAnalyticsOptIn();
                    }
                });
            }

            // Every row is added in list order, whether or not a listener was attached.
            itemContainer.addView(itemView);
        }

        return sectionView;
    }

    /**
     * Callbacks the host supplies to open each legal screen, one method per entry type.
     */
    public interface PrivacyAndLegalDelegate {

        public void showEULA();

        public void showSafetyInfo();

        public void showThirdPartyInfo();

        public void showAnalyticsOptIn();
    }
}
