package com.cyvonex.iscp;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host-side fix: Robolectric's InetAddresses.isNumericAddress resolves the name, so "localhost"
 * counts as numeric there, unlike on a device. The OSS SDK then takes a host-name endpoint for an
 * IP one. Here only address literals are numeric, as on a device.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.matches("\\[?[0-9a-fA-F:.]*:[0-9a-fA-F:.]*]?");
    }
}
