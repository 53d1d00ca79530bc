package com.evnonex.weightloss.menu;

/**
 * One row of the settings popup: a title and an icon drawable.
 */
public class MenuItem2 {
    private String title;
    /**
     * A drawable resource id.
     */
    private int iconRes;

    public MenuItem2(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
