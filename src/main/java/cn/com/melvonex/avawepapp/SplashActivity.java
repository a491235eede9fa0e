/*
 * Shows a full-screen splash with the app version, then routes the user and finishes after a
 * two-second RxJava timer. With a saved host and a network connection it opens PowerWebActivity.
 * With a saved host but no connection it shows a toast and opens SelectPlatformActivity. With no
 * saved host it opens SelectPlatformActivity directly. The timer's Disposable is kept in countdown
 * so onDestroy can cancel the routing, and back presses are ignored so the splash cannot be left
 * before the timer fires.
 */
package cn.com.melvonex.avawepapp;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.melvonex.avawepapp.ui.PowerWebActivity;
import cn.com.melvonex.avawepapp.ui.SelectPlatformActivity;
import cn.com.melvonex.avawepapp.user.UserConfig;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity {

    private Disposable countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        View decorView = getWindow().getDecorView();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        int uiOptions =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View
                        .SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        decorView.setSystemUiVisibility(uiOptions);
        hideSystemUi();
        startCountdown();

        TextView versionName = findViewById(R.id.tv_version_name);
        versionName.setText(AppUtils.getAppVersionName());
    }

    private void startCountdown() {
        // The timer emits one value after 2000 ms and then completes, so the doOnComplete action
        // runs the routing once per subscription.
        countdown = Observable.timer(2000L, TimeUnit.MILLISECONDS)
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        // getHost reads the stored "host" preference, and TextUtils.isEmpty treats
                        // null and an empty string alike, so either one sends the user to platform
                        // selection.
                        String host = UserConfig.getInstance().getHost();
                        if (!TextUtils.isEmpty(host)) {
                            //已保存平台地址
                            if (NetworkUtils.isConnected()) {
                                PowerWebActivity.start(SplashActivity.this, host, false, PowerWebActivity.START_FROM_SPLASH);
                            } else {
                                ToastUtils.showShort("请检查网络连接");
                                ActivityUtils.startActivity(SelectPlatformActivity.class);
                            }
                        } else {
                            //跳转至平台选择页
                            ActivityUtils.startActivity(SelectPlatformActivity.class);
                        }
                        // Reached on every branch, so the splash never stays under the next
                        // screen.
                        finish();
                    }
                })
                .subscribe();
    }

    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash destroyed before the timer fires, e.g. on rotation, must not route as well.
        if (countdown != null && !countdown.isDisposed()) {
            countdown.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        //Do nothing
    }
}
