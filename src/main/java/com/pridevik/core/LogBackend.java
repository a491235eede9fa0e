package com.pridevik.core;

import android.os.Environment;
import android.os.HandlerThread;

import java.io.File;

/**
 * Owns the thread that writes the log files and hands out the target that writes on it.
 */
public final class LogBackend {

    private static final int MAX_FILE_SIZE = 500 * 1024;

    private static LogBackend instance;

    private final String logDir;

    private final LogTarget target;

    private LogBackend() {
        logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "logger";
        HandlerThread thread = new HandlerThread("LogBackend");
        thread.start();
        target = new HandlerPrinter(new HandlerPrinter.FileLogHandler(thread.getLooper(), logDir, MAX_FILE_SIZE));
    }

    public static synchronized LogBackend getInstance() {
        if (instance == null) {
            instance = new LogBackend();
        }
        return instance;
    }

    /**
     * The folder on external storage that holds logs_N.csv.
     */
    public String getLogDir() {
        return logDir;
    }

    public LogTarget getTarget() {
        return target;
    }
}
