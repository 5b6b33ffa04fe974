/*
 * Shows one icon glossary entry as a dialog: a title, a main icon and body text, plus an optional
 * secondary section with up to three extra icons, secondary text and a footer naming an operator's
 * manual section. newInstance flattens the entry into string arguments, and onCreate reads them
 * back into fields, turning image names into drawables loaded from the assets. onCreateView then
 * fills the inflated layout from those fields, so it depends on onCreate having run first, which
 * the fragment lifecycle ensures. The card title is also sent to analytics each time the dialog
 * starts.
 */
package com.wellatec.gospray.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.iconglossary.IconGlossaryEntry;
import com.wellatec.gospray.utils.Analytics;

import java.util.List;

public class IconGlossaryEntryDialogFragment extends WellatecDialogFragment {

    public static final String TAG = IconGlossaryEntryDialogFragment.class.getSimpleName();

    private String iconText;
    private String cardTitle;
    private Drawable iconDrawable;

    /**
     * Each secondary drawable stays null when its argument is missing or empty, and
     * populateSecondaryIcons picks a slot arrangement from which of the three are null.
     */
    private Drawable secondaryIconOne;
    private Drawable secondaryIconTwo;
    private Drawable secondaryIconThree;
    private String secondaryIconText;
    private String operatorsManualSection;

    private static final String EXTRA_ICON_NAME = "keyIconName";
    private static final String EXTRA_ICON_TEXT = "keyCardText";
    private static final String EXTRA_ICON_TITLE = "keyCardTitle";

    private static final String EXTRA_SECONDARY_ICON_ONE = "keySecNameOne";
    private static final String EXTRA_SECONDARY_ICON_TWO = "keySecNameTwo";
    private static final String EXTRA_SECONDARY_ICON_THREE = "keySecNameThree";
    private static final String EXTRA_SECONDARY_ICON_TEXT = "keySecText";
    private static final String EXTRA_MANUAL_SECTION = "opManualSection";

    /**
     * Only the first three secondary image names are stored and any further list items are
     * dropped. A null list stores none of them, so those keys are absent and read back as empty
     * strings in onCreate.
     */
    public static IconGlossaryEntryDialogFragment newInstance(IconGlossaryEntry entry) {
        IconGlossaryEntryDialogFragment mInstance  = new IconGlossaryEntryDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ICON_NAME, entry.getImage());
        bundle.putString(EXTRA_ICON_TEXT, entry.getIconText());
        bundle.putString(EXTRA_ICON_TITLE, entry.getIconName());

        List<String> secondaryImages = entry.getSecondaryIconList();
        if (secondaryImages != null) {
            if (secondaryImages.size() > 0) {
                bundle.putString(EXTRA_SECONDARY_ICON_ONE, entry.getSecondaryIconList().get(0));
            }
            if (secondaryImages.size() > 1) {
                bundle.putString(EXTRA_SECONDARY_ICON_TWO, entry.getSecondaryIconList().get(1));
            }
            if (secondaryImages.size() > 2) {
                bundle.putString(EXTRA_SECONDARY_ICON_THREE, entry.getSecondaryIconList().get(2));
            }
        }

        bundle.putString(EXTRA_SECONDARY_ICON_TEXT, entry.getSecondaryText());
        bundle.putString(EXTRA_MANUAL_SECTION, entry.getOperatorsManual());

