/*
 * Keeps one lazily created UserConfig that reads and writes the "host" and "write_host" strings in
 * the "sp_user" preferences file through SPUtils; the volatile field and the second null check
 * inside the lock keep two threads from creating separate instances.
 */
package cn.com.melvonex.avawepapp.user;

import com.blankj.utilcode.util.SPUtils;

public class UserConfig {

    private static volatile UserConfig instance;
    private SPUtils prefs;
    private Extra extra = null;

    private UserConfig() {
        prefs = SPUtils.getInstance("sp_user");
    }

    public static UserConfig getInstance() {
        if (instance == null) {
            synchronized (UserConfig.class) {
                if (instance == null) {
                    instance = new UserConfig();
                }
            }
        }
        return instance;
    }

    public static class Extra {

    }

    public void setHost(String host) {
        prefs.put("host", host);
    }

    public String getWriteHost() {
        return prefs.getString("write_host");
    }

    public void setWriteHost(String writeHost) {
        prefs.put("write_host", writeHost);
    }

    public String getHost() {
        return prefs.getString("host");
    }
}
