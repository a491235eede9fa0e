package cn.com.melvonex.avawepapp;

import android.app.DownloadManager;
import android.os.Build;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

/**
 * The host's DownloadManager.Request as Android has it: an app that targets an SDK below 29 keeps
 * legacy storage, so any folder of the external storage may take a download, not only the standard
 * ones that Robolectric's own shadow allows.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {

    @RealObject
    private DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath)
            throws Exception {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            return super.setDestinationInExternalPublicDir(dirType, subPath);
        }
        File dir = Environment.getExternalStoragePublicDirectory(dirType);
        dir.mkdirs();
        ReflectionHelpers.callInstanceMethod(ShadowDownloadManager.ShadowRequest.class, this, "setDestinationFromBase",
                ClassParameter.from(File.class, dir), ClassParameter.from(String.class, subPath));
        return request;
    }
}
