/*
 * Shows a platform web page in an AgentWeb-managed WebView inside flWebContainer, and swaps in a
 * no-network or 404 overlay when the page fails to load. Pages on the same host as the launch URL
 * can call the JSObject bridge, registered as "androidObj", to switch platform, start camera
 * streaming or save the platform host. Saving sets isPlatform, and the 12-second timer from
 * initTimeoutTask checks that flag to decide whether to leave this screen. Page downloads go to
 * the system DownloadManager once storage permission is granted, and a registered receiver shows a
 * toast as each one completes. Permission results resume the action that was waiting: request code
 * 1 for the camera push, code 2 for the download.
 */
package cn.com.melvonex.avawepapp.ui;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.melvonex.avawepapp.R;
import cn.com.melvonex.avawepapp.user.UserConfig;
import cn.com.melvonex.common.log.Logger;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.download.AgentWebDownloader;
import com.just.agentweb.download.DefaultDownloadImpl;
import com.just.agentweb.download.DownloadListenerAdapter;
import com.just.agentweb.download.DownloadingService;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PowerWebActivity extends AppCompatActivity {

    /**
     * Intent extra keys written by start() and read back by initWebView and isPlatformPage.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_IS_WRITE_ENTER = "isWriteEnter";
    private static final String EXTRA_START_FROM = "startFrom";


    private AgentWeb mWeb;

    private JSObject androidObj;

    private Disposable netCheckDisposable;

    private FrameLayout flWebContainer;
    private boolean canAccessPlatform = true;
    /**
     * Reset from the back-press timer's completion callback, which Observable.timer delivers on
     * RxJava's computation scheduler, so volatile keeps the main thread's read current.
     */
    private volatile boolean canBack = false;

    private Disposable disposable;
    @BindView(R.id.fl_404)
    FrameLayout fl404;
    @BindView(R.id.fl_no_net)
    FrameLayout flNoNet;
    private Unbinder unbinder;
    private String successUrl;
    /**
     * Page URL captured on a connection failure; the refresh button reloads it.
     */
    private String failUrl;

    private DownloadManager mDownloadManager;

    /**
     * DownloadManager id to file name, filled by downloadFile so the completion receiver can name
     * the file; created lazily together with mDownloadManager.
     */
    private Map<Long, String> downloadMap;

    /**
     * Held while the storage permission request (code 2) is pending, so onRequestPermissionsResult
     * can resume the same download.
     */
    private String downloadUrl;


    private BroadcastReceiver mDownloadReceiver;

    private static final String PATH_DOWNLOAD = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AVAFile/";

    /**
     * Passed as both listener arguments to DefaultDownloadImpl in getSettings(); onStart returns
     * true for every download.
     */
    protected DownloadListenerAdapter mDownloadListenerAdapter = new DownloadListenerAdapter() {
        @Override
        public void onBindService(String url, DownloadingService downloadingService) {
            super.onBindService(url, downloadingService);

        }


        @Override
        public boolean onResult(String path, String url, Throwable throwable) {
            // The toast only appears when the download ended without an exception; a failure is
            // reported by nothing here.
            if (throwable == null) {
                ToastUtils.showShort(FileUtils.getFileName(url) + "保存至" + path);
            }
            return false;
        }

        @Override
        public void onUnbindService(String url, DownloadingService downloadingService) {
            super.onUnbindService(url, downloadingService);

        }

        @Override
        public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, AgentWebDownloader.Extra extra) {
            return true;
        }

        @Override
        public void onProgress(String url, long loaded, long length, long usedTime) {
            super.onProgress(url, loaded, length, usedTime);
        }
    };

    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1; the id is looked up in downloadMap, which downloadFile
            // fills.
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            ToastUtils.showShort(String.format("%s保存至%s", downloadMap.get(completeDownloadId), PATH_DOWNLOAD));
        }
    }

    @Keep
    class JSObject {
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

        /**
         * Last requested stream, kept so onRequestPermissionsResult can retry startCameraPush
         * after request code 1 is granted.
         */
        String tempRtmpUrl;
        String livingName;

        @Keep
        @JavascriptInterface
        public void startCameraPush(String rtmpUrl, String livingName) {
            if (!isPlatformPage()) {
                return;
            }
            this.tempRtmpUrl = rtmpUrl;
            this.livingName = livingName;
            // checkPermissions() itself asks for any missing permission and returns false; the
            // push then resumes from onRequestPermissionsResult.
            if (checkPermissions()) {
                LivingActivity.start(PowerWebActivity.this, tempRtmpUrl, livingName);
            } else {
                this.tempRtmpUrl = rtmpUrl;
            }
        }


        @Keep
        @JavascriptInterface
        public void save(String host) {
            if (!isPlatformPage()) {
                return;
            }
            // The stored host is set only when none is saved yet, so the first host sticks, while
            // writeHost always takes the newest value.
            if (TextUtils.isEmpty(UserConfig.getInstance().getHost())) {
                UserConfig.getInstance().setHost(host);
            }
            UserConfig.getInstance().setWriteHost(host);
            // Marks the page as a platform, so the pending timeout no longer leaves this screen.
            isPlatform = true;
        }
    }

    // 主页面地址,每次开始加载时更新;桥接方法只响应平台自己主机上的页面
    private volatile String pageUrl;

    private boolean isPlatformPage() {
        return pageUrl != null && TextUtils.equals(Uri.parse(pageUrl).getAuthority(),
                Uri.parse(getIntent().getStringExtra(EXTRA_URL)).getAuthority());
    }

    // 地址可访问且返回200时为true
    private boolean checkNetPing(String url) {
        // Blocking network I/O, so it must not run on the main thread; a malformed URL or any I/O
        // failure returns false, and only the read timeout of 3000 ms is set.
        int responseCode;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(3000);
            connection.setRequestMethod("GET");
            responseCode = connection.getResponseCode();
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            return false;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * The four checks are OR-ed, so a single denied permission triggers one request for all four
     * under code 1; true means every permission is already granted.
     */
    private boolean checkPermissions() {
        // Android 6.0起危险权限需要在运行时申请

        // 摄像头权限
        boolean isHaveNotPermission = ActivityCompat.checkSelfPermission(this,
                "android.permission.CAMERA") == PackageManager.PERMISSION_DENIED;

        // 写入SD卡权限
        isHaveNotPermission = isHaveNotPermission
                || ActivityCompat
                .checkSelfPermission(this,
                        "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED;


        // 录音权限
        isHaveNotPermission = isHaveNotPermission
                || ActivityCompat
                .checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED;

        // 调节音量权限
        isHaveNotPermission = isHaveNotPermission
                || ActivityCompat
                .checkSelfPermission(this,
                        "android.permission.MODIFY_AUDIO_SETTINGS") == PackageManager.PERMISSION_DENIED;

        if (isHaveNotPermission) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{"android.permission.CAMERA",
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.RECORD_AUDIO",
                            "android.permission.MODIFY_AUDIO_SETTINGS"}, 1);
            return false;
        }
        return true;
    }

    /**
     * Set by JSObject.save or by the timeout's scan branch; read when the timeout fires.
     */
    private boolean isPlatform;

    private void downloadFile(String url) {
        if (mDownloadManager == null) {
            mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            downloadMap = new HashMap<>();
        }

        String fileLocation = "AVADownload";

        String fileName = FileUtils.getFileName(url);

        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setDestinationInExternalPublicDir(fileLocation, fileName);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);//设置可用的网络类型
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//下载中及完成后通知栏可见
        request.setVisibleInDownloadsUi(true);
        request.setTitle(fileName);
        long id = mDownloadManager.enqueue(request);
        downloadMap.put(id, fileName);
    }

    /**
     * Overrides setDownloader so that AgentWeb's download path runs through DefaultDownloadImpl
     * with mDownloadListenerAdapter, passing null as the last argument.
     */
    private IAgentWebSettings getSettings() {
        return new AgentWebSettingsImpl() {
            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                return super.setDownloader(webView, DefaultDownloadImpl.create(PowerWebActivity.this, webView,
                        mDownloadListenerAdapter, mDownloadListenerAdapter, null));
            }
        };
    }

    /**
     * A plain client with no overrides.
     */
    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
        };
    }


    private WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated at the start of every page load so isPlatformPage follows navigation.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.log("Web Page Finished " + url);
                successUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.log("Web Page Error " + errorCode + "  " + description);
                if ("net::ERR_INTERNET_DISCONNECTED".equals(description) || "net::ERR_CONNECTION_ABORTED".equals(description) || "net::ERR_CONNECTION_TIMED_OUT".equals(description)) {
                    failUrl = view.getUrl();
                    flWebContainer.setVisibility(View.INVISIBLE);
                    flNoNet.setVisibility(View.VISIBLE);
                    return;
                }
                if (errorCode == 404) {
                    flWebContainer.setVisibility(View.INVISIBLE);
                    fl404.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Logger.log("Web Page Error " + error.getErrorCode() + "  " + error.getDescription());
                if ("net::ERR_INTERNET_DISCONNECTED".equals(error.getDescription()) || "net::ERR_CONNECTION_ABORTED".equals(error.getDescription()) || "net::ERR_CONNECTION_TIMED_OUT".equals(error.getDescription())) {
                    failUrl = view.getUrl();
                    flWebContainer.setVisibility(View.INVISIBLE);
                    flNoNet.setVisibility(View.VISIBLE);
                    return;
                }
                if (error.getErrorCode() == 404) {
                    flWebContainer.setVisibility(View.INVISIBLE);
                    fl404.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Logger.log("Web Page Error " + errorResponse.getStatusCode() + "  " + errorResponse.getReasonPhrase());
                // Only a 404 for the main frame swaps in the overlay; 404s for images or scripts
                // are only logged.
                if (request.isForMainFrame() && errorResponse.getStatusCode() == 404) {
                    flWebContainer.setVisibility(View.INVISIBLE);
                    fl404.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (NetworkUtils.isConnected()) {
                    return super.shouldInterceptRequest(view, request);
                }
                // 断网时不拦截主页面,加载失败后由onReceivedError显示无网络页面
                return request.isForMainFrame() ? null : new WebResourceResponse("text/javascript", "UTF-8", null);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (NetworkUtils.isConnected()) {
                    return super.shouldInterceptRequest(view, url);
                }

                // This older overload cannot tell frames apart, so while offline every request,
                // including the main page, gets the bodiless response.
                return new WebResourceResponse("text/javascript", "UTF-8", null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView instead of being handed to another
                // app.
                view.loadUrl(url);
                return true;
            }
        };
    }

    private Disposable timeoutDisposable;
    private int startFrom;

    /**
     * Chosen by the caller of start(); initWebView falls back to START_FROM_SPLASH when the extra
     * is absent.
     */
    public static final int START_FROM_SPLASH = 1001;//来自splash,失败回到首页
    public static final int START_FROM_WRITE = 1002;//来自输入平台地址,失败回到输入界面
    public static final int START_FROM_SCAN = 1003;//来自扫码,加载失败也不用finish

    /**
     * Disposes any earlier timer first so only one countdown runs. After 12000 ms, if no page has
     * called save, a splash launch goes to SelectPlatformActivity and a write launch to
     * WriteAccessActivity, each with a toast. A scan launch, or any other startFrom value, returns
     * without a toast, and only the scan case sets isPlatform.
     */
    private void initTimeoutTask() {
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
        timeoutDisposable = Observable.timer(12000, TimeUnit.MILLISECONDS)
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        if (!isPlatform) {
                            String msg;
                            if (startFrom == START_FROM_SPLASH) {
                                ActivityUtils.startActivity(SelectPlatformActivity.class);
                                finish();
                                msg = "当前网络无法进入平台，请检查网络连接";
                            } else if (startFrom == START_FROM_WRITE) {
                                ActivityUtils.startActivity(WriteAccessActivity.class);
                                finish();
                                msg = "请输入正确平台地址";
                            } else {
                                if (startFrom == START_FROM_SCAN) {
                                    isPlatform = true;
                                }
                                return;
                            }
                            ToastUtils.showLong(msg);
                        }
                    }
                })
                .subscribe();
    }

    private void initWebView() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        startFrom = getIntent().getIntExtra(EXTRA_START_FROM, START_FROM_SPLASH);

        mWeb =
                AgentWeb.with(this)
                        .setAgentWebParent(flWebContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        .useDefaultIndicator(getResources().getColor(R.color.colorPrimary), 3)
                        .setAgentWebWebSettings(getSettings())
                        .setWebViewClient(getWebViewClient())
                        .setWebChromeClient(getWebChromeClient())
                        .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                        .setAgentWebUIController(new AgentWebUIControllerImplBase())
                        .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                        .interceptUnkownUrl()
                        .createAgentWeb()
                        .ready()
                        .go(url);


        // Scripts reach these methods as window.androidObj.
        androidObj = new JSObject();
        mWeb.getJsInterfaceHolder().addJavaObject("androidObj", androidObj);

        // Takes over the WebView's download listener: without storage permission it remembers the
        // URL and asks under code 2, otherwise it enqueues at once.
        mWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                downloadUrl = url;
                if (PackageManager.PERMISSION_DENIED == ActivityCompat.checkSelfPermission(PowerWebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(
                            PowerWebActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                } else {
                    downloadFile(url);
                }


            }
        });
    }

    /**
     * Packs the three extras that onCreate and initWebView read back.
     */
    public static void start(Context context, String url, boolean isWriteEnter, int startFrom) {
        Intent intent = new Intent(context, PowerWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_IS_WRITE_ENTER, isWriteEnter);
        intent.putExtra(EXTRA_START_FROM, startFrom);
        context.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // WebView history is used up first; only then does the two-press exit apply.
        if (mWeb.getWebCreator().getWebView().canGoBack()) {
            mWeb.back();
            return;
        }
        if (canBack) {
            super.onBackPressed();
        } else {
            ToastUtils.showShort("再按一次退出应用");
            // The first press starts a 2-second timer whose subscription sets canBack, so a second
            // press within that window exits; on completion canBack and disposable are reset. The
            // null check stops extra presses from starting overlapping timers.
            if (disposable == null) {
                disposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                canBack = true;
                            }
                        })
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                canBack = false;
                                disposable = null;
                            }
                        })
                        .subscribe();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_back_last_page, R.id.iv_back1, R.id.btn_refresh})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityUtils.startActivity(SelectPlatformActivity.class);
                finish();
                break;
            // Hides the no-network overlay and steps back in the WebView history when there is
            // any.
            case R.id.iv_back1:
                flNoNet.setVisibility(View.GONE);
                flWebContainer.setVisibility(View.VISIBLE);
                if (mWeb.getWebCreator().getWebView().canGoBack()) {
                    mWeb.getWebCreator().getWebView().goBack();
                }
                break;
            case R.id.btn_refresh:
                // Refresh is refused while offline; otherwise it reloads the URL saved in failUrl
                // by onReceivedError.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("请先确认网络是否可用");
                    return;
                }
                flNoNet.setVisibility(View.GONE);
                flWebContainer.setVisibility(View.VISIBLE);
                mWeb.getWebCreator().getWebView().loadUrl(failUrl);
                break;
            // Hides the 404 overlay and goes back through AgentWeb when history exists.
            case R.id.btn_back_last_page:
                fl404.setVisibility(View.GONE);
                flWebContainer.setVisibility(View.VISIBLE);
                if (mWeb.getWebCreator().getWebView().canGoBack()) {
                    mWeb.back();
                    return;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        BarUtils.setStatusBarLightMode(this, true);
        setContentView(R.layout.activity_power_web);
        // Binding must happen before initWebView, because the web client's error handlers use
        // fl404 and flNoNet.
        unbinder = ButterKnife.bind(this);
        flWebContainer = findViewById(R.id.fl_web_container);
        // Top padding equal to the status bar height keeps page content below the status bar.
        flWebContainer.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        initWebView();


        mDownloadReceiver = new DownloadCompleteReceiver();


        // Completion broadcasts arrive here until onDestroy unregisters the receiver.
        registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Started after the page load begins; the countdown covers the time the page has to call
        // save.
        initTimeoutTask();

        // Built with the application context.
        checkNetToast = Toast.makeText(Utils.getApp(), "当前网络无法访问平台,请检查网络连接", Toast.LENGTH_SHORT);

    }

    private Toast checkNetToast;


    @Override
    protected void onDestroy() {
        // Tears down the WebView before the activity itself.
        mWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
        unregisterReceiver(mDownloadReceiver);

        unbinder.unbind();
        unbinder = null;
        // Disposing the timers keeps their callbacks, such as the timeout's startActivity and
        // finish, from firing after destroy.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (netCheckDisposable != null && !netCheckDisposable.isDisposed()) {
            netCheckDisposable.dispose();
        }
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
    }

    @Override
    protected void onPause() {
        // Pause and resume are forwarded to AgentWeb so the WebView pauses and resumes along with
        // the activity.
        mWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any non-granted entry blocks the retry; an empty results array leaves the flag false.
        // The retry calls startCameraPush again, which re-checks the page and the permissions.
        if (requestCode == 1) {
            boolean isHaveNotPermission = false;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isHaveNotPermission = true;
                    break;
                }
            }
            if (!isHaveNotPermission && !TextUtils.isEmpty(androidObj.tempRtmpUrl)) {
                androidObj.startCameraPush(androidObj.tempRtmpUrl, androidObj.livingName);
            }
        } else if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadFile(downloadUrl);
        }

    }

    @Override
    protected void onResume() {
        mWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
