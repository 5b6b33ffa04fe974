/*
 * Drives the app through Robolectric, using the launch, tap and screen helpers from the base
 * class, to check the first-time setup questions, the menu's per-question settings, preset
 * creation, switching and deletion, progress resets, and what survives a restart. After each run
 * of UI steps, the tests read the current profile's answers and the card settings back from the
 * model manager held by ManualApplication. A restart runs the application's onCreate again on the
 * files left in its private storage, so whatever was written before it is what the next launch
 * reads. The last test calls GlobalQuestionsUtility directly on questions parsed with Gson, with
 * no UI.
 */
package com.wellatec.gospray;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatec.gospray.model.MachineProfile;
import com.wellatec.gospray.model.ManualModelManager;
import com.wellatec.gospray.model.settings.CardCompleteSetting;
import com.wellatec.gospray.model.settings.Question;
import com.wellatec.gospray.utils.GlobalQuestionsUtility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The setup jobs: the first-time questions, Settings, presets and reset progress, on the app's
 * own setup questions (model, then boom only for GS4000, then rate control), and the rules they
 * rest on.
 */
public class SetupTest extends AppTestBase {

    @Test
    public void firstSetupAsksTheQuestionsInTurnThenCreatesThePresetThatFiltersTheManual() {
        // Remind Me Later dismisses the ad and Yes starts the questions. Picking GS3000 must lead
        // straight to the rate-control page, because the boom page is skipped.
        launch();
        tap("Remind Me Later");
        tap("Yes");
        assertTrue(screen().contains("Which sprayer model is this?"));
        tap("GS3000");
        // The boom question is asked only for GS4000.
        assertTrue(screen().toString(), screen().contains("How is the spray rate controlled?"));
        tap("Automatic");
        List<String> complete = screen();
        assertTrue(complete.toString(), complete.containsAll(Arrays.asList("Model", "GS3000", "Rate control", "Automatic")));
        assertFalse(complete.contains("Boom width"));
        // The summary lists each answered question next to its answer, and no Boom width row
        // appears for GS3000.
        assertSummaryRowsWhole();
        tap("OK");
        // OK confirms the summary, and this Yes answers the analytics choice that firstSetup also
        // ends with.
        tap("Yes");

        // The first preset takes the model answer as its name, and it is the only preset.
        assertEquals("GS3000", current().getProfileName());
        assertEquals(1, manager().getProfileListSize());
        // The answers filter the manual: the GS3000 setup chapter has no Boom folding section, and
        // Automatic control adds Rate controller to Spraying.
        tap("Sprayer setup");
        assertTrue(screen().contains("Before you start"));
        assertFalse(screen().contains("Boom folding"));
        back();
        tap("Spraying");
        assertTrue(screen().toString(), screen().contains("Rate controller"));
    }

    @Test
    public void notNowLeavesSetupUnansweredUntilAChapterThatNeedsItAsks() {
        launch();
        tap("Remind Me Later");
        // Not now skips the questions, so no answers are stored and no preset exists yet.
        tap("Not now");
        tap("Yes");
        assertFalse(manager().getSetupQuestionsAnswered());
        assertTrue(manager().profileListIsEmpty());

        tap("Sprayer setup");
        // Opening a chapter that needs the answers offers setup, and Yes starts the same questions
        // there.
        tap("Yes");
        tap("GS4000");
        assertTrue(screen().contains("Which boom width is fitted?"));
        tap("36 m");
        // Going back to change the model drops the boom answer that no longer applies.
        tap(shown(R.id.previous_question_button));
        // The first press goes back from the rate-control page to the boom page, and the second
        // goes back to the model page.
        tap(shown(R.id.previous_question_button));
        tap("GS3000");
        tap("Manual");
        assertFalse(screen().contains("Boom width"));
        tap("OK");

        // getQuestionAnswer gives null for a question the current answers no longer reach.
        assertNull(current().getQuestionAnswer("boom"));
        // Setup is complete, so the tapped section opens.
        assertTrue(screen().toString(), screen().contains("Before you start"));
        assertFalse(screen().contains("Boom folding"));
    }

