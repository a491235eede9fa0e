package com.pridevik.core;

/**
 * Static entry point that forwards log calls to the dispatcher.
 */
public final class Logger {

    /**
     * One dispatcher serves every caller in the process.
     */
    private static LogSink sink = new LogDispatcher();

    private Logger() { /* do nothing */ }

    public static void addPrinter(LogPrinter printer) {
        // A null printer is rejected here.
        sink.addPrinter(LogUtils.checkNotNull(printer));
    }

    /**
     * Logs the given object.
     *
     * @param message the message
     */
    public static void log(Object message) {
        sink.log(message);
    }

}
