/*
 * Stand-in for the SopCast streaming SDK (camera, encoder and RTMP push: a device and a server),
 * keeping the names LivingActivity calls: the camera preview view. It opens the camera through the
 * holder once it is on screen; b() starts streaming, c() stops, d() switches between the back and
 * front camera, e() releases the camera, and a(bps) applies a bitrate within the video
 * configuration's bounds while streaming. Nothing is drawn or encoded.
 */
package com.laifeng.sopcastsdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.laifeng.sopcastsdk.c.b;
import com.laifeng.sopcastsdk.c.c;
import com.laifeng.sopcastsdk.g.c.a.b_2;

public class CameraLivingView extends FrameLayout {

    /** What the view reports on starting: a() streaming, a(int) could not start. */
    public interface a_2 {
        void a();

        void a(int errorCode);
    }

    private static final int ERROR_OPEN = 1;
    private static final int ERROR_NOT_SUPPORTED = 2;
    private static final int ERROR_NOT_READY = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final com.laifeng.sopcastsdk.camera.b holder = com.laifeng.sopcastsdk.camera.b.a();
    private c videoConfiguration;
    private com.laifeng.sopcastsdk.camera.c cameraOpenListener;
    private a_2 livingStartListener;
    private b_2 sender;
    private boolean cameraOpen;
    private boolean streaming;

    public CameraLivingView(Context context) {
        super(context);
    }

    public CameraLivingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Prepares the view; there is no renderer to set up here.
     */
    public void a() {
    }

    public void setCameraConfiguration(b cameraConfiguration) {
        holder.setFront(cameraConfiguration.facing == b.b_2.FRONT);
    }

    public void setVideoConfiguration(c videoConfiguration) {
        this.videoConfiguration = videoConfiguration;
    }

    public void setAudioConfiguration(com.laifeng.sopcastsdk.c.a_2 audioConfiguration) {
    }

    public void setCameraOpenListener(com.laifeng.sopcastsdk.camera.c cameraOpenListener) {
        this.cameraOpenListener = cameraOpenListener;
    }

    public void setPacker(com.laifeng.sopcastsdk.g.b.b.a_2 packer) {
    }

    public void setSender(b_2 sender) {
        this.sender = sender;
    }

    public void setLivingStartListener(a_2 livingStartListener) {
        this.livingStartListener = livingStartListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        openCamera(false);
    }

    /**
     * Starts streaming once a sender is set and the camera is open.
     */
    public void b() {
        if (sender == null || !cameraOpen || videoConfiguration == null) {
            reportStart(ERROR_NOT_READY);
            return;
        }
        streaming = true;
        reportStart(0);
    }

    public void c() {
        streaming = false;
    }

    public void d() {
        holder.release();
        holder.setFront(!holder.isFront());
        openCamera(true);
    }

    public void e() {
        streaming = false;
        cameraOpen = false;
        holder.release();
    }

    public boolean a(int bps) {
        if (!streaming || bps < videoConfiguration.c_3 || bps > videoConfiguration.d) {
            return false;
        }
        return true;
    }

    private void openCamera(final boolean switched) {
        int error = 0;
        try {
            holder.d().startPreview();
        } catch (com.laifeng.sopcastsdk.camera.a.b e) {
            error = ERROR_OPEN;
        } catch (com.laifeng.sopcastsdk.camera.a.c e) {
            error = ERROR_NOT_SUPPORTED;
        }
        cameraOpen = error == 0;
        final int result = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraOpenListener == null) {
                    return;
                }
                if (result != 0) {
                    cameraOpenListener.a(result);
                } else if (switched) {
                    cameraOpenListener.b();
                } else {
                    cameraOpenListener.a();
                }
            }
        });
    }

    private void reportStart(final int error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == 0) {
                    livingStartListener.a();
                } else {
                    livingStartListener.a(error);
                }
            }
        });
    }
}
