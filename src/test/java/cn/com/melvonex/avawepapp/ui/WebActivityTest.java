/*
 * Covers the plain web page: loading with a progress bar, the androidObj bridge that marks the
 * platform, a timeout back to platform choice when nothing was saved, the double back press, and
 * downloads when storage permission is already held. open builds the page from the intent
 * WebActivity.start produces and fires onPageStarted with the opened URL, so the bridge takes
 * calls from that host.
 */
package cn.com.melvonex.avawepapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.com.melvonex.avawepapp.AppTestCase;
import cn.com.melvonex.avawepapp.R;
import cn.com.melvonex.avawepapp.user.UserConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebActivityTest extends AppTestCase {

    private WebActivity page;
    private WebView web;

    private void open(String url) {
        WebActivity.start(Robolectric.setupActivity(SelectPlatformActivity.class), url);
        page = Robolectric.buildActivity(WebActivity.class, nextStarted()).setup().get();
        web = page.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
    }

    @Test
    public void pageLoadsWithProgressAndSaveMarksThePlatform() {
        // Starting from an empty host lets the first save decide it.
        UserConfig.getInstance().setHost("");
        open("http://platform.test/");
        assertEquals("http://platform.test/", shadowOf(web).getLastLoadedUrl());
        ProgressBar progress = page.findViewById(R.id.progressBar);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        // Below 100 the bar shows the progress value; at 100 it is hidden.
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        WebActivity.JSObject bridge = (WebActivity.JSObject) shadowOf(web).getJavascriptInterface("androidObj");
        bridge.save("http://platform.test/");
        bridge.save("http://other.test/");
        // As on the platform page, a second save leaves the host as first saved.
        assertEquals("http://platform.test/", UserConfig.getInstance().getHost());
        // A save stops the timeout, so the page stays open.
        advance(6000);
        assertFalse(page.isFinishing());

        // From another host, switchPlatform does nothing; from the same host on another path, it
        // clears the host and goes to platform choice.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.test/", null);
        bridge.switchPlatform();
        assertNull(nextStarted());
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://platform.test/next", null);
        bridge.switchPlatform();
        assertEquals("", UserConfig.getInstance().getHost());
        assertStarted(SelectPlatformActivity.class);
    }

    @Test
    public void withoutSaveTheTimeoutReturnsToPlatformChoice() {
        open("http://platform.test/");
        // 5999 and then one more pins this page's timeout at 6000, half the platform page's.
        advance(5999);
        assertNull(nextStarted());
        advance(1);
        assertStarted(SelectPlatformActivity.class);
        assertEquals("请输入正确的平台地址或检查网络状态", toast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void backIconLeavesAndBackKeyNeedsASecondPress() {
        open("http://platform.test/");
        // With no history, the first back press only warns and a second press straight after
        // finishes the page.
        page.onBackPressed();
        assertEquals("再按一次退出应用", toast());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());

        open("http://platform.test/");
        // The back icon goes to platform choice with no warning.
        tap(page, R.id.iv_back);
        assertStarted(SelectPlatformActivity.class);
    }

    @Test
    public void downloadWithStoragePermissionIsSavedAndToasted() {
        // With the permission granted beforehand, the download is queued at once without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        open("http://platform.test/");
        shadowOf(web).getDownloadListener().onDownloadStart("http://platform.test/a/plan.xlsx", "", "", "", 1);
        DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath().endsWith("/AVADownload/plan.xlsx"));
        // Id 0 is taken as the id of the one queued download; the toast then names AVAFile,
        // although the file goes to AVADownload.
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        assertTrue(toast(), toast().matches("plan\\.xlsx保存至.*/AVAFile/"));
    }
}
