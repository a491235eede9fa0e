/*
 * Drives the platform entry screens under Robolectric: the choice between typing an address and
 * scanning, the camera permission round trip, the scan screen that takes scanner results, and the
 * result screen that shows success or failure. Each test builds activities directly and reads what
 * they start through the base class helpers, so an intent started by one step is taken off before
 * the next step's assertion. The scan helper writes the text the camera should see into
 * capture.txt before the scanner is built and deletes it right after, so each scan starts with no
 * code on file.
 */
package cn.com.melvonex.avawepapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import cn.com.melvonex.avawepapp.AppTestCase;
import cn.com.melvonex.avawepapp.R;

import com.google.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Platform choice, QR scan and scan result screens. */
public class PlatformEntryTest extends AppTestCase {

    private static final String CAMERA = "android.permission.CAMERA";
    /**
     * This is the same application whose files folder holds capture.txt and whose permissions
     * grantPermissions changes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void writeAccessButtonOpensTheAddressScreen() {
        SelectPlatformActivity choice = Robolectric.setupActivity(SelectPlatformActivity.class);
        tap(choice, R.id.btn_write_access);
        assertStarted(WriteAccessActivity.class);
        // After starting the address screen, the choice screen finishes itself.
        assertTrue(choice.isFinishing());
    }

    @Test
    public void scanButtonAsksForTheCameraAndScansOnceGranted() {
        SelectPlatformActivity choice = Robolectric.setupActivity(SelectPlatformActivity.class);
        tap(choice, R.id.btn_scan_access);
        ShadowActivity.PermissionsRequest request = shadowOf(choice).getLastRequestedPermission();
        assertEquals(CAMERA, request.requestedPermissions[0]);
        // The permission request also shows up as a started activity, so it is drained here;
        // otherwise the null check two lines down would return it and fail.
        nextStarted(); // the system's permission dialog
        // -1 is PackageManager.PERMISSION_DENIED, so a denial starts nothing.
        choice.onRequestPermissionsResult(request.requestCode, new String[]{CAMERA}, new int[]{-1});
        assertNull(nextStarted());

        // 0 is PERMISSION_GRANTED: the same request code now opens the scan screen, BlankActivity,
        // and the choice screen finishes.
        choice.onRequestPermissionsResult(request.requestCode, new String[]{CAMERA}, new int[]{0});
        assertStarted(BlankActivity.class);
        assertTrue(choice.isFinishing());

        // With the permission already held, a fresh choice screen starts scanning on the first tap
        // with no request.
        shadowOf(app).grantPermissions(CAMERA);
        tap(Robolectric.setupActivity(SelectPlatformActivity.class), R.id.btn_scan_access);
        assertStarted(BlankActivity.class);
    }

    /** The camera sees text (null: nothing) and the scanner's result goes back to the scan screen. */
    private void scan(BlankActivity blank, String text) throws Exception {
        // The scan screen must have launched the scanner for a result; its intent is reused both
        // to build the scanner and to match the result delivered back.
        ShadowActivity.IntentForResult request = shadowOf(blank).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        File capture = new File(app.getFilesDir(), "capture.txt");
        // With null no file is written, and the scanner then answers RESULT_CANCELED.
        if (text != null) {
            Files.write(capture.toPath(), text.getBytes(StandardCharsets.UTF_8));
        }
        // setup runs onCreate, where the scanner reads capture.txt, sets its result and finishes
        // at once.
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        // The file is deleted right away so a later scan in the same test sees no code unless it
        // writes one.
        capture.delete();
        shadowOf(blank).receiveResult(request.intent, shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
    }

    @Test
    public void platformCodeOpensThePlatformAndOtherCodesScanAgain() throws Exception {
        BlankActivity blank = Robolectric.setupActivity(BlankActivity.class);
        // Text containing avaplatform but no URL, and a URL without avaplatform, are both refused,
        // and the scan screen stays open to scan again.
        scan(blank, "avaplatform but no url");
        assertFalse(blank.isFinishing());
        scan(blank, "http://other.test/page");
        assertFalse(blank.isFinishing());
        scan(blank, "http://platform.test/avaplatform?platformname=x");
        // An http URL with avaplatform in its path is accepted and passed on whole, query
        // included, with 1003 as the start code.
        assertPlatformStarted("http://platform.test/avaplatform?platformname=x", 1003);
        assertTrue(blank.isFinishing());
    }

    @Test
    public void cancelledScanReturnsToPlatformChoice() throws Exception {
        BlankActivity blank = Robolectric.setupActivity(BlankActivity.class);
        // No code means RESULT_CANCELED, which sends the user back to platform choice.
        scan(blank, null);
        assertStarted(SelectPlatformActivity.class);
        assertTrue(blank.isFinishing());
    }

    /**
     * The static start is called from a real choice screen and the result screen is then built
     * from that intent, so its extras are exactly the ones start writes.
     */
    private ScanResultActivity result(boolean success, String url) {
        ScanResultActivity.start(Robolectric.setupActivity(SelectPlatformActivity.class), success, url);
        return Robolectric.buildActivity(ScanResultActivity.class, nextStarted()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void successShowsTheDecodedPlatformNameAndEnterOpensThePlatform() {
        // platformname is percent-encoded UTF-8, and the bare flag key ahead of it checks that
        // parsing does not stop at a parameter with no value.
        ScanResultActivity screen = result(true,
                "http://platform.test/avaplatform?flag&platformname=%E6%B5%8B%E8%AF%95%E5%B9%B3%E5%8F%B0");
        assertEquals(app.getString(R.string.scan_success), text(screen, R.id.tv_scan_title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_success).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_fail).getVisibility());
        assertEquals("测试平台", text(screen, R.id.tv_platform_name));
        tap(screen, R.id.btn_tap_enter);
        // Enter opens only the part before the query, not the full scanned URL.
        assertPlatformStarted("http://platform.test/avaplatform", 1003);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failureOffersRetryAndBackReturnsToPlatformChoice() {
        ScanResultActivity screen = result(false, null);
        assertEquals(app.getString(R.string.scan_fail), text(screen, R.id.tv_scan_title));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_success).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_fail).getVisibility());
        // Retry goes back to the scan screen.
        tap(screen, R.id.btn_retry_scan);
        assertStarted(BlankActivity.class);

        // Each back path gets a fresh result screen, because the previous one is already
        // finishing.
        tap(result(false, null), R.id.iv_back);
        assertStarted(SelectPlatformActivity.class);
        result(false, null).onBackPressed();
        assertStarted(SelectPlatformActivity.class);
    }
}
