/*
 * Returns the text form of the first non-loopback address found on any network interface, or null
 * when there is none or the interface list cannot be read.
 */
package co.telnofen.bxsdkdemo.ui.utils;

import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetWorkUtils {
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    // The first match wins, so interface and address order decide whether an IPv4
                    // or IPv6 address comes back.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            // The exception is logged and the method falls through to null.
            Log.e("CUR_ADDRESS", ex.toString());
        }
        return null;
    }
}
