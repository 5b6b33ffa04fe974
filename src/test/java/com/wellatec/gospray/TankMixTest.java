/*
 * Drives the two calculators on the Tools tab through the base-class helpers: the tank mix screen,
 * with its Product Needed and Area Covered modes and its unit pickers, and the direct injection
 * screen, whose four inputs are picked on a WheelView. Inputs are typed with setText followed by
 * settle, and results are read back as the list of texts under result_high_level and compared with
 * fixed expected lists. Several tests leave a screen with back and reopen it, to check that inputs
 * and results come back, and one checks that mode and unit switches left without calculating do
 * not. Wheel picks are made by dispatching built touch events, so the drag distance is worked out
 * from the laid-out row height.
 */
package com.wellatec.gospray;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wellatec.gospray.view.WheelView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Tools tab's tank mix and direct injection calculators: product needed and area covered with
 * full and partial loads, the product-rate unit picker, and the chemical flow picked on the wheel.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TankMixTest extends AppTestBase {

    /**
     * Text of the dialog shown when an input is empty. It is checked as screen text and closed
     * with OK.
     */
    private static final String INPUTS_REQUIRED = "Enter all values first.";
    /**
     * Text of the toast shown for a zero input.
     */
    private static final String GREATER_THAN_ZERO = "Values must be greater than zero.";

    /**
     * Worked from the test's inputs: 40 ac at 10 gal/ac is 400 gal of spray, which is one full 300
     * gal tank covering 30 ac and a 100 gal partial covering 10 ac. 16 oz/ac × 40 ac = 640 oz = 5
     * gal, and 2 lb/ac × 40 ac = 80 lb. The carrier is 400 − 5 = 395 gal, because pounds are not
     * subtracted. A full load gets 480 oz (3 gal 96 oz), 60 lb and 296.25 gal of carrier; the
     * partial load gets 160 oz (1 gal 32 oz), 20 lb and 98.75 gal.
     */
    private static final List<String> STANDARD_RESULT = Arrays.asList(
            "Number of Loads", "(2) 1 Full", "1 Partial", "Total Materials",
            "Product Rate 1", "5 gal ", "Product Rate 2", "80.0 lb", "Carrier", "395.0 gal",
            "Load 1-1", "30.0 ac per load", "Per Load",
            "Product Rate 1", "3 gal 96 oz", "Product Rate 2", "60.0 lb", "Carrier", "296.25 gal",
            "Load 2", "10.0 ac per load", "Per Load",
            "Product Rate 1", "1 gal 32 oz", "Product Rate 2", "20.0 lb", "Carrier", "98.75 gal");

    /** A tank mix: oz/ac and an extra product in lb/ac over 40 ac, 300 gal tanks at 10 gal/ac. */
    @Test
    public void productNeededGivesFullAndPartialLoadsAndIsThereAgainOnReopening() {
        openTankMix();
        // The main rate's unit label starts as gal/ac and reads oz/ac once Ounces is picked.
        pickUnit(findText(root(), "gal/ac"), "Ounces");
        assertEquals("oz/ac", text(R.id.tv_product_rate_unit));
        tap(activity.findViewById(R.id.addProductImg));
        // The new extra row is named Product Rate 2 and shows oz/ac before its own unit is changed
        // to Pounds.
        assertEquals(Arrays.asList("Product Rate 2", "oz/ac"), texts(row(0)));
        pickUnit(row(0).findViewById(R.id.tv_dy_product_rate_unit), "Pounds");
        type(R.id.et_area_val, "40");
        type(R.id.et_product_rate_val, "16");
        type(R.id.et_tank_volume_val, "300");
        type(R.id.et_spray_volume_val, "10");
        ((EditText) row(0).findViewById(R.id.et_dy_product_rate_val)).setText("2");
        tap("Calculate Product Needed");
        assertEquals(STANDARD_RESULT, result());

        // On reopening, every field comes back, the extra row shows its rate as 2.0 with lb/ac,
        // and the result comes back too.
        back();
        tap(activity.findViewById(R.id.tankLayout));
        assertEquals("40", text(R.id.et_area_val));
        assertEquals("16", text(R.id.et_product_rate_val));
        assertEquals("300", text(R.id.et_tank_volume_val));
        assertEquals("10", text(R.id.et_spray_volume_val));
        assertEquals("oz/ac", text(R.id.tv_product_rate_unit));
        assertEquals(Arrays.asList("Product Rate 2", "2.0", "lb/ac"), texts(row(0)));
        assertEquals(STANDARD_RESULT, result());

        // Up to five extra products, numbered on from the restored one.
        for (int i = 0; i < 5; i++) tap(activity.findViewById(R.id.addProductImg));
        // The restored row plus five taps still gives only five rows, numbered Product Rate 2 to
        // 6, so the last row is Product Rate 6.
        ViewGroup rows = activity.findViewById(R.id.dynamic_tl);
        assertEquals(5, rows.getChildCount());
        assertEquals("Product Rate 6", ((TextView) row(4).findViewById(R.id.et_dy_product_rate)).getText().toString());
    }

    /** Metric: kg/ha for the main product and ltr/ha for an extra one, shown as ltr and ml. */
    @Test
    public void productNeededInMetricShowsMassUnitsAndMillilitres() {
        openTankMix();
        tap("Metric");
        assertEquals("ha", text(R.id.tv_area_unit));
        // Tapping the unit label opens the unit list, which in metric offers two volume units and
        // two mass units.
        tap("ltr/ha");
        assertEquals(Arrays.asList("Liters", "Milliliters", "Kilograms", "Grams"),
                texts(activity.findViewById(R.id.units_list)));
        tap("Kilograms");
        tap(activity.findViewById(R.id.done_button));
        assertEquals("kg/ha", text(R.id.tv_product_rate_unit));
        tap(activity.findViewById(R.id.addProductImg));
        pickUnit(row(0).findViewById(R.id.tv_dy_product_rate_unit), "Liters");
        assertEquals(Arrays.asList("Product Rate 2", "ltr/ha"), texts(row(0)));
        type(R.id.et_area_val, "12");
        type(R.id.et_product_rate_val, "0.5");
        type(R.id.et_tank_volume_val, "1000");
        type(R.id.et_spray_volume_val, "100");
        ((EditText) row(0).findViewById(R.id.et_dy_product_rate_val)).setText("1.25");
        // 12 ha × 100 ltr/ha = 1200 ltr of spray, which fills one 1000 ltr tank (10 ha) and leaves
        // a 200 ltr partial load (2 ha). 0.5 kg/ha gives 5.0 and 1.0 kg per load, and 1.25 ltr/ha
        // gives 12.5 ltr, shown as 12 ltr 500 ml.
        tap("Calculate Product Needed");

        // Mass products are left out of the carrier: 1200 ltr spray less 15 ltr of liquid product.
        assertEquals(Arrays.asList(
                "Number of Loads", "(2) 1 Full", "1 Partial", "Total Materials",
                "Product Rate 1", "6.0 kg", "Product Rate 2", "15 ltr ", "Carrier", "1185.0 ltr",
                "Load 1-1", "10.0 ha per load", "Per Load",
                "Product Rate 1", "5.0 kg", "Product Rate 2", "12 ltr 500 ml", "Carrier", "987.5 ltr",
                "Load 2", "2.0 ha per load", "Per Load",
                "Product Rate 1", "1.0 kg", "Product Rate 2", "2 ltr 500 ml", "Carrier", "197.5 ltr"),
                result());
    }

    @Test
    public void areaCoveredGivesTheAreaPerLoadAndInTotal() {
        openTankMix();
        tap("Area Covered");
        // Product and carrier add up to 500 of spray. At 10 per acre, each 200 tank covers 20 ac,
        // so two full loads and a 100 partial load give 20 + 20 + 10 = 50 ac.
        type(R.id.et_product_volume_val, "20");
        type(R.id.et_carrier_volume_val, "480");
        type(R.id.et_tank_volume_val, "200");
        type(R.id.et_spray_volume_val, "10");
        tap("Calculate Area Covered");
        assertEquals(Arrays.asList("Load 1-2", "20.0 ac", "Load 3", "10.0 ac", "Total Area Covered", "50.0 ac"),
                result());

        // Exactly one tank: no partial load.
        type(R.id.et_product_volume_val, "10");
        // 10 + 190 = 200 fills exactly one 200 tank, giving 20 ac and no partial line.
        type(R.id.et_carrier_volume_val, "190");
        tap("Calculate Area Covered");
        List<String> oneLoad = Arrays.asList("One Load", "20.0 ac", "Total Area Covered", "20.0 ac");
        assertEquals(oneLoad, result());

        // Reopening keeps the Area Covered mode, its inputs and its one-load result.
        back();
        tap(activity.findViewById(R.id.tankLayout));
        assertTrue(((RadioButton) activity.findViewById(R.id.radioAreaCvg)).isChecked());
        assertEquals("10", text(R.id.et_product_volume_val));
        assertEquals("190", text(R.id.et_carrier_volume_val));
        assertEquals(oneLoad, result());
    }

    @Test
    public void aMissingInputOrAZeroShowsTheCodesMessage() {
        openTankMix();
        type(R.id.et_area_val, "40");
        type(R.id.et_product_rate_val, "16");
        type(R.id.et_tank_volume_val, "300");
        // The spray volume is still empty here, so the missing-inputs dialog shows.
        tap("Calculate Product Needed");
        assertTrue(screen().contains(INPUTS_REQUIRED));
        tap("OK");

        type(R.id.et_spray_volume_val, "0");
        tap("Calculate Product Needed");
        assertEquals(GREATER_THAN_ZERO, ShadowToast.getTextOfLatestToast());
        // A zero input shows a toast and leaves the result empty.
        assertTrue(result().isEmpty());

        // An extra product without a rate counts as a zero rate.
        type(R.id.et_spray_volume_val, "10");
        tap(activity.findViewById(R.id.addProductImg));
        // The toast shadow is reset so the check sees a new toast, not the one left from the zero
        // spray volume.
        ShadowToast.reset();
        tap("Calculate Product Needed");
        assertEquals(GREATER_THAN_ZERO, ShadowToast.getTextOfLatestToast());
        assertTrue(result().isEmpty());

        // Area Covered reports missing inputs with the same dialog.
        tap("Area Covered");
        type(R.id.et_product_volume_val, "20");
        type(R.id.et_carrier_volume_val, "480");
        tap("Calculate Area Covered");
        assertTrue(screen().contains(INPUTS_REQUIRED));
        tap("OK");
        // A zero tank volume gives the same toast in this mode.
        type(R.id.et_tank_volume_val, "0");
        type(R.id.et_spray_volume_val, "10");
        ShadowToast.reset();
        tap("Calculate Area Covered");
        assertEquals(GREATER_THAN_ZERO, ShadowToast.getTextOfLatestToast());

        back();
        tap(activity.findViewById(R.id.directInLayout));
        // Only the boom width is picked, so calculating the flow reports the other wheels as
        // missing.
        pick(R.id.tv_boom_width_val, 0);
        tap(activity.findViewById(R.id.btnChemicalFlow));
        assertTrue(screen().contains(INPUTS_REQUIRED));
    }

    /** Low pump, 60 ft, 10 mph, 10 oz/ac: 10 × 10 × 60 × 5280 / 2613600 oz/min. */
    @Test
    public void directInjectionGivesTheChemicalFlowPickedOnTheWheelAndKeepsIt() {
        openTools();
        tap(activity.findViewById(R.id.directInLayout));
        assertTrue(screen().containsAll(Arrays.asList("ft", "mph", "oz/ac")));

        // Tapping the field opens the wheel with Cancel and Done.
        tap(activity.findViewById(R.id.tv_boom_width_val));
        WheelView wheel = activity.findViewById(R.id.wv);
        assertTrue(screen().containsAll(Arrays.asList("Cancel", "Done", "10", "20")));
        final List<String> reported = new ArrayList<>();
        wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                reported.add(selectedIndex + " " + item);
            }
        });
        // The drag stops a quarter row short of five rows, yet the wheel settles on a whole row
        // and reports it once, as index 5 with item 60.
        drag(wheel, 5);
        assertEquals(5 * rowHeight(wheel), wheel.getScrollY());
        assertEquals(Arrays.asList("5 60"), reported);
        assertEquals("60", wheel.getSeletedItem());
        tap("Done");
        assertEquals("60", text(R.id.tv_boom_width_val));

        pick(R.id.tv_volume_val, 0);
        pick(R.id.tv_vehicle_speed_val, 9);
        pick(R.id.tv_app_rate_val, 9);
        tap(activity.findViewById(R.id.btnChemicalFlow));
        // Index 0 on the volume wheel is Low, and index 9 gives 10 on both the speed and rate
        // wheels. 10 × 10 × 60 × 5280 / 2613600 = 31680000 / 2613600 ≈ 12.12 oz/min.
        assertEquals("12.12 oz/min", text(R.id.btnChemicalFlow));
        // This flow is within the low pump's range, so the warning stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tvWarningText).getVisibility());

        back();
        tap(activity.findViewById(R.id.directInLayout));
        assertEquals("Low", text(R.id.tv_volume_val));
        assertEquals("60", text(R.id.tv_boom_width_val));
        assertEquals("10", text(R.id.tv_vehicle_speed_val));
        assertEquals("10", text(R.id.tv_app_rate_val));
        assertEquals("12.12 oz/min", text(R.id.btnChemicalFlow));
    }

    /** Metric flow is L/ha × km/h × m / 600; the pump decides which flows warn. */
    @Test
    public void directInjectionFlowInMetricAndThePumpRangeWarnings() {
        openTools();
        tap(activity.findViewById(R.id.directInLayout));
        tap("Metric");
        assertTrue(screen().containsAll(Arrays.asList("m", "km/h", "L/ha")));
        pick(R.id.tv_volume_val, 1);
        pick(R.id.tv_boom_width_val, 9);
        pick(R.id.tv_vehicle_speed_val, 9);
        pick(R.id.tv_app_rate_val, 9);
        assertEquals(Arrays.asList("High", "24", "10", "1"), Arrays.asList(text(R.id.tv_volume_val),
                text(R.id.tv_boom_width_val), text(R.id.tv_vehicle_speed_val), text(R.id.tv_app_rate_val)));
        tap(activity.findViewById(R.id.btnChemicalFlow));
        // 1 × 10 × 24 / 600 = 0.4 L/min, which the high pump covers without a warning.
        assertEquals("0.4 L/min", text(R.id.btnChemicalFlow));
        assertEquals(View.GONE, activity.findViewById(R.id.tvWarningText).getVisibility());

        pick(R.id.tv_app_rate_val, 0);
        pick(R.id.tv_vehicle_speed_val, 0);
        // The lowest rate and speed give a flow that rounds to 0.0 L/min, below the high pump's
        // range.
        assertEquals("0.0 L/min", text(R.id.btnChemicalFlow));
        assertEquals("Chemical flow is below the high pump range. Use the low pump.", text(R.id.tvWarningText));
        // The screen drags up until the whole warning shows.
        TextView warning = activity.findViewById(R.id.tvWarningText);
        // The warning sits low on the screen, so the scrolling parent is dragged up before
        // checking that none of it is cut off.
        dragUp((View) activity.findViewById(R.id.rl).getParent());
        Rect shown = new Rect();
        assertTrue(warning.getGlobalVisibleRect(shown) && shown.height() == warning.getHeight());
        assertWhole(warning);
        // Under the low pump, the same flow is still below its range, so the text changes.
        pick(R.id.tv_volume_val, 0);
        assertEquals("Chemical flow is below the low pump range.", text(R.id.tvWarningText));
        pick(R.id.tv_app_rate_val, 23);
        pick(R.id.tv_vehicle_speed_val, 41);
        // This flow is over the low pump's range, and the warning names the pump range in general
        // and stays visible.
        assertEquals("25.2 L/min", text(R.id.btnChemicalFlow));
        assertEquals("Chemical flow is outside the pump range.", text(R.id.tvWarningText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvWarningText).getVisibility());
    }

    /** The unit and mode flags are static; a switch left without calculating must not outlive the screen. */
    @Test
    public void aSwitchLeftWithoutCalculatingIsNotCarriedToTheNextOpening() {
        openTankMix();
        tap("Area Covered");
        back();
        tap(activity.findViewById(R.id.tankLayout));
        // Reopening the screen starts again in Product Needed, although Area Covered was left
        // selected.
        assertTrue(((RadioButton) activity.findViewById(R.id.radioProductNeeded)).isChecked());
        type(R.id.et_area_val, "40");
        type(R.id.et_product_rate_val, "16");
        type(R.id.et_tank_volume_val, "300");
        type(R.id.et_spray_volume_val, "10");
        tap("Calculate Product Needed");
        // Calculating uses the product-needed fields, so no inputs are reported missing.
        assertFalse(screen().contains(INPUTS_REQUIRED));
        assertEquals("(2) 1 Full", result().get(1));

        back();
        tap(activity.findViewById(R.id.directInLayout));
        tap("Metric");
        back();
        tap(activity.findViewById(R.id.directInLayout));
        // The screen reopens in standard units with oz/ac, although Metric was left selected.
        assertTrue(((RadioButton) activity.findViewById(R.id.radioUnitStandard)).isChecked());
        assertEquals("oz/ac", text(R.id.tv_app_rate_unit));
        pick(R.id.tv_boom_width_val, 5);
        pick(R.id.tv_vehicle_speed_val, 9);
        pick(R.id.tv_app_rate_val, 9);
        // Index 5 on the boom wheel is 60, so this matches the standard flow of the earlier test.
        assertEquals("12.12 oz/min", text(R.id.btnChemicalFlow));
    }

    private void openTools() {
        launch();
        tap("Remind Me Later");
        // Not now skips the setup questions, so the Tools tab is reached without answering them.
        tap("Not now");
        tap("Yes");
        tap(activity.findViewById(R.id.action_tools));
    }

    private void openTankMix() {
        openTools();
        tap(activity.findViewById(R.id.tankLayout));
    }

    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
        // settle runs any work the text change queued before the next step.
        settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View row(int index) {
        // Extra product rows are the children of dynamic_tl in the order they were added.
        return ((ViewGroup) activity.findViewById(R.id.dynamic_tl)).getChildAt(index);
    }

    private List<String> result() {
        // The result is read as the texts under result_high_level, in order, and is empty before a
        // successful calculation.
        return texts(activity.findViewById(R.id.result_high_level));
    }

    /** Opens the unit list from a unit label, picks a unit and presses the action bar's Done. */
    private void pickUnit(View label, String unit) {
        tap(label);
        tap(unit);
        tap(activity.findViewById(R.id.done_button));
    }

    /** Opens the wheel from a direct injection field, drags it to the item and presses Done. */
    private void pick(int field, int index) {
        tap(activity.findViewById(field));
        drag((WheelView) activity.findViewById(R.id.wv), index);
        tap("Done");
    }

    private static int rowHeight(View wheel) {
        // Takes the height of the first row in the wheel's inner container, which assumes all rows
        // are the same height.
        return ((ViewGroup) ((ViewGroup) wheel).getChildAt(0)).getChildAt(0).getHeight();
    }

    /** Drags the wheel up by the rows, a few pixels short, and lets it settle. */
    private void drag(View wheel, int rows) {
        int rowHeight = rowHeight(wheel);
        // Adding the touch slop makes up for the movement a scroll view needs before it starts
        // dragging, and the quarter-row cut leaves the drag short, so the wheel has to snap. With
        // a 40 px row and an 8 px slop, five rows gives 200 + 8 − 10 = 198 px.
        int distance = rows * rowHeight + ViewConfiguration.get(activity).getScaledTouchSlop() - rowHeight / 4;
        long t = android.os.SystemClock.uptimeMillis();
        // The move and the release are spread over three seconds, which keeps the gesture slow, so
        // the release starts no fling and the wheel only snaps to the nearest row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 1000 - distance, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 1000 - distance, 0));
        // settle lets the snap scroll and the selection callback finish before the caller checks
        // them.
        settle();
    }
}
