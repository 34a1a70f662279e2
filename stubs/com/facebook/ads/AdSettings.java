// Stand-in for Facebook's Audience Network (com.facebook.ads): an ad service is not rebuilt here.
package com.facebook.ads;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    static final Set<String> testDevices = new HashSet<String>();

    public static void addTestDevices(Collection<String> devices) {
        testDevices.addAll(devices);
    }
}
