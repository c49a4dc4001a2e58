/*
 * Scans interfaces and their addresses in platform enumeration order, so with several active
 * interfaces the returned address depends on that order.
 */
package com.wellatra.library.groups.common.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class NetWorkUtil {

    private NetWorkUtil() {
    }

    /**
     * The device's first non-loopback IPv4 address, or "" when it has none.
     */
    public static String getIp(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when no interface exists, hence the check.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // The instanceof test skips IPv6, so an IPv6-only device gets the empty
                    // string.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when enumeration threw.
        return "";
    }
}
