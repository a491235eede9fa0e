/*
 * Shows the result of a scan. start packs a success flag and the scanned URL into the intent, and
 * onCreate hands them to parseIntent, which switches between the success and failure layouts. On
 * success, the query string of the URL is split into paramsMap and the URL-decoded platformname
 * value is shown. The tap-enter button opens PowerWebActivity with the URL minus its query string,
 * retry goes to BlankActivity, and back goes to SelectPlatformActivity; each of these paths
 * finishes this screen.
 */
package cn.com.melvonex.avawepapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.melvonex.avawepapp.R;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ScanResultActivity extends AppCompatActivity {
    private static final String EXTRA_SCAN_RESULT = "result";
    private static final String EXTRA_URL = "url";

    @BindView(R.id.tv_scan_title)
    TextView tvScanTitle;
    @BindView(R.id.layout_success)
    View layoutSuccess;
    @BindView(R.id.layout_fail)
    View layoutFail;
    @BindView(R.id.tv_platform_name)
    TextView tvPlatform;

    private String url;
    private Map<String,String> paramsMap;

    private void parseIntent(){
        Intent intent = getIntent();
        // A missing flag reads as false, so an intent without it shows the failure layout and url
        // stays null.
        if(intent.getBooleanExtra(EXTRA_SCAN_RESULT,false)){
            tvScanTitle.setText(getString(R.string.scan_success));
            layoutSuccess.setVisibility(View.VISIBLE);
            layoutFail.setVisibility(View.GONE);
            url = intent.getStringExtra(EXTRA_URL);
            parsePlatformName();
        }else{
            tvScanTitle.setText(getString(R.string.scan_fail));
            layoutSuccess.setVisibility(View.GONE);
            layoutFail.setVisibility(View.VISIBLE);
        }
    }

    private void parsePlatformName(){
        // Only the text after the first "?" is parsed. Example: "a/p?x=1&platformname=AB%20C&flag"
        // stores x→1 and platformname→"AB%20C", drops "flag", and the label shows "AB C". A
        // repeated key keeps its last value, and "k=a=b" stores only "a".
        int index = url.indexOf("?");
        if(index != -1){
            String urlParams = url.substring(index+1);
            String[] params = urlParams.split("&");
            for (String param: params){
                String[] record = param.split("=");
                // Parameters without a value are skipped
                if(record.length > 1){
                    paramsMap.put(record[0],record[1]);
                }
            }
        }
        if(paramsMap.containsKey("platformname")){
            String platformName = paramsMap.get("platformname");
            try {
                // URLDecoder turns "%xx" escapes into characters and "+" into a space.
                String name = URLDecoder.decode(platformName,"utf-8");
                tvPlatform.setText(name);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * parseIntent reads these extras back under the same keys.
     */
    public static final void start(Context context,boolean result,String url){
        Intent intent = new Intent(context,ScanResultActivity.class);
        intent.putExtra(EXTRA_SCAN_RESULT,result);
        intent.putExtra(EXTRA_URL,url);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always replaces this screen with platform selection.
        ActivityUtils.startActivity(SelectPlatformActivity.class);
        finish();
    }

    @OnClick({R.id.iv_back, R.id.btn_retry_scan,R.id.btn_tap_enter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_retry_scan:
                ActivityUtils.startActivity(BlankActivity.class);
                finish();
                break;
            case R.id.btn_tap_enter:
                // Cuts everything from the first "?" onward, so "a/p?x=1" becomes "a/p"; the url
                // field itself is overwritten.
                int index = url.indexOf("?");
                if(index != -1){
                    String params = url.substring(index);
                    url = url.replace(params,"");
                }
                PowerWebActivity.start(this,url,false,PowerWebActivity.START_FROM_SCAN);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White status bar in light mode, which gives it dark icons.
        BarUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        BarUtils.setStatusBarLightMode(this, true);
        setContentView(R.layout.activity_scan_result);
        // parseIntent writes into paramsMap and the bound views, so the map is created and
        // ButterKnife.bind is called before it runs.
        paramsMap = new HashMap<>();
        ButterKnife.bind(this);
        parseIntent();
    }
}
