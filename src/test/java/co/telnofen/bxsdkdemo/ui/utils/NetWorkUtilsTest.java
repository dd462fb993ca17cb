/*
 * Computes the expected address by walking every interface and address in enumeration order,
 * keeping the first that is not loopback. It compares that with `NetWorkUtils.getLocalIpAddress`;
 * the expected value stays null when every address is loopback.
 */
package co.telnofen.bxsdkdemo.ui.utils;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local address is this machine's first non-loopback address, or null without one. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilsTest {

    @Test
    public void answersTheFirstNonLoopbackAddress() throws Exception {
        String expected = null;
        for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(face.getInetAddresses())) {
                // The null check keeps the first match, so later interfaces never replace it; IPv6
                // addresses count too.
                if (expected == null && !address.isLoopbackAddress()) {
                    expected = address.getHostAddress();
                }
            }
        }
        assertEquals(expected, NetWorkUtils.getLocalIpAddress());
    }
}
