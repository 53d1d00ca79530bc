/*
 * A Gson model for one promoted app, mapping the JSON keys icon_url, app_name and app_package to
 * fields that can only be read through getters.
 */
package com.evnonex.weightloss.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CrossPromoApp {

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
