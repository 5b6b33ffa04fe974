/*
 * Marker menu item whose type selects the analytics opt-in action.
 */
package com.wellatec.gospray.model.menu;

public class AnalyticsOptInItem extends MenuItem {
}
