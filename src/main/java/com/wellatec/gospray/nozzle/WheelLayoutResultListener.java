/*
 * Callback receiving a wheel picker's chosen value with its request code, or its dismissal.
 */
package com.wellatec.gospray.nozzle;

public interface WheelLayoutResultListener {
	void onDone(String selectedValue, int requestCode);

	void onHideWheelView();
}