    @Test
    public void settingsChangeOneAnswerAndKeepItWhenSavedWithoutATap() {
        firstSetup("GS3000", "Automatic");
        openMenu();
        tap(findText(menu(), "Rate control"));
        // Opening a single setting first warns that the saved progress will be reset.
        assertTrue(screen().contains("Changing this resets the progress saved in ApplyPlus. Continue?"));
        tap("Yes");
        // Pressing Done without tapping an answer keeps the stored Automatic rather than clearing
        // it.
        tap("Done");
        assertEquals("Automatic", current().getQuestionAnswer("control"));

        openMenu();
        tap(findText(menu(), "Rate control"));
        tap("Yes");
        tap("Manual");
        tap("Done");
        assertEquals("Manual", current().getQuestionAnswer("control"));
        openMenu();
        // The menu shows each stored answer, so the new one appears there.
        assertTrue(texts(menu()).contains("Manual"));
        back();
        tap("Spraying");
        // With Manual control, the Spraying chapter drops its Rate controller section.
        assertFalse(screen().contains("Rate controller"));
    }

    @Test
    public void settingsChangingAQuestionOthersDependOnAsksThemAgain() {
        firstSetup("GS3000", "Automatic");
        openMenu();
        tap(findText(menu(), "Model"));
        tap("Yes");
        tap("GS4000");
        // GS4000 makes the boom question apply, so it is asked before the summary.
        tap("36 m");
        // Rate control depends on nothing, so it keeps its answer without being asked.
        List<String> complete = screen();
        assertTrue(complete.toString(), complete.containsAll(Arrays.asList("GS4000", "Boom width", "36 m", "Automatic")));
        tap("OK");
        // Changing the model also renames the current preset to the new model.
        assertEquals("GS4000", current().getProfileName());
        assertEquals("36 m", current().getQuestionAnswer("boom"));
        openMenu();
        // The menu gains a Boom width entry once that question applies.
        assertTrue(texts(menu()).contains("Boom width"));

        tap(findText(menu(), "Model"));
        tap("Yes");
        tap("GS3000");
        // The summary follows the model page straight away; its rows are drawn, not left 0x0.
        assertSummaryRowsWhole();
        tap("OK");
        assertEquals("GS3000", current().getProfileName());
        // Going back to GS3000 drops the boom answer and keeps the rate-control answer that does
        // not depend on it.
        assertNull(current().getQuestionAnswer("boom"));
        assertEquals("Automatic", current().getQuestionAnswer("control"));
    }

    @Test
    public void changePresetCreatesSwitchesAndDeletesPresets() {
        firstSetup("GS3000", "Automatic");
        openMenu();
        tap(findText(menu(), "Change preset"));
        // Creating a preset takes two confirmations. After the second, the screen is titled Create
        // a Preset, and the next Yes starts the questions.
        tap("Create a Preset");
        tap("Yes");
        assertTrue(screen().contains("Create a Preset"));
        tap("Yes");
        tap("GS3000");
        tap("Manual");
        tap("OK");
        // A second preset with the same model as an existing one gets a number after the name:
        // GS3000 is taken, so it becomes GS3000 1.
        assertEquals("GS3000 1", current().getProfileName());

        openMenu();
        tap(findText(menu(), "Change preset"));
        // The new preset becomes the current one and is drawn marked in the list.
        assertEquals("GS3000 1", markedPreset());
        // The row at position 1 here is the GS3000 preset. Yes confirms the switch, and its
        // Automatic answer then shows in the menu.
        tap(presets().getChildAt(1));
        tap("Yes");
        assertEquals("GS3000", markedPreset());
        back();
        assertTrue(screen().contains("Sprayer setup"));
        openMenu();
        assertTrue(texts(menu()).contains("Automatic"));

        tap(findText(menu(), "Change preset"));
        tap("Edit");
        // Row 0 is the current GS3000 preset. Deleting it moves the mark to the one left, GS3000
        // 1, and its Manual answer is what the menu shows afterwards.
        tap(presets().getChildAt(0).findViewById(R.id.delete_button));
        tap("Delete");
        assertEquals("GS3000 1", markedPreset());
        tap(activity.findViewById(R.id.close));
        assertEquals(1, manager().getProfileListSize());
        openMenu();
        assertTrue(texts(menu()).contains("Manual"));
    }

