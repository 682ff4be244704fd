/*
 * Reports connectivity through ConnectivityManager and finds a local IPv4 address through the
 * java.net interface list.
 */
package com.elsaria.utils.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {

    public static boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // A network counts as connected when it claims internet capability. Nothing tests that the
        // internet is actually reached.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The first non-loopback IPv4 address of this phone, or null. */
    public static String getLocalIp() {
        try {
            // Interfaces are scanned in the order the system lists them and the first match wins.
            // With several networks up, the result depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // On failure, the trace is printed and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }
}
