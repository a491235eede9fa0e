/*
 * Wraps com.pridevik.core.Logger behind a static flag: log forwards an object only after init has
 * run, since enabled starts false, and init registers two printers, the first answering isLoggable
 * with the argument init was given.
 */
package cn.com.melvonex.common.log;

import com.pridevik.core.LogAdapter;

public class Logger {

    private static boolean enabled;

    public static void log(Object object) {
        if (enabled) {
            com.pridevik.core.Logger.log(object);
        }
    }

    public static void init(boolean enabled) {
        com.pridevik.core.Logger.addPrinter(new LogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return enabled;
            }
        });
        com.pridevik.core.Logger.addPrinter(new LogAdapter());
        Logger.enabled = true;
    }
}
