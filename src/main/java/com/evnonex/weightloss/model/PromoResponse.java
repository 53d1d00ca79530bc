/*
 * A Gson model for the promo response, holding the list entries, the dialog entries and a version
 * number under the JSON keys shown.
 */
package com.evnonex.weightloss.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromoResponse {

    @SerializedName("item_array")
    @Expose
    private List<CrossPromoApp> itemArray = null;
    @SerializedName("item_array_dialog")
    @Expose
    private List<DialogPromoApp> itemArrayDialog = null;
    /**
     * Being a primitive, this stays 0 when the JSON lacks the key, while a missing list stays
     * null.
     */
    @SerializedName("version_healthw")
    @Expose
    private int version;

    public List<CrossPromoApp> getItemArray() {
        return itemArray;
    }

    public List<DialogPromoApp> getItemArrayDialog() {
        return itemArrayDialog;
    }

    public int getVersion() {
        return version;
    }
}
