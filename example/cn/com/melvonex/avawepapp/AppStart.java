/*
 * Drives the whole app inside one Robolectric test. run takes the launcher intent, then for each
 * ';'-separated step in the steps system property it calls play, then settle, then print. A list
 * of Screen records acts as the back stack: open pushes one, settle pops finished ones and hands
 * their results to the activity that started them, and the last entry is the screen every step
 * acts on. Rx computation timers run on one TestScheduler and the main looper is idled by hand, so
 * time moves only when a wait step moves both. Counters for toasts, log bytes and downloads make
 * each print report only what is new.
 */
package cn.com.melvonex.avawepapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.pridevik.core.LogBackend;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app the way its host does, under Robolectric: launches the manifest's launcher activity,
 * plays the steps given in -Dsteps (separated by ';') and prints each screen after each step.
 *
 * Steps: wait MS | tap ID | type ID TEXT | back | grant | scan TEXT | js METHOD ARG... | link URL |
 * page-error CODE DESCRIPTION | download URL | network on|off | start CLASS NAME=VALUE...
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** One screen: an activity the app started, or the scanner waiting for a code. */
    private static class Screen {
        /**
         * Null for the scanner until a scan or back step builds it, so activity() returning null
         * marks a waiting scanner.
         */
        ActivityController<? extends Activity> controller;
        /**
         * The intent the screen was opened with; for a screen started for result it is also the
         * intent handed back to the starter with the result.
         */
        Intent intent;
        /**
         * Activity that started this screen for a result, or null for the launcher screen and for
         * start steps.
         */
        Activity starter;
        /**
         * -1 when the screen was not started for a result; settle checks requestCode >= 0 before
         * sending a result back.
         */
        int requestCode = -1;
        /**
         * Last URL whose history entry and page events settle has already fired, so one load is
         * played only once.
         */
        String loadedUrl;

        Activity activity() {
            return controller == null ? null : controller.get();
        }
    }

    /**
     * Screens in opening order; the last element is the top screen that every step and every print
     * works on.
     */
    private final List<Screen> screens = new ArrayList<>();
    /**
     * Clock for every Rx computation timer once run installs it; only a wait step advances it.
     */
    private final TestScheduler rxTime = new TestScheduler();
    private Application app;
    /**
     * Number of toasts already printed; print reports a toast only when the shadow's count rises
     * past it.
     */
    private int toastsSeen;
    /**
     * Byte length of all log files joined at the last print, so printLog shows only the bytes
     * added since.
     */
    private long logBytesSeen;
    /**
     * Active network remembered at the first network step, so network on can restore it after off
     * has cleared it.
     */
    private NetworkInfo network;
    /** The system's permission dialog, while it is up. */
    private Screen asking;
    /**
     * Download requests already completed; since request ids count from 0, it is also the id of
     * the next one to finish.
     */
    private int downloadsDone;

    @Test
    public void run() throws Exception {
        // Routes every Rx computation scheduler to rxTime, so app timers wait for a wait step
        // instead of running on real time; the reset at the end undoes this.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rxTime);
        app = RuntimeEnvironment.getApplication();
        // Registers a back camera at id 0 and a front camera at id 1 with the shadow, so code that
        // lists or opens cameras finds one of each facing.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);

        // The launcher activity declared in the manifest; a null intent here fails at
        // getComponent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("== start " + launch.getComponent().getClassName());
        open(launch, null, -1);
        settle();
        print();
        // An absent or empty property splits into one empty string, which the empty check skips,
        // so only the start screen is printed.
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("== " + step);
            play(step);
            settle();
            print();
        }
        RxJavaPlugins.reset();
    }

    private void play(String step) throws Exception {
        // Splits the verb from everything after it, keeping inner spaces; "type et_url a b" gives
        // "type" and "et_url a b".
        String[] words = step.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        Screen top = top();
        Activity activity = top == null ? null : top.activity();
        switch (words[0]) {
            case "wait":
                // Moves time in slices of at most 50 ms, the Rx clock first and then the main
                // looper, so timers and the messages they post interleave; wait 120 runs slices of
                // 50, 50 and 20. The short real sleep gives background threads room to post
                // between slices.
                for (long left = Long.parseLong(rest); left > 0; left -= 50) {
                    rxTime.advanceTimeBy(Math.min(50, left), TimeUnit.MILLISECONDS);
                    shadowOf(Looper.getMainLooper()).idleFor(Math.min(50, left), TimeUnit.MILLISECONDS);
                    Thread.sleep(5);
                }
                break;
            case "tap":
                view(activity, rest).performClick();
                break;
            case "type":
                // Only the first space separates the view id from the text, so the text may
                // contain spaces; with no text the field is cleared.
                String[] idText = rest.split("\\s+", 2);
                ((EditText) view(activity, idText[0])).setText(idText.length > 1 ? idText[1] : "");
                break;
            case "back":
                // A null activity on a non-empty stack means the scanner is waiting, and backing
                // out builds it without a capture file.
                if (activity == null) {
                    runScanner(top, null);
                } else {
                    activity.onBackPressed();
                }
                break;
            case "grant":
                // The answer must come on the screen that asked, since the result is delivered to
                // that activity.
                if (asking == null || asking.starter != activity) {
                    throw new IllegalArgumentException("nothing is asked on this screen");
                }
                String[] names = asking.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                // A new int array holds 0, which is PackageManager.PERMISSION_GRANTED, so every
                // name except the one below comes back granted.
                int[] results = new int[names.length];
                for (int i = 0; i < names.length; i++) {
                    // Drawing over other apps is granted in the system's settings only, never by the dialog.
                    if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(names[i])) {
                        results[i] = PackageManager.PERMISSION_DENIED;
                    } else {
                        shadowOf(app).grantPermissions(names[i]);
                    }
                }
                // Answers through the activity's result path with the same names and results
                // extras the system's dialog uses, then closes the dialog.
                shadowOf(activity).receiveResult(asking.intent, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                asking = null;
                break;
            case "scan":
                // A scanner waits only when there is a top screen whose activity is not built yet.
                if (top == null || activity != null) {
                    throw new IllegalArgumentException("no scanner waits for a code");
                }
                runScanner(top, rest);
                break;
            case "js":
                js(activity, rest.split("\\s+"));
                break;
            case "link":
                WebView linked = page(activity);
                // The app's WebViewClient sees the link first; only when it does not take over the
                // URL is the URL loaded in the page, and settle then fires the page events.
                if (!shadowOf(linked).getWebViewClient().shouldOverrideUrlLoading(linked, rest)) {
                    linked.loadUrl(rest);
                }
                break;
            case "page-error":
                String[] codeText = rest.split("\\s+", 2);
                WebView web = page(activity);
                int code = Integer.parseInt(codeText[0]);
                String description = codeText.length > 1 ? codeText[1] : "";
                // Positive codes go to onReceivedHttpError as a main-frame response with that
                // status and description; zero and negative codes, such as WebViewClient's ERROR_
                // constants, go to onReceivedError with the page's current URL.
                if (code > 0) {
                    // An HTTP status for the page itself.
                    shadowOf(web).getWebViewClient().onReceivedHttpError(web, AppTestCase.request(web.getUrl(), true),
                            new WebResourceResponse("text/html", "UTF-8", code, description, null, null));
                } else {
                    shadowOf(web).getWebViewClient().onReceivedError(web, code, description, web.getUrl());
                }
                break;
            case "download":
                // Hands the URL to the page's download listener with a fixed user agent, an empty
                // content disposition, a binary MIME type and a length of 0; settle then completes
                // whatever this enqueues.
                shadowOf(page(activity)).getDownloadListener()
                        .onDownloadStart(rest, "AppStart", "", "application/octet-stream", 0);
                break;
            case "network":
                ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Remembered on first use only, while it is still the active network, so later off
                // and on pairs restore it.
                if (network == null) {
                    network = connectivity.getActiveNetworkInfo();
                }
                // Any word other than on clears the active network.
                shadowOf(connectivity).setActiveNetworkInfo("on".equals(rest) ? network : null);
                break;
            case "start":
                start(rest.split("\\s+"));
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    private void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Pushes a Screen and builds its activity through setup, which runs create, start and resume;
     * the scanner is only recorded here and gets built when a scan or back step answers it.
     */
    private void open(Intent intent, Activity starter, int requestCode) throws Exception {
        Screen screen = new Screen();
        screen.intent = intent;
        screen.starter = starter;
        screen.requestCode = requestCode;
        screens.add(screen);
        if (!CaptureActivity.class.getName().equals(intent.getComponent().getClassName())) {
            // The class named by the intent must exist and be an Activity, or Class.forName or
            // asSubclass throws.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen.controller = Robolectric.buildActivity(type, intent).setup();
        }
    }

    /** The camera sees text (null: nothing, the user backs out) and the scanner runs with it. */
    private void runScanner(Screen scanner, String text) throws Exception {
        // The file sits in the app's files folder only while the scanner's setup runs and is
        // deleted right after, so a later back step builds the scanner with no text.
        File capture = new File(app.getFilesDir(), "capture.txt");
        if (text != null) {
            Files.write(capture.toPath(), text.getBytes(StandardCharsets.UTF_8));
        }
        // Built from the intent that opened it, so the screen keeps its starter and request code,
        // and settle returns its result when it finishes.
        scanner.controller = Robolectric.buildActivity(CaptureActivity.class, scanner.intent).setup();
        capture.delete();
    }

    private void start(String[] words) throws Exception {
        // Builds an explicit intent for a class in the app; each further word is NAME=VALUE, and a
        // word without = throws on pair[1].
        Intent intent = new Intent().setClassName(app, words[0]);
        for (int i = 1; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            // true or false becomes a boolean, an optional minus with digits an int, anything else
            // a String; startFrom=1001 puts the int 1001, while a number past the int range
            // matches the pattern but makes parseInt throw.
            if (pair[1].equals("true") || pair[1].equals("false")) {
                intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
            } else if (pair[1].matches("-?\\d+")) {
                intent.putExtra(pair[0], Integer.parseInt(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        open(intent, null, -1);
    }

    private void js(Activity activity, String[] words) throws Exception {
        // The object the page registered as androidObj; page throws when the top screen has no
        // WebView.
        Object bridge = shadowOf(page(activity)).getJavascriptInterface("androidObj");
        for (Method method : bridge.getClass().getMethods()) {
            // Takes the first public method with that name and as many parameters as arguments
            // given; every argument is passed as a String, so "js m a b" calls a two-parameter m
            // with "a" and "b".
            if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                // getMethods lists public methods, but the bridge's class itself may not be
                // public, and invoke can then refuse the call without this.
                method.setAccessible(true);
                Object[] args = new Object[words.length - 1];
                System.arraycopy(words, 1, args, 0, args.length);
                method.invoke(bridge, args);
                return;
            }
        }
        throw new IllegalArgumentException("androidObj has no " + words[0]);
    }

    /** The system's DownloadManager finishes what was enqueued. */
    private void finishDownloads() {
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Each loop completes the oldest unfinished request: it prints its source and destination
        // and broadcasts DOWNLOAD_COMPLETE with its id.
        while (downloadsDone < shadowOf(downloads).getRequestCount()) {
            long id = downloadsDone++; // ids count from 0
            System.out.println("downloading " + shadowOf(shadowOf(downloads).getRequest(id)).getUri()
                    + " -> " + shadowOf(shadowOf(downloads).getRequest(id)).getDestination());
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    /** Runs what is due, opens what the app started, delivers results and drops finished screens. */
    private void settle() throws Exception {
        // Repeats until a round opens, finishes and loads nothing, at most 20 rounds, so a screen
        // that finishes and starts another right away settles in one call.
        for (int round = 0; round < 20; round++) {
            // Downloads are finished first so their completion broadcasts run in the idle that
            // follows.
            finishDownloads();
            idle();
            Screen top = top();
            Activity current = top == null ? null : top.activity();
            boolean changed = false;
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            // Takes every intent the top activity started since the last round out of the shadow's
            // queue, so each is handled once.
            for (ShadowActivity.IntentForResult next = current == null ? null : shadowOf(current).getNextStartedActivityForResult();
                    next != null; next = shadowOf(current).getNextStartedActivityForResult()) {
                started.add(0, next); // the newest comes first
            }
            for (ShadowActivity.IntentForResult next : started) {
                if (next.intent.getComponent() == null) {
                    // The system's permission dialog: "asks for" shows it, grant answers it.
                    asking = new Screen();
                    asking.intent = next.intent;
                    asking.starter = current;
                } else {
                    // Each started activity becomes a new top screen that remembers the current
                    // activity and the request code; with several, the one opened last in this
                    // loop ends on top.
                    open(next.intent, current, next.requestCode);
                    changed = true;
                }
            }
            // Iterates a copy because finished screens are removed from the list inside the loop.
            for (Screen screen : new ArrayList<>(screens)) {
                Activity activity = screen.activity();
                if (activity != null && activity.isFinishing()) {
                    screens.remove(screen);
                    // A result goes back only to a starter that is still running, with the code
                    // and data the finishing activity set; the screen's own intent identifies the
                    // request.
                    if (screen.requestCode >= 0 && screen.starter != null && !screen.starter.isFinishing()) {
                        shadowOf(screen.starter).receiveResult(screen.intent,
                                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    // Walks the finished activity through pause, stop and destroy so its cleanup
                    // code runs.
                    screen.controller.pause().stop().destroy();
                    changed = true;
                }
            }
            // Under the shadow, loadUrl only records the URL; when the top screen's last recorded
            // URL differs from loadedUrl, the page load is played here.
            WebView web = current == null ? null : webView(current.getWindow().getDecorView());
            if (web != null && shadowOf(web).getLastLoadedUrl() != null
                    && !shadowOf(web).getLastLoadedUrl().equals(top.loadedUrl)) {
                // The engine loads the page: history entry, then the page events.
                top.loadedUrl = shadowOf(web).getLastLoadedUrl();
                shadowOf(web).pushEntryToHistory(top.loadedUrl);
                shadowOf(web).getWebViewClient().onPageStarted(web, top.loadedUrl, null);
                // The chrome client is optional, while the WebViewClient is called without a
                // check.
                if (shadowOf(web).getWebChromeClient() != null) {
                    shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
                }
                shadowOf(web).getWebViewClient().onPageFinished(web, top.loadedUrl);
                changed = true;
            }
            if (!changed) {
                return;
            }
        }
    }

    private void idle() throws Exception {
        // Three passes, each after a short real sleep, so work that a background thread posts
        // during one pass runs in the next; other threads' loopers are idled before the main one,
        // and dead threads are skipped.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(20);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Screen top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    private View view(Activity activity, String idName) {
        // getIdentifier returns 0 for a name with no id resource, which is reported the same as a
        // view missing from this screen.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getLocalClassName());
        }
        return view;
    }

    private static WebView page(Activity activity) {
        // Searches the whole window, not only the content view, and takes the first WebView found.
        WebView web = activity == null ? null : webView(activity.getWindow().getDecorView());
        if (web == null) {
            throw new IllegalArgumentException("no web page on this screen");
        }
        return web;
    }

    /**
     * Depth-first search that returns the first WebView, the view itself included; null when the
     * tree has none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print() throws Exception {
        Screen top = top();
        if (top == null) {
            System.out.println("[no screen: the app has closed]");
        } else if (top.activity() == null) {
            System.out.println("[" + top.intent.getComponent().getShortClassName()
                    + ": the camera waits for a code (scan TEXT, or back)]");
        } else {
            Activity activity = top.activity();
            System.out.println("[" + activity.getClass().getSimpleName() + "]");
            // Starts at the content view so the window decor is not listed.
            printTexts(activity.findViewById(android.R.id.content), "  ");
            WebView web = webView(activity.getWindow().getDecorView());
            // A WebView is reported only when it and all its ancestors are visible.
            if (web != null && web.isShown()) {
                System.out.println("  web page: " + web.getUrl());
            }
            // The permission dialog is listed under the screen that asked until a grant step
            // answers it.
            if (asking != null && asking.starter == activity) {
                System.out.println("  asks for: " + String.join(", ",
                        asking.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            }
        }
        // Prints the latest toast once, when at least one new toast appeared since the last print;
        // several toasts in one step show only the newest.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("toast: " + AppTestCase.toast());
        }
        printLog();
    }

    private void printTexts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // Views without an id print as "-", others by their resource entry name, as in
            // "tv_version_name: 1.0".
            String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + id + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /** Prints what the app's logging wrote since the last screen. */
    private void printLog() throws Exception {
        // listFiles returns null when the folder does not exist or cannot be read, and then
        // nothing is printed.
        File[] files = new File(LogBackend.getInstance().getLogDir()).listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        StringBuilder all = new StringBuilder();
        for (File file : files) {
            all.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        // Counts UTF-8 bytes of all files joined: if the last print saw 300 bytes and there are
        // now 420, the last 120 bytes are printed and 420 is stored.
        byte[] bytes = all.toString().getBytes(StandardCharsets.UTF_8);
        if (bytes.length > logBytesSeen) {
            System.out.println("log: " + new String(bytes, (int) logBytesSeen, (int) (bytes.length - logBytesSeen),
                    StandardCharsets.UTF_8));
            logBytesSeen = bytes.length;
        }
    }
}
