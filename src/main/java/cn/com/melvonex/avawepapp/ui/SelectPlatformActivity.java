/*
 * Entry screen with two routes. The write button opens WriteAccessActivity. The scan button opens
 * BlankActivity once the camera permission is held; if the permission is missing, a request is
 * made, and onRequestPermissionsResult continues to BlankActivity only when it is granted, while a
 * denial leaves this screen showing. Each route that leaves finishes this activity.
 */
package cn.com.melvonex.avawepapp.ui;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.melvonex.avawepapp.R;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;

import io.reactivex.disposables.Disposable;

public class SelectPlatformActivity extends AppCompatActivity {
    private static final int REQUEST_CODE_SCAN = 0x01;
    private static final int REQUEST_PERMISSION_CODE = 0x02;

    private volatile boolean canBack = false;
    private Disposable disposable;

    private void checkPermissionAndJump() {
        // Any result other than denied counts as held, and the jump happens at once.
        if (PackageManager.PERMISSION_DENIED == ActivityCompat.checkSelfPermission(this, "android.permission.CAMERA")) {
            // The request code lets onRequestPermissionsResult pick out this request.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, REQUEST_PERMISSION_CODE);
        } else {
            ActivityUtils.startActivity(BlankActivity.class);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.btn_write_access,R.id.btn_scan_access})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_write_access:
                ActivityUtils.startActivity(WriteAccessActivity.class);
                finish();
                break;
            case R.id.btn_scan_access:
                checkPermissionAndJump();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background comes from an image resource, and the status bar is dark, before
        // the layout is inflated.
        getWindow().setBackgroundDrawableResource(R.mipmap.bg);
        BarUtils.setStatusBarColor(this, Color.parseColor("#222222"));
        setContentView(R.layout.activity_select_platform);
        ButterKnife.bind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // Entries are matched by permission name rather than position; if the request was
                // interrupted, the arrays are empty and nothing happens.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];
                    if (permission.equals("android.permission.CAMERA")) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            ActivityUtils.startActivity(BlankActivity.class);
                            finish();
                            // Returns right after finishing so no further entries are checked.
                            return;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
