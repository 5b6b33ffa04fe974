/*
 * Drives two whole flows through the shared launch-tap-settle helpers, then checks the sorting,
 * lamp, history and glossary-filter utilities directly on hand-built inputs. In the flow tests
 * each detail dialog is read as the first entry of windows(), because that list puts the newest
 * showing dialog ahead of the activity. The lookup flow and the history test both depend on the
 * recently viewed list starting empty, which the null assertion in the history test checks first.
 */
package com.wellatec.gospray;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatec.gospray.model.dtclookup.DTCStatus;
import com.wellatec.gospray.model.iconglossary.IconGlossary;
import com.wellatec.gospray.model.iconglossary.IconGlossaryEntry;
import com.wellatec.gospray.model.settings.Question;
import com.wellatec.gospray.utils.DTCLookupUtility;
import com.wellatec.gospray.utils.IconGlossaryUtility;
import com.wellatec.gospray.view.DTCLookupEntryLampView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The DTC lookup and icon glossary jobs from the Welcome list, then the rules they rest on: code
 * sorting, the lamp per classification, the viewed-codes history and the glossary's setup filter.
 */
public class DtcGlossaryTest extends AppTestBase {

    @Test
    public void dtcLookupOffersSortedMatchesOpensTheCodeAndRemembersIt() {
        // This leaves setup unanswered: the Machine Setup dialog is put off and the setup question
        // gets "Not now" before the analytics "Yes".
        launchToWelcome();
        tap("DTC Lookup");
        AutoCompleteTextView field = activity.findViewById(R.id.dtclookup_autocomplete_text);

        // Typing starts the field's filtering, so settle runs until the adapter holds the matches
        // before they are read.
        field.setText("1");
        settle();
        // Numeric order of the first segment, not text order ("1569.31" before "158.17").
        assertEquals(Arrays.asList("100.01", "158.17", "1569.31"), items(field.getAdapter()));

        // The drop-down must be showing for the list selection to count; performCompletion then
        // completes with row 0, "100.01", as a tap on that row would.
        field.showDropDown();
        settle();
        field.setListSelection(0);
        field.performCompletion();
        settle();
        View dialog = windows().get(0);
        List<String> shown = texts(dialog);
        assertEquals("100.01", shown.get(0));
        assertTrue(shown.toString(), shown.contains("Engine oil pressure very low. Stop the engine."));
        assertTrue(shown.contains("Stop the machine safely."));
        // The lamp colour is the background of the icon's parent, not of the icon itself.
        View lamp = (View) dialog.findViewById(R.id.dtclookup_lamp_icon).getParent();
        assertEquals(activity.getResources().getColor(R.color.dtc_red), ((ColorDrawable) lamp.getBackground()).getColor());

        // The open code is shown again after a rotation.
        controller.recreate();
        // recreate builds a new activity, so the field and the dialog must be looked up again from
        // the new instance.
        activity = controller.get();
        settle();
        dialog = windows().get(0);
        assertEquals("100.01", texts(dialog).get(0));

        tap(dialog.findViewById(R.id.dtclookup_entry_close));
        field = activity.findViewById(R.id.dtclookup_autocomplete_text);
        // Clearing the field swaps the matches for the history: a header row followed by the
        // single code viewed above.
        tap(activity.findViewById(R.id.dtclookup_autocomplete_clear));
        assertEquals(Arrays.asList("Recently Viewed", "100.01"), items(field.getAdapter()));
    }

