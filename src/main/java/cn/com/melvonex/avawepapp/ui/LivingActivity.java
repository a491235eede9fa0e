/*
 * Runs a camera live-streaming screen. onCreate reads the push url and room name from the intent,
 * binds views with ButterKnife and fills the labels. It then configures mCameraLivingView with
 * camera, video and audio settings, a packer and the sender mSender. The switch button only asks
 * mSender to open or close; isLiving and the button text change later, in the sender and
 * living-start callbacks, and each of those calls updateLivingButtonState. The sender listener's e
 * and f callbacks step mCurrentBps up or down within the video configuration's bounds.
 */
package cn.com.melvonex.avawepapp.ui;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.melvonex.avawepapp.R;

import com.blankj.utilcode.util.Utils;
import com.laifeng.sopcastsdk.c.c;
import com.laifeng.sopcastsdk.g.c.a.b_2;
import com.laifeng.sopcastsdk.ui.CameraLivingView;

import java.lang.reflect.Field;

public class LivingActivity extends AppCompatActivity {

    private Unbinder unbinder;
    @BindView(R.id.tv_title2)
    TextView tvTitle;
    @BindView(R.id.cameraLivingView)
    CameraLivingView mCameraLivingView;
    @BindView(R.id.tv_living_state)
    TextView tvLivingState;
    @BindView(R.id.tv_url)
    TextView tvUrl;
    @BindView(R.id.tv_living_switch)
    TextView tvLivingSwitch;

    private String mLivingName;
    private String mUrl;

    /**
     * Built in the constructor, before any view is bound; its callbacks read mCameraLivingView and
     * mVideoConfiguration only when they run, so they rely on initLivingView having finished.
     */
    private b_2.a_2 mSenderListener;
    /**
     * Starts at 0 and is set to mVideoConfiguration.d when callback b runs; e and f then move it
     * only when mCameraLivingView.a accepts the new value.
     */
    private int mCurrentBps;//当前码率
    private c mVideoConfiguration;

    private com.laifeng.sopcastsdk.c.b.b_2 mCurCamera;//摄像头，默认为后置

    private b_2 mSender;
    private int retryCount;
    /**
     * Written only by listener callbacks, never by onClick, so it follows what the streaming code
     * reports rather than what was requested.
     */
    private boolean isLiving;

    public LivingActivity() {
        mCurCamera = com.laifeng.sopcastsdk.c.b.b_2.BACK;
        mSenderListener = new b_2.a_2() {
            @Override
            public void a() {
            }

            /**
             * Sender打开成功
             */
            @Override
            public void b() {
                mCameraLivingView.b();
                mCurrentBps = mVideoConfiguration.d;
            }

            /**
             * Sender关闭
             */
            @Override
            public void c() {
                Toast.makeText(Utils.getApp(), "断开直播", Toast.LENGTH_SHORT).show();
                mCameraLivingView.c();
                isLiving = false;
                updateLivingButtonState();
            }

            /**
             * Sender打开异常
             */
            @Override
            public void d() {
                Toast.makeText(Utils.getApp(), "开始直播失败", Toast.LENGTH_SHORT).show();
                isLiving = false;
                updateLivingButtonState();
            }

            /**
             * 状态->正常
             */
            @Override
            public void e() {
                // Steps up by 50 only while the result stays at or below d. For example, with
                // mCurrentBps 800 and d 1500, 850 is tried and kept if a(850) returns true; with
                // 1480 the step to 1530 is skipped.
                if (mCurrentBps + 50 <= mVideoConfiguration.d) {
                    com.laifeng.sopcastsdk.h.a_2.a("SopCast", "BPS_CHANGE good up 50");
                    int bitrate = mCurrentBps + 50;
                    if (mCameraLivingView != null && mCameraLivingView.a(bitrate)) {
                        mCurrentBps = bitrate;
                    }
                } else {
                    com.laifeng.sopcastsdk.h.a_2.a("SopCast", "BPS_CHANGE good good good");
                }
                com.laifeng.sopcastsdk.h.a_2.a("SopCast", "Current Bps: " + mCurrentBps);
            }

            /**
             * 状态->较差
             */
            @Override
            public void f() {
                // Steps down by 100 only while the result stays at or above c_3. For example, with
                // c_3 400, 550 becomes 450, but 450 stays because 350 would fall below the floor.
                if (mCurrentBps - 100 >= mVideoConfiguration.c_3) {
                    com.laifeng.sopcastsdk.h.a_2.a("SopCast", "BPS_CHANGE bad down 100");
                    int bitrate = mCurrentBps - 100;
                    if (mCameraLivingView != null && mCameraLivingView.a(bitrate)) {
                        mCurrentBps = bitrate;
                    }
                } else {
                    com.laifeng.sopcastsdk.h.a_2.a("SopCast", "BPS_CHANGE bad down 100");
                }
                com.laifeng.sopcastsdk.h.a_2.a("SopCast", "Current Bps: " + mCurrentBps);
            }
        };
    }

