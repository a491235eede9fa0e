package cn.com.melvonex.avawepapp;

import android.app.Application;

import cn.com.melvonex.common.log.Logger;

import com.blankj.utilcode.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so Utils.getApp() has a Context to return; other screens use it for their toasts.
        Utils.init(this);
        Logger.init(false);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }
}
