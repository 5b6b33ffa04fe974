/*
 * Marker item; PrivacyAndLegalSection maps this type to the third-party info action.
 */
package com.wellatec.gospray.model.menu;

public class ThirdPartyAgreementItem extends MenuItem {
    public ThirdPartyAgreementItem() {
        super();
    }
}
