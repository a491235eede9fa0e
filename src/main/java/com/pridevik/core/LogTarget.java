package com.pridevik.core;

/**
 * Where a printed message ends up; HandlerPrinter is the one LogBackend hands out.
 */
public interface LogTarget {

    void println(int priority, String tag, String message);
}
