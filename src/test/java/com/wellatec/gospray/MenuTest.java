/*
 * Drives MainActivity under Robolectric through the side menu, the bottom tabs, the first-run
 * Machine Setup and analytics dialogs, a locale change and a saved-state restore. Tests assert on
 * visible texts, shown windows, started intents and stored choices. Each test starts from launch()
 * or launchToWelcome() of AppTestBase, then mixes taps with lifecycle calls on the shared
 * controller. After any recreate or rebuild, the activity field is reread from the controller so
 * later lookups reach the live activity. Started intents come from one application-wide queue
 * through started(), so each read consumes an intent and the checks must follow the order in which
 * taps started them.
 */
package com.wellatec.gospray;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.wellatec.gospray.adapter.CardAdapter;
import com.wellatec.gospray.fragment.WelcomeFragment;
import com.wellatec.gospray.model.ManualModelManager;
import com.wellatec.gospray.model.manual.Card;
import com.wellatec.gospray.view.CardPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The side menu and what hangs off it (analytics choice, documents, support, version), the bottom
 * tabs, the Machine Setup dialog, a language change and a restore.
 */
public class MenuTest extends AppTestBase {

    /**
     * Package name of the companion app; tests register or remove an activity under it in the
     * shadow package manager so the dialog sees it as installed or not, and the store link and the
     * started intent are checked against it.
     */
    private static final String MACHINE_SETUP = "com.wellatec.equipmentplus";

    /**
     * Resets process-wide statics, because all tests share one JVM and otherwise a test that
     * showed the dialog or resolved a FileProvider path would change what the next test sees.
     */
    @Before
    public void freshProcess() throws Exception {
        // A static that a shown Machine Setup dialog clears for the rest of the process.
        WelcomeFragment.showDialog = true;
        // FileProvider keeps the files folder of the first test that ran; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so access checks must be lifted before get(null) reads
        // the map; clearing it makes FileProvider build its path roots again from this test's
        // files folder, which the content URI check in the transfer test relies on.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void analyticsChoiceIsStoredAndCanBeChangedFromTheMenu() {
        launch();
        tap("Remind Me Later");
        tap("Not now");
        assertTrue(optedOut());
        tap("Yes");
        assertFalse(optedOut());
        // The default passed to getBoolean is the opposite of the expected value, so a key that
        // was never written fails the assertion; the same holds for the check at the end of this
        // test.
        assertFalse(prefs().getBoolean(ManualApplication.PREF_ANALYTICS, true));

        openMenu();
        tapInMenu("Usage Data");
        // The checkbox reflects the choice stored by the earlier Yes, read from the top window
        // that dialogView() returns.
        CheckBox box = dialogView().findViewById(R.id.optin_checkbox);
        assertTrue(box.isChecked());
        String page = loadedPage(dialogView().findViewById(R.id.optin_webview));
        assertTrue(page, page.contains("<h3>Usage Data</h3>") && page.contains("Help improve this app"));
        // The page is checked to hold no percent sign at all, so a format placeholder left
        // unfilled in the template fails here.
        assertFalse(page, page.contains("%"));

        // A rotation rebuilds the dialog with its page.
        rotate();
        // The rotation replaces the dialog's views, so the checkbox is looked up again; the old
        // reference would belong to a detached view.
        box = dialogView().findViewById(R.id.optin_checkbox);
        assertEquals(page, loadedPage(dialogView().findViewById(R.id.optin_webview)));

        tap("Share anonymous usage data");
        assertFalse(box.isChecked());
        assertTrue(optedOut());
        assertTrue(prefs().getBoolean(ManualApplication.PREF_ANALYTICS, false));
    }

    @Test
    public void privacyAndLegalOpensTheDocumentsAndTheSafetyInformation() throws Exception {
        launchToWelcome();
        openMenu();
        tapInMenu("End User License Agreement");
        assertTrue(screen().contains("License Agreement"));
        // asset() reads the bundled file unchanged, so equality means the WebView received the
        // file itself, not a reworked copy.
        assertEquals(asset("eula.html"), loadedPage(dialogView().findViewById(R.id.content)));
        rotate();
        assertTrue(screen().contains("License Agreement"));
        assertEquals(asset("eula.html"), loadedPage(dialogView().findViewById(R.id.content)));
        // Closing the dialog first makes the next openMenu reach the activity's button rather than
        // a window lying over it.
        tap(dialogView().findViewById(R.id.close));

        openMenu();
        tapInMenu("Third Party Software");
        assertEquals(asset("third_party.html"), loadedPage(dialogView().findViewById(R.id.content)));
        tap(dialogView().findViewById(R.id.close));

        openMenu();
        tapInMenu("Safety Information");
        // This dialog shows plain text views instead of a WebView, so its content is read through
        // texts().
        assertTrue(texts(dialogView()).contains("Safety Information"));
        assertTrue(texts(dialogView()).contains("Read the manual before you use the sprayer. Wear gloves and eye "
                + "protection when you handle chemicals, and stop the engine before you work on the machine."));
        tap(dialogView().findViewById(R.id.close));
        assertFalse(screen().contains("Safety Information"));
    }