    @Test
    public void resetProgressClearsTheDoneMarksOfOneSectionOrOfAll() {
        firstSetup("GS3000", "Automatic");
        // The Safety check card is stored under the key s1c1. The two back presses leave the card
        // and its section before the menu is used.
        markFirstCardDone();
        back();
        back();

        openMenu();
        tap(findText(menu(), "Spraying"));
        assertTrue(screen().contains("Reset all progress in Spraying?"));
        tap("Yes");
        // Resetting Spraying leaves the done mark of the Sprayer setup card in place.
        assertTrue(firstCardDone());

        openMenu();
        tap(findText(menu(), "Reset All"));
        // Reset All names every section in its prompt and clears the card's mark.
        assertTrue(screen().toString(), screen().contains("Reset all progress in Sprayer setup, and Spraying?"));
        tap("Yes");
        assertFalse(firstCardDone());
    }

    @Test
    public void presetsAnswersAndProgressAreThereAfterARestart() throws Exception {
        firstSetup("GS3000", "Automatic");
        markFirstCardDone();
        // The activity is taken through pause, stop and destroy, and settle runs any pending work,
        // before the files are read directly from storage.
        controller.pause().stop().destroy();
        settle();
        // The preset list is stored as JSON with answers keyed by question identifier, and the
        // done card is stored under its card key.
        assertTrue(read("ProfileList.json").contains("\"model\":\"GS3000\""));
        assertTrue(read("TillageConfiguration_0.json").contains("\"s1c1\":{\"complete\":true}"));

        restartApp();
        launch();
        openMenu();
        assertTrue(texts(menu()).containsAll(Arrays.asList("GS3000", "Automatic")));
        back();
        tap("Sprayer setup");
        tap("Before you start");
        tap("Safety check");
        // After the restart, the card complete button is drawn selected again, from the stored
        // setting.
        assertTrue(activity.findViewById(R.id.card_complete_button).isSelected());
    }

    @Test
    public void aNewPresetAfterARestartTakesTheNextFreeIdAndANumberedName() throws Exception {
        // The JSON written below holds two presets, listed out of id order: id 3 named GS3000 with
        // Manual, and id 1 named GS3000 1 with Automatic.
        settle(); // the first start's loads finish before the presets are written
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("ProfileList.json", Context.MODE_PRIVATE)) {
            out.write(("[{\"idNumber\":3,\"profileName\":\"GS3000\",\"questionAnswers\":{\"model\":\"GS3000\",\"control\":\"Manual\"}},"
                    + "{\"idNumber\":1,\"profileName\":\"GS3000 1\",\"questionAnswers\":{\"model\":\"GS3000\",\"control\":\"Automatic\"}}]")
                    .getBytes(StandardCharsets.UTF_8));
        }
        restartApp();
        launch();
        tap("Remind Me Later");
        tap("Yes");
        openMenu();
        // After the restart the menu shows Manual, the answer of the first entry, id 3.
        assertTrue(texts(menu()).contains("Manual"));

