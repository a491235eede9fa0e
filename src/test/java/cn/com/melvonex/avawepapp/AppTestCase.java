package cn.com.melvonex.avawepapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import cn.com.melvonex.avawepapp.ui.PowerWebActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's code under Robolectric with Rx timers on a test clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected final TestScheduler time = new TestScheduler();

    @Before
    public void useTestClock() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
    }

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
    }

    protected void advance(long millis) {
        time.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view and lets the main looper run, which also re-enables ButterKnife's clicks. */
    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Lets background work post to the main thread until the condition holds (5 s at most). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        org.junit.Assert.assertTrue("timed out", condition.getAsBoolean());
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void assertStarted(Class<?> activity) {
        Intent intent = nextStarted();
        org.junit.Assert.assertEquals(activity.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** Asserts that the platform page was started next, at url with the start code, and returns its intent. */
    protected static Intent assertPlatformStarted(String url, int startFrom) {
        Intent intent = nextStarted();
        org.junit.Assert.assertEquals(PowerWebActivity.class.getName(), intent == null ? null : intent.getComponent().getClassName());
        org.junit.Assert.assertEquals(url, intent.getStringExtra("url"));
        org.junit.Assert.assertEquals(startFrom, intent.getIntExtra("startFrom", 0));
        return intent;
    }

    protected static void disconnectNetwork() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** A GET the web engine makes for the page itself (mainFrame) or for a part of it. */
    public static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return java.util.Collections.emptyMap();
            }
        };
    }

    /** The latest toast's text, whether utilcode or the app made it. */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        View message = view == null ? null : view.findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