    @Test
    public void customerSupportOpensTheSimulatorAndWritesFeedbackMail() {
        launchToWelcome();
        openMenu();
        tapInMenu("Display Simulator");
        // One tap is expected to start exactly one intent, which is taken oldest first from the
        // queue.
        Intent simulator = started();
        assertEquals(Intent.ACTION_VIEW, simulator.getAction());
        assertEquals(Uri.parse("https://simulator.example/"), simulator.getData());

        // Without a mail app, nothing starts.
        tapInMenu("Send Feedback");
        // No activity resolves the mail intent yet, so the tap starts nothing and started()
        // returns null.
        assertNull(started());

        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // Registers an activity with an ACTION_SENDTO filter for the mailto scheme, so the package
        // manager can resolve the feedback intent; the same component name must be used in both
        // calls.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        packages.addIntentFilterForActivity(mail, filter);
        openMenu();
        tapInMenu("Send Feedback");
        Intent chooser = started();
        // The mail intent arrives wrapped in a chooser, with the SENDTO intent itself in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertArrayEquals(new String[]{"support@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void versionShowsTheVersionNameOnce() {
        launchToWelcome();
        openMenu();
        // ListView only creates views for rows in view, so the Version row is scrolled in before
        // the texts are read.
        scrollMenuTo("Version");
        List<String> menu = texts(activity.findViewById(R.id.main_menu));
        // Counts exact matches, so a version name shown twice fails, and the message lists the
        // menu texts.
        assertEquals(menu.toString(), 1, menu.stream().filter("3.1.5"::equals).count());
    }

    @Test
    public void bottomTabsSwitchBetweenTheWelcomeListAndTheTools() {
        launchToWelcome();
        tap(activity.findViewById(R.id.action_tools));
        List<String> shown = texts(root());
        assertTrue(shown.toString(), shown.contains("Tank Mix Calculator"));
        // Checking absence as well as presence catches a tab that adds its content without
        // replacing the other tab's content.
        assertFalse(shown.contains("Sprayer setup"));

        tap(activity.findViewById(R.id.action_setup));
        shown = texts(root());
        assertTrue(shown.toString(), shown.contains("Sprayer setup"));
        assertFalse(shown.contains("Tank Mix Calculator"));
    }

    @Test
    public void machineSetupDialogHoldsBackTheWizardAndReturnsOnTheThirdStartAfterRemindLater() {
        launch();
        assertTrue(screen().contains("Download Equipment Plus"));
        // The transfer checkbox stays invisible while no MACHINE_SETUP activity is registered.
        assertEquals(View.INVISIBLE, dialogView().findViewById(R.id.transfer_preset_checkbox).getVisibility());
        // Coming back from another app while it is up does not stack a second one.
        controller.pause().stop().restart().start().resume();
        settle();
        // Two windows means the activity plus a single dialog after the full background-and-return
        // cycle.
        assertEquals(2, windows().size());

        // The Welcome list opens under the dialog; the setup wizard waits for it to close.
        tap("Yes");
        assertTrue(texts(root()).contains("Sprayer setup"));
        // The setup prompt, recognised by its Not now button, is held back until the Machine Setup
        // dialog goes away.
        assertFalse(screen().toString(), screen().contains("Not now"));
        tap("Remind Me Later");
        assertFalse(screen().contains("Remind Me Later"));
        assertTrue(screen().contains("Not now"));
        tap("Not now");

        // Counting the launch above as the first, the dialog stays away on the next two restarts
        // and returns on the third, so a change in the skip count moves which assertion fails.
        restart();
        assertFalse(screen().contains("Remind Me Later"));
        restart();
        assertFalse(screen().contains("Remind Me Later"));
        restart();
        assertTrue(screen().contains("Remind Me Later"));
    }

