/*
 * Keeps app settings and question answers in one private SharedPreferences file named by
 * MANUAL_KEY, with a setter and a getter for each flag or string. Every method opens that file
 * through getPrefsForApplicationContext, so answers stored under question identifiers share one
 * key space with the fixed keys below. Writes go through an editor and use the blocking commit,
 * except setPreviousVersion, which uses apply. clearQuestionAnswers wipes the whole file but
 * carries the first-use flag and the language across the wipe.
 */
package com.wellatec.gospray.model;

import android.content.Context;
import android.content.SharedPreferences;

public class StoredDataManager
{
	/**
	 * The first use key.
	 */
	public static final String FIRST_USE_KEY = "isFirstUse";
	public static final String LANGUAGE_KEY = "Language";
    public static final String RESTART_KEY = "ForceRestart";
	public static final String MANUAL_KEY = "Tillage";
	public static final String HAS_LAUNCHED_ADVERT_KEY = "HasLaunchedAdvert";
	public static final String HAS_RELAUNCHED_ADVERT_KEY = "HasRelaunchedAdvert";
	public static final String ADVERT_ACTIVE_KEY = "AdActive";
	public static final String ADVERT_RELAUNCH_DATE_STR_KEY = "AdLaunchDateStr";
    private static final String PREVIOUS_VERSION_KEY = "PreviousVersion";


	/**
	 * Gets the first use flag as a boolean.
	 */
	public boolean getIsFirstUse(Context context)
	{
		Context appContext = context.getApplicationContext();

    	SharedPreferences saveData = getPrefsForApplicationContext(appContext);
    	// Defaults to true when the key has never been written, so a fresh install reports first
    	// use.
    	boolean storedID = saveData.getBoolean(FIRST_USE_KEY, true);

    	return storedID;
	}
	
	/**
	 * Gets the preferences for application context.
	 */
    private SharedPreferences getPrefsForApplicationContext(Context context) 
    {
    		Context appContext = context;

    		// Every key used by this class lives in this one file; MODE_PRIVATE limits the file to
    		// this app.
    		SharedPreferences prefs = appContext.getSharedPreferences(MANUAL_KEY, Context.MODE_PRIVATE);

    		return prefs;
    }
	
	/**
	 * Sets the first use flag.
	 */
	public void setIsFirstUse(boolean firstUse, Context appContext)
	{
    	Context context = appContext;

    	SharedPreferences saveData = getPrefsForApplicationContext(context);

    	SharedPreferences.Editor editor = saveData.edit();
    	editor.putBoolean(FIRST_USE_KEY, firstUse);

    	// commit writes to disk synchronously before returning.
    	editor.commit();
	}

	/**
	 * Stores an answer for a question. Answers are stored with a key (the question identifier) and an answer.
	 * @param key
	 * @param answer
	 */
	public void storeQuestionAnswer(String key, String answer, Context context)
	{
		SharedPreferences saveData = getPrefsForApplicationContext(context);

		SharedPreferences.Editor editor = saveData.edit();
		
		// The key is the question identifier, written into the same file and key space as the
		// fixed setting keys of this class.
		editor.putString(key, answer);
		
		editor.commit();		
	}
	
	/**
	 * Gets the answer for a question key passed in
	 * @param key
	 */
	public String getAnswerForQuestion(String key, Context context)
	{
		SharedPreferences saveData = getPrefsForApplicationContext(context);

		// Returns an empty string, not null, when the question has no stored answer.
		String keyAnswer = saveData.getString(key, "");
		
		return keyAnswer;
	}

	public void setAppLanguage(String languageCode, Context context)
	{
        SharedPreferences saveData = getPrefsForApplicationContext(context);

        SharedPreferences.Editor editor = saveData.edit();

        editor.putString(LANGUAGE_KEY, languageCode);

        editor.commit();
	}

	/**
	 * Gets the language used for the app.
	 */
	public String getAppLanguage(Context context)
	{
        SharedPreferences saveData = getPrefsForApplicationContext(context);

        // Gives an empty string when no language has been set.
        String keyAnswer = saveData.getString(LANGUAGE_KEY, "");

        return keyAnswer;
    }
	
