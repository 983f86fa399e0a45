/*
 * Three static string constants: the ad app id, banner ad unit id and test device id.
 */
package com.wordpress.zalvoro.jumpball.android;

public class GameConstants {
    //Make your own ids here
    public static final String appId = "YOUR_ADMOB_APP_ID";
    public static final String bannerAd = "YOUR_BANNER_AD_UNIT_ID";
    public static final String testDeviceId = "YOUR_TEST_DEVICE_ID";
}
