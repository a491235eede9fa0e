/*
 * Checks the logging path: the app-wide Logger switch, the dispatcher that formats messages and
 * hands them to printers, and the file printer that starts a new CSV file once one reaches its
 * size limit. The first test writes into the app's real log directory, while the rotation test
 * uses a temporary folder whose subfolders do not exist yet.
 */
package com.pridevik.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import cn.com.melvonex.avawepapp.AppTestCase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class LoggingTest extends AppTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void messageLoggedAfterTheAppStartsReachesTheLogFileAndNotBefore() throws Exception {
        File log = new File(LogBackend.getInstance().getLogDir(), "logs_0.csv");
        // The enabled switch is flipped through reflection so one message is logged while it is
        // off; that message must not reach the file.
        ReflectionHelpers.setStaticField(cn.com.melvonex.common.log.Logger.class, "enabled", false);
        cn.com.melvonex.common.log.Logger.log("before init");
        ReflectionHelpers.setStaticField(cn.com.melvonex.common.log.Logger.class, "enabled", true);
        cn.com.melvonex.common.log.Logger.log("Web Page Finished http://platform.test/");
        // The file is written asynchronously, so the test waits for it to exist with content and
        // then allows a short extra moment before reading.
        await(() -> log.exists() && log.length() > 0);
        Thread.sleep(100);
        assertTrue(read(log).contains("Web Page Finished http://platform.test/"));
        assertFalse(read(log).contains("before init"));
    }

    @Test
    public void dispatcherFormatsMessagesForThePrintersThatAcceptThem() {
        List<String> printed = new ArrayList<>();
        LogDispatcher dispatcher = new LogDispatcher();
        // Two printers are added, one accepting every message and one refusing all; only lines
        // prefixed true appear.
        for (boolean loggable : new boolean[]{true, false}) {
            dispatcher.addPrinter(new LogPrinter() {
                @Override
                public void println(int priority, String tag, String message) {
                    printed.add(loggable + " " + message);
                }

                @Override
                public boolean isLoggable(int priority, String tag) {
                    return loggable;
                }
            });
        }
        Exception failure = new IllegalStateException("boom");
        // With both a message and a throwable, the output is the message, " : " and then the stack
        // trace; with a null message, only the trace.
        dispatcher.printLog(6, null, "failed", failure);
        dispatcher.printLog(6, null, null, failure);
        // An empty string prints a placeholder, a percent sign passes through unformatted, and a
        // nested array prints deeply as [[a], [b]].
        dispatcher.log("");
        dispatcher.log("100% done");
        dispatcher.log(new String[][]{{"a"}, {"b"}});

        String trace = LogUtils.getStackTraceString(failure);
        assertTrue(trace.startsWith("java.lang.IllegalStateException: boom"));
        assertEquals(List.of("true failed : " + trace, "true " + trace, "true Empty/NULL log message",
                "true 100% done", "true [[a], [b]]"), printed);
    }

    @Test
    public void fileGrowsToTheMaximumThenTheNextOneStarts() throws Exception {
        // The missing/logs folders do not exist yet, so the handler has to create them.
        File dir = new File(folder.getRoot(), "missing/logs");
        HandlerPrinter printer = new HandlerPrinter(
                new HandlerPrinter.FileLogHandler(Looper.getMainLooper(), dir.getPath(), 8));
        printer.println(3, null, "12345");
        printer.println(3, null, "678");
        printer.println(3, null, "9");
        printer.println(3, null, "0");
        // Writes go through a handler on the main looper, so the looper is drained before the
        // files are read.
        idle();
        // Messages are written back to back with no separator between them.
        assertEquals("12345678", read(new File(dir, "logs_0.csv")));
        assertEquals("90", read(new File(dir, "logs_1.csv")));
    }
}
