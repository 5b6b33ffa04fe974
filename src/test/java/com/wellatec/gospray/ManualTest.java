package com.wellatec.gospray;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.wellatec.gospray.adapter.CardAdapter;
import com.wellatec.gospray.view.CardPager;
import com.wellatec.gospray.view.TouchImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;

/**
 * The manual: a section's chapter list, the cards of a chapter and every kind of card, driven
 * from MainActivity on the app's own manual data (locale/en/SetupDataModel.json and
 * SpecialCards.json), with the setup answered GS3000 / Manual unless a test says otherwise.
 */
public class ManualTest extends AppTestBase {

    private static final String WARNING = "Change this? The steps after this card are marked not done.";
    private static final String WIDE_TIPS = "110° tips\nMost flat-fan tips";
    private static final String NARROW_TIPS = "80° tips\nOlder or drift-reducing tips";

    /** The time of the first touch of the gesture being sent. */
    private long downTime;

    @Test
    public void aSectionOpensItsChaptersAndCardsAndFlingsTurnThePagesUpToAnOpenDecision() {
        launchWithSetupAnswered();
        tap("Sprayer setup");
        ListView chapters = activity.findViewById(R.id.chapter_list);
        assertNotNull("the header image", ((ImageView) chapters.getChildAt(0)).getDrawable());
        // "Boom folding" is for the GS4000 only.
        assertTrue(screen().containsAll(asList("Before you start", "Nozzles and boom height")));
        assertFalse(screen().contains("Boom folding"));
        assertEquals("one progress step per subchapter", 2,
                ((ViewGroup) chapters.getChildAt(1).findViewById(R.id.progress_bar)).getChildCount());

        tap("Before you start");
        assertTrue(screen().containsAll(asList("Safety check", "Tank rinse")));
        tap("Safety check");
        assertTrue(texts(card()).containsAll(asList("1 of 2", "Park on level ground, set the parking brake and stop the engine.")));

        // A fling that starts on the card image turns the page too.
        fling(true, card().findViewById(R.id.card_image));
        assertTrue(texts(card()).containsAll(asList("2 of 2", "Put on chemical-resistant gloves and eye protection.")));
        // The next subchapter first shows its title beside the card, then the card slides over it.
        fling(true);
        assertTrue(texts(card()).containsAll(asList("Safety check", "Tank rinse", "Was a different product sprayed last?")));
        fling(true);
        assertFalse(texts(card()).contains("Safety check"));
        // The decision is open, so the next card is refused.
        fling(true);
        assertEquals(2, pager().getCurrentItem());
        assertEquals("s1c3", activity.getCurrentCard().getCardId());

        fling(false);
        fling(false);
        assertEquals(1, pager().getCurrentItem());
        assertEquals("s1c2", activity.getCurrentCard().getCardId());
    }

    @Test
    public void doneCardsUndoWithAWarningAndTheLastOneOffersTheNextChapter() {
        launchWithSetupAnswered();
        tap("Sprayer setup");
        tap("Before you start");
        tap("Safety check");
        tapOnCard("Done");
        assertEquals("a done card moves on", 1, pager().getCurrentItem());

        fling(false);
        tapOnCard("Done");
        tap("No");
        assertTrue(completeButton().isSelected());
        tapOnCard("Done");
        assertTrue(screen().contains(WARNING));
        tap("Yes");
        assertFalse(completeButton().isSelected());
        fling(true);
        assertFalse("done only follows the earlier cards", completeButton().isEnabled());

        fling(false);
        tapOnCard("Done");
        tapOnCard("Done");
        tapOnCard("No");
        assertTrue(texts(card()).contains("Check that the tank is empty."));
        tapOnCard("Done");
        tapOnCard("Done");
        assertTrue(screen().contains("You finished Before you start. Go on to Nozzles and boom height?"));
        // A rotation while it shows drops it rather than crashing; finishing the card again asks again.
        controller.recreate();
        activity = controller.get();
        settle();
        assertFalse(screen().toString(), screen().contains("You finished Before you start. Go on to Nozzles and boom height?"));
        tapOnCard("Done");
        tap("Yes");
        tapOnCard("Done");
        assertTrue(screen().contains("You finished Before you start. Go on to Nozzles and boom height?"));

        tap("Yes");
        assertTrue(screen().contains("Nozzles and boom height"));
        assertEquals(0, pager().getCurrentItem());
        assertTrue(texts(card()).contains("Select the spray tip angle fitted to the boom."));
        // The note bar and the notebook name the card shown.
        assertEquals("s1c7", activity.getCurrentCard().getCardId());
    }