    /**
     * Must run after ButterKnife.bind, since every step goes through mCameraLivingView. The video
     * configuration built here is kept in mVideoConfiguration because the sender callbacks read
     * its d and c_3 as the bitrate ceiling and floor.
     */
    private void initLivingView() {
        com.laifeng.sopcastsdk.h.a_2.a(true);
        mCameraLivingView.a();
        //设置摄像头
        com.laifeng.sopcastsdk.c.b.a_2 cameraConfigurationBuilder =
                new com.laifeng.sopcastsdk.c.b.a_2();
        cameraConfigurationBuilder.a(com.laifeng.sopcastsdk.c.b.d.LANDSCAPE)
                .a(30)
                .a(720, 1280)
                .a(com.laifeng.sopcastsdk.c.b.c.AUTO)
                .a(com.laifeng.sopcastsdk.c.b.b_2.BACK);//设置后置摄像头
        com.laifeng.sopcastsdk.c.b cameraConfiguration = cameraConfigurationBuilder.a();
        mCameraLivingView.setCameraConfiguration(cameraConfiguration);
        /**
         * 视频相关参数设置
         */
        c.a_2 videoConfigurationBuilder = new c.a_2();
        // The same 640 and 360 are passed to mSender.a(640, 360) below, so change both together.
        videoConfigurationBuilder.a(640, 360);
        videoConfigurationBuilder.a(30);
        videoConfigurationBuilder.b(400, 1500);
        mVideoConfiguration = videoConfigurationBuilder.a();
        mCameraLivingView.setVideoConfiguration(mVideoConfiguration);
        /**
         * 音频相关参数设置
         */
        com.laifeng.sopcastsdk.c.a_2 audioConfiguration = new com.laifeng.sopcastsdk.c.a_2.a_3().a(16000)
                .a(40, 128)
                .b(2)
                .a();
        mCameraLivingView.setAudioConfiguration(audioConfiguration);
        mCameraLivingView.setCameraOpenListener(new com.laifeng.sopcastsdk.camera.c() {

            @Override
            public void a() {
                Toast.makeText(Utils.getApp(), "camera open", Toast.LENGTH_LONG).show();

            }

            @Override
            public void a(int type) {
                Toast.makeText(Utils.getApp(), "摄像头开启失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void b() {
                Toast.makeText(Utils.getApp(), "切换摄像头", Toast.LENGTH_LONG).show();
            }
        });

        com.laifeng.sopcastsdk.g.b.b.a_2 rtmpPacker = new com.laifeng.sopcastsdk.g.b.b.a_2();
        // The 16000, 16, true triple is also passed to mSender, and 16000 to the audio builder, so
        // all three should change together.
        rtmpPacker.a(16000, 16, true);

        mCameraLivingView.setPacker(rtmpPacker);
        mSender = new b_2();
        mSender.a(640, 360);
        mSender.a(16000, 16, true);
        mSender.a(mSenderListener);

        mCameraLivingView.setSender(mSender);
        // Success sets isLiving; failure first calls mCameraLivingView.c(), as the sender's c
        // callback does, and then clears isLiving.
        mCameraLivingView.setLivingStartListener(new CameraLivingView.a_2() {
            @Override
            public void a() {
                Toast.makeText(Utils.getApp(), "开始直播", Toast.LENGTH_SHORT).show();
                isLiving = true;
                updateLivingButtonState();
            }

            @Override
            public void a(int errorCode) {
                Toast.makeText(Utils.getApp(), "开始直播失败", Toast.LENGTH_SHORT).show();
                mCameraLivingView.c();
                isLiving = false;
                updateLivingButtonState();
            }
        });
    }

    private void initView() {
        tvLivingState.setText(String.format("直播状态：%s", isLiving ? "直播中" : "未开播"));
        tvTitle.setText(String.format("%s的直播间", mLivingName));
        tvUrl.setText(String.format("推流地址：%s", mUrl));
    }

    /**
     * The extra keys "url" and "livingName" must match the ones onCreate reads; a missing extra
     * yields null, which String.format shows as "null" in the labels.
     */
    public static void start(Context context, String url, String livingName) {
        Intent intent = new Intent(context, LivingActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("livingName", livingName);
        context.startActivity(intent);
    }

    @OnClick({R.id.tv_living_switch, R.id.iv_back, R.id.iv_switch_camera})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_living_switch:
                // Only requests the change: isLiving keeps its value until a callback reports
                // success or failure.
                if (!isLiving) {
                    mSender.a(mUrl);
                    mSender.e();
                } else {
                    mCameraLivingView.c();
                    mSender.f();
                }
                break;
            case R.id.iv_back:
                mCameraLivingView.c();
                mCameraLivingView.e();
                finish();
                break;
            case R.id.iv_switch_camera:
                mCameraLivingView.d();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living);
        // Keeps the display on while this window is shown, so the screen does not time out during
        // a broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding must come before initView, initLivingView and updateLivingButtonState, because
        // all three use the annotated view fields.
        unbinder = ButterKnife.bind(this);
        mLivingName = getIntent().getStringExtra("livingName");
        mUrl = getIntent().getStringExtra("url");
        initView();
        initLivingView();
        updateLivingButtonState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied in onResume rather than once, so the full-screen immersive flags are restored
        // whenever the activity comes back to the foreground.
        View decorView = getWindow().getDecorView();
        int uiOptions =
                View.SYSTEM_UI_FLAG_FULLSCREEN | View
                        .SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The back key and a finish by the system skip iv_back, so streaming stops and the camera
        // and the push connection are released here as well.
        mCameraLivingView.c();
        mCameraLivingView.e();
        mSender.f();
    }

