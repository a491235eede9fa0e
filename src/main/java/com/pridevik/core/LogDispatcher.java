/*
 * Hands each log call to every registered printer that accepts it. log turns the object into text
 * and passes it at DEBUG priority through logInternal, which takes and clears this thread's
 * one-shot tag, formats the text and calls printLog. printLog appends or substitutes a stack trace
 * when a throwable is given, replaces empty text with a fixed notice and asks each printer in
 * turn.
 */
package com.pridevik.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class LogDispatcher implements LogSink {

    /**
     * A per-thread tag, used and cleared by the next log call on that thread.
     */
    private final ThreadLocal<String> tag = new ThreadLocal<>();
    private final List<LogPrinter> printers;

    LogDispatcher() {
        this.printers = new ArrayList<>();
    }

    private String popTag() {
        String tag = this.tag.get();
        if (tag != null) {
            this.tag.remove();
            return tag;
        }
        return null;
    }

    private String formatMessage(String message, Object... args) {
        //String.format() is only used when there are parameters
        return (args == null || args.length == 0) ? message : String.format(message, args);
    }

    private synchronized void logInternal(int priority, Throwable t,
                                          String message, Object... args) {
        LogUtils.checkNotNull(message);
        printLog(priority, popTag(), formatMessage(message, args), t);
    }

    public synchronized void printLog(int priority, String tag, String message, Throwable throwable) {
        if (throwable != null && message != null) {
            message += " : " + LogUtils.getStackTraceString(throwable);
        }
        if (throwable != null && message == null) {
            message = LogUtils.getStackTraceString(throwable);
        }
        if (LogUtils.isEmpty(message)) {
            message = "Empty/NULL log message";
        }

        // Printers are asked in the order they were added, while this object's lock is held.
        for (LogPrinter printer : printers) {
            if (printer.isLoggable(priority, tag)) {
                printer.println(priority, tag, message);
            }
        }
    }


    @Override
    public void addPrinter(LogPrinter printer) {
        printers.add(LogUtils.checkNotNull(printer));
    }

    @Override
    public void log(Object message) {
        logInternal(Log.DEBUG, null, LogUtils.toString(message));
    }
}
