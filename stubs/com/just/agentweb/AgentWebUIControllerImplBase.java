/*
 * Stand-in for the AgentWeb library: the default UI controller; this stand-in shows no dialogs of
 * its own.
 */
package com.just.agentweb;

public class AgentWebUIControllerImplBase {
}
