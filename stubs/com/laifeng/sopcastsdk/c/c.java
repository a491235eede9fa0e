/*
 * Stand-in for the SopCast streaming SDK (camera, encoder and RTMP push: a device and a server),
 * keeping the names LivingActivity calls: the video configuration, whose c_3 and d are the
 * minimum and maximum bitrate. Size and frame rate are accepted; nothing is encoded.
 */
package com.laifeng.sopcastsdk.c;

public class c {

    public final int c_3;

    public final int d;

    private c(int minBps, int maxBps) {
        this.c_3 = minBps;
        this.d = maxBps;
    }

    public static class a_2 {
        private int minBps;
        private int maxBps;

        public a_2 a(int width, int height) {
            return this;
        }

        public a_2 a(int fps) {
            return this;
        }

        public a_2 b(int minBps, int maxBps) {
            this.minBps = minBps;
            this.maxBps = maxBps;
            return this;
        }

        public c a() {
            return new c(minBps, maxBps);
        }
    }
}
