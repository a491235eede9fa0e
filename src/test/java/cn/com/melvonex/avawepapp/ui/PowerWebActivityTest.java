/*
 * Exercises the full-screen platform page: the JavaScript bridge registered as androidObj, the
 * start timeout whose outcome depends on how the platform was entered, the 404 and no-network
 * overlays, downloads through DownloadManager behind a storage permission, and the double back
 * press. open builds the page from the intent PowerWebActivity.start produces and then fires
 * onPageStarted with the platform URL, so the page knows which host is current. Later
 * onPageStarted calls with other hosts change whether the bridge acts, so the order of these calls
 * within a test matters.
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
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import cn.com.melvonex.avawepapp.AppTestCase;
import cn.com.melvonex.avawepapp.R;
import cn.com.melvonex.avawepapp.user.UserConfig;

import com.blankj.utilcode.util.BarUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The platform page: bridge, start timeout, error pages, downloads and back key. */
public class PowerWebActivityTest extends AppTestCase {

    /**
     * Every test opens this URL, and its host, platform.test, is the host whose pages the bridge
     * obeys.
     */
    private static final String URL = "http://platform.test/avaplatform";
    /**
     * open sets both fields again on each call, so a test that opens twice only inspects the
     * newest page.
     */
    private PowerWebActivity page;
    private WebView web;

