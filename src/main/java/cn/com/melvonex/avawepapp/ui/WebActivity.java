/*
 * Hosts a WebView opened on the URL given to start, with a JavaScript bridge, file downloads and a
 * load timeout around it. Pages reach the app through the bridge object "androidObj": save stores
 * the platform host and sets isPlatform, and switchPlatform clears the host and returns to
 * SelectPlatformActivity. Both are ignored unless the current page's authority matches that of the
 * start URL, which onPageStarted keeps current in pageUrl. Six seconds after onCreate, a timer
 * sends the user back to selection unless save has run by then. Downloads ask for storage
 * permission first, then go through DownloadManager, and a broadcast receiver reports each
 * finished file by its id.
 */
package cn.com.melvonex.avawepapp.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Keep;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.melvonex.avawepapp.R;
import cn.com.melvonex.avawepapp.user.UserConfig;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WebActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "url";
    /**
     * Folder path used only in the completion toast text.
     */
    private static final String PATH_DOWNLOAD = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AVAFile/";

    /**
     * True for two seconds after a first back press; the timer thread writes it, hence volatile.
     */
    private volatile boolean canBack = false;
    private Disposable disposable;
    private Disposable timeoutDisposable;
    private Unbinder unbinder;
    private WebView mWebView;
    private ProgressBar mProgressbar;

    private DownloadManager mDownloadManager;
    private String downloadUrl;
    /**
     * Maps DownloadManager ids to file names so the completion receiver can name the file.
     */
    private Map<Long, String> downloadMap;
    private BroadcastReceiver mDownloadReceiver;

    /**
     * The JavaScript bridge thread writes it and the timeout timer reads it, hence volatile.
     */
    private volatile boolean isPlatform = false;

    // 主页面地址,每次开始加载时更新;桥接方法只响应平台自己主机上的页面
    private volatile String pageUrl;

    /**
     * Compares host plus port. A start URL on host h port 8080 matches a page at h:8080/home but
     * not h:9090; before the first page starts, pageUrl is null and the check fails.
     */
    private boolean isPlatformPage() {
        return pageUrl != null && TextUtils.equals(Uri.parse(pageUrl).getAuthority(),
                Uri.parse(getIntent().getStringExtra(EXTRA_URL)).getAuthority());
    }

    private void downloadFile(String url) {
        // The manager and map are created together on the first download and reused afterward.
        if (mDownloadManager == null) {
            mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            downloadMap = new HashMap<>();
        }

        String fileName = FileUtils.getFileName(url);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationInExternalPublicDir("AVADownload", fileName);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setTitle(fileName);
        // enqueue returns the id that the completion broadcast later carries, so it is recorded
        // with the file name.
        long downloadId = mDownloadManager.enqueue(request);
        downloadMap.put(downloadId, fileName);
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//启用js
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件出现
        settings.setSupportZoom(true); //设置是否支持屏幕缩放手势
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        settings.setDomStorageEnabled(true);//启用DOM存储
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setAllowFileAccess(true);//允许访问文件
        // The WebView may read files, but scripts on file URLs may not read other files or other
        // origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every navigation, including the first load, updates pageUrl, which
                // isPlatformPage checks.
                pageUrl = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load in this WebView instead of another app; returning true stops the
                // default handling so the URL is not loaded twice.
                view.loadUrl(url);//加载url
                return true; //返回true直接在当前页面加载此url，false跳转到内置浏览器
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //设置进度条
                mProgressbar.setProgress(newProgress);
                // Progress runs from 0 to 100; any value below 100 shows the bar again, so each
                // new load brings it back.
                if (newProgress >= 100) {  //加载完毕
                    mProgressbar.setVisibility(View.GONE);
                } else {
                    mProgressbar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // Pages call the JSObject methods as androidObj.save(...) and androidObj.switchPlatform().
        mWebView.addJavascriptInterface(new JSObject(), "androidObj");

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                // Kept so the download can resume once the permission dialog returns.
                downloadUrl = url;
                if (PackageManager.PERMISSION_DENIED == ActivityCompat.checkSelfPermission(WebActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // Request code 2 matches the case in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(WebActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                } else {
                    downloadFile(url);
                }
            }
        });
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // A second press within two seconds of the first leaves the screen.
        if (canBack) {
            super.onBackPressed();
        } else {
            ToastUtils.showShort("再按一次退出应用");
            // The null check stops repeated presses from starting more timers. doOnSubscribe arms
            // canBack as the timer starts, and completion disarms it and clears disposable so the
            // next press starts a fresh timer.
            if (disposable == null) {
                disposable = Observable.timer(2000L, TimeUnit.MILLISECONDS).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        canBack = true;
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        canBack = false;
                        disposable = null;
                    }
                }).subscribe();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_back_last_page})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The header back icon skips the double-press rule and goes straight to platform
                // selection.
                ActivityUtils.startActivity(SelectPlatformActivity.class);
                finish();
                break;
            case R.id.btn_back_last_page:
                // With no history, this button does nothing.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        BarUtils.setStatusBarLightMode(this, true);
        setContentView(R.layout.activity_main);
        // ButterKnife wires the two click targets, while the WebView and progress bar are found by
        // hand; initWebView must run before loadUrl so the clients and bridge are in place for the
        // first page.
        unbinder = ButterKnife.bind(this);
        mWebView = findViewById(R.id.webView);
        mProgressbar = findViewById(R.id.progressBar);
        initWebView();
        String url = getIntent().getStringExtra(EXTRA_URL);
        //加载网页
        mWebView.loadUrl(url);

        // Registered here and unregistered in onDestroy; it hears every completed download, not
        // only those started here.
        mDownloadReceiver = new DownloadCompleteReceiver();
        registerReceiver(mDownloadReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // If no page on the platform host has called save within six seconds, the URL is treated
        // as wrong or unreachable: the user goes back to selection with a toast, and this screen
        // finishes.
        timeoutDisposable = Observable.timer(6000L, TimeUnit.MILLISECONDS).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                if(!isPlatform){
                    ActivityUtils.startActivity(SelectPlatformActivity.class);
                    ToastUtils.showShort("请输入正确的平台地址或检查网络状态");
                    finish();
                }
            }
        }).subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bridge and clients are removed first so no callback reaches the closing activity; a
        // blank page replaces the content, and the WebView leaves its parent before destroy.
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("androidObj");
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        // Disposing the timers keeps their completion actions from running after the activity is
        // gone.
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        unregisterReceiver(mDownloadReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // Only the storage entry matters: on grant, the saved URL is downloaded; on
                // denial, it is dropped without notice.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];
                    if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            downloadFile(downloadUrl);
                            return;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Keep
    class JSObject {
        /**
         * Runs on a WebView background thread. The host is stored only if none is saved yet, so
         * the first value stays until switchPlatform clears it; isPlatform is set in both cases,
         * and that stops the timeout from leaving.
         */
        @Keep
        @JavascriptInterface
        public void save(String host) {
            if (!isPlatformPage()) {
                return;
            }
            if (TextUtils.isEmpty(UserConfig.getInstance().getHost())) {
                UserConfig.getInstance().setHost(host);
            }

            isPlatform = true;
        }

        /**
         * Setting the stored host to empty lets the next save on any platform page be accepted
         * again.
         */
        @Keep
        @JavascriptInterface
        public void switchPlatform() {
            if (!isPlatformPage()) {
                return;
            }
            ActivityUtils.startActivity(SelectPlatformActivity.class);
            UserConfig.getInstance().setHost("");
            finish();
        }

    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 stands in when the broadcast has no id; an id not recorded here, such as another
            // app's download, prints as null in the toast.
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1L);

            String fileName = downloadMap.get(downloadId);
            ToastUtils.showShort(String.format("%s保存至%s", fileName, PATH_DOWNLOAD));
        }
    }
}
