package com.wellatec.gospray.model.menu;

import android.view.View;

/**
 * One entry of a menu section: a title and, for sections that take it from the item, a click
 * listener.
 */
public class MenuItem {

    private String title;

    private View.OnClickListener onClickListener;

    public MenuItem() {
        super();
    }

    public MenuItem(View.OnClickListener onClickListener) {
        super();
        this.onClickListener = onClickListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null for items built without a listener.
     */
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
