/*
 * Stand-in for the camera QR scanner (a device). It finishes at once: RESULT_OK with the extra
 * "result" holding the text of the code in front of the camera, which is read from capture.txt in
 * the app's files folder; RESULT_CANCELED when there is none.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File capture = new File(getFilesDir(), "capture.txt");
        String text = null;
        try {
            text = new String(Files.readAllBytes(capture.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            // No code in front of the camera.
        }
        if (text == null || text.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
        }
        finish();
    }
}