    /**
     * 通过反射取得Camera，将拍摄方向设为180度后重新开始预览
     */
    public void setCameraOrientation() {
        try {
            // Reads the private mCameraDevice field of com.laifeng.sopcastsdk.camera.b from the
            // object returned by its static a(); a missing field or denied access is caught and
            // only printed, leaving the camera unchanged.
            Field field = com.laifeng.sopcastsdk.camera.b.class.getDeclaredField("mCameraDevice");
            field.setAccessible(true);
            Camera mCamera = (Camera) field.get(com.laifeng.sopcastsdk.camera.b.a());
            Camera.Parameters parameters = mCamera.getParameters();
            // Changes are made on the copy returned by getParameters and take effect only when it
            // is passed back through setParameters.
            parameters.setRotation(180);
            mCamera.setParameters(parameters);

            mCamera.getParameters();
            // The preview is then started again through b.a().d() and startPreview; the two SDK
            // exception types are caught and printed.
            com.laifeng.sopcastsdk.camera.b.a().d();
            mCamera.startPreview();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (com.laifeng.sopcastsdk.camera.a.b e) {
            e.printStackTrace();

        } catch (com.laifeng.sopcastsdk.camera.a.c e) {
            e.printStackTrace();

        }
    }

    /**
     * Maps isLiving to the button's selected flag, its label and the state text; called from
     * onCreate and from every callback that changes isLiving.
     */
    public void updateLivingButtonState() {
        if (isLiving) {
            tvLivingSwitch.setSelected(true);
            tvLivingSwitch.setText("关闭直播");
            tvLivingState.setText(String.format("直播状态：%s", "直播中"));
        } else {
            tvLivingSwitch.setSelected(false);
            tvLivingSwitch.setText("开启直播");
            tvLivingState.setText(String.format("直播状态：%s", "未开播"));
        }
    }
}
