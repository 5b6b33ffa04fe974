/*
 * Contract for showing, hiding, querying and loading a wheel picker with display strings.
 */
package com.wellatec.gospray.nozzle;

public interface WheelLayoutInteractor {
	void onShowWheelView();

	void onHideWheelView();

	boolean isWheelShowing();

	void loadWheelView(String[] displayArray, boolean isZoomView);
}