    @Test
    public void machineSetupDialogShowsOnlyInTheUs() {
        // The default locale is changed before launch, so the app reads a non-US locale and the
        // analytics question comes first.
        Locale.setDefault(Locale.UK);
        launch();
        assertFalse(screen().toString(), screen().contains("Remind Me Later"));
        assertTrue(screen().contains("Share usage data?"));
    }

    @Test
    public void machineSetupDialogOpensTheStoreOrTransfersThePresets() {
        launch();
        tap("Download Equipment Plus");
        Intent store = started();
        assertEquals(Uri.parse("market://details?id=" + MACHINE_SETUP), store.getData());
        // Tapping the download button also closes the dialog.
        assertFalse(screen().contains("Remind Me Later"));

        // A preset from the setup wizard, then Machine Setup installed.
        tap("Yes");
        // Setup is still unanswered, so the menu button brings up the wizard; the answers save a
        // preset that the transfer later sends.
        tap(activity.findViewById(R.id.menu_button));
        answerSetup();
        ComponentName main = new ComponentName(MACHINE_SETUP, MACHINE_SETUP + ".Main");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // A launcher activity in MACHINE_SETUP makes the companion count as installed from the
        // next start on.
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);

        // Open without the transfer: Machine Setup starts, and storage access is asked for.
        restart();
        View transfer = dialogView().findViewById(R.id.transfer_preset_checkbox);
        // With the companion installed, the restarted dialog offers the preset transfer.
        assertEquals(View.VISIBLE, transfer.getVisibility());
        tap("Open Equipment Plus");
        // The permission request carries request code 3; a change to that code in the activity
        // must be mirrored here.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        // startedFor drains the queue up to the first intent for the package, so other intents
        // started on the way are skipped.
        Intent open = startedFor(MACHINE_SETUP);
        assertFalse(open.hasExtra("START_MIGRATION"));

        // Open with the transfer: the presets file goes along and the dialog is done for good.
        restart();
        tap(dialogView().findViewById(R.id.transfer_preset_checkbox));
        tap("Open Equipment Plus");
        open = startedFor(MACHINE_SETUP);
        assertTrue(open.getBooleanExtra("START_MIGRATION", false));
        assertEquals("ApplyPlus", open.getStringExtra("GO_APP_NAME"));
        // FileProvider builds this URI from the files folder, which is why freshProcess clears its
        // cache.
        assertEquals(Uri.parse("content://com.wellatec.gospray/files/ProfileList.json"), open.getData());
        restart();
        // After a transfer the dialog stays away on later starts.
        assertFalse(screen().contains("Remind Me Later"));

