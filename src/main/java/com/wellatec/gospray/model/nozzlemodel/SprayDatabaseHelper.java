/*
 * Loads the SprayDatabase.json asset with Gson on first use and caches the array in a static field
 * shared by all callers.
 */
package com.wellatec.gospray.model.nozzlemodel;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

public class SprayDatabaseHelper {

    private static SprayDatabase[] sprayDatabase = null;

    public static SprayDatabase[] getInstance(Context context) {
        if (sprayDatabase == null) {
            String jsonString = null;
            try {
                InputStream stream = context.getAssets().open("SprayDatabase.json");
                // The buffer is sized from available() and filled by a single read call.
                int size = stream.available();
                byte[] buffer = new byte[size];
                stream.read(buffer);
                stream.close();
                jsonString = new String(buffer, "UTF-8");
            } catch (IOException e) {
                // On failure jsonString stays null and Gson returns null for it. The cache stays
                // null, so the next call tries again.
                e.printStackTrace();
            }
            Gson gson = new Gson();
            sprayDatabase = gson.fromJson(jsonString, SprayDatabase[].class);
        }
        return sprayDatabase;
    }
}
