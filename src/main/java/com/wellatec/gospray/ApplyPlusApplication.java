package com.wellatec.gospray;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * PREF_ANALYTICS holds the opt-out flag, so Crashlytics starts only once the stored value is
 * explicitly false; a missing value counts as opted out.
 */
public class ApplyPlusApplication extends ManualApplication {

    SharedPreferences userPrefs;

    @Override
    public void onCreate() {
        // Must run first: it sets PREF_ANALYTICS, which is null until then.
        super.onCreate();

        // set up SharedPreferences
        this.userPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Enable crashlytics only when the user has not opted out of analytics
        if (!userPrefs.getBoolean(PREF_ANALYTICS, true)){
            Fabric.with(this, new Crashlytics());
        }
    }

    public SharedPreferences getUserPrefs() {
        return this.userPrefs;
    }

    // MultiDex addition to handle multiple dex files
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
