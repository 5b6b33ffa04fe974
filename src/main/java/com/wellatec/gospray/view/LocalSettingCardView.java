package com.wellatec.gospray.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.model.settings.LocalSetting;
import com.wellatec.gospray.model.settings.TableData;

/**
 * Table card whose selection is kept as a LocalSetting in the configuration and also added to the
 * manual.
 */
public class LocalSettingCardView extends TableCardView {

    public LocalSettingCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LocalSettingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalSettingCardView(Context context) {
        super(context);
    }

    /**
     * Returns the key of the last ";"-separated chunk that contains "|" and splits on "=" into
     * exactly two parts. For example, "a=1;rate=low|high" gives "rate". Empty input, or no such
     * chunk, gives "".
     */
    private String parseOutSettingName(String cattribute) {
        if (TextUtils.isEmpty(cattribute)) {
            return "";
        }

        String settingName = "";

        // The setting name is the key of a "key=value" chunk that contains a pipe
        String[] chunks = cattribute.split(";");

        for (String chunk : chunks) {
            if (!chunk.contains("|")) continue;
            String[] keyValue = chunk.split("=");
            if (keyValue.length == 2) {
                // the only thing we are interested in is the name
                settingName = keyValue[0].trim();
            }
        }

        return settingName;
    }

    @Override
    protected void saveSelection(TableData value) {
        LocalSetting setting =
                (LocalSetting)
                ManualApplication
                        .getModelManager()
                        .getConfiguration()
                        .getCardSetting(
                                getCard().getCardId()
                        );

        // With no stored setting, a new one is created and keyed by the name parsed from the
        // card's cattribute.
        if (null == setting) {
            // parse out the name
            String settingName = parseOutSettingName(getCard().getCattribute());

            setting = new LocalSetting();
            setting.setKey(settingName);

        }

        if (null != setting) {
            // an existing setting keeps its key and only gets the new value
            setting.setValue(value);

            // store the setting in the configuration
            ManualApplication
                    .getModelManager()
                    .getConfiguration()
                    .setCardSetting(getCard().getCardId(), setting);

            // put this into the manual as well
            ManualApplication
                    .getModelManager()
                    .addLocalSettingToManual(setting);
        }
    }

    @Override
    protected void loadCurrentSetting() {
        // indexOf returns -1 when the stored value is not in tableDataList, which shows as no
        // selection.
        LocalSetting setting = (LocalSetting) ManualApplication
                .getModelManager()
                .getConfiguration()
                .getCardSetting(getCard().getCardId());

        if (null != setting) {
            // move the selected item to the one that matches the current setting
            adapter.setSelectedIndex(tableDataList.indexOf(setting.getValue()));
            // Whether the card counts as answered comes from the stored setting, not from the
            // selection index.
            valuePreviouslySet = setting.isCompleted();

            // a setting without a value means nothing is selected
            if (null == setting.getValue()) {
                adapter.setSelectedIndex(-1);
            }

        } else {
            valuePreviouslySet = false;
            // indicate that nothing is selected
            adapter.setSelectedIndex(-1);
        }
    }
}
