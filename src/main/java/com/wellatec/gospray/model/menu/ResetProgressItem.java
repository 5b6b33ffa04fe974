/*
 * Menu item tied to one manual Section; its title is read from that section, so setSection must
 * run before getTitle.
 */
package com.wellatec.gospray.model.menu;

import com.wellatec.gospray.model.manual.Section;

public class ResetProgressItem extends MenuItem {

    private Section section;

    public ResetProgressItem() {
        super();
    }

    @Override
    public String getTitle() {
        return section.getSection();
    }

    public Section getSection() {
        return section;
    }

    public void setSection(Section section) {
        this.section = section;
    }
}
