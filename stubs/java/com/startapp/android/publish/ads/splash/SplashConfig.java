/*
 * Stand-in for the StartApp ad SDK, which no registry here serves (see README.md).
 */
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    public enum Theme { SKY }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }
}
