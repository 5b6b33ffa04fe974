/*
 * Passes data between this app and a separate machine setup app. createGoAppCode maps an app name
 * to a one-digit code. writeAppNameInFile writes the code for this app's name to migration.txt in
 * external storage, then finishes the activity and ends the process.
 * checkStoragePermissionAndWriteFile writes only when the storage write permission is already
 * held; otherwise it requests it with request code 3 and writes nothing. openMachineSetup launches
 * the setup app, optionally sharing ProfileList.json through a FileProvider URI, or opens its
 * store listing when it is not installed.
 */
package com.wellatec.gospray.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.wellatec.gospray.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class MigrationUtils {

    /**
     * Creates the GoApp code from the goApp name.
     *
     * @param name String Object containing the name of the App.
     * @return String Object as the code for a particular App.
     */
    public static String createGoAppCode(String name) {
        // Names match exactly and case-sensitively, and any unlisted name yields "4": "GoTill"
        // gives "2", "gotill" gives "4". A null name throws NullPointerException.
        switch (name) {
            case "GoBale":
                return "0";
            case "GoChop":
                return "1";
            case "GoCotton":
                return "3";
            case "GoTill":
                return "2";
            case "PlanterPlus":
                return "5";
            case "ApplyPlus":
                return "6";
            default:
                return "4";
        }
    }

    /**
     * Launches the machine setup app, or opens its store page when it is not installed.
     */
    public static void openMachineSetup(boolean fileAccessNeeded, Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent machineSetupIntent;
        // The launch intent is requested only after the package lookup succeeds.
        if (isInstalled("com.wellatec.equipmentplus", packageManager)) {
            machineSetupIntent = packageManager.getLaunchIntentForPackage("com.wellatec.equipmentplus");
            machineSetupIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            machineSetupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (fileAccessNeeded) {
                // Read access to the profile URI is granted directly to the setup package. The
                // intent also sets that URI as data and carries read and write grant flags.
                context.grantUriPermission("com.wellatec.equipmentplus", getFileUri(context), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                machineSetupIntent.setData(getFileUri(context));
                machineSetupIntent.setAction(Intent.ACTION_VIEW);
                machineSetupIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                machineSetupIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The extras carry a migration flag and this app's name from the application_name
                // resource.
                machineSetupIntent.putExtra("START_MIGRATION", true);
                machineSetupIntent.putExtra("GO_APP_NAME", context.getString(R.string.application_name));
            }
        } else {
            // Used when the package is absent: a market URI pointing at the setup app's details
            // page.
            machineSetupIntent = new Intent(Intent.ACTION_VIEW);
            machineSetupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            machineSetupIntent.setData(Uri.parse("market://details?id=com.wellatec.equipmentplus"));
        }
        // The activity is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK; both branches add that flag.
        context.getApplicationContext().startActivity(machineSetupIntent);
    }

    /**
     * Checks if the app is installed on the device
     * @param packageName the unique package name of the application
     * @param packageManager package manager used for the lookup
     * @return true if the app is installed else return false
     */
    public static boolean isInstalled(String packageName, PackageManager packageManager) {
        // The app counts as installed when the lookup does not throw NameNotFoundException; flags
        // 0 request no extra details.
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Uri getFileUri(Context context){
        // Resolves ProfileList.json inside the app's internal files directory. The authority must
        // match a FileProvider declared for this app, or getUriForFile throws.
        File file = new File(context.getFilesDir(), "");
        File targetFile = new File(file, "ProfileList.json");
        return FileProvider.getUriForFile(context, "com.wellatec.gospray", targetFile);
    }

    public static boolean isAppPartOfMachineSetup(Activity activity){
        // True only when this app's package name appears in IndustryUtility.applicationsSupported.
        return Arrays.asList(IndustryUtility.applicationsSupported).contains(activity.getPackageName());
    }

    public static void checkStoragePermissionAndWriteFile(Context context,Activity activity) {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The result arrives later in the activity's permission callback with request code 3;
            // nothing is written on this path.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    3);
        } else {
            writeAppNameInFile(context, activity);
        }
    }

    public static void writeAppNameInFile(Context context,Activity activity) {
        // The code comes from the app_name string, so it is "4" unless that string equals one of
        // the names in createGoAppCode.
        String goAppCode = createGoAppCode(context.getString(R.string.app_name));
        File file = new File(Environment.getExternalStorageDirectory() + "/" + File.separator + "migration" + ".txt");
        try {
            // A creation failure is only logged; the exists check below decides whether a write is
            // attempted.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file.exists()) {
            OutputStream output = null;
            try {
                // FileOutputStream truncates earlier content, so the file holds only the latest
                // code, for example "6" for ApplyPlus.
                output = new FileOutputStream(file);
                output.flush();
                output.write(goAppCode.getBytes());
                output.close();
                // The activity is finished and the process exits only after a successful write; on
                // an I/O error, neither happens.
                activity.finish();
                System.exit(0);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
