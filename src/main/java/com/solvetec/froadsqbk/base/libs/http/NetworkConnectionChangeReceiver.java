/*
 * Turns the device's active connection into a label: wifi, 2g, 3g, 4g, wap or offline.
 * getNetworkType wraps the label in a small JSON string that also carries a connected flag, and
 * getNetworkTypeString returns the bare label; both use getType for the mapping. As a broadcast
 * receiver, each broadcast it receives computes the JSON form and posts it to the Handler given at
 * construction as a MSG_CHANGE_NETWORK message whose obj is that string.
 */
package com.solvetec.froadsqbk.base.libs.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.solvetec.froadsqbk.base.libs.configurations.CommonConstants;

public class NetworkConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * The what value of every message this receiver sends, so the handler can tell network updates
     * apart from its other messages.
     */
    public static final int MSG_CHANGE_NETWORK = 1;
    private Handler mNetworkChangeHandler = null;

    public NetworkConnectionChangeReceiver(Handler networkChangeHandler) {
        mNetworkChangeHandler = networkChangeHandler;
    }

    public static String getNetworkType(Context context) {
        // Stays an empty string only when the ConnectivityManager service is unavailable; every
        // other path overwrites it.
        String result = new String();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // Only the CONNECTED state counts. No active network, or one that is still connecting,
            // gives offline. A connected wifi network yields {"connected":"true","type":"wifi"}.
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                result = String.format("{\"connected\":\"%s\",\"type\":\"%s\"}", CommonConstants.STRING_VALUE_TRUE, getType(networkInfo.getType(), networkInfo.getSubtype()));
            } else {
                result = String.format("{\"connected\":\"%s\",\"type\":\"%s\"}", CommonConstants.STRING_VALUE_FALSE, "offline");
            }
        }

        return result;
    }

    public static String getNetworkTypeString(Context context) {
        // Unlike getNetworkType, which returns an empty string in this case, this returns
        // "unknown" when there is no ConnectivityManager.
        String result = "unknown";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                result = getType(networkInfo.getType(), networkInfo.getSubtype());
            } else {
                result = "offline";
            }
        }

        return result;
    }

    private static String getType(int connectivityManagerType, int connectivityManagerSubType) {
        // Connection types other than wifi and mobile, such as ethernet, skip both branches and
        // keep this default of "wifi".
        String result = "wifi";

        if (connectivityManagerType == ConnectivityManager.TYPE_WIFI) {
            result = "wifi";
        } else if (connectivityManagerType == ConnectivityManager.TYPE_MOBILE) {
            String proxyHost = Proxy.getDefaultHost();

            // When a mobile connection has a non-empty default proxy host, the result is "wap"
            // whatever the radio subtype.
            if (proxyHost == null || proxyHost.length() == 0) {
                switch (connectivityManagerSubType) {
                    /***********************************2G*******************************/
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        result = "2g";
                        break;
                    /**********************************3G*********************************/
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        result = "3g";
                        break;
                    /*********************************4G***********************************/
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        result = "4g";
                        break;
                    /*********************************unknown***********************************/
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    // NETWORK_TYPE_UNKNOWN and every subtype not listed above, including newer
                    // radio types such as NR, fall here and are reported as 2g.
                    default:
                        result = "2g";
                        break;
                }
            } else {
                result = "wap";//代理模式
            }
        }

        return result;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores the intent's contents and re-reads the current state, so the message reflects
        // the state when the broadcast arrives.
        String network = getNetworkType(context);

        // With a null handler the state is still computed, but no message is sent.
        if (mNetworkChangeHandler != null) {
            mNetworkChangeHandler.obtainMessage(MSG_CHANGE_NETWORK, network).sendToTarget();
        }
    }
}
