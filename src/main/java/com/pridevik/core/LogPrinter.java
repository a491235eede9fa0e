package com.pridevik.core;

/**
 * A printer that the dispatcher asks before handing it a message.
 */
public interface LogPrinter {

    void println(int priority, String tag, String message);

    boolean isLoggable(int priority, String tag);
}
