package com.evnonex.weightloss.utils;

/**
 * Ad unit ids here are placeholders and must be replaced before ads can load.
 */
public class AdConfig {
    public static int interval = 30;
    public static String bannerAdUnitId="YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialAdUnitId="YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String appOpenAdUnitId="YOUR_APP_OPEN_AD_UNIT_ID";
    public static String rewardedAdUnitId="YOUR_REWARDED_AD_UNIT_ID";
    public static String crossPromoPrefName="fcm_cross_promo_pref";
    public static String packageNameKey="app_package_name";
    public static String bannerUrlKey="app_banner_url";
    // Where ApiClient fetches the promo lists; a run or test may point it at another server.
    public static String crossPromoBaseUrl="https://crosspromo.example/";
}
