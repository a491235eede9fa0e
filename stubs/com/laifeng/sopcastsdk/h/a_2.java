/*
 * Stand-in for the SopCast streaming SDK (camera, encoder and RTMP push: a device and a server),
 * keeping the names LivingActivity calls: the SDK's log switch and log line.
 */
package com.laifeng.sopcastsdk.h;

import android.util.Log;

public class a_2 {

    private static boolean enabled;

    public static void a(boolean enable) {
        enabled = enable;
    }

    public static void a(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
