/*
 * Stand-in for the SopCast streaming SDK (camera, encoder and RTMP push: a device and a server),
 * keeping the names LivingActivity calls: the audio configuration and its builder. Sample rate,
 * bitrate and channels are accepted; no sound is recorded.
 */
package com.laifeng.sopcastsdk.c;

public class a_2 {

    public static class a_3 {

        public a_3 a(int sampleRate) {
            return this;
        }

        public a_3 a(int minBps, int maxBps) {
            return this;
        }

        public a_3 b(int channelCount) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
