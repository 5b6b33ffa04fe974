package com.wellatec.gospray;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wellatec.gospray.info.InfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nozzle selection from the Tools tab: conventional, PWM and AutoSelect searches, their details,
 * the recent searches and the info screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NozzleTest extends AppTestBase {

    @Test
    public void conventionalSearchListsNozzlesWithPressuresAndTheDropletButtonsFilterThem() {
        openNozzleSearch();
        List<String> tools = texts(activity.getFragmentManager().findFragmentByTag("ToolFragment").getView());
        assertTrue(tools.toString(), tools.contains("Tank Mix Calculator"));
        assertFormWhole(R.id.tv_droplet_size_selection);
        assertWhole((TextView) activity.findViewById(R.id.title));

        // First-run defaults: GPA, 20 in, 10 mph, 15 GPA, 8.34 lb/gal, no droplet preference.
        find();
        List<String> rows = results();
        assertEquals(Arrays.asList("PSLDMQ2004", "64 psi", "60 psi", "M", "70 psi", "M", "Herbicides"),
                from(rows, "PSLDMQ2004", 7));
        assertEquals(Arrays.asList("PSLDMQ2005", "41 psi", "40 psi", "C", "50 psi", "C"),
                from(rows, "PSLDMQ2005", 6));
        assertTrue(rows.contains("PSLDXQ2005"));

        tap(top().findViewById(R.id.btnM));
        rows = results();
        assertTrue(rows.contains("PSLDMQ2004"));
        assertTrue(rows.contains("PSLDXQ2005"));
        assertFalse(rows.toString(), rows.contains("PSLDMQ2005"));
    }

    @Test
    public void aDropletClassNoNozzleReachesGivesTheNoProductDialog() {
        openNozzleSearch();
        pick(R.id.tv_droplet_size_selection, "Extremely Fine (XF)");
        find();
        assertTrue(screen().toString(), screen().contains("No Nozzle Found"));
        tap("New Search");

        // A class found by an earlier search in another unit must not count for this one.
        tap(form().findViewById(R.id.radio_unit_l));
        find();
        List<String> rows = results();
        assertTrue(rows.toString(), rows.contains("VC"));
        back();
        tap(form().findViewById(R.id.radio_unit_gpa));
        pick(R.id.tv_droplet_size_selection, "Very Coarse (VC)");
        find();
        assertTrue(screen().toString(), screen().contains("No Nozzle Found"));
    }

    @Test
    public void conventionalPressureFollowsTheUnitSystem() {
        openNozzleSearch();
        // L/ha defaults: 50 cm, 10 km/h, 150 L/ha, 1.00 kg/L, so 1.25 L/min a nozzle.
        tap(form().findViewById(R.id.radio_unit_l));
        find();
        List<String> rows = results();
        assertEquals(Arrays.asList("PSLDMQ2004", "1.83 bar", "1.5 bar", "VC", "2.0 bar", "C"),
                from(rows, "PSLDMQ2004", 6));
        assertEquals(Arrays.asList("PSLDMQ2005", "1.17 bar", "1.0 bar", "XC", "1.5 bar", "VC"),
                from(rows, "PSLDMQ2005", 6));
        back();

        // gal/1000 ft² defaults: 20 in, 10 mph, 0.40 gal/1000 ft², so 0.59 gpm a nozzle.
        tap(form().findViewById(R.id.radio_unit_gal));
        find();
        rows = results();
        assertEquals(Arrays.asList("PSLDMQ2004", "86 psi", "80 psi", "M", "90 psi", "M"),
                from(rows, "PSLDMQ2004", 6));
        assertTrue(rows.contains("55 psi"));
    }

    @Test
    public void conventionalDetailShowsEveryPerformanceRowAndBuyOpensThePartPage() {
        openNozzleSearch();
        find();
        tap("PSLDMQ2004");
        List<String> detail = texts(top());
        assertTrue(texts(root()).contains("Nozzle Detail"));
        assertTrue(detail.toString(), detail.contains("0.51 gpm"));
        // The table runs from the last listed pressure up to the first one (150 psi).
        assertEquals(Arrays.asList("15.0 psi", "VC", "4.8 mph"), from(detail, "15.0 psi", 3));
        assertEquals(Arrays.asList("150.0 psi", "F", "15.3 mph"), from(detail, "150.0 psi", 3));
        assertTrue(detail.contains("110\u00b0"));
        assertTrue(detail.contains("50 mesh"));

        tap("Buy Now");
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertTrue(buy.getDataString(), buy.getDataString().endsWith("partNum1=PSLDMQ2004"));
    }

    @Test
    public void pwmIndividualModeLeavesOutThe3DFamilyThatCombinedModeLists() {
        openNozzleSearch();
        tap(activity.findViewById(R.id.btn_pwm));
        assertFormWhole(R.id.tv_droplet_size, R.id.tv_droplet_size_selection);
        // Defaults: 20 in, 12 mph, 10 GPA, Individual, no droplet preference.
        find();
        List<String> rows = results();
        assertEquals(Arrays.asList("PSLDMQ2006", "30 psi", "30 psi", "C"),
                from(rows, "PSLDMQ2006", 4));
        assertTrue(rows.contains("PSLDXQ2006"));
        assertFalse(rows.contains("PS3DQ0006"));
        back();

        pick(R.id.tv_pwm_mode_selection, "Combined");
        find();
        rows = results();
        assertTrue(rows.toString(), rows.contains("PS3DQ0006"));
        assertTrue(rows.contains("PSLDXQ2006"));

        // The 3D tip's detail: its own performance tables and no 15 Hz PWM.
        tap("PS3DQ0006");
        List<String> detail = texts(top());
        assertEquals(Arrays.asList("15 Hz PWM", "No", "30 Hz PWM", "Yes"), from(detail, "15 Hz PWM", 4));
        assertTrue(detail.contains("Performance Range"));
        assertTrue(detail.contains("Pulse Width Modulation (PWM)"));
    }

    @Test
    public void pwmPairsByPressureJoinTwoTipsThatAddUpToTheTipTheSpeedNeeds() {
        openNozzleSearch();
        tap(activity.findViewById(R.id.btn_pwm));
        pick(R.id.tv_pwm_mode_selection, "A/B");
        pick(R.id.tv_droplet_size, "Pressure");
        pick(R.id.tv_droplet_size_selection, "30");
        find();
        // Only tip 06 reaches 12 mph at 10 GPA, so each pair is 02 + 04 of one family at 30 psi.
        List<String> rows = results();
        assertEquals(rows.toString(), Arrays.asList("PSLDMQ2002", "PSLDMQ2004", "PS3DQ0002", "PS3DQ0004", "PSLDXQ2002", "PSLDXQ2004"),
                partNames(rows));
        assertEquals(Arrays.asList("02 & 04\nMIN\nflow", "1.5 mph", "02 & 04\nMAX\nflow", "15.4 mph"),
                from(rows, "02 & 04\nMIN\nflow", 4));
    }

    @Test
    public void autoSelectFindsPairsByMaxSpeedAndATipOpensItsDetail() {
        openNozzleSearch();
        tap(activity.findViewById(R.id.btn_auto_select));
        assertFormWhole(R.id.tv_min_droplet_selection, R.id.tv_max_droplet_selection);
        // Defaults: 20 in, Max Speed 12 mph, 17.5 GPA, droplets Medium to Ultra Coarse.
        find();
        List<String> rows = results();
        assertEquals(rows.toString(), Arrays.asList("PSLDMQ2004", "PSLDMQ2006", "PS3DQ0004", "PS3DQ0006"), partNames(rows));
        assertEquals(Arrays.asList("04 & 06\nMIN\nmph", "8.5", "04 & 06\nMAX\nmph", "19.0"),
                from(rows, "04 & 06\nMIN\nmph", 4));

        tap(top().findViewById(R.id.iv_product_a_text));
        List<String> detail = texts(top());
        assertEquals(Arrays.asList("PSLDMQ2004", "Buy Now", "10 - 50 psi"),
                from(detail, "PSLDMQ2004", 3));
        assertTrue(detail.contains("0.45 gpm"));
        // The AutoSelect rows of tip 04, then its PWM rows.
        assertEquals(Arrays.asList("Performance Range", "Droplet Size", "PSI", "Speed", "XC", "10", "3.4"),
                from(detail, "Performance Range", 7));
        assertEquals(Arrays.asList("Pulse Width Modulation (PWM)", "PSI", "Droplet Size", "Min Speed", "Max Speed", "20", "VC", "0.5", "4.8"),
                from(detail, "Pulse Width Modulation (PWM)", 9));
    }

    @Test
    public void autoSelectPairsKeepToTheDropletRangeAndTheMaxPressure() {
        openNozzleSearch();
        tap(activity.findViewById(R.id.btn_auto_select));
        // The Low Drift Max pair reaches Extremely Coarse, past a Coarse maximum.
        pick(R.id.tv_max_droplet_selection, "Coarse (C)");
        find();
        assertEquals(Arrays.asList("PS3DQ0004", "PS3DQ0006"), partNames(results()));
        back();

        pick(R.id.tv_max_speed_max_pressure, "Max Pressure");
        find();
        List<String> rows = results();
        assertEquals(Arrays.asList("PS3DQ0004", "PS3DQ0006"), partNames(rows));
        assertEquals(Arrays.asList("04 & 06\nMAX\nPSI", "40.0"), from(rows, "04 & 06\nMAX\nPSI", 2));
        back();

        // Neither tip has a row at 20 psi.
        pick(R.id.tv_speed_pressure_selection, "20");
        find();
        assertTrue(screen().toString(), screen().contains("No Nozzle Found"));
    }

    @Test
    public void recentConventionalSearchesKeepTheFiveNewestAndReopenTheirResult() {
        openNozzleSearch();
        find();
        back();
        pick(R.id.tv_droplet_size_selection, "Medium (M)");
        for (int i = 0; i < 5; i++) {
            find();
            back();
        }

        tap(activity.findViewById(R.id.search_button));
        assertTrue(texts(root()).contains("Recent Searches"));
        assertWhole((TextView) activity.findViewById(R.id.title));
        ListView list = top().findViewById(R.id.recentSearchList);
        assertEquals(5, list.getAdapter().getCount());
        // The oldest kept entry is the second search, filtered to Medium.
        tap(list.getChildAt(4));
        List<String> rows = results();
        assertTrue(rows.toString(), rows.contains("PSLDMQ2004"));
        assertFalse(rows.contains("PSLDMQ2005"));
        assertEquals(View.VISIBLE, top().findViewById(R.id.btnMImg).getVisibility());
    }

    @Test
    public void recentPwmAndAutoSelectSearchesRunAgain() {
        openNozzleSearch();
        tap(activity.findViewById(R.id.btn_pwm));
        tap(activity.findViewById(R.id.search_button));
        assertEquals(Arrays.asList("No recent searches yet."), texts(top()));
        back();
        pick(R.id.tv_pwm_mode_selection, "Combined");
        find();
        back();
        tap(activity.findViewById(R.id.search_button));
        touch(((ListView) top().findViewById(R.id.recentSearchList)).getChildAt(0));
        assertEquals(Arrays.asList("PSLDMQ2006", "PS3DQ0006", "PSLDXQ2006"), partNames(results()));
        back();
        back();

        tap(activity.findViewById(R.id.btn_auto_select));
        find();
        back();
        tap(activity.findViewById(R.id.search_button));
        ListView list = top().findViewById(R.id.recentSearchList);
        assertEquals(1, list.getAdapter().getCount());
        tap(list.getChildAt(0));
        assertEquals(Arrays.asList("PSLDMQ2004", "PSLDMQ2006", "PS3DQ0004", "PS3DQ0006"), partNames(results()));
    }

    @Test
    public void infoIconsOpenTheHelpScreens() {
        openNozzleSearch();
        tap(activity.findViewById(R.id.iv_info_application_modes));
        Intent modes = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, modes.getIntExtra("infoSubject", 0));
        List<String> shown = texts(Robolectric.buildActivity(InfoActivity.class, modes).setup().get().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Nozzle Selection Help", "Application Modes",
                "Conventional", "Pulse Width Modulation (PWM)", "Auto Mode")));

        tap(activity.findViewById(R.id.btn_pwm));
        tap(form().findViewById(R.id.iv_pwm_mode_info));
        Intent pwm = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, pwm.getIntExtra("infoSubject", 0));
        shown = texts(Robolectric.buildActivity(InfoActivity.class, pwm).setup().get().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("PWM Modes", "Individual", "Combined", "A/B")));
    }

    // ---- helpers ----

    /** Starts the app, answers the first-run questions and opens Tools, then Nozzle. */
    private void openNozzleSearch() {
        launch();
        tap("Remind Me Later");
        tap("Not now");
        tap("Yes");
        tap(activity.findViewById(R.id.action_tools));
        tap(activity.findViewById(R.id.nozzleLayout));
    }

    /** The screen on top: the fragment added last to the content. */
    private View top() {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_content_container).getView();
    }

    /** The search form of the chosen mode. */
    private View form() {
        return activity.getFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** Opens the wheel from the form's cell, turns it to the value and taps Done. */
    private void pick(int cell, String value) {
        tap(form().findViewById(cell));
        NumberPicker wheel = activity.findViewById(R.id.wv);
        int index = Arrays.asList(wheel.getDisplayedValues()).indexOf(value);
        assertTrue(value + " not in " + Arrays.toString(wheel.getDisplayedValues()), index >= 0);
        wheel.setValue(index);
        tap(activity.findViewById(R.id.tv_done));
    }

    /**
     * The texts of the results screen: those above the list, then each row's in order. The list is
     * dragged up through the window, less than its height at a time and held before the finger
     * lifts, until its last row has shown; then it is dragged back to its top.
     */
    private List<String> results() {
        View top = top();
        ViewGroup list = top.findViewById(R.id.searchedListView);
        if (list == null) list = top.findViewById(R.id.rv_search_result);
        List<String> out = texts(top);
        out = new ArrayList<>(out.subList(0, out.size() - texts(list).size()));
        int count = list instanceof ListView ? ((ListView) list).getCount() : ((RecyclerView) list).getAdapter().getItemCount();
        Map<Integer, List<String>> rows = new TreeMap<>();
        float x = list.getWidth() / 2f;
        float low = list.getHeight() * 0.8f;
        float high = list.getHeight() * 0.2f;
        for (int drags = 0; ; drags++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                rows.put(list instanceof ListView ? ((ListView) list).getPositionForView(row)
                        : ((RecyclerView) list).getChildAdapterPosition(row), texts(row));
            }
            if (rows.containsKey(count - 1) || drags == 20) break;
            gesture(list, new float[] {x, x, x, x, x, x, x, x}, new float[] {low, (low + high) / 2, high, high, high, high, high, high});
        }
        while (list.canScrollVertically(-1)) {
            gesture(list, new float[] {x, x, x}, new float[] {high, low, low});
        }
        assertEquals("every row has shown", count, rows.size());
        for (List<String> row : rows.values()) out.addAll(row);
        return out;
    }

    /** The n texts from the given one on. */
    private static List<String> from(List<String> texts, String first, int n) {
        int at = texts.indexOf(first);
        assertTrue(first + " not in " + texts, at >= 0);
        return texts.subList(at, Math.min(at + n, texts.size()));
    }

    /** The part numbers among the texts, in order. */
    private static List<String> partNames(List<String> texts) {
        List<String> parts = new ArrayList<>();
        for (String text : texts) if (text.matches("PS[A-Z0-9]+Q\\d{4}")) parts.add(text);
        return parts;
    }

    /** Drags the form up to its end and touches Find Product. */
    private void find() {
        dragUp((View) form().findViewById(R.id.cl_table_search).getParent());
        touch(form().findViewById(R.id.btn_find_product));
    }

    /** The unit labels show on one line each, and the given cells show their texts whole. */
    private void assertFormWhole(int... cells) {
        for (int id : new int[] {R.id.radio_unit_l, R.id.radio_unit_gal, R.id.radio_unit_gpa}) {
            TextView unit = form().findViewById(id);
            if (unit == null || unit.getVisibility() != View.VISIBLE) continue;
            assertWhole(unit);
            assertEquals(unit.getText() + " wraps", 1, unit.getLineCount());
        }
        for (int id : cells) assertWhole(form().findViewById(id));
    }
}
