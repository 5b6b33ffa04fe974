/*
 * Combines the recent-search view with auto-mode result navigation for one fragment.
 */
package com.wellatec.gospray.nozzle.autoselect;

import com.wellatec.gospray.nozzle.NozzleRecentSearch_MVP;

public interface AutoModeNozzleRecentSearch_MVP {

    interface View extends NozzleRecentSearch_MVP.View, AutoModeSearchResultView{
    }
}
