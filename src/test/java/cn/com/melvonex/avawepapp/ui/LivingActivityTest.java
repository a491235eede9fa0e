package cn.com.melvonex.avawepapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.TextView;

import cn.com.melvonex.avawepapp.AppTestCase;
import cn.com.melvonex.avawepapp.R;

import com.laifeng.sopcastsdk.g.c.a.b_2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.net.Socket;

public class LivingActivityTest extends AppTestCase {

    private org.robolectric.android.controller.ActivityController<LivingActivity> controller;
    private LivingActivity living;

    @Before
    public void addCameras() {
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    private void open(String url) {
        // The static start method runs on a live SelectPlatformActivity, and the intent it started
        // is taken back from the shadow application to build LivingActivity.
        LivingActivity.start(Robolectric.setupActivity(SelectPlatformActivity.class), url, "Demo");
        controller = Robolectric.buildActivity(LivingActivity.class, nextStarted()).setup();
        living = controller.get();
    }

    private String text(int id) {
        return ((TextView) living.findViewById(id)).getText().toString();
    }

    private int bps() {
        // Reads the private mCurrentBps field through reflection.
        return ReflectionHelpers.getField(living, "mCurrentBps");
    }

    @Test
    public void switchStreamsToTheListenerAndStopsAgain() throws Exception {
        // Port 0 lets the system pick a free port; accept then blocks until the screen connects
        // after the tap.
        try (ServerSocket server = new ServerSocket(0)) {
            open("rtmp://127.0.0.1:" + server.getLocalPort() + "/live/x");
            assertEquals("Demo的直播间", text(R.id.tv_title2));
            assertEquals("推流地址：rtmp://127.0.0.1:" + server.getLocalPort() + "/live/x", text(R.id.tv_url));
            assertEquals("直播状态：未开播", text(R.id.tv_living_state));
            assertEquals("开启直播", text(R.id.tv_living_switch));

            tap(living, R.id.tv_living_switch);
            try (Socket pushed = server.accept()) {
                await(() -> "直播状态：直播中".equals(text(R.id.tv_living_state)));
                assertEquals("关闭直播", text(R.id.tv_living_switch));
                assertTrue(living.findViewById(R.id.tv_living_switch).isSelected());

                tap(living, R.id.tv_living_switch);
                // Stopping must close the connection, so the read hits end of stream and returns
                // -1.
                assertEquals(-1, pushed.getInputStream().read());
                assertEquals("直播状态：未开播", text(R.id.tv_living_state));
                assertEquals("开启直播", text(R.id.tv_living_switch));
                assertFalse(living.findViewById(R.id.tv_living_switch).isSelected());
            }
        }
    }

    @Test
    public void backKeyWhileStreamingClosesThePushAndReleasesTheCamera() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            open("rtmp://127.0.0.1:" + server.getLocalPort() + "/live/x");
            // The camera is fetched before streaming so it can be checked after destroy.
            Camera camera = ReflectionHelpers.getField(com.laifeng.sopcastsdk.camera.b.a(), "mCameraDevice");
            tap(living, R.id.tv_living_switch);
            try (Socket pushed = server.accept()) {
                await(() -> "直播状态：直播中".equals(text(R.id.tv_living_state)));
                living.onBackPressed();
                controller.pause().stop().destroy();
                // With a five-second timeout, a connection left open fails the read with a timeout
                // instead of hanging the test.
                pushed.setSoTimeout(5000);
                assertEquals(-1, pushed.getInputStream().read());
                assertTrue(shadowOf(camera).isReleased());
            }
        }
    }

    @Test
    public void pushUrlWithoutListenerFailsToStart() throws Exception {
        int port;
        // Binds to learn a free port and closes it at once, so nothing listens there when the
        // screen connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        open("rtmp://127.0.0.1:" + port + "/live/x");
        tap(living, R.id.tv_living_switch);
        await(() -> "开始直播失败".equals(toast()));
        assertEquals("直播状态：未开播", text(R.id.tv_living_state));
    }

    @Test
    public void bitrateStartsAtTheMaximumAndMovesWithinTheBounds() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            open("rtmp://127.0.0.1:" + server.getLocalPort() + "/live/x");
            tap(living, R.id.tv_living_switch);
            // The connection is accepted and closed at once; after that the test checks only the
            // state text and the rate field.
            server.accept().close();
            await(() -> "直播状态：直播中".equals(text(R.id.tv_living_state)));
            b_2.a_2 network = ReflectionHelpers.getField(living, "mSenderListener");
            // Expected rates: 1500 at start and after the first call, then 1400 and 1450; twenty
            // more calls from 1450 end at 450 and go no lower.
            assertEquals(1500, bps());
            network.e();
            assertEquals(1500, bps());
            network.f();
            assertEquals(1400, bps());
            network.e();
            assertEquals(1450, bps());
            for (int i = 0; i < 20; i++) {
                network.f();
            }
            assertEquals(450, bps());

            // After this call on the living view, the next call must leave the rate at 450.
            ReflectionHelpers.<com.laifeng.sopcastsdk.ui.CameraLivingView>getField(living, "mCameraLivingView").c();
            network.e();
            assertEquals(450, bps());
        }
    }

    @Test
    public void cameraSwitchesRotatesAndIsReleasedOnBack() {
        // No port and no server: this test uses only the camera, not the stream.
        open("rtmp://127.0.0.1/live/x");
        // Lets posted main-thread work run so the camera-open toast is shown.
        idle();
        assertEquals("camera open", toast());
        tap(living, R.id.iv_switch_camera);
        assertEquals("切换摄像头", toast());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());

        living.setCameraOrientation();
        Camera camera = ReflectionHelpers.getField(com.laifeng.sopcastsdk.camera.b.a(), "mCameraDevice");
        // After setCameraOrientation, the front camera's rotation parameter is expected to be 180.
        assertEquals("180", camera.getParameters().get("rotation"));
        assertTrue(shadowOf(camera).isPreviewing());

        tap(living, R.id.iv_back);
        // Tapping back must release the camera and finish the screen.
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(living.isFinishing());
    }
}