        // Without Machine Setup the dialog comes back.
        packages.removePackage(MACHINE_SETUP);
        // Removing the package brings the dialog back even after a transfer.
        restart();
        assertTrue(screen().contains("Download Equipment Plus"));
    }

    @Test
    public void languageChangeRestartsTheActivityWithANewManual() {
        launchToWelcome();
        ManualApplication app = (ManualApplication) activity.getApplication();
        ManualModelManager before = ManualApplication.getModelManager();

        // A new region alone is no language change.
        app.onConfigurationChanged(config(Locale.UK));
        controller.recreate();
        activity = controller.get();
        assertFalse(activity.isFinishing());
        assertNull(started());

        app.onConfigurationChanged(config(Locale.FRANCE));
        controller.recreate();
        // A different language makes the recreated activity finish and start a MAIN intent for
        // MainActivity, with a new model manager in the application.
        assertTrue(controller.get().isFinishing());
        Intent relaunch = started();
        assertEquals(Intent.ACTION_MAIN, relaunch.getAction());
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertNotSame(before, ManualApplication.getModelManager());

        // The relaunched activity stays, with the manual rebuilt and the first-run choice again.
        controller = Robolectric.buildActivity(MainActivity.class, relaunch).setup();
        activity = controller.get();
        settle();
        assertFalse(activity.isFinishing());
        assertTrue(screen().contains("Share usage data?"));
        tap("Yes");
        assertTrue(texts(root()).contains("Sprayer setup"));
    }

    @Test
    public void processRestoreKeepsThePlaceInTheManual() {
        launch();
        tap("Remind Me Later");
        answerSetup();
        tap("Yes");
        tap("Sprayer setup");
        tap("Before you start");
        tap("Tank rinse");
        List<String> card = visibleCard();
        int[] place = place();

        // Saved as on rotation, then restored into a new process with a fresh manual.
        Bundle state = new Bundle();
        // The bundle is filled before the teardown, in the order the system uses before it drops a
        // background process.
        controller.saveInstanceState(state).pause().stop().destroy();
        // Running the application's onCreate again rebuilds the manual model; -1 as the current
        // section shows that no place survives in memory, so the place can only come from the
        // bundle.
        activity.getApplication().onCreate();
        assertEquals(-1, ManualApplication.getModelManager().getCurrentSection());
        controller = Robolectric.buildActivity(MainActivity.class).setup(state);
        activity = controller.get();
        settle();
        // Compares section, chapter, subchapter and card, in the order place() builds them.
        assertArrayEquals(place, place());
        assertTrue(visibleCard().toString(), visibleCard().containsAll(card));
    }

    // ---- helpers

    /** Closes the activity as leaving the app does, then starts it again. */
    private void restart() {
        // Ends the lifecycle with destroy; launch() of the base class then builds and sets up a
        // new activity.
        controller.pause().stop().destroy();
        launch();
    }

    /** Opens the drawer; while setup is unanswered the button asks for it first. */
    private void openMenu() {
        tap(activity.findViewById(R.id.menu_button));
        if (screen().contains("Not now")) tap("Not now");
    }

    private void tapInMenu(String text) {
        // scrollMenuTo fails the test rather than returning null, so tap never receives null.
        tap(scrollMenuTo(text));
    }

    /** Scrolls the menu list until it shows the text. */
    private View scrollMenuTo(String text) {
        ListView list = activity.findViewById(R.id.main_menu);
        // Selecting each position and settling lets the ListView lay out that row; the search
        // stops at the first row showing the text, and a text that never shows costs one layout
        // pass per item.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            settle();
            View view = findText(list, text);
            if (view != null) return view;
        }
        fail("the menu shows no \"" + text + "\": " + texts(list));
        // fail always throws, so this return is never reached.
        return null;
    }

    /** Answers every setup question with its first answer and closes the wizard. */
    private void answerSetup() {
        // Order matters: each tap looks for a label on the screen that the previous tap led to.
        tap("Yes");
        tap("GS3000");
        tap("Manual");
        tap("OK");
    }

    private void rotate() {
        // recreate replaces the activity instance, so the field is reread and the new views settle
        // before any lookup.
        controller.recreate();
        activity = controller.get();
        settle();
    }

    private View dialogView() {
        List<View> windows = windows();
        // Only the activity window means no dialog, and the assertion then fails with a clear
        // message; the code takes index 0 as the dialog, so windows() must list the newest window
        // first.
        assertTrue("no dialog is showing", windows.size() > 1);
        return windows.get(0);
    }

    private static String loadedPage(WebView view) {
        // Only pages set through loadDataWithBaseURL are recorded; a page loaded by URL leaves
        // this null and the assertion fails.
        assertNotNull(shadowOf(view).getLastLoadDataWithBaseURL());
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    private String asset(String name) throws Exception {
        try (InputStream in = activity.getAssets().open(name); Scanner scanner = new Scanner(in, "UTF-8")) {
            // \A matches only at the start of input, so the single token is the whole file; an
            // empty asset makes next() throw.
            return scanner.useDelimiter("\\A").next();
        }
    }

    private static int[] place() {
        ManualModelManager manager = ManualApplication.getModelManager();
        return new int[]{manager.getCurrentSection(), manager.getCurrentChapter(), manager.getCurrentSubChapter(), manager.getCurrentCard()};
    }

    /** The texts of the card the pager is on. */
    private List<String> visibleCard() {
        CardPager pager = activity.findViewById(R.id.card_flipper);
        // Card views are tagged with their Card, so findViewWithTag picks the current item's page
        // among those the pager keeps.
        Card card = ((CardAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return texts(pager.findViewWithTag(card));
    }

    private Intent started() {
        // Each call removes the intent it returns, so repeated calls walk the started intents
        // oldest first and give null once none are left.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The started intent for the package, of those started since the last look. */
    private Intent startedFor(String packageName) {
        for (Intent intent = started(); intent != null; intent = started()) {
            // An intent counts if its package or its explicit component belongs to the package; &&
            // binds tighter than ||, so the null check guards only the component test.
            if (packageName.equals(intent.getPackage()) || intent.getComponent() != null
                    && packageName.equals(intent.getComponent().getPackageName())) return intent;
        }
        fail("nothing started in " + packageName);
        return null;
    }

    private boolean optedOut() {
        return GoogleAnalytics.getInstance(activity).getAppOptOut();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private static Configuration config(Locale locale) {
        // Copies the current configuration so that only the locale differs when it is handed to
        // onConfigurationChanged.
        Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        config.setLocale(locale);
        return config;
    }
}
