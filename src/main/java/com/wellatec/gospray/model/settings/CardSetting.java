package com.wellatec.gospray.model.settings;

import android.os.Parcelable;

/**
 * Base-class, which holds the information, if a card has been completed.
 *
 */
public abstract class CardSetting implements Parcelable {

    /**
     * Each subclass decides what completion means for its own value.
     */
    public abstract boolean isCompleted();

}