	public void clearQuestionAnswers(Context context)
	{
		// Both values are read before the clear, because the clear removes every key in the file,
		// these two included.
		boolean isFirstUse = getIsFirstUse(context);
		String language = getAppLanguage(context);
		
		SharedPreferences saveData = getPrefsForApplicationContext(context);

		SharedPreferences.Editor editor = saveData.edit();
		
		// All other keys are lost here: the force-restart and advert flags, the relaunch date, the
		// previous version and every stored answer.
		editor.clear();
		
		editor.commit();
		
		// These writes run after the clear has committed. An unset first-use flag was read as
		// true, so true is now written explicitly, and an unset language comes back as an empty
		// string.
		setIsFirstUse(isFirstUse, context);
		
		setAppLanguage(language, context);
	}

    public void setForceRestart(Context context, boolean forceRestart)
    {
        SharedPreferences saveData = getPrefsForApplicationContext(context);

        SharedPreferences.Editor editor = saveData.edit();

        editor.putBoolean(RESTART_KEY, forceRestart);

        editor.commit();
    }

    public boolean getForceRestart(Context context)
    {
        SharedPreferences saveData = getPrefsForApplicationContext(context);

        // Defaults to false when the flag was never set.
        return saveData.getBoolean(RESTART_KEY, false);
    }

	public void setAdvertIsActive(boolean isActive, Context context)
	{
		SharedPreferences saveData = getPrefsForApplicationContext(context);

		SharedPreferences.Editor editor = saveData.edit();

		editor.putBoolean(ADVERT_ACTIVE_KEY, isActive);

		editor.commit();
	}

	public boolean getAdvertIsActive(Context context)
	{
		Context appContext = context.getApplicationContext();

		SharedPreferences saveData = getPrefsForApplicationContext(appContext);
		return saveData.getBoolean(ADVERT_ACTIVE_KEY, false);
	}

	public void setAdvertRelaunchDate(String relaunchDate, Context context)
	{
		SharedPreferences saveData = getPrefsForApplicationContext(context);

		SharedPreferences.Editor editor = saveData.edit();

		editor.putString(ADVERT_RELAUNCH_DATE_STR_KEY, relaunchDate);

		editor.commit();
	}

	public String getAdvertReaunchDate(String dateStrFormat, Context context)
	{
		Context appContext = context.getApplicationContext();

		SharedPreferences saveData = getPrefsForApplicationContext(appContext);
		// The caller's dateStrFormat argument is the default, returned when no relaunch date has
		// been stored.
		return saveData.getString(ADVERT_RELAUNCH_DATE_STR_KEY, dateStrFormat);
	}

	public void setHasLaunchedAdvert(boolean launched, Context context)
	{
		SharedPreferences saveData = getPrefsForApplicationContext(context);

		SharedPreferences.Editor editor = saveData.edit();

		editor.putBoolean(HAS_LAUNCHED_ADVERT_KEY, launched);

		editor.commit();
	}

	public boolean getHasLaunchedAdvert(Context context)
	{
		Context appContext = context.getApplicationContext();
		SharedPreferences prefs = getPrefsForApplicationContext(appContext);
		// Defaults to false until setHasLaunchedAdvert writes the flag; getHasRelaunchedAdvert
		// below follows the same rule.
		return prefs.getBoolean(HAS_LAUNCHED_ADVERT_KEY, false);
	}

	public void setHasRelaunchedAdvert(boolean hasRelaunched, Context context)
	{
		SharedPreferences saveData = getPrefsForApplicationContext(context);

		SharedPreferences.Editor editor = saveData.edit();

		editor.putBoolean(HAS_RELAUNCHED_ADVERT_KEY, hasRelaunched);

		editor.commit();
	}

	public boolean getHasRelaunchedAdvert(Context context)
	{
		Context appContext = context.getApplicationContext();
		SharedPreferences prefs = getPrefsForApplicationContext(appContext);
		return prefs.getBoolean(HAS_RELAUNCHED_ADVERT_KEY, false);
	}

    public void setPreviousVersion(Context context, String previousVersion)
    {
        SharedPreferences prefs = getPrefsForApplicationContext(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREVIOUS_VERSION_KEY, previousVersion);
        // apply updates memory at once and writes to disk in the background, so unlike the commit
        // used elsewhere it returns before the write is on disk.
        editor.apply();
    }

    public String getPreviousVersion(Context context)
    {
        SharedPreferences prefs = getPrefsForApplicationContext(context);
        // Gives an empty string when no previous version was stored.
        return prefs.getString(PREVIOUS_VERSION_KEY, "");
    }
}
