/*
 * Maps a subject code to its row list from InfoUtils: 1 gives the nozzle selection list, 2 the PWM
 * mode list, and any other code null.
 */
package com.wellatec.gospray.info;

import com.wellatec.gospray.model.info.InfoItem;
import com.wellatec.gospray.utils.InfoUtils;

import java.util.List;

class InfoModel implements Info_MVP.Model {
    @Override
    public List<InfoItem> getInfoItemList(int infoSubject) {
        if(infoSubject == 1){
            return InfoUtils.getNozzleSelectionList();
        }else if(infoSubject == 2){
            return InfoUtils.getPwmModeList();
        }else{
            return null;
        }
    }

}