    @Test
    public void aDecisionShowsItsBranchAndCountAndAChangeIsWarnedFirst() {
        launchWithSetupAnswered();
        tap("Sprayer setup");
        tap("Before you start");
        tap("Tank rinse");
        assertTrue(texts(card()).contains("1 of 4"));

        // A swipe back first slides the card aside to show the subchapter's title; a swipe on
        // slides it back.
        int page = pager().getCurrentItem();
        fling(false);
        assertEquals(page, pager().getCurrentItem());
        assertTrue("the card lies beside the title", cardLeft() >= titleRight());
        fling(true);
        assertEquals(page, pager().getCurrentItem());
        assertEquals(0, cardLeft());

        tapOnCard("Yes");
        assertTrue(texts(card()).containsAll(asList("2 of 4", "Rinse the tank three times with clean water.")));
        fling(true);
        assertTrue(texts(card()).containsAll(asList("3 of 4", "Flush the booms with clean water.")));
        fling(false);
        fling(false);
        tapOnCard("No");
        assertTrue(screen().contains(WARNING));
        tap("No");
        assertTrue(card().findViewById(R.id.yes_button).isSelected());

        tapOnCard("No");
        tap("Yes");
        assertTrue(texts(card()).containsAll(asList("2 of 3", "Check that the tank is empty.")));
        fling(false);
        assertTrue(texts(card()).contains("1 of 3"));
        View yes = card().findViewById(R.id.yes_button);
        View no = card().findViewById(R.id.no_button);
        assertFalse(yes.isSelected());
        assertEquals("the chosen answer shows", color(R.color.selected_yellow), shownColor(no));
        assertEquals(color(R.color.white), shownColor(yes));
    }

