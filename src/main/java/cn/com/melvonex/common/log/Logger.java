package cn.com.melvonex.common.log;

import com.pridevik.core.c;
import com.pridevik.core.i;

/**
 * Static facade over the logging library; log() forwards an object only after init() has run, and
 * drops it before that.
 */
public class Logger {

    private static boolean enabled;

    public static void log(Object object) {
        if (enabled) {
            i.a(object);
        }
    }

    /**
     * Installs the priority filter and the output adapter before enabling forwarding.
     */
    public static void init(boolean enabled) {
        i.a(new com.a.a.a_2() {
            @Override
            public boolean a(int priority, String tag) {
                return enabled;
            }
        });
        i.a(new c());
        Logger.enabled = true;
    }
}
