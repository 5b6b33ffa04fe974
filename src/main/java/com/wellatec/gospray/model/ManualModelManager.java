/*
 * Loads the manual data and the operator's machine profiles, and keeps them in one shared model.
 * Asset JSON for sections, setup questions, special card data, DTC lookup and icon glossary is
 * parsed on AsyncTask background threads. Profile lists and per-profile configuration files are
 * read from and written to private app storage. Each load writes into the shared manual, special
 * data or configuration and then filters the manual again. Callers that ask for sections or
 * questions too early are queued and called back once a load completes. The profile list is read
 * first, because its completion starts the question and configuration loads, which need the
 * current profile.
 */
package com.wellatec.gospray.model;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.dtclookup.DTCStatus;
import com.wellatec.gospray.model.iconglossary.IconGlossary;
import com.wellatec.gospray.model.manual.Chapter;
import com.wellatec.gospray.model.manual.Manual;
import com.wellatec.gospray.model.manual.Section;
import com.wellatec.gospray.model.manual.SpecialCardData;
import com.wellatec.gospray.model.manual.SubChapter;
import com.wellatec.gospray.model.settings.LocalSetting;
import com.wellatec.gospray.model.settings.ManualConfiguration;
import com.wellatec.gospray.model.settings.ManualConfigurationExport;
import com.wellatec.gospray.model.settings.Question;
import com.wellatec.gospray.utils.GlobalQuestionsUtility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is where the data for the manual and all related information is loaded
 * and stored
 */
public class ManualModelManager {
    //region Static Fields
    protected static String appFilePath;
    /**
     * Number of chars copied per read in every stream-to-string loop here; it sets chunk size
     * only, not a file size limit.
     */
    public static final int BUFFER_SIZE = 2048;
    private static final String SETUP_QUESTIONS_FILE = "setupquestions.json";

    private static final String SPECIAL_CARD_DATA_FILE = "SpecialCards.json";
    private static final String DTC_LOOKUP_FILE = "dtcLookup.json";
    private static final String ICON_GLOSSARY_FILE = "iconGlossary.json";
    private static final String SECTIONS_FILE = "SetupDataModel.json";
    private static final String CONFIGURATION_FILE_NAME = "TillageConfiguration.json";
    private static final String PROFILE_LIST_FILE_NAME = "ProfileList.json";

    /**
     * Public key names kept next to the navigation position fields; nothing in this class reads
     * them.
     */
    public static final String SECTION_KEY = "section";
    public static final String CHAPTER_KEY = "chapter";
    public static final String SUBCHAPTER_KEY = "subchapter";
    public static final String CARD_KEY = "card";
    //endregion

    //region Member Fields
    private List<SectionRequester> sectionRequesters;
    /**
     * Callers waiting for setup questions; the question load calls each one and then empties the
     * list.
     */
    private List<SetupQuestionsRequester> setupQuestionsRequesters;
    /**
     * Shared target of every load task, including those still running on background threads.
     */
    private Manual manual;
    /**
     * Filled by the special card load and passed to the manual each time filterManualForAttributes
     * runs.
     */
    private SpecialCardDataStore specialData;
    private BitmapLruCache bitmapCache;
    private ManualConfiguration configuration;

    /**
     * Index 0 is treated as the current profile: switching moves the chosen profile to the front,
     * and removing the front entry makes the next one current.
     */
    private List<MachineProfile> profileList;
    /**
     * Null when no profile exists; question answers and the configuration file are taken from this
     * profile when present.
     */
    private MachineProfile currentProfile;

    /**
     * Starts true and is set false when the questions file is absent, so isSetupQuestions can
     * check again later.
     */
    private boolean hasSetupQuestions;
    /**
     * Latches after one failed recheck in isSetupQuestions, so asset existence is not checked on
     * every call.
     */
    private boolean recheckSetupQuestionsFailed;

    /**
     * Navigation positions; -1 means not yet set, and the section-indexed methods below need a
     * valid index first.
     */
    private int currentSection = -1;
    private int currentChapter = -1;
    private int currentSubChapter = -1;
    private int currentCard = -1;
    //endregion

    //region Constructors

