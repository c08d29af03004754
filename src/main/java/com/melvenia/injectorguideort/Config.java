package com.melvenia.injectorguideort;

import com.melvenia.injectorguideort.model.JsonData;

/**
 * Central constants plus the JSON fetched at runtime; jsonData stays null until something assigns
 * it.
 */
public class Config {
    // One Signal Config
    public static final String OneSignalAppId = "YOUR_ONESIGNAL_APP_ID";

    // More Offers Config
    public static final String jsonCpaUrl = "https://cpabuild.com/public/offers/feed.php?";
    public static final String offerOgAdsApi = "https://mobverify.com/api/v1/?";

    public static final String Vip = "vip";
    public static final String Free = "free";
    public static final String Rate = "rate";

    // Ad-networks tags
    public static final String NoThing = "0";
    public static final String Appodeal = "appodeal";
    public static final String Admob = "admob";
    public static final String AdColony = "adcolony";
    public static final String Unity = "unity";
    public static final String Facebook = "facebook";

    // General Config
    public static final String True = "true";
    public static final String False = "false";

    /**
     * Passed to AdsManager by each screen with ads as how long to wait for an interstitial.
     */
    public static final int timeOfDialogAds = 10;

    // URL of JSON Data
    public static final String jsonDataUrl = "https://data-host.example/app1/Data.json";

    // Data fetched from Json
    public static JsonData jsonData;
}
