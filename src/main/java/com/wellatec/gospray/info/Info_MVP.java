/*
 * Contracts that tie the info screen together. A subject code enters through Presenter.setUpInfo,
 * is turned into rows by Model.getInfoItemList, and ends in one of the two View setup methods.
 */
package com.wellatec.gospray.info;

import com.wellatec.gospray.model.info.InfoItem;

import java.util.List;

interface Info_MVP {
    interface View {
        void setUpNozzleSelectionInfo(List<InfoItem> infoItemList);
        void setUpPwmModeInfo(List<InfoItem> infoItemList);
    }

    interface Model {
        List<com.wellatec.gospray.model.info.InfoItem> getInfoItemList(int infoSubject);
    }

    interface Presenter {
        void setUpInfo(int infoSubject);
    }
}