    @Test
    public void aTableOptionPicksTheSliderRangesAndTheValueShowsOnTheFollowupAndTheChapterList() {
        launchWithSetupAnswered();
        tap("Sprayer setup");
        tap("Nozzles and boom height");
        tap("Spray tips");
        assertTrue(texts(card()).containsAll(asList(WIDE_TIPS, NARROW_TIPS)));
        fling(true);
        assertEquals("a table card wants an option first", 0, pager().getCurrentItem());

        tapOnCard(NARROW_TIPS);
        assertEquals(1, pager().getCurrentItem());
        assertTrue(texts(card()).containsAll(asList("Boom height above the crop", "Tip angle: 80")));
        // A tap on the slider's left end, left of the menu button, picks 27.5 in.
        View slider = card().findViewById(R.id.depth_options);
        gesture(slider, new float[] {1, 1}, new float[] {10, 10});
        assertTrue(texts(card()).contains("27.5 in"));
        // A tap on the slider's right end picks 36 in, which is not recommended for 80° tips.
        gesture(slider, new float[] {slider.getWidth() - 1, slider.getWidth() - 1}, new float[] {10, 10});
        assertTrue(texts(card()).containsAll(asList("36 in", "Not recommended for this tip angle")));
        // 27.5 in is the first value for 80° tips; for 110° tips it would be 15 in. A drag along
        // the slider to its left end picks it and keeps the page. It starts right of the menu
        // button, clear of the note bar's band.
        float[] along = new float[6];
        for (int i = 0; i < 6; i++) along[i] = slider.getWidth() - 1 - (slider.getWidth() - 2) * i / 5f;
        gesture(slider, along, new float[] {10, 10, 10, 10, 10, 10});
        assertEquals(1, pager().getCurrentItem());
        assertTrue(texts(card()).contains("27.5 in"));
        assertFalse(texts(card()).contains("Not recommended for this tip angle"));

        fling(true);
        assertTrue(texts(card()).containsAll(asList("Measure the height at both boom ends.", "27.5 in", "2 of 2")));
        tapOnCard("Done");
        assertTrue(screen().contains("You finished Sprayer setup."));
        tap("OK");
        assertTrue(screen().containsAll(asList("Sprayer setup", "Spraying")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_navigation).getVisibility());

        tap("Sprayer setup");
        tap("Nozzles and boom height");
        assertTrue(screen().containsAll(asList("Target height", "27.5 in")));
        tap("Spray tips");
        assertEquals("the stored option shows again", color(R.color.selected_yellow),
                shownColor((View) findText(card(), NARROW_TIPS).getParent()));

        // A height marked not recommended, then another tip angle: the height is cleared and the
        // depth card shows none.
        fling(true);
        assertTrue("the subchapter's title shows first", cardLeft() >= titleRight());
        fling(true);
        slider = card().findViewById(R.id.depth_options);
        gesture(slider, new float[] {slider.getWidth() - 1, slider.getWidth() - 1}, new float[] {10, 10});
        tap("Yes");
        assertTrue(texts(card()).containsAll(asList("36 in", "Not recommended for this tip angle")));
        fling(false);
        fling(false);
        tapOnCard(WIDE_TIPS);
        tap("Yes");
        assertEquals(1, pager().getCurrentItem());
        assertTrue(texts(card()).contains("Tip angle: 110"));
        assertFalse(texts(card()).toString(), texts(card()).contains("36 in"));
        assertFalse(texts(card()).contains("Not recommended for this tip angle"));
    }

    @Test
    public void aLocalSettingShowsTheCardsThatNameItsChoice() {
        launchWithSetupAnswered();
        tap("Spraying");
        tap("Product");
        assertTrue(texts(card()).containsAll(asList("Is the product a liquid or a powder?", "Liquid", "Powder")));
        // A swipe that starts on the Powder row picks nothing, so the page stays: the card asks
        // for a choice first.
        View powder = (View) findText(card(), "Powder").getParent();
        float[] across = new float[5];
        for (int i = 0; i < 5; i++) across[i] = powder.getWidth() * (0.9f - 0.15f * i);
        float y = powder.getHeight() / 2f;
        gesture(powder, across, new float[] {y, y, y, y, y});
        assertEquals("a local setting wants a choice first", 0, pager().getCurrentItem());

        tapOnCard("Powder");
        assertTrue(texts(card()).containsAll(asList("2 of 3", "Pour the powder into the inductor bowl and flush it into the tank.")));
        fling(true);
        assertTrue(texts(card()).contains("Fill the tank to the required volume, then start the agitator."));

        fling(false);
        fling(false);
        tapOnCard("Liquid");
        tap("Yes");
        // "model=GS3000,GS4000;product=Liquid": the model is one of the list and the product is liquid.
        assertTrue(texts(card()).containsAll(asList("2 of 3", "Open the side fill valve.")));
        assertFalse(screen().contains("Pour the powder into the inductor bowl and flush it into the tank."));
    }

