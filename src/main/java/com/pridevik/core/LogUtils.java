package com.pridevik.core;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

/**
 * Small helpers shared by the logging classes.
 */
final class LogUtils {

    private LogUtils() { /* do nothing */ }

    static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    static String getStackTraceString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Arrays print their elements, nested arrays included; null prints as "null".
     */
    static String toString(Object object) {
        String text = Arrays.deepToString(new Object[]{object});
        return text.substring(1, text.length() - 1);
    }
}
