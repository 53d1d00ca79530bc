/*
 * Holds two static strings: a preference key and a package name.
 */
package com.evnonex.weightloss.utils;

public class AppConstants {
    public static String progressPrefKey="weightlossProgress";

    public static String packageName="com.android.weightloss";

}
