package cn.com.melvonex.avawepapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.google.zxing.client.android.CaptureActivity;

/**
 * Opens the scanner at once and turns the scan result into the next screen.
 */
public class BlankActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_CODE_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed scan falls back to platform selection.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            String url = data.getStringExtra("result");
            // The text must pass RegexUtils.isURL and contain "avaplatform" to be opened with request code
            // 1003.
            if (RegexUtils.isURL(url) && url.contains("avaplatform")) {
                PowerWebActivity.start(this, url, false, PowerWebActivity.START_FROM_SCAN);
            } else {
                // The rescan uses the same request code, so its result comes back here too;
                // return keeps this activity open.
                startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_CODE_SCAN);
                return;
            }
        } else {
            ActivityUtils.startActivity(SelectPlatformActivity.class);
        }
        finish();
    }
}
