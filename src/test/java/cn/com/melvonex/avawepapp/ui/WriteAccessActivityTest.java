/*
 * Tests the address screen, which checks a typed platform URL against a real local HTTP server
 * before opening the platform. setUp starts a JDK HttpServer on a free loopback port with three
 * paths: /ok answers 200, /missing answers 404 and /slow holds its answer until the answer latch
 * is released, which lets a test leave the screen while a check is still waiting. The check runs
 * on its own thread, so tests wait for its effect with await and idle instead of asserting right
 * after the tap.
 */
package cn.com.melvonex.avawepapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.com.melvonex.avawepapp.AppTestCase;
import cn.com.melvonex.avawepapp.R;
import cn.com.melvonex.avawepapp.user.UserConfig;

import com.dd.processbutton.iml.ActionProcessButton;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;

public class WriteAccessActivityTest extends AppTestCase {

    private HttpServer server;
    /**
     * Only the test that leaves the screen counts this down; it is the release for /slow.
     */
    private final CountDownLatch answer = new CountDownLatch(1);
    private WriteAccessActivity screen;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which address reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            // -1 as the length sends the headers with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.createContext("/slow", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored and /slow still answers 200.
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Cleared so the screen built next starts with an empty field; one test sets a value and
        // then builds its own screen.
        UserConfig.getInstance().setWriteHost(null);
        screen = Robolectric.setupActivity(WriteAccessActivity.class);
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees the port before the next test.
        server.stop(0);
    }

    private String address(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void confirm(String text) {
        ((EditText) screen.findViewById(R.id.et_address)).setText(text);
        tap(screen, R.id.btn_confirm);
    }

    private int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void reachableAddressOpensThePlatformPage() throws Exception {
        confirm(address("/ok"));
        // The check is asynchronous, so the test waits until the screen finishes itself.
        await(screen::isFinishing);
        // Start code 1002 together with isWriteEnter set to true marks entry by a typed address.
        Intent intent = assertPlatformStarted(address("/ok"), 1002);
        assertTrue(intent.getBooleanExtra("isWriteEnter", false));
        // The button's progress is back at 0 after success.
        assertEquals(0, ((ActionProcessButton) screen.findViewById(R.id.btn_confirm)).getProgress());
    }

    @Test
    public void screenLeftWhileTheCheckRunsGetsNoAnswer() throws Exception {
        org.robolectric.android.controller.ActivityController<WriteAccessActivity> controller =
                Robolectric.buildActivity(WriteAccessActivity.class).setup();
        screen = controller.get();
        confirm(address("/slow"));
        // The screen is destroyed while /slow holds its reply, and only then is the reply
        // released.
        controller.pause().stop().destroy();
        answer.countDown();
        // Joining the screen's check thread, for at most 5000, makes sure its answer has arrived
        // before the test looks for a started activity.
        Thread check = org.robolectric.util.ReflectionHelpers.getField(screen, "checkPingThread");
        check.join(5000);
        idle();
        // A destroyed screen starts nothing even though the address answered 200.
        assertNull(nextStarted());
    }

    @Test
    public void otherStatusOrNoListenerResetsTheButtonAndWarns() throws Exception {
        int deadPort;
        // A port opened and closed again has no listener, so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        // A 404 and a refused connection are reported the same way.
        for (String address : new String[]{address("/missing"), "http://127.0.0.1:" + deadPort + "/"}) {
            // Toasts are reset each round so the await sees this address's toast and not the last
            // one.
            org.robolectric.shadows.ShadowToast.reset();
            confirm(address);
            await(() -> "所填地址无法访问".equals(toast()));
            idle();
            assertEquals(0, ((ActionProcessButton) screen.findViewById(R.id.btn_confirm)).getProgress());
            assertNull(nextStarted());
        }
    }

    @Test
    public void textThatIsNoUrlShowsTheErrorRowAndNoNetworkWarns() {
        disconnectNetwork();
        // Text that is not a URL shows the error row, and with no network a toast also appears;
        // nothing starts.
        confirm("not an address");
        assertEquals("请检查网络配置", toast());
        assertEquals(View.VISIBLE, visibility(R.id.ll_error));
        assertNull(nextStarted());
    }

    @Test
    public void savedAddressIsPrefilledAndTheDeleteIconClearsIt() {
        UserConfig.getInstance().setWriteHost("http://saved.test/");
        screen = Robolectric.setupActivity(WriteAccessActivity.class);
        EditText field = screen.findViewById(R.id.et_address);
        assertEquals("http://saved.test/", field.getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.iv_delete_edit));

        // The error row is put up first so the delete icon can be seen to hide it while clearing
        // the text.
        confirm("no url");
        tap(screen, R.id.iv_delete_edit);
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, visibility(R.id.iv_delete_edit));
        assertEquals(View.GONE, visibility(R.id.ll_error));
    }

    @Test
    public void backIconAndBackKeyReturnToPlatformChoice() {
        tap(screen, R.id.iv_back);
        assertStarted(SelectPlatformActivity.class);
        assertTrue(screen.isFinishing());
        // The back key returns to platform choice as well.
        Robolectric.setupActivity(WriteAccessActivity.class).onBackPressed();
        assertStarted(SelectPlatformActivity.class);
    }
}
