/*
 * Stand-in for the SopCast streaming SDK (camera, encoder and RTMP push: a device and a server),
 * keeping the names LivingActivity calls: the RTMP sender. e() opens a TCP connection to the push
 * URL's host and port (1935 when none) off the main thread; nothing is sent over it. Its listener
 * hears, on the main thread, a() connecting, b() connected, c() closed (only when f() closed an open
 * connection) and d() failed to connect;
 * e() and f() are the good and bad network reports, which this stand-in never measures.
 */
package com.laifeng.sopcastsdk.g.c.a;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

public class b_2 {

    public interface a_2 {
        void a();

        void b();

        void c();

        void d();

        void e();

        void f();
    }

    private static final int DEFAULT_PORT = 1935;
    private static final int CONNECT_TIMEOUT = 5000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private a_2 listener;
    private String url;
    private Socket socket;

    public void a(int width, int height) {
    }

    public void a(int sampleRate, int sampleSize, boolean stereo) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(String url) {
        this.url = url;
    }

    public void e() {
        final String target = url;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
        new Thread("SopCastSender") {
            @Override
            public void run() {
                try {
                    URI uri = URI.create(target);
                    Socket connected = new Socket();
                    connected.connect(new InetSocketAddress(uri.getHost(),
                            uri.getPort() == -1 ? DEFAULT_PORT : uri.getPort()), CONNECT_TIMEOUT);
                    synchronized (b_2.this) {
                        socket = connected;
                    }
                    report(true);
                } catch (IOException | RuntimeException e) {
                    report(false);
                }
            }
        }.start();
    }

    public void f() {
        synchronized (this) {
            if (socket == null) {
                return;
            }
            try {
                socket.close();
            } catch (IOException e) {
                // Closed either way.
            }
            socket = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.c();
            }
        });
    }

    private void report(final boolean connected) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    listener.b();
                } else {
                    listener.d();
                }
            }
        });
    }
}
