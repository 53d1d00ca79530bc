/*
 * A Gson model for one promoted app shown in a dialog, with the same three JSON keys as
 * CrossPromoApp kept as a separate type.
 */
package com.evnonex.weightloss.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DialogPromoApp {

    @SerializedName("icon_url")
    @Expose
    private String iconUrl;
    @SerializedName("app_name")
    @Expose
    private String appName;
    @SerializedName("app_package")
    @Expose
    private String appPackage;

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
