/*
 * Static helpers whose only shared state is one SharedPreferences file. They cover network and
 * country lookups from system services, the config-driven update dialog, and a string set of
 * unlocked tips. saveArray and loadArray both go through PREF_TIPS and KEY_UNLOCKED, so the two
 * must keep using the same names. showDialogUpdate reads Config.jsonData throughout and needs it
 * loaded first.
 */
package com.melvenia.injectorguideort.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvenia.injectorguideort.Config;
import com.melvenia.injectorguideort.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Utils {

    private static final String PREF_TIPS = "PrefTips";
    private static final String KEY_UNLOCKED = "unlockedTips";

    /**
     * 0 means no connection; 1 is Wi-Fi, 2 is mobile data and 3 any other kind.
     */
    public static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Both no active network and one that is still connecting count as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        // An active Ethernet or VPN network, for example, gives 3.
        return 3;
    }

    /**
     * The device country in capitals, such as "US": the network's, else the SIM's, else empty.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The network's ISO code comes in lowercase, such as "us", and the return below turns it
        // into "US".
        String country = tm.getNetworkCountryIso();
        if (country == null || country.isEmpty()) {
            country = tm.getSimCountryIso();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    /**
     * The update prompt. It can be closed only when the config allows it.
     */
    public static void showDialogUpdate(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(Config.jsonData.isUpdateClosed());
        dialog.setContentView(R.layout.dialog_update);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = dialog.findViewById(R.id.title);
        TextView msg = dialog.findViewById(R.id.msg);
        Button btnUpdate = dialog.findViewById(R.id.btn_update);
        Button btnClose = dialog.findViewById(R.id.clear_dialog);

        title.setText(Config.jsonData.getUpdateTitle());
        msg.setText(Config.jsonData.getUpdateMsg());

        btnUpdate.setOnClickListener(view -> {
            // The update button does not dismiss the dialog. It only hands the config's update
            // action to whatever app handles ACTION_VIEW for that URI.
            Uri uri = Uri.parse(Config.jsonData.getUpdateAction());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });

        // Visibility follows the same flag as setCancelable above. With the flag off there is no
        // close button and no back-key dismissal, so only the update button remains.
        btnClose.setVisibility(Config.jsonData.isUpdateClosed() ? View.VISIBLE : View.GONE);
        btnClose.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Adds one unlocked tip, by its list position, to the ones kept on the device.
     */
    public static void saveArray(Context context, String item) {
        SharedPreferences pref = context.getSharedPreferences(PREF_TIPS, Context.MODE_PRIVATE);
        // The returned set is copied before adding, because SharedPreferences requires that the
        // instance from getStringSet is not changed.
        Set<String> items = new HashSet<>(pref.getStringSet(KEY_UNLOCKED, new HashSet<>()));
        // Saving the same position twice keeps a single entry.
        items.add(item);
        pref.edit().putStringSet(KEY_UNLOCKED, items).apply();
    }

    public static List<String> loadArray(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_TIPS, Context.MODE_PRIVATE);
        // The order is not fixed, since the positions come out of a HashSet. The list is empty
        // when nothing was saved.
        return new ArrayList<>(pref.getStringSet(KEY_UNLOCKED, new HashSet<>()));
    }
}
