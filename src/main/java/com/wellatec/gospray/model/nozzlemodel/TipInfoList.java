/*
 * Parses the PWM tip information JSON into TipInfo objects on first use and caches the array
 * statically. If reading fails, an empty array is cached, so later calls return it without
 * retrying.
 */
package com.wellatec.gospray.model.nozzlemodel;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;

public class TipInfoList {
    private static TipInfo[] tipInfoArray ;

    public static TipInfo[] getTipInfoList(Context context){
        if (tipInfoArray == null) {
            try {
                Gson gson = new Gson();
                String jsonString = TipJsonFactory.getJsonPwmTipInformation(context);
                tipInfoArray = gson.fromJson(jsonString, TipInfo[].class);
            } catch (IOException e) {
                tipInfoArray = new TipInfo[0];
            }
        }
        return tipInfoArray;
    }
}
