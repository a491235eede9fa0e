/*
 * Stand-in for the SopCast streaming SDK (camera, encoder and RTMP push: a device and a server),
 * keeping the names LivingActivity calls: the camera could not be opened.
 */
package com.laifeng.sopcastsdk.camera.a;

public class b extends Exception {
}
