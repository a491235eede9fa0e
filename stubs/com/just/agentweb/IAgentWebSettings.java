/*
 * Stand-in for the AgentWeb library: the settings that the builder applies to its WebView.
 */
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {

    void applyTo(WebView webView);
}
