/*
 * Menu item holding the app version title shown by VersionSection.
 */
package com.wellatec.gospray.model.menu;

public class VersionItem extends MenuItem {
    public VersionItem() {
        super();
    }
}
