/*
 * A callback that delivers a chosen unit type and value, along with a request code and a Bundle.
 */
package com.wellatec.gospray.directinjection;

import android.os.Bundle;

public interface SelectedUnits {
    public void selectedUnits(String unitType, String unitValue,int requestCode, Bundle bundle);
}
