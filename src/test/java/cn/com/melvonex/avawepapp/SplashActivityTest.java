/*
 * Checks the splash screen at start: it shows the version, and 2000 ms later on the test clock it
 * finishes and opens either the platform choice or the saved platform page. Each test saves a host
 * through UserConfig before building the activity, and with a saved host the network state decides
 * between the two.
 */
package cn.com.melvonex.avawepapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.com.melvonex.avawepapp.ui.SelectPlatformActivity;
import cn.com.melvonex.avawepapp.user.UserConfig;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTestCase {

    /**
     * The host is saved before setup runs the activity's create, start and resume.
     */
    private SplashActivity startWithHost(String host) {
        UserConfig.getInstance().setHost(host);
        return Robolectric.setupActivity(SplashActivity.class);
    }

    @Test
    public void startShowsVersionThenPlatformChoiceWhenNothingIsSaved() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertSame(RuntimeEnvironment.getApplication(), Utils.getApp());
        SplashActivity splash = startWithHost(null);
        assertEquals("1.0", ((TextView) splash.findViewById(R.id.tv_version_name)).getText().toString());

        // Nothing is started at 1999 ms; one more millisecond reaches 2000 and the choice screen
        // starts.
        advance(1999);
        assertNull(nextStarted());
        advance(1);
        assertStarted(SelectPlatformActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedHostWithNetworkOpensThePlatformFromTheSplash() {
        SplashActivity splash = startWithHost("http://platform.test/avaplatform");
        advance(2000);
        // 1001 is the startFrom extra expected when the splash itself opens the platform.
        assertPlatformStarted("http://platform.test/avaplatform", 1001);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedHostWithoutNetworkWarnsAndOffersPlatformChoice() {
        disconnectNetwork();
        SplashActivity splash = startWithHost("http://platform.test/");
        advance(2000);
        assertEquals("请检查网络连接", toast());
        assertStarted(SelectPlatformActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void emptyHostCountsAsNothingSavedAndBackIsIgnored() {
        SplashActivity splash = startWithHost("");
        // While the timer is pending, back leaves the splash running.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        advance(2000);
        assertStarted(SelectPlatformActivity.class);
    }
}