        tap(findText(menu(), "Change preset"));
        tap("Create a Preset");
        tap("Yes");
        tap("Yes");
        tap("GS3000");
        tap("Automatic");
        tap("OK");
        // The new id is 4, one more than the largest id in the file (3), not one more than the
        // count of two presets.
        assertEquals(4, current().getIDNumber());
        // GS3000 and GS3000 1 are both taken, so the numbered name goes on to 2.
        assertEquals("GS3000 2", current().getProfileName());
    }

    @Test
    public void aConditionIsMetByAnyValueOfOneQuestionAndByAllItsQuestionsBeforeIt() {
        // In qattribute, a semicolon separates the clauses for each question, and commas list the
        // values any one of which meets that clause.
        Question[] questions = new Gson().fromJson("[{\"identifier\":\"model\",\"answers\":[\"GS3000\",\"GS4000\"]},"
                + "{\"identifier\":\"control\",\"answers\":[\"Manual\",\"Automatic\"]},"
                + "{\"identifier\":\"pump\",\"answers\":[\"Small\",\"Large\"],\"qattribute\":\"model=GS3000,GS4000;control=Automatic\"}]",
                Question[].class);
        Question pump = questions[2];
        questions[0].setSelectedAnswer("GS4000");
        questions[1].setSelectedAnswer("Automatic");
        // With index 2, the questions at 0 and 1 are checked: GS4000 is one of the listed models
        // and control is Automatic, so both clauses hold.
        assertTrue(GlobalQuestionsUtility.doAnsweredQuestionsUntilIndexSatisfyQuestion(questions, 2, pump));
        // Only the questions before the index count.
        assertFalse(GlobalQuestionsUtility.doAnsweredQuestionsUntilIndexSatisfyQuestion(questions, 1, pump));
        // Manual fails the control clause, so the condition fails even though the model still
        // matches.
        questions[1].setSelectedAnswer("Manual");
        assertFalse(GlobalQuestionsUtility.doAnsweredQuestionsUntilIndexSatisfyQuestion(questions, 2, pump));
    }

    // --- helpers ---

    private static ManualModelManager manager() {
        // Every check on stored answers, presets and card settings goes through this manager.
        return ManualApplication.getModelManager();
    }

    private static MachineProfile current() {
        return manager().getCurrentProfile();
    }

    /** First start: the ad, then the setup questions answered in turn, then the analytics choice. */
    private void firstSetup(String... answers) {
        launch();
        tap("Remind Me Later");
        tap("Yes");
        // Each answer is tapped in order, so the list must follow the pages the app shows: GS4000
        // needs a boom answer between the model and the rate control.
        for (String answer : answers) tap(answer);
        tap("OK");
        tap("Yes");
    }

    private void markFirstCardDone() {
        tap("Sprayer setup");
        tap("Before you start");
        tap("Safety check");
        // Leaves the Safety check card open, so callers press back before using the menu.
        tap(activity.findViewById(R.id.card_complete_button));
        assertTrue(firstCardDone());
    }

    private static boolean firstCardDone() {
        // A card with no stored setting counts as not done. The cast needs the s1c1 setting to be
        // a CardCompleteSetting.
        CardCompleteSetting setting = (CardCompleteSetting) manager().getConfiguration().getCardSetting("s1c1");
        return setting != null && setting.isCompleted();
    }

    private void openMenu() {
        tap(activity.findViewById(R.id.menu_button));
    }

    private View menu() {
        return activity.findViewById(R.id.main_menu);
    }

    private ListView presets() {
        return activity.findViewById(R.id.preset_list_view);
    }

    /** The name of the preset row drawn as the current one. */
    private String markedPreset() {
        // Rows are matched by their background colour against the current-profile colour, so each
        // row's background must be a ColorDrawable.
        int marked = ContextCompat.getColor(activity, R.color.current_profile_in_list_background);
        String name = null;
        for (int i = 0; i < presets().getChildCount(); i++) {
            View row = presets().getChildAt(i);
            if (((ColorDrawable) row.getBackground()).getColor() == marked) {
                // Fails if a second row is also marked, and returns null if no row is.
                assertNull("two rows marked", name);
                // The preset's name is the first text in its row.
                name = texts(row).get(0);
            }
        }
        return name;
    }

    /** Every text in the shown setup summary's rows is drawn whole: on one line, inside its view. */
    private void assertSummaryRowsWhole() {
        // Only visible views are searched, so the container found is the summary that is shown.
        ViewGroup rows = (ViewGroup) shown(R.id.selection_label_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (!(row.getChildAt(j) instanceof TextView)) continue;
                TextView text = (TextView) row.getChildAt(j);
                Layout layout = text.getLayout();
                // A zero height or a null layout means the text was never laid out. A second line,
                // or a line reaching past the view's width, means the text was wrapped or clipped.
                assertTrue(text.getText() + " is not whole", text.getHeight() > 0 && layout != null && layout.getLineCount() == 1
                        && layout.getLineLeft(0) >= 0 && layout.getLineRight(0) <= text.getWidth());
            }
        }
    }

    /** Starts the application again on the files it left, as a new process does. */
    private static void restartApp() {
        RuntimeEnvironment.getApplication().onCreate();
    }

    private String read(String file) throws Exception {
        // getFileStreamPath points into the app's private files directory, where openFileOutput
        // writes, and the bytes are read as UTF-8.
        return new String(Files.readAllBytes(activity.getFileStreamPath(file).toPath()), StandardCharsets.UTF_8);
    }

    /** The first shown view with the id, in the newest window first. */
    private View shown(int id) {
        // windows() from the base class gives the windows newest first, so a dialog's view is
        // found before one behind it.
        for (View window : windows()) {
            View found = shown(window, id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The search is depth first. An invisible view hides its whole subtree, and the first match in
     * child order is returned.
     */
    private static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
