/*
 * Stand-in for the AgentWeb library: the WebView download listener. Each download is offered to
 * the adapter's onStart; this stand-in has no downloader of its own for the ones it declines.
 */
package com.just.agentweb.download;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

public class DefaultDownloadImpl {

    private DefaultDownloadImpl() {
    }

    public static DownloadListener create(Activity activity, WebView webView,
                                          final DownloadListenerAdapter downloadListener,
                                          DownloadListenerAdapter downloadingListener,
                                          Object permissionInterceptor) {
        return new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                downloadListener.onStart(url, userAgent, contentDisposition, mimetype, contentLength,
                        new AgentWebDownloader.Extra());
            }
        };
    }
}
