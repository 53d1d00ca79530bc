/*
 * Callback for the two close-system-dialog reasons that AppOpenAdManager forwards.
 */
package com.evnonex.weightloss.openad;

public interface AppOpenAdListener {
    void onHomeKey();
    void onRecentApps();
}