    private void open(int startFrom) {
        PowerWebActivity.start(Robolectric.setupActivity(SelectPlatformActivity.class), URL, false, startFrom);
        page = Robolectric.buildActivity(PowerWebActivity.class, nextStarted()).setup().get();
        // The WebView is taken as the first child of the container.
        web = (WebView) ((ViewGroup) page.findViewById(R.id.fl_web_container)).getChildAt(0);
        // This tells the page's client that the platform URL started; the bridge checks the
        // current page's host before acting.
        shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);
    }

    private PowerWebActivity.JSObject bridge() {
        // This is the object registered under the script name androidObj, the same one page
        // scripts call.
        return (PowerWebActivity.JSObject) shadowOf(web).getJavascriptInterface("androidObj");
    }

    private int visibility(int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void pageLoadsInTheContainerAndSaveKeepsTheFirstHost() {
        // The saved host is cleared so the first save below is the one that sets it.
        UserConfig.getInstance().setHost(null);
        open(1002);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The container is padded by the status bar height so page content starts below the bar.
        assertEquals(BarUtils.getStatusBarHeight(), page.findViewById(R.id.fl_web_container).getPaddingTop());

        // The first save sets the host and later ones leave it alone, while the write host follows
        // every call: after these two calls the host is first.test and the write host is
        // second.test.
        bridge().save("http://first.test/");
        bridge().save("http://second.test/");
        assertEquals("http://first.test/", UserConfig.getInstance().getHost());
        assertEquals("http://second.test/", UserConfig.getInstance().getWriteHost());
        // Once a save has come in, even entry code 1002 no longer leaves the page at the timeout.
        advance(12000);
        assertFalse(page.isFinishing());

        // A page followed to another host gets no say over the platform.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.test/avaplatform", null);
        bridge().save("http://other.test/");
        bridge().switchPlatform();
        // Both calls from the foreign page had no effect: the write host is unchanged and nothing
        // started.
        assertEquals("http://second.test/", UserConfig.getInstance().getWriteHost());
        assertNull(nextStarted());

        // Any path on platform.test counts, not only the exact URL that was opened.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://platform.test/home", null);
        bridge().switchPlatform();
        // Switching sets the saved host to the empty string and sends the user to platform choice.
        assertEquals("", UserConfig.getInstance().getHost());
        assertStarted(SelectPlatformActivity.class);
        assertTrue(page.isFinishing());
    }

    @Test
    public void cameraPushOpensTheLiveScreenOnceEveryPermissionIsGranted() {
        open(1003);
        // A single call asks for several permissions together, under request code 1.
        bridge().startCameraPush("rtmp://127.0.0.1/live/x", "Room");
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        nextStarted(); // the system's permission dialog
        // 0 is granted and -1 denied; with one of the four denied, no live screen starts.
        page.onRequestPermissionsResult(1, asked, new int[]{0, -1, 0, 0});
        assertNull(nextStarted());

        // Granting every dialog: the system grants what a dialog can grant and denies the rest.
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = asked[i].equals("android.permission.SYSTEM_ALERT_WINDOW") ? -1 : 0;
        }
        // The app-level grant and the result array together stand for the system state after every
        // dialog was accepted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        page.onRequestPermissionsResult(1, asked, results);
        Intent intent = nextStarted();
        assertEquals(LivingActivity.class.getName(), intent.getComponent().getClassName());
        // The stream address and room name reach the live screen as the extras url and livingName.
        assertEquals("rtmp://127.0.0.1/live/x", intent.getStringExtra("url"));
        assertEquals("Room", intent.getStringExtra("livingName"));
    }

    @Test
    public void startTimeoutReturnsToWhereThePlatformWasEntered() {
        open(1001);
        // Checking 11999 and then one more pins the timeout at exactly 12000.
        advance(11999);
        assertFalse(page.isFinishing());
        advance(1);
        assertStarted(SelectPlatformActivity.class);
        // With entry code 1001 the timeout returns to platform choice with a long toast.
        assertEquals("当前网络无法进入平台，请检查网络连接", toast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        open(1002);
        advance(12000);
        // Entry code 1002, which the address screen uses, goes back to the address screen with a
        // different message and finishes the page.
        assertStarted(WriteAccessActivity.class);
        assertEquals("请输入正确平台地址", toast());
        assertTrue(page.isFinishing());

        open(1003);
        advance(12000);
        // With entry code 1003, the scan path, the timeout does nothing: nothing starts and the
        // page stays.
        assertNull(nextStarted());
        assertFalse(page.isFinishing());
    }

    /**
     * Builds a minimal WebResourceError for the onReceivedError overload that takes an error
     * object instead of a code and text.
     */
    private static WebResourceError error(int code, String description) {
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return code;
            }

            @Override
            public CharSequence getDescription() {
                return description;
            }
        };
    }

    @Test
    public void errorPagesShowAndTheirButtonsRecover() {
        open(1003);
        // Two history entries give the overlay's back button a page to go back to.
        shadowOf(web).pushEntryToHistory(URL);
        shadowOf(web).pushEntryToHistory(URL + "/next");
        // An HTTP 404 makes the web container INVISIBLE, not GONE, and shows the 404 overlay.
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request(URL + "/next", true),
                new WebResourceResponse("text/html", "UTF-8", 404, "Not Found", null, null));
        assertEquals(View.INVISIBLE, visibility(R.id.fl_web_container));
        assertEquals(View.VISIBLE, visibility(R.id.fl_404));
        // The overlay's back button hides it, shows the page again and goes back in history
        // exactly once.
        tap(page, R.id.btn_back_last_page);
        assertEquals(View.GONE, visibility(R.id.fl_404));
        assertEquals(View.VISIBLE, visibility(R.id.fl_web_container));
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // The overload taking a code and text also shows the no-network overlay.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", URL);
        assertEquals(View.VISIBLE, visibility(R.id.fl_no_net));
        tap(page, R.id.iv_back1);
        assertEquals(View.GONE, visibility(R.id.fl_no_net));

        // The failing URL is loaded first so the page can note which URL failed before the error
        // arrives through the object overload.
        web.loadUrl(URL + "/failing");
        shadowOf(web).getWebViewClient().onReceivedError(web, null, error(-8, "net::ERR_CONNECTION_TIMED_OUT"));
        assertEquals(View.INVISIBLE, visibility(R.id.fl_web_container));
        assertEquals(View.VISIBLE, visibility(R.id.fl_no_net));
        web.loadUrl(URL);
        // Without a network, refresh only shows a toast and keeps the overlay up.
        disconnectNetwork();
        tap(page, R.id.btn_refresh);
        assertEquals("请先确认网络是否可用", toast());
        assertEquals(View.VISIBLE, visibility(R.id.fl_no_net));
    }

    @Test
    public void refreshWithNetworkReloadsTheFailingPageAndBackIconLeaves() {
        open(1003);
        web.loadUrl(URL + "/failing");
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_ABORTED", URL);
        web.loadUrl(URL);
        tap(page, R.id.btn_refresh);
        assertEquals(View.GONE, visibility(R.id.fl_no_net));
        assertEquals(View.VISIBLE, visibility(R.id.fl_web_container));
        // Refresh reloads the URL that failed, URL/failing, not URL, which was loaded after it.
        assertEquals(URL + "/failing", shadowOf(web).getLastLoadedUrl());

        // The back icon leaves the page for platform choice and finishes it.
        tap(page, R.id.iv_back);
        assertStarted(SelectPlatformActivity.class);
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadAsksForStorageThenSavesAndToastsOnCompletion() {
        open(1003);
        DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        // Nothing is queued until storage permission is given; the page asks for it under request
        // code 2.
        shadowOf(web).getDownloadListener().onDownloadStart("http://platform.test/files/report.pdf", "", "", "application/pdf", 10);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        assertEquals(2, shadowOf(page).getLastRequestedPermission().requestCode);

        // A grant under code 2 queues one request, saved under AVADownload with the file name from
        // the URL path.
        page.onRequestPermissionsResult(2, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{0});
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath().endsWith("/AVADownload/report.pdf"));
        // The completion broadcast carries id 0, which the test takes as the id of the single
        // queued request.
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        // The toast names the file and an AVAFile folder; the toast is also passed as the
        // assertion message so it shows up if the match fails.
        assertTrue(toast(), toast().matches("report\\.pdf保存至.*/AVAFile/"));
    }

    @Test
    public void backGoesBackInHistoryThenNeedsASecondPressWithinTwoSeconds() {
        open(1003);
        shadowOf(web).pushEntryToHistory(URL);
        shadowOf(web).pushEntryToHistory(URL + "/next");
        // While the WebView has history, back goes back a page instead of leaving.
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        shadowOf(web).setCanGoBack(false);
        // With no history left, the first press only shows a warning.
        page.onBackPressed();
        assertEquals("再按一次退出应用", toast());
        // A press 2000 after the warning counts as a new first press, so the page stays, and the
        // press right after it leaves.
        advance(2000);
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
