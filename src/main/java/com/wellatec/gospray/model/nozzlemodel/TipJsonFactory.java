/*
 * Reads JSON assets into strings: the PWM and Auto-mode catalogs, whose file names NozzleUtil
 * derives from a tip family, and the fixed PWM tip information file, all through getJson.
 */
package com.wellatec.gospray.model.nozzlemodel;

import android.content.Context;

import com.wellatec.gospray.utils.CommonUtils;
import com.wellatec.gospray.utils.NozzleUtil;

import java.io.IOException;
import java.io.InputStream;

/***
 * Utility class to import json for the particular PWM and Auto mode
 ***/
public class TipJsonFactory {

    /**
     * A fixed asset name, unlike the per-family catalog files.
     */
    private static final String PWM_TIP_INFORMATION_JSON = "PWMTipInformation.json";

    /***
     * Get PWM mode json
     ***/
    public static String getPwmTipsJson(Context context, String tipFamily) throws IOException {
        String jsonPwmFileName = NozzleUtil.getPWMNozzleFileName(tipFamily);
        return getJson(context, jsonPwmFileName);
    }

    /***
     * Get Auto mode json
     ***/
    public static String getAutoModeTipsJson(Context context, String tipFamily) throws IOException {
        String jsonAutoFileName = NozzleUtil.getAutoSelectNozzleFileName(tipFamily);
        return getJson(context, jsonAutoFileName);
    }

    /***
     * Get PWM tip  information json
     ***/
    public static String getJsonPwmTipInformation(Context context) throws IOException {
        return getJson(context, PWM_TIP_INFORMATION_JSON);
    }

    /**
     * Opens the named file from the app's assets and passes the stream to
     * CommonUtils.stringFromStream; a missing asset reaches the caller as an IOException.
     */
    private static String getJson(Context context, String jsonPwmFileName) throws IOException {
        InputStream jsonInputStream = context.getAssets().open(jsonPwmFileName);
        return CommonUtils.stringFromStream(jsonInputStream);
    }
}
