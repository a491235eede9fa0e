/*
 * Stand-in for the SopCast streaming SDK (camera, encoder and RTMP push: a device and a server),
 * keeping the names LivingActivity calls: the one holder of the open android.hardware.Camera.
 */
package com.laifeng.sopcastsdk.camera;

import android.hardware.Camera;

public class b {

    private static final b INSTANCE = new b();

    private Camera mCameraDevice;

    private boolean front;

    public static b a() {
        return INSTANCE;
    }

    public void setFront(boolean front) {
        this.front = front;
    }

    public boolean isFront() {
        return front;
    }

    /**
     * Opens the camera of the chosen facing unless one is open, and returns the open camera.
     */
    public synchronized Camera d() throws com.laifeng.sopcastsdk.camera.a.b,
            com.laifeng.sopcastsdk.camera.a.c {
        if (mCameraDevice != null) {
            return mCameraDevice;
        }
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                try {
                    mCameraDevice = Camera.open(id);
                } catch (RuntimeException e) {
                    throw new com.laifeng.sopcastsdk.camera.a.b();
                }
                return mCameraDevice;
            }
        }
        throw new com.laifeng.sopcastsdk.camera.a.c();
    }

    public synchronized void release() {
        if (mCameraDevice != null) {
            mCameraDevice.stopPreview();
            mCameraDevice.release();
            mCameraDevice = null;
        }
    }
}