    /** Real text measures, so the dialog's width decides how its names wrap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void iconGlossaryAsksForSetupThenListsTheSelectedIconsOpensOneAndJumps() {
        launchToWelcome();
        tap("Icon Glossary");
        assertTrue(screen().toString(), screen().contains("This needs your machine setup. Answer the setup questions now?"));
        tap("Yes");
        tap("GS4000");
        tap("24 m");
        tap("Manual");
        tap("OK");
        // screen() lists dialog texts first and then the activity's; the first text is left out,
        // and the next five must be the categories and icon names in this order.
        List<String> shown = screen();
        assertEquals(shown.toString(), Arrays.asList("Warning lights", "Low tank level", "Agitator off", "Boom controls", "Boom fold"),
                shown.subList(1, 6));

        tap("Low tank level");
        View dialog = windows().get(0);
        assertEquals(Arrays.asList("Low tank level", "The spray tank is almost empty.", "Shown with the tank gauge.",
                "See the operator's manual: Tank and filling"), texts(dialog));
        assertNotNull(((ImageView) dialog.findViewById(R.id.icon_glossary_entry_icon)).getDrawable());
        // Two secondary icons take the outer slots.
        assertNotNull(((ImageView) dialog.findViewById(R.id.icon_glossary_entry_secondary_01)).getDrawable());
        // With two secondary icons, slots 01 and 03 are filled and the middle slot 02 is removed
        // from the layout.
        assertEquals(View.GONE, dialog.findViewById(R.id.icon_glossary_entry_secondary_02).getVisibility());
        assertNotNull(((ImageView) dialog.findViewById(R.id.icon_glossary_entry_secondary_03)).getDrawable());
        tap(dialog.findViewById(R.id.icon_glossary_entry_close));

        // As on every other way in, the glossary shows without the tabs.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_nav_include).getVisibility());

        // An open Jump to dialog is rebuilt after a rotation, and a pick there still moves the list.
        tap("Jump to");
        // The qualifier change takes effect in the recreate that follows, so the rebuilt Jump to
        // dialog is laid out at the landscape width.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        activity = controller.get();
        settle();
        // touch, unlike tap, first asserts that nothing drawn later covers the row's centre, then
        // sends a real down and up at that point.
        touch(findText(windows().get(0), "Boom controls"));
        assertTrue(screen().toString(), screen().contains("Section on"));
        assertFalse(screen().toString(), screen().contains("Warning lights"));
    }

    @Test
    public void codesSortByTheirNumericFirstSegmentThenAsText() {
        // The first segments are 1, 1, 2, 12, 97 and 523773; "1.2" and "1.2.2" tie on 1 and fall
        // back to text order, while "12.3" follows "2.1.1" because 12 > 2, although plain text
        // order would put it first.
        assertEquals(Arrays.asList("1.2", "1.2.2", "2.1.1", "12.3", "97.03", "523773.03"),
                DTCLookupUtility.sortErrorCodes(Arrays.asList("523773.03", "1.2", "2.1.1", "97.03", "12.3", "1.2.2")));
    }

    @Test
    public void theLampIsRedForAStopAmberForAServiceAlertAndHiddenOtherwise() {
        Context context = RuntimeEnvironment.getApplication();
        View red = lamp(context, "Stop Indicator");
        assertEquals(View.VISIBLE, red.getVisibility());
        assertEquals(context.getResources().getColor(R.color.dtc_red), ((ColorDrawable) red.getBackground()).getColor());
        // The classification is trimmed and compared without case.
        View amber = lamp(context, "  service alert INDICATOR ");
        assertEquals(View.VISIBLE, amber.getVisibility());
        assertEquals(context.getResources().getColor(R.color.dtc_amber), ((ColorDrawable) amber.getBackground()).getColor());
        assertTrue(texts(amber).contains("Service is needed soon."));
        // Any other classification, and a null one, hides the banner instead of colouring it.
        assertEquals(View.GONE, lamp(context, "Information").getVisibility());
        assertEquals(View.GONE, lamp(context, null).getVisibility());
    }

    @Test
    public void theHistoryKeepsTheNewestCodesFirstUpToTheLimit() {
        Context context = RuntimeEnvironment.getApplication();
        // The limit is read from resources so the test follows whatever value is configured.
        int max = context.getResources().getInteger(R.integer.dtc_lookup_max_history);
        assertNull(DTCLookupUtility.getRecentlyViewedCodes(context));
        List<String> expected = new ArrayList<>();
        // One code more than the limit is added, and expected is built newest first; if the limit
        // were 3, the codes "1.1" to "4.1" give [4.1, 3.1, 2.1, 1.1], and removing index 3 drops
        // the oldest, "1.1".
        for (int i = 1; i <= max + 1; i++) {
            DTCLookupUtility.addRecentlyViewedCode(context, i + ".1");
            expected.add(0, i + ".1");
        }
        expected.remove(max);
        assertEquals(expected, DTCLookupUtility.getRecentlyViewedCodes(context));

        // Viewing a listed code again moves it to the head and drops nothing.
        String again = expected.remove(2);
        expected.add(0, again);
        DTCLookupUtility.addRecentlyViewedCode(context, again);
        assertEquals(expected, DTCLookupUtility.getRecentlyViewedCodes(context));
    }

    @Test
    public void theGlossaryKeepsOnlyCategoriesAndIconsTheAnswersSelect() {
        Gson gson = new Gson();
        // The answers are model GS4000 (index 1) and boom 24 m (index 0); control has no
        // selectedAnswerIndex, so it counts as unanswered.
        Question[] answers = gson.fromJson("[{\"identifier\":\"model\",\"answers\":[\"GS3000\",\"GS4000\"],\"selectedAnswerIndex\":1},"
                + "{\"identifier\":\"boom\",\"answers\":[\"24 m\",\"36 m\"],\"selectedAnswerIndex\":0},"
                + "{\"identifier\":\"control\",\"answers\":[\"Manual\"]}]", Question[].class);
        // Small needs model GS3000 and is dropped, while Large's "gs4000" must match GS4000
        // regardless of case. Among Large's icons, "always" has no condition, "either model"
        // accepts any model in its comma list, "wide boom" needs a 36 m boom and "unanswered"
        // needs an answer that is not given, so the last two are dropped.
        List<IconGlossary> glossary = gson.fromJson("["
                + "{\"iconClassification\":\"Small\",\"icattribute\":\"model=GS3000\",\"iconList\":[{\"iconName\":\"a\"}]},"
                + "{\"iconClassification\":\"Large\",\"icattribute\":\"model=gs4000;boom=24 m\",\"iconList\":["
                + "{\"iconName\":\"always\"},"
                + "{\"iconName\":\"either model\",\"iattribute\":\"model=GS3000,GS4000\"},"
                + "{\"iconName\":\"wide boom\",\"iattribute\":\"model=GS4000;boom=36 m\"},"
                + "{\"iconName\":\"unanswered\",\"iattribute\":\"control=Manual\"}]}]",
                new TypeToken<List<IconGlossary>>() { }.getType());

        List<IconGlossary> filtered = IconGlossaryUtility.getFilteredIconGlossary(glossary, answers);
        assertEquals(1, filtered.size());
        assertEquals("Large", filtered.get(0).getClassification());
        List<String> names = new ArrayList<>();
        for (IconGlossaryEntry entry : filtered.get(0).getIconList()) names.add(entry.getIconName());
        assertEquals(Arrays.asList("always", "either model"), names);
    }

    /**
     * Items are read through toString, so this works for the text matches and for the history's
     * header row alike.
     */
    private static List<String> items(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) out.add(adapter.getItem(i).toString());
        return out;
    }

    /** The lamp's banner for a status of the given classification. */
    private static View lamp(Context context, String classification) {
        DTCStatus status = new DTCStatus();
        status.setCodeClassification(classification);
        // Child 0 is the banner whose visibility and background colour the lamp test checks.
        return ((DTCLookupEntryLampView) DTCLookupEntryLampView.newInstance(context, status)).getChildAt(0);
    }
}
