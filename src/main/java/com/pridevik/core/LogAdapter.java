package com.pridevik.core;

/**
 * Printer that accepts every message and forwards it to the log target.
 */
public class LogAdapter implements LogPrinter {

    private final LogTarget delegate;

    /**
     * The target is read once, here; the field is final and is never fetched again.
     */
    public LogAdapter() {
        this.delegate = LogBackend.getInstance().getTarget();
    }

    @Override
    public void println(int priority, String tag, String message) {
        delegate.println(priority, tag, message);
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Accepts every priority and tag, so nothing is filtered at this level.
        return true;
    }
}
