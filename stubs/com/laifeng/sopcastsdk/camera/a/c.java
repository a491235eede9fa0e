/*
 * Stand-in for the SopCast streaming SDK (camera, encoder and RTMP push: a device and a server),
 * keeping the names LivingActivity calls: the device has no camera of the wanted facing.
 */
package com.laifeng.sopcastsdk.camera.a;

public class c extends Exception {
}
