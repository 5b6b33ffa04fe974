/*
 * Converts a ManualConfiguration into five maps, one for each concrete setting kind, and converts
 * it back. fromManualConfiguration sorts each entry by its runtime class into the matching map.
 * rebuildConfiguration writes the entries of every map into a given configuration. A setting of
 * any other CardSetting subclass, or a null value, matches no branch and is left out of the
 * export. The getters return the live maps and the setters replace them by reference, so a change
 * on either side shows up in the export.
 */
package com.wellatec.gospray.model.settings;

import java.util.HashMap;
import java.util.Map;

public class ManualConfigurationExport {

    private Map<String, CardCompleteSetting> cardCompleteSettings = new HashMap<>();
    private Map<String, SliderValue> sliderValues = new HashMap<>();
    private Map<String, TableData> tableData = new HashMap<>();
    private Map<String, YesNoSetting> decisionData = new HashMap<>();
    private Map<String, LocalSetting> localSettings = new HashMap<>();

    public static ManualConfigurationExport fromManualConfiguration(
            ManualConfiguration configuration) {
        ManualConfigurationExport export = new ManualConfigurationExport();
        Map<String, CardSetting> map = configuration.getAllCardSettings();
        for (String key : map.keySet()) {
            CardSetting setting = map.get(key);
            // None of the five tested classes extends another, so at most one branch matches each
            // entry and the order of the tests does not change the result.
            if (setting instanceof CardCompleteSetting) {
                export.addCardCompleteSetting(key, (CardCompleteSetting) setting);
            } else if (setting instanceof SliderValue) {
                export.addSliderValue(key, (SliderValue) setting);
            } else if (setting instanceof TableData) {
                export.addTableData(key, (TableData) setting);
            } else if (setting instanceof YesNoSetting) {
                export.addDecisionData(key, (YesNoSetting) setting);
            } else if (setting instanceof LocalSetting) {
                export.addLocalSetting(key, (LocalSetting) setting);
            }
        }
        return export;
    }

    /**
     * Entries are added on top of what the configuration already holds, because nothing is cleared
     * first. A key present in more than one map ends up with the value from the later loop, and
     * local settings come last. For example, a key in both sliderValues and tableData keeps the
     * TableData.
     */
    public void rebuildConfiguration(ManualConfiguration configuration) {
        // Each map is iterated in HashMap order, which is unspecified. Keys within one map are
        // distinct, so the order matters only across maps.
        for (String key : cardCompleteSettings.keySet()) {
            configuration.setCardSetting(key, cardCompleteSettings.get(key));
        }
        for (String key : sliderValues.keySet()) {
            configuration.setCardSetting(key, sliderValues.get(key));
        }
        for (String key : tableData.keySet()) {
            configuration.setCardSetting(key, tableData.get(key));
        }
        for (String key : decisionData.keySet()) {
            configuration.setCardSetting(key, decisionData.get(key));
        }
        for (String key : localSettings.keySet()) {
            configuration.setCardSetting(key, localSettings.get(key));
        }
    }

    public Map<String, CardCompleteSetting> getCardCompleteSettings() {
        return cardCompleteSettings;
    }

    public void setCardCompleteSettings(
            Map<String, CardCompleteSetting> cardCompleteSettings) {
        this.cardCompleteSettings = cardCompleteSettings;
    }

    public void addCardCompleteSetting(String key, CardCompleteSetting setting) {
        cardCompleteSettings.put(key, setting);
    }

    public Map<String, SliderValue> getSliderValues() {
        return sliderValues;
    }

    public void setSliderValues(Map<String, SliderValue> sliderValues) {
        this.sliderValues = sliderValues;
    }

    public void addSliderValue(String key, SliderValue value) {
        sliderValues.put(key, value);
    }

    public Map<String, TableData> getTableData() {
        return tableData;
    }

    public void setTableData(Map<String, TableData> tableData) {
        this.tableData = tableData;
    }

    public void addTableData(String key, TableData data) {
        tableData.put(key, data);
    }

    public Map<String, YesNoSetting> getDecisionData() {
        return decisionData;
    }

    public void setDecisionData(Map<String, YesNoSetting> decisionData) {
        this.decisionData = decisionData;
    }

    public void addDecisionData(String key, YesNoSetting setting) {
        decisionData.put(key, setting);
    }

    public Map<String, LocalSetting> getLocalSettings() {
        return localSettings;
    }

    public void setLocalSettings(Map<String, LocalSetting> localSettings) {
        this.localSettings = localSettings;
    }

    public void addLocalSetting(String key, LocalSetting setting) {
        localSettings.put(key, setting);
    }
}