    public ManualModelManager(Context context, boolean clearAllForLanguageChange) {

        // The path resource is stored statically and prepended as is, with no separator added, so
        // it must end with its own separator if it names a folder.
        appFilePath = context.getResources().getString(R.string.app_file_path);
        hasSetupQuestions = true;
        recheckSetupQuestionsFailed = false;

        sectionRequesters = new ArrayList<>();
        setupQuestionsRequesters = new ArrayList<>();

        bitmapCache = new BitmapLruCache();

        profileList = new ArrayList<>();

        // Overridable factory called from the constructor, so a subclass override runs before the
        // subclass's own fields are set and must not rely on them.
        manual = this.createManual();
        specialData = new SpecialCardDataStore();
        configuration = new ManualConfiguration();

        // All loads run in the background and return before finishing. Sections, questions
        // and configuration can still be null or empty right after construction. The glossary
        // and DTC lookup load ahead of the manual, so the Welcome list can show their entries.
        loadProfileList(context, clearAllForLanguageChange);
        loadIconGlossary(context);
        loadDTCLookup(context);
        loadManual(context);
        loadSpecialCardData(context);
    }
    //endregion

    //region Manual Creator
    protected Manual createManual() {
        // Base manual type; subclasses return a specialised Manual here.
        return new Manual();
    }
    //endregion

    //region JSON File Name Methods

    protected String getManualFileName() {
        // Asset path of the sections JSON, built from the resource path plus the fixed file name.
        return appFilePath + SECTIONS_FILE;
    }

    protected String getQuestionFileName() {
        return appFilePath + SETUP_QUESTIONS_FILE;
    }

    protected String getSpecialCardFileName() {
        return appFilePath + SPECIAL_CARD_DATA_FILE;
    }

    protected String getDTCLookupFileName() {
        return appFilePath + DTC_LOOKUP_FILE;
    }

    protected String getIconGlossaryFileName() {
        return appFilePath + ICON_GLOSSARY_FILE;
    }

    //endregion

    public void resetAllData(Context context) {
        //delete all current configuration files.
        for (Iterator<MachineProfile> it = profileList.iterator(); it.hasNext();) {
        	// Each profile's progress file is deleted before it is dropped, so no configuration
        	// file is left behind for an ID that may be reused.
        	MachineProfile e = it.next();
        	context.deleteFile(getProfileProgressFileName(e.getIDNumber()));
        	it.remove();
        }
        // Removing the list file as well means the next load finds nothing and starts with an
        // empty list.
        context.deleteFile(getProfileListFileName());
        currentProfile = null;
        profileList = new ArrayList<>();
        // IDs start again from 0 because no profiles remain.
        MachineProfile.setNumberOfMachineProfiles(0);
        ManualApplication.getStoredDataManager().setIsFirstUse(true, context);
    }

