/*
 * Stand-in for the StartApp ad SDK, which no registry here serves (see README.md).
 */
package com.startapp.android.publish.adsCommon;

public class AutoInterstitialPreferences {

    public AutoInterstitialPreferences setSecondsBetweenAds(int seconds) {
        return this;
    }
}
