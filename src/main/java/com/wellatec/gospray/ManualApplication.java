package com.wellatec.gospray;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.activeandroid.app.Application;
import com.wellatec.gospray.model.ManualModelManager;
import com.wellatec.gospray.model.StoredDataManager;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.utils.EmailUtility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.HashMap;
import java.util.Locale;

/**
 * Holds app-wide state in statics, which are filled in onCreate; the getters return null before
 * that.
 */
public abstract class ManualApplication extends Application {
    private static final int INTENT_ID = 123456;
    public static boolean forceRestart = false;
    /**
     * Preference key for the analytics opt-out flag, built from the package name in onCreate.
     */
    public static String PREF_ANALYTICS;
    private static ManualModelManager modelManager;
    private static StoredDataManager storedDataManager;
    private static Context context;
    private static String deviceLocale;
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    private Analytics mAnalyticsEngine;

    public enum TrackerName {
        // Tracker for the entire app
        APP_TRACKER,

        GLOBAL_TRACKER,

        // Tracker used only for ecommerce
        // transactions/products
        ECOMMERCE_TRACKER
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set first, because the stored-data calls below read this static context.
        context = getApplicationContext();

        PREF_ANALYTICS = context.getPackageName() + ".pref.analytics";

        // initialize the stored data manager
        storedDataManager = new StoredDataManager();
        deviceLocale = Locale.getDefault().getLanguage();

        // True whenever the device language differs from the stored one, including when no
        // language was stored before. The new language is saved as a side effect.
        boolean isFirstRun = this.checkForDeviceLanguageChanged();

        // create the model manager
        modelManager = createModelManager(getApplicationContext(), isFirstRun);

        // Check to see if we opted out of analytics
        SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // On first launch the missing value defaults to true, so analytics starts opted out, and
        // that choice is written back.
        setOptOutAnalytics(userPrefs.getBoolean(PREF_ANALYTICS, true));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the language part is kept, so a region-only change does not trigger a restart.
        deviceLocale = newConfig.locale.getLanguage();

        // When the language changes, the stored language is updated and a restart is flagged. This
        // is the same comparison that checkForDeviceLanguageChanged makes at startup.
        if(!deviceLocale.equals(storedDataManager.getAppLanguage(context))) {
            storedDataManager.setForceRestart(context, true);
            storedDataManager.setAppLanguage(deviceLocale, context);
        }
    }
    /**
     * returned true if user changed their phone's language settings -- false otherwise
     * @return
     */

    public boolean checkForDeviceLanguageChanged(){
        String storedLangauge = storedDataManager.getAppLanguage(context);
        if(storedLangauge.equals(deviceLocale)){
            return false;
        }
        storedDataManager.setAppLanguage(deviceLocale, context);
        return true;
    }

    public static Context getAppContext() {
        return context;
    }

    protected ManualModelManager createModelManager(Context context, boolean isFirstRun)
    {
        return new ManualModelManager(context, isFirstRun);
    }

    /**
     * Replaces the shared manager as if on first run, so data is rebuilt for the new language.
     */
    public static void reInitModelManagerOnLanguageChange(Context context){
        modelManager = new ManualModelManager(context, true);
    }

    protected StoredDataManager createStoredDataManager()
    {
        return new StoredDataManager();
    }

    public static ManualModelManager getModelManager() {
        return modelManager;
    }

    public static StoredDataManager getStoredDataManager() {
        return storedDataManager;
    }

    public static Locale getDeviceLocale() {
        // Built from the language code alone, so no country is set.
        return new Locale(deviceLocale);
    }

    public static String getDeviceLanguage() {
        return deviceLocale;
    }

    /**
     * Synchronized so concurrent callers cannot create two trackers for one name. Each name is
     * created lazily once, and all of them use the same tracker id and app name.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = analytics.newTracker(getString(R.string.ga_tracker_id));
            t.setAppName(getString(R.string.ga_app_prod_name));
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    /**
     * Method to report a new Screen to Google Analytics
     * @param screenName String for the screen name
     */
    public void reportScreenToAnalytics(String screenName) {
        // Nothing is sent while opted out or while Play services are unavailable. The same guard
        // appears in each report method.
        if (!isOptOutAnalytics()
                && (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) ==
                ConnectionResult.SUCCESS)) {
            Tracker t = getTracker(TrackerName.APP_TRACKER);
            t.setScreenName(screenName); // Simulate the screen view
            t.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    /**
     * Method to report a new Event to Google Analytics
     * @param screenName String for the screen name
     * @param actionType String for the action type
     */
    public void reportEventToAnalytics(String screenName, String actionType) {
        if (!isOptOutAnalytics()
                && (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) ==
                ConnectionResult.SUCCESS)) {
            Tracker t = getTracker(TrackerName.APP_TRACKER);
            // The screen name stays on the shared tracker, so later hits that do not set one reuse
            // it.
            t.setScreenName(screenName);
            // Category and action come from fixed resources, and only the label varies per call.
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(getString(R.string.categoryId))
                    .setAction(getString(R.string.actionId))
                    .setLabel(actionType)
                    .build());
        }
    }

    /**
     * Method to report a new Event to Google Analytics
     * @param categoryId String identifying the event category
     * @param actionId String identifying the event action
     * @param location String used as the event label
     */
    public void reportCompletionToAnalytics(String categoryId, String actionId, String location) {
        if (!isOptOutAnalytics()
                && (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) ==
                ConnectionResult.SUCCESS)) {
            Tracker t = getTracker(TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(categoryId)
                    .setAction(actionId)
                    .setLabel(location)
                    .build());
        }
    }

    /**
     * Method to report a new Event to Google Analytics
     * @param categoryId String identifying the event category
     * @param actionId String identifying the event action
     * @param location String used as the event label
     * @param value Long used as the event value
     */
    public void reportValueToAnalytics(String categoryId, String actionId, String location, Long value) {
        if (!isOptOutAnalytics()
                && (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) ==
                ConnectionResult.SUCCESS)) {
            Tracker t = getTracker(TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(categoryId)
                    .setAction(actionId)
                    .setLabel(location)
                    .setValue(value)
                    .build());
        }
    }

    /**
     * The opt-out applies to GoogleAnalytics at once. The preference is written asynchronously by
     * apply(), so it may not be on disk yet when this returns.
     */
    public void setOptOutAnalytics(boolean optout) {
        // Disable Analytics across the board
        GoogleAnalytics.getInstance(this).setAppOptOut(optout);

        // Save the preference
        SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefEditor = userPrefs.edit();

        prefEditor.putBoolean(PREF_ANALYTICS, optout);
        prefEditor.apply();
    }

    public boolean isOptOutAnalytics() {
        // Reads the live GoogleAnalytics setting, not the stored preference.
        return GoogleAnalytics.getInstance(this).getAppOptOut();
    }

    protected void purgeTemporaryFiles() {
        EmailUtility.deleteFilesFromImgDir();
    }
}
