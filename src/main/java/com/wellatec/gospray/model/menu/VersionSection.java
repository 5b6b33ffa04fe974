/*
 * Builds a section showing the installed app's version name, which the constructor reads from the
 * package manager. createView inflates a row for each list entry and hides every row after the
 * first.
 */
package com.wellatec.gospray.model.menu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;

import com.wellatec.gospray.R;

public class VersionSection extends MenuSection {

    private VersionDelegate versionDelegate;

    public VersionSection(Context context) {
        super();

        VersionItem item = new VersionItem();
        String versionName = "";
        try {
            // If the lookup throws, the stack trace is printed and the title keeps its initial
            // value.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        item.setTitle(versionName);
        getItems().add(item);

        // the same item is added a second time; only the first entry is shown
        getItems().add(item);
    }

    @Override
    public View createView(Context context) {

        View sectionView = this.createSectionView(context);

        LinearLayout itemContainer = (LinearLayout) sectionView.findViewById(R.id.item_container);

        // With the duplicate entry this loop runs twice, producing one visible row and one hidden
        // row.
        for (int counter = 0; counter < getItems().size(); ++counter) {


            MenuItem item = getItems().get(counter);

            View itemView = createItemView(context, counter);
            if (counter > 0) {
                // INVISIBLE hides the row but keeps its layout space, unlike GONE.
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

            itemContainer.addView(itemView);
        }

        return sectionView;
    }

    public void setVersionDelegate(VersionDelegate delegate) {
        this.versionDelegate = delegate;
    }

    public interface VersionDelegate {


    }
}
