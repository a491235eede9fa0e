/*
 * Stand-in for the AgentWeb library: extra details that come with a download.
 */
package com.just.agentweb.download;

public interface AgentWebDownloader {

    class Extra {
    }
}
