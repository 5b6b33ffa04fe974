/*
 * Marker item; PrivacyAndLegalSection maps this type to the safety info action.
 */
package com.wellatec.gospray.model.menu;

public class SafetyInfoItem extends MenuItem {
    public SafetyInfoItem() {
        super();
    }
}
