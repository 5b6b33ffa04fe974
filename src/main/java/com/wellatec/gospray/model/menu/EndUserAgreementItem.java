/*
 * Marker item; PrivacyAndLegalSection maps this type to the EULA action.
 */
package com.wellatec.gospray.model.menu;

public class EndUserAgreementItem extends MenuItem {
    public EndUserAgreementItem() {
        super();
    }
}
