/*
 * Stand-in for the StartApp ad SDK, which no registry here serves (see README.md). It does no ad
 * work: it only keeps the consent choice that the app hands it.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }

    /** Keeps the choice in the preference file "StartAppSDK", under the consent type as key. */
    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        context.getSharedPreferences("StartAppSDK", Context.MODE_PRIVATE).edit()
                .putBoolean(consentType, enabled).commit();
    }
}
