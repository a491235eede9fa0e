/*
 * Stand-in for the AgentWeb library: a running download, as handed to the adapter.
 */
package com.just.agentweb.download;

public interface DownloadingService {
}
