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

    private final LogTarget target;

    private LogBackend() {
        HandlerThread thread = new HandlerThread("LogBackend");
        thread.start();
        target = new HandlerPrinter(new HandlerPrinter.FileLogHandler(thread.getLooper(),
                getLogDir(), MAX_FILE_SIZE));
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
    public static String getLogDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "logger";
    }

    public LogTarget getTarget() {
        return target;
    }
}
