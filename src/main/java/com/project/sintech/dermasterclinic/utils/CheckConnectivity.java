/*
 * Stateless static checks: whether the system reports a connected network, and whether a string is
 * a non-empty email address.
 */
package com.project.sintech.dermasterclinic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;

public class CheckConnectivity {

    /**
     * True when the system reports an active, connected network.
     */
    public static boolean isConnect(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and that case yields false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isEmail(String email) {
        // Null or empty input returns false before the pattern runs.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