    //region Profile Loading
    /**
     * go out to the configuration file and profile list file
     * @param context Used to read the profile list file
     * @param clearAllForLanguageChange Delete all data if this is called from a language change
     */
    private void loadProfileList(final Context context, final boolean clearAllForLanguageChange) {
        // Reads the profile list from private storage off the main thread, then sets the next free
        // ID and the current profile.
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                FileInputStream fis = null;
                Writer writer = null;
                try {
                    //load the ProfileList json file
                    fis = context.openFileInput(getProfileListFileName());
                    // The writer is created only after openFileInput succeeds, so a missing file
                    // leaves it null and the empty list from the constructor stays in place.
                    writer = new StringWriter();
                    char[] buffer = new char[BUFFER_SIZE];
                    Reader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
                    int n;
                    while ((n = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }
                } catch (FileNotFoundException e) {
                    //do nothing create a new file when or if the time comes;
                } catch (IOException e) {
                    Log.e(ManualModelManager.class.getCanonicalName(), "loadProfileList error ", e);
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException e) {
                        Log.e(ManualModelManager.class.getCanonicalName(), "loadProfileList error while closing InputStream", e);
                    }
                }

                //if we found a ProfileList, get the list out of json
                if (writer != null) {
                    // Gson builds MachineProfile objects straight from the stored JSON, so their
                    // fields must match what saveProfileList wrote.
                    String jsonString = writer.toString();
                    Gson gson = new Gson();
                    // Gson returns null for empty text, so an empty list is put in its place.
                    profileList = gson.fromJson(jsonString, new TypeToken<ArrayList<MachineProfile>>() {
                    }.getType());
                    if (profileList == null) {
                        profileList = new ArrayList<>();
                    }
                }

                //determine next starting profile ID (one more than greatest in list)
                //if there is an existing list, set the current profile to the first one in the list
                //otherwise, set profile numbers to 0 to allow for creation of first profile
                if (profileList != null && !profileList.isEmpty()) {
                    // The ID counter is set past the largest ID in use, so new profiles get fresh
                    // IDs even when earlier ones were deleted.
                    MachineProfile.setNumberOfMachineProfiles(findNextIDInProfileList());
                    currentProfile = profileList.get(0);
                } else {
                    MachineProfile.setNumberOfMachineProfiles(0);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                // onPostExecute runs on the main thread, so the reset and the two dependent loads
                // start only after the profile list is in memory.
                if (clearAllForLanguageChange) {
                    resetAllData(context);
                }
                // These two loads read currentProfile, so they must start after it has been
                // chosen; after a language-change reset they see no profile and load no answers or
                // settings.
                loadSetupQuestions(context);
                loadConfiguration(context);
            }
        };
        asyncTask.execute();
    }

    /**
     * Parses the sections from assets in the background, then delivers them and tells listeners to
     * rebuild the menu.
     */
    private void loadManual(final Context context) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // A missing or unreadable file yields an empty string, which Gson parses to null,
                // so the sections can end up null.
                String jsonString = loadJSONFromFile(context, getManualFileName());
                Section [] sections = buildSectionsFromJSON(jsonString);
                // Sections are stored before filtering, because filtering works on the sections
                // already in the manual.
                manual.setSections(sections);
                filterManualForAttributes();
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                // Waiting requesters get the sections even if they are null, then a "build-menu"
                // local broadcast tells any registered receiver that the data has changed.
                Section[] sections = manual.getSections();
                for (SectionRequester requester : sectionRequesters) {
                    requester.receiveSections(sections);
                }
                Intent intent = new Intent("build-menu");
                LocalBroadcastManager.getInstance(ManualApplication.getAppContext()).sendBroadcast(intent);
                // The queue is emptied so each requester is called once; later calls to
                // getManualSections are answered directly.
                sectionRequesters.clear();
            }
        };
        asyncTask.execute();
    }

    /**
     * Overridable so a subclass can parse its own JSON layout; Gson maps the top-level JSON array
     * onto a Section array.
     */
    protected Section [] buildSectionsFromJSON(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, Section[].class);
    }

    /**
     * Loads the setup questions and fills each one's answer from the current profile, looked up by
     * question identifier.
     */
    public void loadSetupQuestions(final Context context) {
        // The existence check runs at once on the caller's thread; if the file is absent no task
        // starts and isSetupQuestions may check again later.
        if (!GlobalQuestionsUtility.doesQuestionsExist(context)) {
            hasSetupQuestions = false;
            return;
        }
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String jsonString = loadJSONFromFile(context, getQuestionFileName());
                Gson gson = new Gson();
                Question[] questions = gson.fromJson(jsonString, Question[].class);

                // Without a current profile the questions keep whatever answers the JSON held.
                if (currentProfile != null) {
                    for (Question question : questions) {
                        String answer = currentProfile.getQuestionAnswer(question.getIdentifier());
                        question.setSelectedAnswer(answer);
                    }
                }

                // Questions are stored before filtering because the answers decide which manual
                // content is shown.
                manual.setSetupQuestions(questions);
                filterManualForAttributes();
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                for (SetupQuestionsRequester requester : setupQuestionsRequesters) {
                    requester.receiveSetupQuestions(manual.getSetupQuestions());
                }
                setupQuestionsRequesters.clear();
            }
        };
        asyncTask.execute();
    }

    /**
     * Reapplies answers on the caller's thread after the current profile changes, using the
     * questions already loaded instead of reading assets again.
     */
    public void reloadSetupQuestions() {
        Question[] questions = manual.getSetupQuestions();
        if (questions != null) {
            // All answers are cleared to index -1 first, so questions the new profile never
            // answered do not keep the previous profile's choices.
            clearQuestionAnswers();
            if (currentProfile != null) {
                for (Question question : questions) {
                    String answer = currentProfile.getQuestionAnswer(question.getIdentifier());
                    question.setSelectedAnswer(answer);
                }
            }
            // Storing the array again lets the manual act on the updated answers before the filter
            // runs.
            manual.setSetupQuestions(questions);
            filterManualForAttributes();
        }
    }

    /**
     * Empties the stored answer map of the current profile; a current profile must exist.
     */
    public void clearCurrentPresetAnswers() {
        currentProfile.getQuestionAnswerMap().clear();
    }

    /**
     * Parses special card data into the shared store, then filters the manual with it and delivers
     * the sections again.
     */
    private void loadSpecialCardData(final Context context) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String jsonString = loadJSONFromFile(context, getSpecialCardFileName());
                // An empty array stands in when there is no file, so specialData.add always gets a
                // non-null argument.
                SpecialCardData[] dataList = new SpecialCardData[0];
                if (!TextUtils.isEmpty(jsonString)) {
                    Gson gson = new Gson();
                    dataList = gson.fromJson(jsonString, SpecialCardData[].class);
                }
                // This task and the manual load run in parallel, so whichever runs this step and
                // the filter after the sections exist is what applies the special card types to
                // them.
                specialData.add(dataList);
                filterManualForAttributes();
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                // Whichever of this task and loadManual finishes first hands the current sections
                // to the queued requesters and empties the queue.
                Section[] sections = manual.getSections();
                for (SectionRequester requester : sectionRequesters) {
                    requester.receiveSections(sections);
                }
                sectionRequesters.clear();
            }
        };
        asyncTask.execute();
    }

    /**
     * Rebuilds the shared configuration from the current profile's progress file and copies its
     * local settings into the manual.
     */
    private void loadConfiguration(final Context context) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Cleared first so no values from an earlier profile survive; with no current
                // profile the configuration stays empty.
                configuration.clearConfiguration();
                // The progress file name holds the profile ID, for example
                // TillageConfiguration_3.json for profile 3.
                if (currentProfile != null) {
                    FileInputStream fis = null;
                    Writer writer = null;
                    try {
                        //load the TillageConfiguration json file
                        fis = context.openFileInput(getProfileProgressFileName(currentProfile.getIDNumber()));
                        writer = new StringWriter();
                        char[] buffer = new char[BUFFER_SIZE];
                        Reader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
                        int n;
                        while ((n = reader.read(buffer)) != -1) {
                            writer.write(buffer, 0, n);
                        }

                    } catch (FileNotFoundException e) {
                        //do nothing create a new file when a new configuration is created;
                    } catch (IOException e) {
                        Log.e(ManualModelManager.class.getCanonicalName(), "loadConfiguration error ", e);
                    } finally {
                        try {
                            if (fis != null) {
                                fis.close();
                            }
                        } catch (IOException e) {
                            Log.e(ManualModelManager.class.getCanonicalName(), "loadConfiguration error while closing InputStream", e);
                        }
                    }

                    // A null writer means no progress file exists yet for this profile, so the
                    // cleared configuration is kept.
                    if (writer != null) {
                        String jsonString = writer.toString();
                        Gson gson = new Gson();
                        ManualConfigurationExport exportConfig = gson.fromJson(jsonString, ManualConfigurationExport.class);
                        // Fills the shared configuration object in place, so holders of
                        // getConfiguration see the loaded values.
                        exportConfig.rebuildConfiguration(configuration);
                        // Local settings go into the manual too, because the filter uses them to
                        // decide what is visible.
                        Collection<LocalSetting> list = exportConfig.getLocalSettings().values();
                        for (LocalSetting setting : list) {
                            manual.addLocalSetting(setting);
                        }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                // Filtering runs on the main thread after the settings have been added.
                filterManualForAttributes();
            }
        };
        asyncTask.execute();
    }

    /**
     * Parses the icon glossary into the manual; nothing is delivered, so callers ask
     * doesIconGlossaryExist.
     */
    private void loadIconGlossary(final Context context) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String jsonString = loadJSONFromFile(context, getIconGlossaryFileName());
                // An empty string means the asset was missing or unreadable, and then the manual's
                // glossary is left unset.
                if (!TextUtils.isEmpty(jsonString)) {
                    Gson gson = new Gson();
                    List<IconGlossary> iconGlossarys =
                            gson.fromJson(jsonString, new TypeToken<List<IconGlossary>>() {
                            }.getType());
                    manual.setIconGlossary(iconGlossarys);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
            }
        };
        asyncTask.execute();
    }

    /**
     * Parses the DTC lookup map, keyed by code string, into the manual; with no file the lookup
     * stays unset.
     */
    private void loadDTCLookup(final Context context) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String jsonString = loadJSONFromFile(context, getDTCLookupFileName());
                // Skipping empty text avoids storing the null that Gson returns for it.
                if (!TextUtils.isEmpty(jsonString)) {
                    Gson gson = new Gson();
                    Map<String, DTCStatus[]> DTCLookups =
                            gson.fromJson(jsonString, new TypeToken<HashMap<String, DTCStatus[]>>() {
                            }.getType());
                    manual.setDTCLookups(DTCLookups);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
            }
        };
        asyncTask.execute();
    }
    //endregion

    //region GETTERS

    public ManualConfiguration getConfiguration() {
        return configuration;
    }

    public Manual getManual() {
        return manual;
    }

    //endregion

    //region Configuration File Save/Load Methods

    public void saveConfiguration(final Context context, final MachineProfile previousProfile,
                                  final ManualConfiguration configuration) {
        // Writes the given configuration to the progress file of previousProfile, so the file is
        // named by the profile whose data it holds.
        AsyncTask<Void,Void,Void> asyncTask = new AsyncTask<Void,Void,Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // A null profile means there is no file to name, so nothing is written.
                if (previousProfile != null) {
                    ManualConfigurationExport exportConfig = ManualConfigurationExport.fromManualConfiguration(configuration);
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(exportConfig, ManualConfigurationExport.class);
                    FileOutputStream outputStream = null;
                    try {
                        // MODE_PRIVATE replaces any earlier contents of this profile's file with
                        // the new export.
                        outputStream = context.openFileOutput(getProfileProgressFileName(previousProfile.getIDNumber()), Context.MODE_PRIVATE);
                        outputStream.write(jsonString.getBytes());
                    } catch (FileNotFoundException e) {
                        Log.e(ManualModelManager.class.getCanonicalName(), "configuration file not found ", e);
                    } catch (IOException e) {
                        Log.e(ManualModelManager.class.getCanonicalName(), "Exception writing configuration to file ", e);
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            Log.e(ManualModelManager.class.getCanonicalName(), "Exception closing configuration file ", e);
                        }
                    }
                }
                return null;
            }
        };
        asyncTask.execute();
    }

    /**
     * Rewrites the whole profile list file in the background, in list order, so index 0 is again
     * the first profile read at the next start.
     */
    public void saveProfileList(final Context context) {
        AsyncTask<Void,Void,Void> asyncTask = new AsyncTask<Void,Void,Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Gson gson = new Gson();
                // The whole list, with its current order, is serialised as one JSON array.
                String jsonString = gson.toJson(profileList, ArrayList.class);
                FileOutputStream outputStream = null;
                try {
                    outputStream = context.openFileOutput(getProfileListFileName(), Context.MODE_PRIVATE);
                    outputStream.write(jsonString.getBytes());
                } catch (FileNotFoundException e) {
                    Log.e(ManualModelManager.class.getCanonicalName(), "profile list file not found ", e);
                } catch (IOException e) {
                    Log.e(ManualModelManager.class.getCanonicalName(), "Exception writing profile list to file ", e);
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        Log.e(ManualModelManager.class.getCanonicalName(), "Exception closing profile list file ", e);
                    }
                }
                return null;
            }
        };
        asyncTask.execute();
    }
    //endregion

    //region Configuration file name methods - Note that getConfigurationFileName() can be overridden to support project-specific filenames.
    private String getProfileProgressFileName(int profileNumber) {
        // Inserts "_" and the profile number before the last dot. For profile 3:
        // "TillageConfiguration.json" has its last dot at index 20, giving
        // "TillageConfiguration_3.json".
        StringBuilder fileNameBuilder = new StringBuilder(getConfigurationFileName());
        String profileVersion = "_" + profileNumber;
        // An overriding getConfigurationFileName must contain a dot; with none, lastIndexOf
        // returns -1 and insert throws.
        int index = fileNameBuilder.lastIndexOf(".");
        return fileNameBuilder.insert(index, profileVersion).toString();
    }

    /**
     * Base name for the per-profile progress files; subclasses can override it, and the profile
     * number is added inside it.
     */
    protected String getConfigurationFileName(){
        return CONFIGURATION_FILE_NAME;
    }

    /**
     * Private storage file holding the JSON array of profiles.
     */
    protected String getProfileListFileName() {
        return PROFILE_LIST_FILE_NAME;
    }
    //endregion

    //region ManualData Methods
    public final void addLocalSettingToManual(LocalSetting setting) {
        // Adds one setting and filters again at once; unlike filterManualForAttributes, it does
        // not reapply special card types.
        if (manual != null) {
            manual.addLocalSetting(setting);
            manual.filterForAttributes();
        }
    }

    /**
     * Applies special card types and then filters by the current attributes; each load calls it,
     * since any of them can change what is visible.
     */
    public final void filterManualForAttributes() {
        if (manual != null) {
            // Special card types are parsed before filtering, so the filter sees the cards in
            // their final form.
            manual.parseSpecialCardTypes(specialData);
            manual.filterForAttributes();
        }
    }
    //endregion

    //region Next Chapter Helper Methods
    public Chapter getNextChapter(Chapter oldChapter) {
        // Finds the section that holds the chapter and asks it for the next one; returns null if
        // no section holds the chapter.
        Section section = getSectionForChapter(oldChapter);
        if (section != null) {
            return section.getNextChapter(oldChapter);
        }
        return null;
    }

    /**
     * Linear scan over all sections, returning the first that contains the chapter; sections must
     * already be loaded.
     */
    public Section getSectionForChapter(Chapter chapter) {
        for (Section section : manual.getSections()) {
            if (section.containsChapter(chapter)) {
                return section;
            }
        }
        return null;
    }

    /**
     * Scans every chapter of every section for the one that holds the sub chapter, or returns null
     * if none does.
     */
    public Chapter getChapterForSubChapter(SubChapter subChapter) {
        Chapter foundChapter = null;
        for (Section section : manual.getSections()) {
            for (Chapter chapter : section.getChapters()) {
                if (chapter.containsSubChapter(subChapter)) {
                    foundChapter = chapter;
                    // The break leaves only the inner loop, so later sections are still scanned
                    // and a later match would replace an earlier one.
                    break;
                }
            }
        }
        return foundChapter;
    }
    //endregion

    //region Helper Methods
    /**
     * Loads a text file from the assets folder and returns its contents as a string.
     *
     * @return The text file contents as a string if found and read correctly. An
     * empty string otherwise.
     */
    @SuppressWarnings("resource")
    private String loadJSONFromFile(Context context, String fileName) {
        // Reads the whole asset into a string, BUFFER_SIZE chars at a time, decoded as UTF-8.
        char[] buffer = new char[BUFFER_SIZE];
        Writer writer = new StringWriter();
        InputStream is = null;

        try {
            is = context.getResources().getAssets().open(fileName);
            // The path is resolved in the assets folder, not private storage, so these files are
            // read-only and ship with the app.
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (FileNotFoundException e) {
            Log.e(ManualModelManager.class.getCanonicalName(), "file not found, please check the strings.xml file in JohnWellatecManual/res/values for the appropriate language and ensure that app_file_path exists and points to locale/xx/, where xx is the language code", e);
        } catch (IOException e) {
            Log.e(ManualModelManager.class.getCanonicalName(), "loadJSONFromFile error ", e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e(ManualModelManager.class.getCanonicalName(), "loadJSONFromFile error ", e);
            }
        }

        // On any failure the writer holds no text or only what was read so far, so callers get ""
        // for a missing file and must handle empty input.
        return writer.toString();
    }

    /**
     * Returns one more than the largest ID in the list. IDs {0, 4, 2} give 5; an empty list would
     * give 0.
     */
    private int findNextIDInProfileList() {
        int currentID = -1;
        for (MachineProfile profile : profileList) {
            int ID = profile.getIDNumber();
            if (ID > currentID) {
                currentID = ID;
            }
        }
        // Pre-increment returns the raised value, not the largest ID itself.
        return ++currentID;
    }
    //endregion

    //region Manual Data Access methods
    public void getManualSections(SectionRequester requester) {
        // Callback either at once, if sections are loaded, or later from a load task; the
        // requester is queued only when the sections are null.
        if (manual.getSections() != null) {
            requester.receiveSections(manual.getSections());
        } else {
            sectionRequesters.add(requester);
        }
    }

    public Section[] getManualSections() {
        return manual.getSections();
    }

    public Question[] getSetupQuestions() {
       return manual.getSetupQuestions();
    }

    public boolean isSetupQuestions() {
        // Uses the application context because there is no caller context here, and
        // loadSetupQuestions may need one to start a load.
        Context context = ManualApplication.getAppContext();
        // Checks again only after an earlier check found no questions, and only until one recheck
        // has also failed.
        if (!hasSetupQuestions && !recheckSetupQuestionsFailed) {
            if (GlobalQuestionsUtility.doesQuestionsExist(context)) {
                hasSetupQuestions = true;
                loadSetupQuestions(context);
            } else {
                // From here on the method returns false without touching assets again.
                recheckSetupQuestionsFailed = true;
            }
        }
        return hasSetupQuestions;
    }

    /**
     * Same pattern as getManualSections: an immediate answer when loaded, otherwise queued for the
     * question load's onPostExecute.
     */
    public void getSetupQuestions(SetupQuestionsRequester requester) {
        if (manual.getSetupQuestions() != null) {
            requester.receiveSetupQuestions(manual.getSetupQuestions());
        } else {
            setupQuestionsRequesters.add(requester);
        }
    }

    /**
     * False while the questions are not loaded; otherwise the manual decides whether enough
     * answers exist.
     */
    public boolean getSetupQuestionsAnswered() {
        return manual.getSetupQuestions() != null ? manual.isMinimumViableSetupQuestionsAnswered() : false;
    }

    public SpecialCardDataStore getSpecialCardData() {
        return specialData;
    }

    //endregion

    //region Bitmap Methods
    public void removeBitmapFromCache(String name) {
        // Recycling frees the pixel memory at once; any Drawable still wrapping that bitmap can no
        // longer be drawn.
        Bitmap bitmap = bitmapCache.remove(name);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Returns a Drawable for an asset image, using the cached bitmap when there is one; a null
     * path, a failed open or undecodable data give null.
     */
    public Drawable loadDrawableFromAssets(Context context, String imageURL) {
        Bitmap imageBitmap = null;
        if (imageURL != null) {
            // The asset path is the cache key, so removeBitmapFromCache must be called with the
            // same string.
            imageBitmap = bitmapCache.get(imageURL);
            if (imageBitmap == null) {
                InputStream stream = null;
                try {
                    // Load the bitmap for the requested image using the AssetManager.
                    AssetManager assets = context.getAssets();
                    // On a cache miss the image is opened from the APK assets and decoded in full
                    // on the caller's thread.
                    stream = assets.open(imageURL);
                    imageBitmap = BitmapFactory.decodeStream(stream);

                } catch (IOException e) {
                    Log.e(ManualModelManager.class.getCanonicalName(), "loadDrawableFromAssets error ", e);
                } finally {
                    try {
                        if (stream != null) {
                            stream.close();
                        }
                    } catch (IOException e) {
						Log.e(ManualModelManager.class.getCanonicalName(), "loadDrawableFromAssets error ", e);
                    }
                }
            }
        }
        // The resources are passed so the drawable gets the screen's density.
        return imageBitmap != null ? new BitmapDrawable(context.getResources(), imageBitmap) : null;
    }
    //endregion

    //region Current Values Access Methods
    public int getCurrentSection() {
        return currentSection;
    }

    public void setCurrentSection(int sectionNo) {
        currentSection = sectionNo;
    }

    public int getCurrentChapter() {
        return currentChapter;
    }

    public void setCurrentChapter(int chapterNo) {
        currentChapter = chapterNo;
    }

    public int getCurrentSubChapter() {
        return currentSubChapter;
    }

    public void setCurrentSubChapter(int subChapterNo) {
        currentSubChapter = subChapterNo;
    }

    public int getCurrentCard() {
        return currentCard;
    }

    public void setCurrentCard(int currentCard) {
        this.currentCard = currentCard;
    }

    public Map<String, DTCStatus[]> getDTCLookup() {
        return manual.getDTCLookups();
    }

    public boolean doesDTCLookupExist() {
        return manual.getDTCLookups() != null && manual.getDTCLookups().size() > 0;
    }

    public List<IconGlossary> getIconGlossary() {
        return manual.getIconGlossary();
    }

    public boolean doesIconGlossaryExist() {
        return manual.getIconGlossary() != null && manual.getIconGlossary().size() > 0;
    }

    /**
     * True when no visible chapter follows the current one in the current section. With current
     * chapter 2 and a visible count of 4, only index 3 is checked.
     */
    public boolean onLastChapterOfCurrentSection() {
        Section section = manual.getSections()[getCurrentSection()];
        int currentChapter = getCurrentChapter();
        boolean onLastChapter = true;
        // The loop starts one past the current chapter, so a current chapter at or beyond the last
        // index gives true at once.
        for (int chapterCount = currentChapter + 1; chapterCount < section.getVisibleChapterCount(); chapterCount++) {
            if (section.getVisibleChapterForIndex(chapterCount).isVisible()) {
                onLastChapter = false;
                break;
            }
        }
        return onLastChapter;
    }

    /**
     * Asks the current section whether cards up to the given identifier are checked;
     * currentSection must be a valid index into the loaded sections.
     */
    public boolean checkedThroughCard(String identifier) {
        Section section = manual.getSections()[getCurrentSection()];
        return section != null ? section.checkedThroughCard(identifier) : true;
    }

    public void unCompleteCardsAfter(String identifier) {
        // Indexes sections by currentSection, so it must be set to a valid index before this is
        // called.
        Section section = manual.getSections()[getCurrentSection()];
        if (section != null) {
            section.unCompleteCardsAfter(identifier);
        }
    }

    //endregion

    //region Miscellaneous Card Update Methods
    public void clearQuestionAnswers() {
        // Resets every question to no answer (index -1); the questions must already be loaded.
        if (manual != null) {
            Question[] questions = manual.getSetupQuestions();
            for (Question question : questions) {
                question.setSelectedAnswerIndex(-1);
            }
        }
    }

    /**
     * Passes edited questions to the manual; this does not filter the manual again.
     */
    public void updateQuestions(Question[] questions) {
        if (manual != null) {
            manual.updateQuestions(questions);
        }
    }
    //endregion

    //region Profile Management Methods
    public MachineProfile createNewProfile(Context context) {
        //set default profile name and ID number
        currentProfile = new MachineProfile();
        // The new profile becomes current but is not yet in the list; addProfileToFrontOfList must
        // follow to store it.
        return currentProfile;
    }

    /**
     * Names the profile from the existing list and the setup questions, then puts it at index 0 so
     * it becomes the front entry.
     */
    public void addProfileToFrontOfList(MachineProfile newProfile) {
        // The name is generated on currentProfile, so the profile being added must already be
        // current for it to get the name.
        currentProfile.generateProfileName(profileList, getSetupQuestions());
        profileList.add(0, newProfile);
    }

    /**
     * Replaces the front entry with the current profile after generating its name again, so a name
     * that changed with new answers is picked up.
     */
    public void checkForCurrentProfileRename() {
        //check for profile name change, and resave list if changed
        //this is a fast way to determine change or name on new list while also replacing old value
        if (!profileListIsEmpty()) {
            // Removing first keeps the old entry out of the list that generateProfileName looks
            // at.
            profileList.remove(0);
            addProfileToFrontOfList(currentProfile);
        }
    }

    /**
     * Deletes the profile with this ID and its progress file; an unknown ID changes nothing.
     */
    public void removeProfileByID(Context context, int ID) {
        int index = 0;
        for (MachineProfile profile : profileList) {
            if (profile.getIDNumber() == ID) {
                // The list is changed during the for-each loop, and the break below stops
                // iteration before the iterator can move on and fail.
                context.deleteFile(getProfileProgressFileName(profileList.remove(index).getIDNumber())); //delete the local config file
                // Only removing the front entry changes the current profile, so only then are
                // answers reloaded and the configuration cleared.
                if (index == 0) {
                    if (!profileListIsEmpty()) {
                        currentProfile = profileList.get(0);
                    } else {
                        currentProfile = null;
                    }
                    reloadSetupQuestions();
                    configuration.clearConfiguration();
                }
                break;
            }
            index++;
        }
    }

    /**
     * Makes the matching profile current, reapplies its answers, clears the configuration and
     * moves it to the front; returns null and changes nothing for an unknown ID.
     */
    public MachineProfile switchToProfileByID(int ID) {
        int index = 0;
        for (MachineProfile profile : profileList) {
            if (profile.getIDNumber() == ID) {
                currentProfile = profile;
                reloadSetupQuestions();
                configuration.clearConfiguration();
                // The for-each loop ends at once through return, so moving the entry inside the
                // loop does not disturb iteration.
                moveProfileToFront(index);
                return currentProfile;
            }
            index++;
        }
        return null; //an ID # not found in the list
    }

    public int getProfileListSize() {
        return profileList.size();
    }

    public MachineProfile getCurrentProfile() {
        return currentProfile;
    }

    public List<MachineProfile> getProfileList() {
        return profileList;
    }

    /**
     * Remove then add keeps the order of the other entries; for [A, B, C] and index 2 the result
     * is [C, A, B].
     */
    private void moveProfileToFront(int index) {
        profileList.add(0, profileList.remove(index));
    }

    public boolean profileListIsEmpty() {
        return profileList.isEmpty();
    }

    /**
     * Assumes a non-empty list; the front entry becomes current.
     */
    public void setCurrentProfileToFront() {
        currentProfile = profileList.get(0);
    }
    //endregion

    /**
     * SetupQuestionsRequester interface that is used to create asynchronous calls for
     * setup questions.
     */
    public interface SetupQuestionsRequester {
        /**
         * Called on the main thread, either directly from getSetupQuestions or from the question
         * load's onPostExecute.
         */
        void receiveSetupQuestions(Question[] questions);
    }

    /**
     * SectionRequester interface that is used to create asynchronous calls for
     * manual sections.
     */
    public interface SectionRequester {
        /**
         * Called on the main thread with the current sections, which can be null if the sections
         * file was empty or missing.
         */
        void receiveSections(Section[] sections);
    }

}
