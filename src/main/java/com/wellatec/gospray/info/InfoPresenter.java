/*
 * Fetches the row list from InfoModel, then passes it to the matching view method using the same
 * codes, 1 and 2. For any other code the model returns null and no view method is called.
 */
package com.wellatec.gospray.info;

import com.wellatec.gospray.model.info.InfoItem;

import java.util.List;

class InfoPresenter implements Info_MVP.Presenter {
    private final Info_MVP.View view;
    private final Info_MVP.Model model;

    public InfoPresenter(Info_MVP.View view) {
        this.view = view;
        this.model = new InfoModel();
    }

    @Override
    public void setUpInfo(int infoSubject) {
        List<InfoItem> infoItemList = model.getInfoItemList(infoSubject);
        if (infoSubject == 1) {
            view.setUpNozzleSelectionInfo(infoItemList);
        } else if(infoSubject == 2){
            view.setUpPwmModeInfo(infoItemList);
        }
    }

}