        mInstance.setArguments(bundle);
        return mInstance;
    }

    @Override
    public void onStart() {
        super.onStart();
        // cardTitle is set in onCreate, which runs before onStart, so the event label is the
        // entry's title, or an empty string if it had none.
        Analytics.reportEventToAnalytics(IconGlossaryEntryDialogFragment.class.getCanonicalName(), cardTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // The two-argument getString returns the default both for a missing key and for a stored
        // null, so every field here is non-null and later checks only need TextUtils.isEmpty.
        iconText = args.getString(EXTRA_ICON_TEXT, "");
        cardTitle = args.getString(EXTRA_ICON_TITLE, "");
        // Drawables are loaded once per fragment instance here, and a later onCreateView reuses
        // these fields instead of reading the assets again.
        iconDrawable = populateDrawable(args.getString(EXTRA_ICON_NAME, ""));
        secondaryIconOne = populateDrawable(args.getString(EXTRA_SECONDARY_ICON_ONE, ""));
        secondaryIconTwo = populateDrawable(args.getString(EXTRA_SECONDARY_ICON_TWO, ""));
        secondaryIconThree = populateDrawable(args.getString(EXTRA_SECONDARY_ICON_THREE, ""));
        secondaryIconText = args.getString(EXTRA_SECONDARY_ICON_TEXT, "");
        operatorsManualSection = args.getString(EXTRA_MANUAL_SECTION, "");
    }

    /**
     * Returns null for a null or empty name without calling the model manager. That null is what
     * doesSecondaryInfoExist and populateSecondaryIcons test to tell which secondary icons exist.
     */
    private Drawable populateDrawable(String drawable) {
        if (!TextUtils.isEmpty(drawable)) {
            return ManualApplication.getModelManager().loadDrawableFromAssets(getActivity(), drawable);
        } else {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.icon_glossary_entry_dialog, container, false);
        super.onCreateView(view);

        setupListeners(view);
        populateViews(view);
        populateSecondaryViews(view);

        return view;
    }


    private void setupListeners(View view) {

        ImageView closeButton = (ImageView) view.findViewById(R.id.icon_glossary_entry_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void populateViews(View view) {

        TextView title = (TextView) view.findViewById(R.id.icon_glossary_entry_title);
        title.setText(cardTitle);

        ImageView image = (ImageView) view.findViewById(R.id.icon_glossary_entry_icon);
        image.setImageDrawable(iconDrawable);

        TextView secondaryText = (TextView) view.findViewById(R.id.icon_glossary_entry_body);
        secondaryText.setText(iconText);

    }

    /**
     * The no-info branch hides the divider, the icon row and the secondary body, but it never sets
     * the footer text.
     */
    private void populateSecondaryViews(View view) {

        TextView mIconSecondaryBodyText = (TextView) view.findViewById(R.id.icon_glossary_entry_secondary_body);
        TextView mIconFooterText = (TextView) view.findViewById(R.id.icon_glossary_entry_footer);
        if (!doesSecondaryInfoExist()) {
            view.findViewById(R.id.icon_glossary_divider).setVisibility(View.GONE);
            View iconContainer = view.findViewById(R.id.icon_glossary_secondary_icon_container);
            iconContainer.setVisibility(View.GONE);
            mIconSecondaryBodyText.setVisibility(View.GONE);
            iconContainer.setVisibility(View.GONE);

        } else {
            // At least one secondary item exists in this branch, but icons, text and footer are
            // still checked separately. For example, icons with no text show the icon row and hide
            // the secondary body.
            populateSecondaryIcons(view);
            if (!TextUtils.isEmpty(secondaryIconText)) {
                mIconSecondaryBodyText.setText(secondaryIconText);
            } else {
                mIconSecondaryBodyText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(operatorsManualSection)) {
                // The section name is formatted into the footer string resource, and the next line
                // replaces the result with an italic copy.
                mIconFooterText.setText(String.format(getString(R.string.icon_glossary_footer), operatorsManualSection));
                // getText returns the formatted string just set, so the italic span covers the
                // whole footer, including the resource's own wording.
                mIconFooterText.setText(setTextStyleItalic(mIconFooterText.getText()));
            } else {
                mIconFooterText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses the layout from which drawables are set. One icon goes in the middle slot. Two icons
     * go in the outer slots and the middle slot is hidden. Three icons fill all slots. Any other
     * mix hides the whole row, for example only the second or third set, or none set. Example: a
     * list of two names yields icon01 and icon03 shown and icon02 gone.
     */
    private void populateSecondaryIcons(View view) {
        ImageView icon01 = (ImageView) view.findViewById(R.id.icon_glossary_entry_secondary_01);
        ImageView icon02 = (ImageView) view.findViewById(R.id.icon_glossary_entry_secondary_02);
        ImageView icon03 = (ImageView) view.findViewById(R.id.icon_glossary_entry_secondary_03);

        if (secondaryIconOne != null && secondaryIconTwo == null && secondaryIconThree == null) {
            icon01.setVisibility(View.GONE);
            icon02.setImageDrawable(secondaryIconOne);
            icon03.setVisibility(View.GONE);
        } else if (secondaryIconOne != null && secondaryIconTwo != null && secondaryIconThree == null) {
            icon01.setImageDrawable(secondaryIconOne);
            icon02.setVisibility(View.GONE);
            icon03.setImageDrawable(secondaryIconTwo);
        } else if (secondaryIconOne != null && secondaryIconTwo != null && secondaryIconThree != null) {
            icon01.setImageDrawable(secondaryIconOne);
            icon02.setImageDrawable(secondaryIconTwo);
            icon03.setImageDrawable(secondaryIconThree);
        } else {
            LinearLayout iconContainer = (LinearLayout) view.findViewById(R.id.icon_glossary_secondary_icon_container);
            iconContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Any single item is enough: icons count even when both the secondary text and the manual
     * section are empty.
     */
    private boolean doesSecondaryInfoExist() {
        return !TextUtils.isEmpty(secondaryIconText)
                || !TextUtils.isEmpty(operatorsManualSection)
                || secondaryIconOne != null
                || secondaryIconTwo != null
                || secondaryIconThree != null;

    }

    /**
     * Wraps the text in one italic span from 0 to its length with no flags, so the whole string
     * renders italic. An empty input gives an empty span range.
     */
    private static CharSequence setTextStyleItalic(CharSequence inputText) {
        StyleSpan iss = new StyleSpan(Typeface.ITALIC);
        SpannableString sp = new SpannableString(inputText);
        sp.setSpan(iss, 0, inputText.length(), 0);
        return sp;
    }
}
