/*
 * Stand-in for the SopCast streaming SDK (camera, encoder and RTMP push: a device and a server),
 * keeping the names LivingActivity calls: what the camera reports. a() opened, a(int) failed to
 * open, b() switched.
 */
package com.laifeng.sopcastsdk.camera;

public interface c {

    void a();

    void a(int type);

    void b();
}
