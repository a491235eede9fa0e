/*
 * Sends log output to an Android Handler, and supplies a Handler that writes those messages to CSV
 * files. println wraps each message as a Message whose what is the priority and whose obj is the
 * text; the tag is not sent. FileLogHandler runs on the looper it is given, picks the file to
 * append to for each message and writes the text as it is.
 */
package com.pridevik.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Printer that passes each message on to a handler.
 */
public class HandlerPrinter implements LogTarget {

    private final Handler handler;

    public HandlerPrinter(Handler handler) {
        this.handler = LogUtils.checkNotNull(handler);
    }

    @Override
    public void println(int priority, String tag, String message) {
        LogUtils.checkNotNull(message);
        handler.sendMessage(handler.obtainMessage(priority, message));
    }

    /**
     * Handler that appends messages to numbered CSV files in the log directory,
     * starting a new file once the latest one reaches the maximum size.
     */
    static class FileLogHandler extends Handler {

        private final String logDir;

        private final int maxFileSize;

        FileLogHandler(Looper looper, String logDir, int maxFileSize) {
            super(LogUtils.checkNotNull(looper));
            this.logDir = LogUtils.checkNotNull(logDir);
            this.maxFileSize = maxFileSize;
        }

        /**
         * Looks for logs_0.csv, logs_1.csv and so on until a number is free; the last existing
         * file is reused if it is under maxFileSize bytes, otherwise the free number is used. For
         * example, with logs_0 and logs_1 present and logs_1 at the limit, logs_2.csv is returned.
         */
        private File createLogFile(String dir, String name) {
            LogUtils.checkNotNull(dir);
            LogUtils.checkNotNull(name);

            File d = new File(dir);
            if (!d.exists()) {
                d.mkdirs();
            }
            File file = new File(d, String.format("%s_%s.csv", name, 0));
            int idx = 0;
            File tmp = null;
            while (file.exists()) {
                idx++;
                tmp = file;
                file = new File(d, String.format("%s_%s.csv", name, idx));
            }
            if (tmp != null) {
                if (tmp.length() < maxFileSize) {
                    file = tmp;
                }
            }
            return file;
        }

        private void writeToFile(FileWriter fileWriter, String message) throws IOException {
            LogUtils.checkNotNull(fileWriter);
            LogUtils.checkNotNull(message);
            fileWriter.append(message);
        }

        @Override
        public void handleMessage(Message msg) {
            FileWriter fileWriter = null;
            String message = (String) msg.obj;
            // The file is chosen again for each message, so a file that crosses maxFileSize is
            // only left behind on the next message.
            File logFile = createLogFile(logDir, "logs");
            try {
                // Append mode keeps earlier content; each message is written without an added
                // separator or line break.
                fileWriter = new FileWriter(logFile, true);
                writeToFile(fileWriter, message);
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                if (fileWriter != null) {
                    try {
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (IOException e1) { /* fail silently */ }
                }
            }
        }
    }

}
