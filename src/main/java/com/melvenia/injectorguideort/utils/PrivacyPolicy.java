/*
 * Returns fixed HTML built from concatenated literals. Nothing depends on the device, the locale
 * or the config, so every call returns equal text.
 */
package com.melvenia.injectorguideort.utils;

/**
 * The HTML of the first-launch notice and of the privacy policy screen.
 */
public class PrivacyPolicy {

    /**
     * Only paragraph tags are used, so it renders as two paragraphs. LaunchTest builds its
     * expected notice text from this method, so editing the wording needs no test change.
     */
    public static String getImportant() {
        return "<p>This app is an unofficial guide: it is not made by, or linked to, the makers of the"
                + " game or tools it describes.</p>"
                + "<p>It loads its settings and tips from the internet, and it shows ads and offers"
                + " from partner networks. Read the privacy policy for what that means for you.</p>";
    }

    /**
     * The paragraph on stored data matches what Utils keeps under its PrefTips file. If that
     * storage changes, this text must change with it.
     */
    public static String getPrivacy() {
        return "<h3>Privacy policy</h3>"
                + "<p>This guide loads its settings, tips and offers from the internet each time it"
                + " starts.</p>"
                + "<p><b>What stays on your device:</b> only your choice about the first-launch notice"
                + " and the list of tips you have unlocked. Nothing else is stored, and nothing is"
                + " sent to us.</p>"
                + "<p><b>Ads and offers:</b> the app shows ads and offers from partner networks. To"
                + " pick offers, the country of your network is sent with the request. These partners"
                + " may collect data as their own policies say.</p>"
                + "<p><b>Links:</b> some buttons open web pages or other apps, whose own policies"
                + " apply.</p>";
    }
}
