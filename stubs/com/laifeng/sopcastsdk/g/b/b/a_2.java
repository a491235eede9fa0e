/*
 * Stand-in for the SopCast streaming SDK (camera, encoder and RTMP push: a device and a server),
 * keeping the names LivingActivity calls: the RTMP packer. Its audio format is accepted; nothing
 * is encoded, so nothing is packed.
 */
package com.laifeng.sopcastsdk.g.b.b;

public class a_2 {

    public void a(int sampleRate, int sampleSize, boolean stereo) {
    }
}
