package com.wellatec.gospray;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatec.gospray.adapter.MenuSectionAdapter;
import com.wellatec.gospray.fragment.AnalyticsOptInDialogFragment;
import com.wellatec.gospray.fragment.AnalyticsOptInFragment;
import com.wellatec.gospray.fragment.CardFlipperFragment;
import com.wellatec.gospray.fragment.ChangePresetFragment;
import com.wellatec.gospray.fragment.ChangeSingleSettingDialogFragment;
import com.wellatec.gospray.fragment.EditNoteDialogFragment;
import com.wellatec.gospray.fragment.HtmlDocumentDialogFragment;
import com.wellatec.gospray.fragment.NewNoteDialogFragment;
import com.wellatec.gospray.fragment.SafetyInformationDialogFragment;
import com.wellatec.gospray.fragment.SectionFragment;
import com.wellatec.gospray.fragment.SpecifyImplementDialogFragment;
import com.wellatec.gospray.fragment.SplashFragment;
import com.wellatec.gospray.fragment.WelcomeFragment;
import com.wellatec.gospray.model.MachineProfile;
import com.wellatec.gospray.model.ManualModelManager;
import com.wellatec.gospray.model.QuestionSaveObserver;
import com.wellatec.gospray.model.StoredDataManager;
import com.wellatec.gospray.model.manual.Card;
import com.wellatec.gospray.model.manual.Chapter;
import com.wellatec.gospray.model.manual.Section;
import com.wellatec.gospray.model.menu.CustomerSupportSection;
import com.wellatec.gospray.model.menu.MenuSection;
import com.wellatec.gospray.model.menu.PrivacyAndLegalSection;
import com.wellatec.gospray.model.menu.ResetMenuSection;
import com.wellatec.gospray.model.menu.SettingsMenuSection;
import com.wellatec.gospray.model.menu.VersionSection;
import com.wellatec.gospray.model.notebook.Note;
import com.wellatec.gospray.model.settings.Question;
import com.wellatec.gospray.nozzle.NozzleBroadcastFragment;
import com.wellatec.gospray.nozzle.NozzleDetailFragment;
import com.wellatec.gospray.nozzle.NozzleRecentSearchFragment;
import com.wellatec.gospray.nozzle.NozzleSearchResultFragment;
import com.wellatec.gospray.nozzle.NozzleSelect;
import com.wellatec.gospray.nozzle.ReadingSelection;
import com.wellatec.gospray.nozzle.ToolFragment;
import com.wellatec.gospray.nozzle.autoselect.AutoModeNozzleDetailFragment;
import com.wellatec.gospray.nozzle.autoselect.AutoModeNozzleSearchFragment;
import com.wellatec.gospray.nozzle.autoselect.AutoModeSearchResultFragment;
import com.wellatec.gospray.nozzle.pwm.PWMNozzleDetailFragment;
import com.wellatec.gospray.nozzle.pwm.PWMNozzleSearchFragment;
import com.wellatec.gospray.nozzle.pwm.PwmSearchResultFragment;
import com.wellatec.gospray.tankmix.UnitSelectionFragment;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.utils.MigrationUtils;
import com.wellatec.gospray.view.FalseActionBar;
import com.wellatec.gospray.view.NotebookOverlay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * This class is responsible for the main lifecycle events and hosting the core views and fragments. Includes the
 * main menu.
 */
