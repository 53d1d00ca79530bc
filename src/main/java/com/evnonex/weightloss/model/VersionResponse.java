/*
 * A Gson model wrapping one version number; Integer lets a missing key come through as null.
 */
package com.evnonex.weightloss.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionResponse {


    @SerializedName("healthw_version")
    @Expose
    private Integer healthwVersion;

    public Integer getHealthwVersion() {
        return healthwVersion;
    }
}