    @Test
    public void aCardImageTogglesZoomsAndTheCardFlipsToItsAdditionalInfo() {
        launchWithSetupAnswered();
        tap("Sprayer setup");
        tap("Before you start");
        tap("Safety check");
        View card = card();
        ViewSwitcher images = card.findViewById(R.id.card_image_switcher);
        TouchImageView image = card.findViewById(R.id.card_image);
        TouchImageView markers = card.findViewById(R.id.alt_card_image);
        assertNotNull(image.getDrawable());
        assertEquals(View.VISIBLE, card.findViewById(R.id.alternate_indicator).getVisibility());

        touch(image, 0, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, 50, MotionEvent.ACTION_UP, 100, 100);
        settle();
        assertEquals("a tap shows the location markers", 1, images.getDisplayedChild());
        assertNotNull(markers.getDrawable());

        pinch(markers);
        assertTrue(markers.isZoomed());
        touch(markers, 0, MotionEvent.ACTION_DOWN, 100, 100);
        touch(markers, 50, MotionEvent.ACTION_UP, 100, 100);
        settle();
        assertEquals("a tap on the zoomed markers goes back", 0, images.getDisplayedChild());

        touch(image, 0, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, 50, MotionEvent.ACTION_UP, 100, 100);
        touch(image, 150, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, 200, MotionEvent.ACTION_UP, 100, 100);
        settle();
        assertEquals(0, images.getDisplayedChild());
        assertTrue("a double tap zooms", image.isZoomed());
        fling(true, image);
        assertEquals("a drag on the zoomed image stays with it", 0, pager().getCurrentItem());
        assertTrue(image.isZoomed());

        tap(card.findViewById(R.id.additional_info));
        assertEquals(View.GONE, card.findViewById(R.id.card_container).getVisibility());
        List<String> back = texts(card.findViewById(R.id.card_back));
        assertTrue(back.toString(), back.containsAll(asList("Important", "Always remove the key before you work on the sprayer.")));
        assertFalse(image.isZoomed());
        touch(card.findViewById(R.id.return_to_card));
        assertEquals(View.VISIBLE, card.findViewById(R.id.card_container).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.card_back).getVisibility());
    }

    @Test
    public void aHiddenChapterInFrontDoesNotShiftWhichChapterAsksForSetup() throws Exception {
        // A preset from before the rate-control question: the model is answered, setup is not
        // complete, and "Boom lift" (GS4000 only) hides in front of the two other chapters.
        settle();
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("ProfileList.json", 0)) {
            out.write("[{\"idNumber\":0,\"profileName\":\"GS3000\",\"questionAnswers\":{\"model\":\"GS3000\"}}]".getBytes());
        }
        // A new process that finds the preset.
        RuntimeEnvironment.getApplication().onCreate();
        launchToWelcome();
        tap("Spraying");
        assertFalse(screen().contains("Boom lift"));

        tap("Fill and mix");
        assertTrue(screen().contains("Product"));
        assertFalse(screen().contains("Not now"));
        tap("Rate controller");
        assertTrue("the rate controller asks for setup", screen().contains("Not now"));
        assertFalse(screen().contains("Target rate"));
    }

    @Test
    public void progressIsStoredForThePresetAndIsBackAfterARestart() {
        launchWithSetupAnswered();
        tap("Sprayer setup");
        tap("Before you start");
        tap("Safety check");
        tapOnCard("Done");
        tapOnCard("Done");
        tapOnCard("No");
        back();
        tap("Nozzles and boom height");
        tap("Spray tips");
        tapOnCard(NARROW_TIPS);
        pickTheFirstSliderValue();
        back();
        back();
        tap("Spraying");
        tap("Product");
        tapOnCard("Powder");

        // A new process: the manager reads the preset list and the preset's progress file again.
        controller.pause().stop().destroy();
        settle();
        RuntimeEnvironment.getApplication().onCreate();
        launch();
        tap("Sprayer setup");
        tap("Before you start");
        View safetyRow = (View) findText(root(), "Safety check").getParent();
        assertEquals(View.VISIBLE, safetyRow.findViewById(R.id.complete_mark).getVisibility());
        tap("Tank rinse");
        assertTrue(card().findViewById(R.id.no_button).isSelected());
        fling(true);
        assertTrue(texts(card()).contains("Check that the tank is empty."));
        back();
        tap("Nozzles and boom height");
        assertTrue(screen().contains("27.5 in"));
        tap("Spray tips");
        assertEquals(color(R.color.selected_yellow), shownColor((View) findText(card(), NARROW_TIPS).getParent()));
        back();
        back();
        tap("Spraying");
        tap("Product");
        assertEquals(color(R.color.selected_yellow), shownColor((View) findText(card(), "Powder").getParent()));
        fling(true);
        assertTrue(texts(card()).contains("Pour the powder into the inductor bowl and flush it into the tank."));
    }

    /** A tap at the left end of the slider, on its first value. */
    private void pickTheFirstSliderValue() {
        View slider = card().findViewById(R.id.depth_options);
        touch(slider, 0, MotionEvent.ACTION_DOWN, 1, 10);
        touch(slider, 50, MotionEvent.ACTION_UP, 1, 10);
        settle();
    }

    /** The window x of the shown page's card, which a subchapter's first page slides aside. */
    private int cardLeft() {
        int[] at = new int[2];
        card().findViewById(R.id.card_container).getLocationInWindow(at);
        return at[0];
    }

    /** The window x of the right end of the shown subchapter title. */
    private int titleRight() {
        Rect shown = new Rect();
        assertTrue(card().findViewById(R.id.next_subchapter_title).getGlobalVisibleRect(shown));
        return shown.right;
    }

    private CardPager pager() {
        return activity.findViewById(R.id.card_flipper);
    }

    /** The page the pager shows now. */
    private View card() {
        CardPager pager = pager();
        return pager.findViewWithTag(((CardAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()));
    }

    private View completeButton() {
        return card().findViewById(R.id.card_complete_button);
    }

    private void tapOnCard(String text) {
        View view = findText(card(), text);
        assertNotNull("no \"" + text + "\" on " + texts(card()), view);
        tap(view);
    }

    /** A quick horizontal swipe across the top of the card: forward is right to left. */
    private void fling(boolean forward) {
        View root = activity.getFragmentManager().findFragmentByTag("CardFlipperFragment").getView();
        fling(forward, root.getPaddingTop() + 30);
    }

    /** A fling across the middle of the view, such as a card image. */
    private void fling(boolean forward, View over) {
        View root = activity.getFragmentManager().findFragmentByTag("CardFlipperFragment").getView();
        int[] at = new int[2];
        int[] rootAt = new int[2];
        over.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        fling(forward, at[1] - rootAt[1] + over.getHeight() / 2f);
    }

    private void fling(boolean forward, float y) {
        View root = activity.getFragmentManager().findFragmentByTag("CardFlipperFragment").getView();
        float from = root.getWidth() * (forward ? 0.8f : 0.2f);
        float to = root.getWidth() * (forward ? 0.2f : 0.8f);
        touch(root, 0, MotionEvent.ACTION_DOWN, from, y);
        for (int i = 1; i <= 4; i++) {
            touch(root, 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y);
        }
        touch(root, 50, MotionEvent.ACTION_UP, to, y);
        settle();
    }

    /** Sends one touch to the view at a time after the gesture's first touch. */
    private void touch(View view, long after, int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN && after == 0) downTime = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + after, action, x, y, 0));
    }

    /** Two fingers spreading apart over the middle of the view. */
    private void pinch(View view) {
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        for (int step = 0; step <= 6; step++) {
            float half = dp(90 + 10 * Math.min(step, 5));
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = cx - half;
            at[1].x = cx + half;
            at[0].y = at[1].y = cy;
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 1 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : step == 6 ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            int count = step == 0 ? 1 : 2;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        MotionEvent.PointerCoords[] last = {new MotionEvent.PointerCoords()};
        last[0].x = cx - dp(140);
        last[0].y = cy;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 140, MotionEvent.ACTION_UP, 1, ids, last, 0, 0, 1, 1, 0, 0, 0, 0));
        settle();
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    /** The colour a view's background draws in its present state. */
    private static int shownColor(View view) {
        return ((ColorDrawable) view.getBackground().getCurrent()).getColor();
    }
}
