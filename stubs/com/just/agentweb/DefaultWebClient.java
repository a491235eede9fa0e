/*
 * Stand-in for the AgentWeb library: only the rule for opening other apps' pages is named.
 */
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays { DISALLOW }
}
