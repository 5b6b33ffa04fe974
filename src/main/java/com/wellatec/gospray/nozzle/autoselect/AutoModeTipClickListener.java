/*
 * Single-method callback handing an auto-mode tip to its listener.
 */
package com.wellatec.gospray.nozzle.autoselect;

import com.wellatec.gospray.model.nozzlemodel.AutoSelectTip;

public interface AutoModeTipClickListener {
    void onAutoModeTipClick(AutoSelectTip tip);
}
