/*
 * Keeps the current setting of each card in a map keyed by a request string, with one CardSetting
 * per key. A later setCardSetting call for the same key replaces the earlier setting.
 */
package com.wellatec.gospray.model.settings;

import java.util.HashMap;
import java.util.Map;

public class ManualConfiguration {

    private Map<String, CardSetting> cardSettings = new HashMap<>();

    public CardSetting getCardSetting(String request) {
        return cardSettings.get(request);
    }

    public void setCardSetting(String request, CardSetting setting) {
        cardSettings.put(request, setting);
    }

    public Map<String, CardSetting> getAllCardSettings() {
        return cardSettings;
    }

    public ManualConfiguration() {
    }

    /**
     * Only the map entries are copied, so both configurations share the same CardSetting objects.
     */
    public ManualConfiguration(ManualConfiguration clone) {
        this();
        Map<String, CardSetting> cloneMap = clone.getAllCardSettings();
        for (String key : cloneMap.keySet()) {
            cardSettings.put(key, cloneMap.get(key));
        }
    }

    public void clearConfiguration() {
        cardSettings.clear();
    }
}
