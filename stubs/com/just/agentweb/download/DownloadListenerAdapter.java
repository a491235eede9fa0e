/*
 * Stand-in for the AgentWeb library: the download callbacks, each doing nothing until overridden.
 */
package com.just.agentweb.download;

public class DownloadListenerAdapter {

    public void onBindService(String url, DownloadingService downloadingService) {
    }

    public void onUnbindService(String url, DownloadingService downloadingService) {
    }

    /**
     * True when the caller takes the download over.
     */
    public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype,
                           long contentLength, AgentWebDownloader.Extra extra) {
        return false;
    }

    public void onProgress(String url, long loaded, long length, long usedTime) {
    }

    public boolean onResult(String path, String url, Throwable throwable) {
        return false;
    }
}