public class MainActivity extends Activity
        implements FalseActionBar.FalseActionBarDelegate,
        SpecifyImplementDialogFragment.QuestionAnswerDelegate,
        SettingsMenuSection.ChangeSettingsDelegate,
        SettingsMenuSection.ChangePresetDelegate,
        ResetMenuSection.ResetProgressDelegate,
        CustomerSupportSection.CustomerSupportDelegate,
        PrivacyAndLegalSection.PrivacyAndLegalDelegate,
        VersionSection.VersionDelegate,
        NotebookOverlay.NoteBarDelegate {

    private static final float DRAG_THRESHOLD = 100.0f;
    public static final int INITIAL_ANIMATION_DURATION = 300;
    public static final String ACTIVITY_FINISHING_MESSAGE = "Main activity is in the process of finishing most " +
            "likely due to mid-session language change, no fragments may be created at this time";

    private FalseActionBar actionBar;
    private DrawerLayout drawer;
    private ListView menuList;
    private MenuSectionAdapter adapter;
    private final List<MenuSection> menuSections = new ArrayList<>();
    private NotebookOverlay notebookOverlay;

    private SharedPreferences sharedpreferences;
    private boolean isTransferEnabled;
    private boolean shouldShowDialog = false;
    private boolean dialogShown = false;         //If user launched the ad dialog at least once.
    private boolean disableDialog;
    protected BottomNavigationView mBottomNavView;
    private FrameLayout mBottomNavContainer;

    /**
     * Sets up the views, the menu and the initial fragment.
     *
     * @param mSavedInstanceState - Bundle filled with data to restore and recreate this Activity
     */
    @Override
    protected void onCreate(Bundle mSavedInstanceState) {

        //if we've changed languages since the last activity destruction, kill this activity and start again
        ManualApplication.getStoredDataManager();
        Context mContext = ManualApplication.getAppContext();

        // Cleared before the restart, so the new instance does not restart again in a loop.
        if (ManualApplication.getStoredDataManager().getForceRestart(mContext)) {
            ManualApplication.getStoredDataManager().setForceRestart(mContext, false);
            forceRestartOnLanguageChange();
        }

        // The rest of onCreate still runs on an instance that has already been finished. Fragment
        // creation then has to tolerate a finishing activity.
        super.onCreate(mSavedInstanceState);

        //must create broadcast receiver for this activity in order to receive the menu build broadcast
        LocalBroadcastManager.getInstance(ManualApplication.getAppContext()).registerReceiver(mMenuBuildReceiver,
                new IntentFilter("build-menu"));

        setContentView(R.layout.main_activity);

        drawer = findViewById(R.id.main_drawer);
        drawer.addDrawerListener(new DrawerToggleListener());
        mBottomNavView = findViewById(R.id.bottom_navigation);
        mBottomNavView.getMenu().getItem(1).setChecked(false);
        mBottomNavView.getMenu().getItem(0).setChecked(true);
        mBottomNavView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
        mBottomNavContainer = findViewById(R.id.bottom_nav_include);
        menuList = findViewById(R.id.main_menu);

        // If the manual is not loaded yet, the menu is built later when the "build-menu" broadcast
        // arrives. That is why the receiver is registered above, before this check.
        if (ManualApplication.getModelManager().getManualSections() != null) {
            buildMenu();
        }

        // The notebook stays disabled until enableNotebookBar, so the touch dispatcher leaves
        // gestures alone before then.
        notebookOverlay = findViewById(R.id.notebook_overlay);
        notebookOverlay.setNoteBarDelegate(this);
        notebookOverlay.setEnabled(false);

        actionBar = findViewById(R.id.actionbar);
        actionBar.setDelegate(this);
        prepareActionBarForAnimation();

        // On recreation the FragmentManager restores its own fragments. Only the manual position
        // needs restoring, and adding the splash again would stack a duplicate.
        if (mSavedInstanceState != null) {

            ManualModelManager manager = ManualApplication.getModelManager();
            if (manager != null) {

                // These keys must match the ones written in onSaveInstanceState.
                manager.setCurrentSection(mSavedInstanceState.getInt("section"));
                manager.setCurrentChapter(mSavedInstanceState.getInt("chapter"));
                manager.setCurrentSubChapter(mSavedInstanceState.getInt("subchapter"));
                manager.setCurrentCard(mSavedInstanceState.getInt("card"));
            }
        } else {

            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fragment_content_container, new SplashFragment());
            transaction.commit();
        }

        //Analytics
        Analytics.reportScreenToAnalytics(MainActivity.class.getCanonicalName());
        // Set just before the call because showDialog clears the flag after one pass.
        shouldShowDialog = true;                    //Setting if app should  show dialog
        showDialog();                               //If yes then launch dialog
    }

    /**
     * Shows the dialog again when the activity restarts, unless it has been disabled.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Once disableDialog() has been called, coming back from another app never shows the ad
        // again in this instance.
        if (disableDialog){
            return;
        }
        shouldShowDialog = true;                    //Setting if app should  show dialog
        showDialog();                               //If yes then launch dialog
    }

    /**
     * Method to disable launching dialog on app resume after switching to other apps.
     */
    public void disableDialog(){
        disableDialog = true;
    }

    /**
     * Method to evaluate which dialog to show when the app launches first time after clean installed.
     */
    public void evaluateDialogToShow(){

        int evaluateInt;

        StoredDataManager storedDataManager = ManualApplication.getStoredDataManager();

        if (!storedDataManager.getIsFirstUse(this)) {
            evaluateInt = 1;
        } else {
            evaluateInt = 0;
        }

        //determine if this is a valid place to show a dialog on a first use.
        if (storedDataManager.getAdvertIsActive(this)) {
            // Builds a small state code from the stored flags. Not first use gives 1 and first use
            // gives 0. An active advert shifts it left once, and each of "launched" and
            // "relaunched" shifts it once more. For example, not first use, active and launched
            // gives 1 << 1 << 1 = 4; add relaunched and it becomes 8.
            evaluateInt = evaluateInt << 1;
            if (storedDataManager.getHasLaunchedAdvert(this)) {
                evaluateInt = evaluateInt << 1;
            }

            if (storedDataManager.getHasRelaunchedAdvert(this)) {
                evaluateInt = evaluateInt << 1;
            }
        }

        // Codes that can occur: 0 is first use (shifting 0 leaves 0, so every flag combination
        // lands here); 1 is advert inactive; 2 is active but never launched; 4 is launched and
        // waiting, or relaunched without a recorded launch; 8 is launched and relaunched.
        switch (evaluateInt) {
            // first launch on first use
            case 0:
                //Setup Implement dialog is shown
                showSetupImplementDialog(true, false, false);
                // Turns the advert on and clears first use, so the next call starts from code 2 (1
                // << 1).
                storedDataManager.setAdvertIsActive(true, this);
                saveNotFirstUse();
                break;
            // later launch on first use
            case 1:
                break;
            // after advert has launched, but we haven't scheduled a relaunch of it.
            case 2:
                // The relaunch date is stored as MM/dd/yyyy text in the default locale.
                // isPastAdRelaunchDate parses it with the same pattern, so the two patterns must
                // stay identical.
                SimpleDateFormat format1 = new SimpleDateFormat(
                        "MM/dd/yyyy", Locale.getDefault());

                // For example, a launch on 03/01 stores a relaunch date of 03/15.
                Calendar cl = Calendar.getInstance();
                //add days to current date when relaunching dialog
                cl.add(Calendar.DATE, 14);

                // set a relaunch date and mark the ad as launched
                String dateChangeMyName = format1.format(cl.getTime());
                storedDataManager.setAdvertRelaunchDate(dateChangeMyName, this);
                storedDataManager.setHasLaunchedAdvert(true, this);
                break;
            // This is the state that the advert is in while waiting to deploy.
            case 4:
                // if the date that you currently have is after the relaunch date, set has relaunch true.
                if (isPastAdRelaunchDate()) {
                    // Once this is set, the next evaluation shifts once more to 8 and falls into
                    // the default branch.
                    storedDataManager.setHasRelaunchedAdvert(true, this);
                }
                break;
            default:
                // Code 8, or any code not listed above, turns the advert off for good until
                // something sets it active again.
                storedDataManager.setAdvertIsActive(false, this);
                break;
        }
    }

    /**
     * Method to return a boolean on if the relaunch date is before the current date.
     * @return (boolean) with values true/false based on the above condition.
     */
    public Boolean isPastAdRelaunchDate(){

        SimpleDateFormat format1 = new SimpleDateFormat(
                "MM/dd/yyyy", Locale.getDefault());

        Date currentDate = new Date();
        // Stays false when the stored text cannot be parsed, because the ParseException is only
        // logged.
        Boolean result = false;

        try {
            // The fallback passed in is the Date.toString() form, which does not match MM/dd/yyyy.
            // If that fallback comes back, parse throws and the result is false.
            result = currentDate.after(format1.parse(ManualApplication.getStoredDataManager()
                    .getAdvertReaunchDate(currentDate.toString(),this)));
            } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Method to check conditions for show migration dialog
     */
    public void checkConditionsForMigrationDialog() {

        // The launchAd button listeners also use this field, so it must be set here before
        // launchAd runs.
        sharedpreferences = getSharedPreferences("Go_APP_SHARED_PREF", Context.MODE_PRIVATE);
        if (sharedpreferences.getBoolean("REMIND_LATER", false)) {
            // After "remind later", the count goes 0 to 1, then 1 to 2, and on the third check it
            // reaches 2, which re-enables the ad and clears the reminder.
            int appLaunchCount = sharedpreferences.getInt("APP_LAUNCH_COUNT", 0);
            if (appLaunchCount >= 2) {
                sharedpreferences.edit().putBoolean("LAUNCH_ADD", true).apply();
                sharedpreferences.edit().putInt("APP_LAUNCH_COUNT", 0).apply();
                sharedpreferences.edit().putBoolean("REMIND_LATER", false).apply();
                dialogShown = false;
            } else {
                sharedpreferences.edit().putBoolean("LAUNCH_ADD", false).apply();
                appLaunchCount++;
            }
            sharedpreferences.edit().putInt("APP_LAUNCH_COUNT", appLaunchCount).apply();
        }
        // Uninstalling the other app resets the migrated flag, so the ad can show again.
        PackageManager packageManager = getPackageManager();
        if (!MigrationUtils.isInstalled("com.wellatec.equipmentplus", packageManager)) {
            sharedpreferences.edit().putBoolean("MACHINE_MIGRATED", false).apply();
        }
        // With nothing stored, LAUNCH_ADD reads as true, so the ad shows unless migration has been
        // recorded.
        if (sharedpreferences.getBoolean("LAUNCH_ADD", true) &&
                !sharedpreferences.getBoolean("MACHINE_MIGRATED", false)) {
            launchAd(packageManager);
        }
    }

    /**
     * Method to launch Ad dialog that will inform user to download or update Machine Setup app,
     * if the app is part of machine setup.
     */
    public void showDialog() {
        // The flag makes each onCreate or onRestart check the migration conditions at most once.
        if (shouldShowDialog) {
            boolean countryIsSupported = Locale.getDefault().getCountry().equalsIgnoreCase(Locale.US.getCountry()) &&
                    getResources().getBoolean(R.bool.show_ad);

            if (countryIsSupported && MigrationUtils.isAppPartOfMachineSetup(this)) {
                checkConditionsForMigrationDialog();
            }
            shouldShowDialog = false;
        }
    }

    /**
     * Method to launch the Ad dialog.
     */
    public void launchAd(PackageManager pm) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.ad_page_activity, null);

        Calendar calendar = new GregorianCalendar(2021, 3, 15); //April 15, 2021
        Date expiryDate = calendar.getTime();
        SimpleDateFormat format1 = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()); //format dialog date
        String expiryDateString = format1.format(expiryDate);

        TextView adTitleTextView = dialogView.findViewById(R.id.ad_title);
        adTitleTextView.setText(getString(R.string.ad_title, getString(R.string.app_name)));
        TextView adBodyTextView = dialogView.findViewById(R.id.ad_body);
        adBodyTextView.setText(getString(R.string.ad_store_body, getString(R.string.app_name)));
        TextView expiryDateTextView = dialogView.findViewById(R.id.ad_expiry_text);
        expiryDateTextView.setText(getString(R.string.ad_expiry_date, getString(R.string.app_name)) + " " + expiryDateString);

        //hide Transfer Checkbox if they have not installed machine setup
        if (!MigrationUtils.isInstalled("com.wellatec.equipmentplus", pm)) {
            CheckBox checkbox = dialogView.findViewById(R.id.transfer_preset_checkbox);
            checkbox.setVisibility(View.INVISIBLE);
            Button confirmButton = dialogView.findViewById(R.id.ad_confirm_button);
            String downloadText = String.format("%s %s", getString(R.string.ad_download_text), getString(R.string.equipment_plus));
            confirmButton.setText(downloadText);
        } else {
            Button confirmButton = dialogView.findViewById(R.id.ad_confirm_button);
            confirmButton.setText(R.string.ad_confirm_button_text);
            CheckBox checkbox = dialogView.findViewById(R.id.transfer_preset_checkbox);
            checkbox.setVisibility(View.VISIBLE);
            // hide  transfer check box, If User has no presets
            if (ManualApplication.getModelManager().profileListIsEmpty()) {
                CheckBox transferCheckBox = dialogView.findViewById(R.id.transfer_preset_checkbox);
                transferCheckBox.setVisibility(View.INVISIBLE);
            } else {
                CheckBox transferCheckBox = dialogView.findViewById(R.id.transfer_preset_checkbox);
                transferCheckBox.setVisibility(View.VISIBLE);
            }
        }
        // The view is built before the guard below, so a call made while the dialog is already up
        // only discards the built view.
        builder.setView(dialogView);
        // If a dialog is already shown, not launch ad dialog
        if (dialogShown){
            return;
        }
        dialogShown = true;
        final AlertDialog alertDialog = builder.create();
        // Not cancelable by back or outside touch, so only the two buttons can close it and update
        // the stored state.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        WelcomeFragment.showDialog = false;
        // Must come after show(). The dialog's views do not exist until it has been shown, so
        // findViewById would return null earlier.
        setClickListenersOnMigrationDialogButtons(alertDialog);
    }

    /**
     * if user clicks download button
     * transfer is enabled if user select the check box
     */
    private void setClickListenersOnMigrationDialogButtons(final AlertDialog alertDialog) {
        // "Remind later" resets the launch counter and hides the ad.
        // checkConditionsForMigrationDialog counts launches from here.
        View remindLater = alertDialog.findViewById(R.id.ad_cancel_button);
        remindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                StoredDataManager storedDataManager = ManualApplication.getStoredDataManager();
                // If setup questions are still unanswered, the setup dialog follows right after
                // the ad closes.
                if (!ManualApplication.getModelManager().getSetupQuestionsAnswered()) {
                    showSetupImplementDialog(storedDataManager.getIsFirstUse(getApplicationContext()), false, true);
                }
                sharedpreferences.edit().putBoolean("REMIND_LATER", true).apply();
                sharedpreferences.edit().putBoolean("LAUNCH_ADD", false).apply();
                sharedpreferences.edit().putInt("APP_LAUNCH_COUNT", 0).apply();
                dialogShown = false;    // not shown after cancel dialog
            }
        });

        View downloadButton = alertDialog.findViewById(R.id.ad_confirm_button);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox transferConfig = alertDialog.findViewById(R.id.transfer_preset_checkbox);
                // Kept in a field because the permission result callback opens Machine Setup later
                // with the same choice.
                isTransferEnabled = transferConfig.isChecked();
                MigrationUtils.openMachineSetup(transferConfig.isChecked(), MainActivity.this);
                alertDialog.dismiss();

                PackageManager packageManager = getPackageManager();
                // Counts as migrated only when transfer was chosen and the app is installed.
                // Otherwise existing presets go through the storage permission path.
                if (transferConfig.isChecked() && MigrationUtils.isInstalled("com.wellatec.equipmentplus", packageManager)) {
                    sharedpreferences.edit().putBoolean("MACHINE_MIGRATED", true).apply();
                } else if (!ManualApplication.getModelManager().profileListIsEmpty()) {

                    MigrationUtils.checkStoragePermissionAndWriteFile(MainActivity.this, MainActivity.this);
                }
            }
        });
    }


    /**
     * Writes the app name file and opens Machine Setup once the storage permission is granted,
     * otherwise requests the permission again.
     * @param requestCode(int)
     * @param permissions (String[])
     * @param grantResults(int[])
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 3 is handled here; any other code does nothing beyond the super
            // call.
            case 3:
                // An interrupted request delivers an empty grantResults array. That is treated
                // like a denial and asks again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MigrationUtils.writeAppNameInFile(this, this);
                    MigrationUtils.openMachineSetup(isTransferEnabled, this);
                } else {
                    // permission was not granted, trigger the permission dialog again
                    MigrationUtils.checkStoragePermissionAndWriteFile(this, this);
                }
        }
    }

    /**
     * This method is to assign values for the keys for data storage before the app is paused.
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys read back in onCreate; renaming one here loses that position on recreation.
        outState.putInt("section", ManualApplication.getModelManager().getCurrentSection());
        outState.putInt("chapter", ManualApplication.getModelManager().getCurrentChapter());
        outState.putInt("subchapter", ManualApplication.getModelManager().getCurrentSubChapter());
        outState.putInt("card", ManualApplication.getModelManager().getCurrentCard());
    }

    /**
     * Stops the lifecycle events, saves the configuration and list of profiles to disk to ensure
     * persistence
     */
    @Override
    protected void onStop() {

        // force an update to the stored configuration
        ManualModelManager manager = ManualApplication.getModelManager();
        // Saved before super.onStop(), so configuration and profiles reach disk whenever the
        // activity leaves the screen.
        manager.saveConfiguration(this, manager.getCurrentProfile(), manager.getConfiguration());
        manager.saveProfileList(this);

        super.onStop();
    }

    /**
     * Handles the back button depending on what is currently showing
     */
    @Override
    public void onBackPressed() {

        //The order of the if statements here is actually important!
        if (notebookOverlay.barShowing()) {         // Close and hide the notebook bar
            // The notebook bar and the drawer sit above any fragment, so they must be closed
            // first. Otherwise back would pop a fragment from under them.
            notebookOverlay.hideNotebookBar();

        } else if (drawer.isDrawerOpen(Gravity.RIGHT)) {          //Close and hide the menu.
            hideMenu();

        } else if (presetFragmentShowing()) {

            // The preset screen handles its own back press. The tab bar is shown again because
            // this screen hides it.
            FragmentManager fragmentManager = getFragmentManager();
            showTab();
            ChangePresetFragment changePresetFragment =
                    (ChangePresetFragment) fragmentManager.findFragmentByTag(ChangePresetFragment.TAG);
            changePresetFragment.backPressed();

        } else {
            FragmentManager fm = getFragmentManager();
            Fragment mCurrentFragment = getCurrentFragment(fm); // get the current fragment on UI
            // Nozzle screens are matched by type through the top back-stack entry, and each
            // restores the title and icons of the screen beneath it.
            if (mCurrentFragment instanceof NozzleBroadcastFragment) {
                NozzleBroadcastFragment mNozzleBroadcastFragment = (NozzleBroadcastFragment) mCurrentFragment;
                if (mNozzleBroadcastFragment.isWheelShowing()) {
                    mNozzleBroadcastFragment.onHideWheelView();
                } else {
                    getFragmentManager().popBackStackImmediate();
                    setTitle(getString(R.string.check_performance));
                    showTab();
                    hideSearchIcon();
                }
            } else if (mCurrentFragment instanceof NozzleSearchResultFragment) {
                // isFromRs records whether results were opened from recent searches, which decides
                // which title to restore.
                if (ReadingSelection.isFromRs) {
                    getFragmentManager().popBackStackImmediate();
                    setTitle(getString(R.string.text_recent_search));
                } else {
                    getFragmentManager().popBackStackImmediate();
                    setTitle(getString(R.string.broadcastText));
                    showSearchIcon();
                }
            } else if (mCurrentFragment instanceof NozzleDetailFragment) {
                getFragmentManager().popBackStackImmediate();
                setTitle(getString(R.string.broadcastText));
            } else if (mCurrentFragment instanceof PWMNozzleDetailFragment || mCurrentFragment instanceof AutoModeNozzleDetailFragment) {
                getFragmentManager().popBackStackImmediate();
                setTitle(getString(R.string.broadcastText));
            } else if (mCurrentFragment instanceof PwmSearchResultFragment || mCurrentFragment instanceof AutoModeSearchResultFragment) {
                getFragmentManager().popBackStackImmediate();
                setTitle(getString(R.string.broadcastText));
                showSearchIcon();
                showMenuOption();
            } else if (mCurrentFragment instanceof NozzleRecentSearchFragment) {
                getFragmentManager().popBackStackImmediate();
                setTitle(getString(R.string.broadcastText));
                showSearchIcon();
            } else {
                // An empty stack leaves the activity through the default back handling. A single
                // entry means the base screen, which shows the tab bar, is next.
                switch (getFragmentManager().getBackStackEntryCount()) {
                    case 0:
                        super.onBackPressed();
                        break;
                    case 1:
                        showTab();
                        break;
                }
                // Runs in every case. On an empty stack there is nothing to pop and it returns
                // false.
                getFragmentManager().popBackStackImmediate();
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }


    //the action bar is a little funny to interact with unfortunately.
    private boolean touchDownOnActionBar = false;
    private float touchDownY;

    /**
     * Handles touch events to access the notebook.
     * @param event - touch event
     * @return whether or not the touch meets the criteria to be considered a notebook action
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Without an enabled notebook, all touches go straight to the views.
        if (!notebookOverlay.isEnabled()) {         //Notebook doesn't exist
            //we don't have a notepad
            return super.dispatchTouchEvent(event);
        }

        //if the notebook bar is already showing, don't even think about interfering with it!
        if (notebookOverlay.barShowing() && !touchDownOnActionBar) { // Need to close
            // While the bar is open, a touch outside it only closes the bar and is consumed.
            // Touches inside it pass through. A drag that opened the bar keeps going to the drag
            // logic below.
            if (!notebookOverlay.touchWithinBounds(event)) {        //checks the action bar for events and if the
                                                                    // notepad bar is showing
                notebookOverlay.hideNotebookBar();      //First step to closing the overlay.
                return true;
            }
            return super.dispatchTouchEvent(event);
        }

        //By this point, we know that the notebook bar is not showing

        boolean handledEvent = false;
        switch (event.getActionMasked()) {

        /*
         * This one is a bit weird. We can't "intercept" touch events so we have to know it's
         * going to be a drag gesture beforehand. So, we need to pay attention to more than the pointerId.
         * As long as we are in the top portion of the screen, don't go below the menu button, and don't
         * travel right or left we can assume we know where this event is going.
         */
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // we are in the top of the screen, are higher than the bottom of the menu button,
                if (event.getY() < actionBar.getBottom() + 200 &&
                        event.getX() < actionBar.getMenuButtonLeft() && !drawer.isDrawerOpen(Gravity.RIGHT)) {
                    // Claims the gesture when it starts within 200 px below the action bar's
                    // bottom, left of the menu button, with the drawer closed. From then on, the
                    // events are not passed to the views.
                    touchDownY = event.getY();
                    touchDownOnActionBar = true;
                    handledEvent = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward move of at least DRAG_THRESHOLD opens the notebook. For example,
                // going down at y = 50 and moving to y = 150 covers 100 px and opens it. Upward or
                // shorter moves are consumed without effect.
                if (touchDownOnActionBar) {
                /* seems we are on track for a drag */
                    if (event.getY() - touchDownY >= DRAG_THRESHOLD) {
                    /* we have determined that it is definitely a drag. Open the notepad. */
                        hideMenu();
                        notebookOverlay.showNotebookBar();
                    }
                    handledEvent = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel ends the claimed gesture so the next touch is judged fresh.
                if (touchDownOnActionBar) {
                    handledEvent = true;
                    touchDownOnActionBar = false;
                }
                break;
        }

        // Claimed events are consumed here and never reach the content views.
        if (handledEvent) {
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Displays the top bar with title, etc
     */
    public void showActionBar() {
        if (actionBar != null) {
            actionBar.setVisibility(View.VISIBLE);
        }
    }
    public void showSearchIcon() {
        actionBar.showSearchIcon();
    }
    public void hideSearchIcon() {
        actionBar.hideSearchIcon();
    }

    public void showMenuOption() {
        actionBar.showMenuOption();
    }

    public void hideMenuOption() {
        actionBar.hideMenuOption();
    }

    /**
     * Set the start position for our action bar animation
     */
    public void prepareActionBarForAnimation() {
        actionBar.setTranslationY(actionBar.getHeight() * -2);
    }

    /**
     * Shows the action bar while the welcome fragment is showing
     */
    public void animateActionBar() {
        if (actionBar != null && welcomeFragmentShowing()) {
            actionBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide and show the action bar for gaps in the menu
     */
    public void hideActionBar() {
        if (actionBar != null) {
            actionBar.setVisibility(View.GONE);
        }
    }

    /**
     * sets the welcome mode for the action bar. just a formatting thing
     */
    public void setActionbarWelcomeMode() {
        if (actionBar != null) {
            actionBar.setWelcomeMode();
        }
    }

    /**
     * reverses the formatting set in welcome mode
     */
    public void setActionbarStandardMode() {
        if (actionBar != null) {
            actionBar.setStanderdMode();
        }
    }

    /**
     * sets a listener on the drawer for state changes
     *
     * @param listener - the drawer listener
     */
    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        drawer.setDrawerListener(listener);
    }

    /**
     * allows our touch event dispatcher to start sending us drag events
     */
    public void enableNotebookBar() {
        if (notebookOverlay != null) {
            notebookOverlay.setEnabled(true);
            // Hidden first so the overlay becomes visible with its bar closed.
            notebookOverlay.hideNotebookBar();
            notebookOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * stops us from sending drag events to notebook bar
     */
    public void disableNotebookBar() {
        if (notebookOverlay != null) {
            notebookOverlay.setEnabled(false);
            notebookOverlay.hideNotebookBar();
            notebookOverlay.setVisibility(View.GONE);
        }
    }


    /**
     * toggles open or closed
     */
    public void toggleMenu() {
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    /**
     * actually does the hiding
     */
    private void hideMenu() {
        drawer.closeDrawer(Gravity.RIGHT);
        actionBar.setMenuButtonUp();
    }

    /**
     * opens the drawer and sets the menu button down
     */
    private void showMenu() {
        drawer.openDrawer(Gravity.RIGHT);
        actionBar.setMenuButtonDown();
    }

    /**
     * @return a boolean on if the preset fragment is on top of the backstack
     */
    private boolean presetFragmentShowing() {
        // True only when the stack is non-empty and its top entry's name equals
        // ChangePresetFragment.TAG.
        FragmentManager manager = getFragmentManager();
        int backStackSize = manager.getBackStackEntryCount();
        return backStackSize - 1 >= 0 && manager.getBackStackEntryAt(backStackSize - 1).getName().equals(ChangePresetFragment.TAG);
    }

    /**
     * An empty back stack is taken to mean the welcome screen is showing.
     */
    private boolean welcomeFragmentShowing() {
        return getFragmentManager().getBackStackEntryCount() <= 0;
    }

    /**
     * Replaces the Splash Fragment in the UI container
     */
    public void replaceSplash() {

        FragmentManager fragmentManager = getFragmentManager();

        if (fragmentManager != null) {

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Check to see if the analytics opt-in needs to be displayed
            if (ManualApplication.getStoredDataManager().getIsFirstUse(this)) {
                transaction.replace(R.id.fragment_content_container, new AnalyticsOptInFragment());
                transaction.commit();
            } else {
                transaction.replace(R.id.fragment_content_container, new WelcomeFragment());
                transaction.commit();
                showTab();
            }
        }
    }

    /**
     * Ability to go to the WelcomeFragment from AnalyticsOptInFragment
     */
    public void replaceOptIn(boolean setAnalytics) {
        FragmentManager fragmentManager = getFragmentManager();
        ((ManualApplication) this.getApplication()).setOptOutAnalytics(setAnalytics);

        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_content_container, new WelcomeFragment());
            // As in replaceFragment, a commit after state saving is dropped and the tab bar stays
            // as it was.
            try{
                transaction.commit();
                showTab();
            }catch (IllegalStateException e){

            }
        }
    }

    /**
     * generic replacer for fragments
     *
     * @param fragment - the new fragment
     * @param tag      - add to backstack if tag exists
     */
    public void replaceFragment(Fragment fragment, String tag) {

        FragmentManager fragmentManager = getFragmentManager();

        if (fragmentManager != null) {

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.in_from_right,
                    R.animator.fade_out,
                    R.animator.fade_in,
                    R.animator.out_to_right
            );
            // The same string serves as fragment tag and back-stack name. getCurrentFragment
            // depends on that to find the top fragment.
            transaction.replace(R.id.fragment_content_container, fragment, tag);
            // A null tag replaces without a back-stack entry, so back cannot return to the
            // previous fragment.
            if (tag != null) {
                transaction.addToBackStack(tag);
            }
            // A commit after the state has been saved throws IllegalStateException. It is
            // swallowed here, so the replace is dropped.
            try {
                transaction.commit();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public void showSetupImplementDialogIfFirstUse() {

        // With no setup questions there is nothing to ask, so first use is simply marked over.
        if (!ManualApplication.getModelManager().isSetupQuestions()) {

            saveNotFirstUse();
            return;
        }

        // Reads the stored first-use flag off the main thread. onPostExecute shows the dialog back
        // on the main thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return ManualApplication.getStoredDataManager().getIsFirstUse(MainActivity.this);
            }

            @Override
            protected void onPostExecute(Boolean isFirstUse) {
                if (isFirstUse) {

                    showSetupImplementDialog(isFirstUse,false,false);
                }
            }
        }.execute();
    }

    private boolean showingImplementDialog = false;

    /**
     * displays the dialog that requests the user answer the setup questions
     *
     * @param firstTime true if better wording is needed
     */
    public void showSetupImplementDialog(boolean firstTime, boolean showRequirement, boolean forNewPreset) {

        // Prevents stacking setup dialogs. Further calls do nothing until
        // setShowingImplementDialog(false) is called.
        if (!showingImplementDialog) {
            //The Specify Implement Dialog popped up.
            SpecifyImplementDialogFragment newFragment = new SpecifyImplementDialogFragment();
            newFragment.setFirstTime(firstTime);
            newFragment.setShowWarning(showRequirement);
            newFragment.setShowingForNewPreset(forNewPreset);
            newFragment.setCancelable(true);
            newFragment.setForRequirement(false);
            newFragment.setQuestionAnswerDelegate(this);
            newFragment.show(getFragmentManager(), null);
            showingImplementDialog = true;
        }
    }

    public void setShowingImplementDialog(boolean showingImplementDialog) {
        this.showingImplementDialog = showingImplementDialog;
    }

    public void createNewProfileDialog() {
        ManualApplication.getModelManager().createNewProfile(this);
        popBackstackToWelcome();
        showSetupImplementDialog(false, false, true);
    }

    private boolean menuClickedForDialog = false;

    @Override
    public void handleMenuClicked() {

        boolean hasAnsweredSetupQuestions = ManualApplication.getModelManager().getSetupQuestionsAnswered();
        boolean isSetupQuestions = ManualApplication.getModelManager().isSetupQuestions();
        notebookOverlay.hideNotebookBar();
        if (!hasAnsweredSetupQuestions && !drawer.isDrawerOpen(Gravity.RIGHT) && isSetupQuestions) {
            // Until setup questions are answered, the menu button opens the setup dialog instead
            // of the drawer. The flag lets handleNotNow open the menu if the dialog is dismissed.
            if (!showingImplementDialog) {
                menuClickedForDialog = true;
                showSetupImplementDialog(true, false, false);

            }
        } else {
            toggleMenu();
        }
    }

    public void showDoneBtn() {
        actionBar.showDoneOption();
    }

    public void hideDoneBtn() {
        actionBar.hideDoneOption();
    }

    @Override
    public void handleDoneBtnClicked() {
        // Assumes the top back-stack fragment is a UnitSelectionFragment. Any other type throws
        // ClassCastException, and an empty stack gives a null fragment.
        UnitSelectionFragment fragment = (UnitSelectionFragment) getCurrentFragment(getFragmentManager());
        fragment.onDoneBtnClicked();
    }

    @Override
    public void handleSearchClicked() {
        // Marks the flow as coming from recent search, so back from a result restores the
        // recent-search title.
        ReadingSelection.isFromRs = true;
        hideSearchIcon();
        FragmentManager fm = getFragmentManager();
        // Reads the inner R.id.container, not the main content container, to decide which nozzle
        // mode to search. Any other fragment there means conventional.
        Fragment frag = fm.findFragmentById(R.id.container);
        NozzleSelect nozzleSelect = NozzleSelect.CONVENTIONAL;
        if (frag != null && frag instanceof PWMNozzleSearchFragment) {
            nozzleSelect = NozzleSelect.PWM;
        } else if (frag != null && frag instanceof AutoModeNozzleSearchFragment) {
            nozzleSelect = NozzleSelect.AUTO_MODE;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // Added over the current fragment rather than replacing it. The tag and back-stack name
        // are the same string, so getCurrentFragment finds it.
        transaction.add(R.id.fragment_content_container, NozzleRecentSearchFragment.newInstance(nozzleSelect), NozzleRecentSearchFragment.class.getSimpleName());
        transaction.addToBackStack(NozzleRecentSearchFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * Method to (re)build the side menu.
     */
    public void buildMenu() {

        // The adapter holds menuSections itself, so the list must be changed in place and never
        // reassigned.
        if (adapter == null) {
            adapter = new MenuSectionAdapter(this, menuSections);
            menuList.setAdapter(adapter);
        }

        // Cleared and refreshed first, so the menu never shows stale sections while setup
        // questions load asynchronously.
        menuSections.clear();
        adapter.notifyDataSetChanged();

        if (ManualApplication.getModelManager().isSetupQuestions()) {

            buildMenuWithSetupQuestions();
        } else {

            buildMenuWithNoSetupQuestions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(ManualApplication.getAppContext()).unregisterReceiver(mMenuBuildReceiver);
        try {
            //Revoking uri permission for the provided uri.
            revokeUriPermission(MigrationUtils.getFileUri(this), Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (Exception e) {
        }
    }

    /**
     * creates the menu and populates it with extra settings which can only be displayed with setup questions
     */
    private void buildMenuWithSetupQuestions() {

        ManualApplication.getModelManager().getSetupQuestions(new ManualModelManager.SetupQuestionsRequester() {
            @Override
            public void receiveSetupQuestions(Question[] questions) {

                // Clears again in case sections were added between the request and this callback.
                // The settings section always ends up first.
                if (menuSections.size() > 0) {
                    menuSections.clear();
                }

                SettingsMenuSection settingsSection = new SettingsMenuSection(questions);
                settingsSection.setTitle(getString(R.string.settings));
                settingsSection.setChangeSettingsDelegate(MainActivity.this);
                settingsSection.setChangePresetDelgate(MainActivity.this);
                menuSections.add(settingsSection);

                buildMenuWithNoSetupQuestions();
            }
        });
    }

    /**
     * creates the menu with only the basic settings
     */
    private void buildMenuWithNoSetupQuestions() {

        // Reset Progress
        ResetMenuSection resetMenuSection = new ResetMenuSection(ManualApplication.getModelManager().getManualSections());
        resetMenuSection.setTitle(getString(R.string.reset_progress));
        resetMenuSection.setResetProgressDelegate(this);

        // Feedback Section
        CustomerSupportSection feedbackSection = new CustomerSupportSection(this);
        feedbackSection.setTitle(getString(R.string.customer_support));
        feedbackSection.setFeedbackDelegate(this);

        // Privacy and Legal
        PrivacyAndLegalSection privacySection = new PrivacyAndLegalSection(this);
        privacySection.setTitle(getString(R.string.privacy_and_legal));
        privacySection.setPrivacyAndLegalDelegate(this);

        // Version
        VersionSection versionSection = new VersionSection(this);
        versionSection.setTitle(getString(R.string.version_title));
        versionSection.setVersionDelegate(this);

        // Add all sections to the menu.
        menuSections.add(resetMenuSection);
        menuSections.add(feedbackSection);
        menuSections.add(privacySection);
        menuSections.add(versionSection);
        // The four basic sections always follow any settings section, in this order.
        adapter.notifyDataSetChanged();
    }

    /**
     * Console method to set the fragment backed to the card and section fragments and pop
     * the rest of the backstack
     */
    public void goToFirstCard() {
        popBackstackToWelcome();
        // popBackStack below is queued, not immediate. The replace commits queued after it
        // therefore run on the emptied stack.
        buildStackFromWelcomeToCard();
    }

    /**
     * Brings the user back to the welcome fragment after the settings menu has been used
     */
    public void popBackstackToWelcome() {
        FragmentManager fm = getFragmentManager();

        if (fm.getBackStackEntryCount() > 0) {
            // Popping the first entry inclusively empties the whole back stack, leaving the base
            // fragment.
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }


    /**
     * Locks the drawer layout so that users can't interact with the burger menu
     */
    public void lockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Unlock the burger menu
     */
    public void unlockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Manually gets the manual content to show the first card after the welcome
     * fragment is popped from the backstack after evaluating the custom setup questions
     */
    private void buildStackFromWelcomeToCard() {

        ManualApplication.getModelManager().getManualSections(new ManualModelManager.SectionRequester() {

            @Override
            public void receiveSections(Section[] sections) {

                // SECTION
                Section section = sections[0];
                // Assumes at least one section, and that its first chapter exists.
                SectionFragment sectionFragment = new SectionFragment();
                sectionFragment.setSection(section);
                // Both replaces get back-stack entries, so back from the card returns to the
                // section.
                replaceFragment(sectionFragment, "SectionFragment");

                // CARD
                Chapter chapter = section.getChapters()[0];
                CardFlipperFragment cardFlipperFragment = new CardFlipperFragment();
                cardFlipperFragment.setChapter(chapter);
                cardFlipperFragment.setSubChapterIndex(0);
                replaceFragment(cardFlipperFragment, "CardFlipperFragment");
                // Indices are reset to match the section and card just shown.
                ManualApplication.getModelManager().setCurrentSection(0);
                ManualApplication.getModelManager().setCurrentChapter(0);
                ManualApplication.getModelManager().setCurrentSubChapter(0);
                ManualApplication.getModelManager().setCurrentCard(0);
            }
        });
    }

    /**
     * saves in an AsyncTask the answers to the custom setup questions
     * @param questions - these questions and their answers will be saved to disk
     */
    @Override
    public void saveQuestionAnswers(final Question[] questions, final QuestionSaveObserver observer, final boolean buildStack, final boolean createPreset) {
        // Answering the questions ends any menu-triggered dialog, so "not now" will no longer open
        // the menu.
        menuClickedForDialog = false;
        final Context apCon = getApplicationContext();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                MachineProfile currentProfile = ManualApplication.getModelManager().getCurrentProfile();
                // With no current profile, a new one is created before answers are stored.
                if (currentProfile == null) {
                    currentProfile = ManualApplication.getModelManager().createNewProfile(MainActivity.this);
                }

                if (questions != null) {
                    for (Question question : questions) {
                        // Unanswered questions are skipped, so an existing answer for that
                        // identifier is left untouched.
                        if (question.isAnswered()) {
                            String answer = question.getSelectedAnswer();
                            currentProfile.storeQuestionAnswer(question.getIdentifier(), answer);
                        }
                    }
                }

                // The manual is filtered after all answers are stored, so the filter sees the
                // complete set.
                ManualApplication.getModelManager().filterManualForAttributes();
                // A preset is added only when creating one was requested and at least one answer
                // exists.
                if (!currentProfile.questionAnswersEmpty() && createPreset)
                    ManualApplication.getModelManager().addProfileToFrontOfList(currentProfile);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                if (observer != null) {
                    observer.notifyQuestionsSaved(questions);
                }

                // Popping happens after the observer is notified.
                if (buildStack) {
                    popBackstackToWelcome();
                }

                ManualApplication.getModelManager().checkForCurrentProfileRename();

                // Rebuilt so the settings section reflects the new answers.
                buildMenu();
            }
        }.execute();
    }

    @Override
    public void saveNotFirstUse() {
        final Context context = getApplicationContext();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                ManualApplication.getStoredDataManager().setIsFirstUse(false, context);
                return null;
            }
        }.execute();
    }

    @Override
    public void changeSettings(final Question question) {

        Analytics.reportEventToAnalytics(MainActivity.class.getCanonicalName(), "Change Settings");

        // close the settings menu
        hideMenu();

        // Without a question or any saved preset, a single setting cannot be changed, so the full
        // setup dialog opens for a new preset instead.
        if (question != null && !ManualApplication.getModelManager().profileListIsEmpty()) {

            ChangeSingleSettingDialogFragment changeSingleSettingDialogFragment = new ChangeSingleSettingDialogFragment();
            changeSingleSettingDialogFragment.setQuestionToChange(question);
            changeSingleSettingDialogFragment.setQuestionAnswerDelegate(this);
            changeSingleSettingDialogFragment.setQuestionSaveObserver(new QuestionSaveObserver() {
                @Override
                public void notifyQuestionsSaved(Question[] questions) {

                    adapter.notifyDataSetChanged();
                }
            });
            changeSingleSettingDialogFragment.show(getFragmentManager(), null);
        } else {

            showSetupImplementDialog(false,false,true);
        }
    }

    @Override
    public void changePreset() {

        hideMenu();
        replaceFragment(new ChangePresetFragment(), ChangePresetFragment.TAG);
    }

    @Override
    public void resetProgress(final Section section) {

        Analytics.reportEventToAnalytics(MainActivity.class.getCanonicalName(), "Reset Progress");

        String message;
        // A null section means the confirmation and the reset cover every section.
        if (section != null) {

            message = String.format(Locale.getDefault(), getString(R.string.reset_confirm_format), section.getSection());
        } else {

            Section[] allSections = ManualApplication.getModelManager().getManualSections();

            String subString = "";
            for (int i = 0; i < allSections.length; i++) {
                if (i == allSections.length - 1) {
                    subString = subString.concat("and " + allSections[i].getSection());
                } else {
                    subString = subString.concat(allSections[i].getSection() + ", ");
                }
            }

            message = String.format(Locale.getDefault(), getString(R.string.reset_confirm_format), subString);
        }

        AlertDialog dialog =
                new AlertDialog.Builder(this)
                        .setPositiveButton(getString(R.string.yes),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        if (section != null) {
                                            section.clearProgress();
                                        } else {
                                            Section[] sections = ManualApplication.getModelManager().getManualSections();
                                            for (Section s : sections) {
                                                s.clearProgress();
                                            }
                                        }

                                        dialog.dismiss();
                                        hideMenu();
                                        // After a reset, the user returns to the welcome screen.
                                        popBackstackToWelcome();
                                    }
                                })

                        .setNegativeButton(getString(R.string.no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                        hideMenu();
                                    }
                                })
                        .setMessage(message)
                        .create();

        dialog.show();
    }

    @Override
    public void handleNotNow() {

        // Opens the menu only when the dismissed setup dialog was triggered from the menu button.
        if (menuClickedForDialog) {
            menuClickedForDialog = false;
            toggleMenu();
        }
    }

    @Override
    public void sendFeedback() {

        hideMenu();
        // ACTION_SENDTO with "mailto:" limits the chooser to email apps.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));

        // When no email app is installed, nothing happens.
        if (emailIntent.resolveActivity(getPackageManager()) != null) {

            startActivity(Intent.createChooser(emailIntent, getString(R.string.feedback_prompt)));
        }
    }

    @Override
    public void displaySimulator() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the link in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(getString(R.string.simulator_url)));
        startActivity(intent);
    }

    @Override
    public void showEULA() {

        Analytics.reportScreenToAnalytics("ShowEULA");
        hideMenu();
        HtmlDocumentDialogFragment eulaDialogFragment = new HtmlDocumentDialogFragment();
        eulaDialogFragment.setFileName(getString(R.string.eula_file));
        eulaDialogFragment.setTitleText(getString(R.string.eula_title));
        eulaDialogFragment.show(getFragmentManager(), HtmlDocumentDialogFragment.class.getCanonicalName());
    }

    @Override
    public void showSafetyInfo() {

        Analytics.reportScreenToAnalytics("showSafetyInfo");
        hideMenu();
        SafetyInformationDialogFragment safetyInformationDialogFragment = new SafetyInformationDialogFragment();
        safetyInformationDialogFragment.show(getFragmentManager(), SafetyInformationDialogFragment.class.getCanonicalName());
    }

    @Override
    public void showThirdPartyInfo() {

        hideMenu();
        HtmlDocumentDialogFragment thirdPartyDialogFragment = new HtmlDocumentDialogFragment();
        thirdPartyDialogFragment.setFileName(getString(R.string.third_party_file));
        thirdPartyDialogFragment.setTitleText(getString(R.string.third_party_title));
        thirdPartyDialogFragment.show(getFragmentManager(), HtmlDocumentDialogFragment.class.getCanonicalName());
    }

    /**
     * Displays the Analytics Opt in/Opt out fragment
     */
    @Override
    public void showAnalyticsOptIn() {
        AnalyticsOptInDialogFragment analyticsOptInDialogFragment = new AnalyticsOptInDialogFragment();
        analyticsOptInDialogFragment.setFileName(getString(R.string.optin_file));
        analyticsOptInDialogFragment.show(getFragmentManager(), AnalyticsOptInDialogFragment.class.getCanonicalName());
    }


    @Override
    public void showNewNoteDialog(String location, String cardId, NewNoteDialogFragment.NoteSaveDelegate delegate) {

        NewNoteDialogFragment newNoteDialogFragment = new NewNoteDialogFragment();
        newNoteDialogFragment.setLocation(location);
        newNoteDialogFragment.setCardId(cardId);
        newNoteDialogFragment.setNoteSaveDelegate(delegate);
        newNoteDialogFragment.show(getFragmentManager(), null);
    }

    @Override
    public void showEditNoteDialog(Note note, NewNoteDialogFragment.NoteSaveDelegate delegate) {

        EditNoteDialogFragment editNoteDialogFragment = new EditNoteDialogFragment();
        editNoteDialogFragment.setNote(note);
        editNoteDialogFragment.setLocation(getCurrentLocationName());
        editNoteDialogFragment.setNoteSaveDelegate(delegate);
        editNoteDialogFragment.show(getFragmentManager(), null);
    }

    public Card getCurrentCard() {

        // Chapter, subchapter and card indices count visible items only. The section index goes
        // straight into the full array.
        Section currentSection = ManualApplication.getModelManager().getManualSections()[ManualApplication.getModelManager().getCurrentSection()];
        Chapter currentChapter = currentSection.getVisibleChapterForIndex(ManualApplication.getModelManager().getCurrentChapter());
        Card currentCard = currentChapter.getVisibleSubChapterForIndex(ManualApplication.getModelManager().getCurrentSubChapter())
                .getVisibleCardForIndex(ManualApplication.getModelManager().getCurrentCard());
        return currentCard;
    }

    public String getCurrentLocationName() {

        Section currentSection = ManualApplication.getModelManager().getManualSections()[ManualApplication.getModelManager().getCurrentSection()];
        Chapter currentChapter = currentSection.getVisibleChapterForIndex(ManualApplication.getModelManager().getCurrentChapter());
        return currentChapter.getVisibleSubChapterForIndex(ManualApplication.getModelManager().getCurrentSubChapter())
                .getSubchapter();
    }

    /**
     * Method to restart the MainActivity upon the user selecting a new App language in the device settings
     */
    private void forceRestartOnLanguageChange() {

        Context context = getBaseContext();

        PackageManager packageManager = context.getPackageManager();

        // The launch intent restarts the app's entry activity. CLEAR_TOP removes activities above
        // it in the task.
        Intent intent = packageManager.getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);

        // Rebuilt after the restart is requested, so the manual loads in the new language.
        ManualApplication.reInitModelManagerOnLanguageChange(ManualApplication.getAppContext());
    }

    public void hideTab() {
        mBottomNavContainer.setVisibility(View.GONE);
    }

    public void showTab() {
        mBottomNavContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Handles item selection in the bottom navigation menu.
     */
    BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {

            // Returning false for unknown items leaves the current selection unchanged.
            boolean showFragment = true;

            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            switch (item.getItemId()) {
                case R.id.action_setup:
                    hideMenu();
                    // Tab switches replace the content without a back-stack entry.
                    transaction.replace(R.id.fragment_content_container, new WelcomeFragment(), null);
                    transaction.commit();
                    break;
                case R.id.action_tools:
                    hideMenu();
                    transaction.replace(R.id.fragment_content_container, new ToolFragment(), ToolFragment.class.getSimpleName());
                    transaction.commit();
                    break;
                default:
                    showFragment = false;
                    break;
            }
            return showFragment;
        }
    };

    /**
     * Keeps the menu button state in step when the drawer is swiped open or closed.
     */
    private class DrawerToggleListener implements DrawerLayout.DrawerListener {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {

            actionBar.setMenuButtonDown();
        }

        @Override
        public void onDrawerClosed(View drawerView) {

            actionBar.setMenuButtonUp();
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    }

    /**
     * One-shot: it unregisters itself after the first build, so later broadcasts are ignored.
     */
    private BroadcastReceiver mMenuBuildReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // build menu here
            buildMenu();
            //remove local broadcast receiver after building menu
            LocalBroadcastManager.getInstance(ManualApplication.getAppContext()).unregisterReceiver(mMenuBuildReceiver);
        }
    };

    public Fragment getCurrentFragment(FragmentManager fm){
        Fragment mCurrentFragment = null;
        // Returns null on an empty back stack. Otherwise it finds the fragment whose tag equals
        // the top entry's name.
        if(fm.getBackStackEntryCount() > 0){
            FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
            String tag = backEntry.getName();
            mCurrentFragment  = fm.findFragmentByTag(tag);
        }
        return mCurrentFragment;
    }
}
