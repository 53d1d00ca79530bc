// Stand-in for Google Mobile Ads' AdListener (the SDK is not served here): no-op load hook.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Only the load-failure hook exists here; the SDK's AdListener has more.
     */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
