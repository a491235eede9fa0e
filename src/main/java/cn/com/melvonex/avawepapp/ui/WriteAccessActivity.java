/*
 * Screen where the user enters a server address, checks it with an HTTP request and opens the web
 * screen when the reply is 200 OK. onCreate binds the views through ButterKnife and prefills the
 * field from UserConfig's write host. A text watcher shows or hides the clear icon and the error
 * row as the field changes. A confirm tap validates the text as a URL; a background thread then
 * sends a GET and posts each outcome back to the UI thread, where the button's loading state is
 * set and cleared. onDestroy drops the bindings and sets unbinder to null, and the posted UI steps
 * check that before touching views.
 */
package cn.com.melvonex.avawepapp.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.melvonex.avawepapp.R;
import cn.com.melvonex.avawepapp.user.UserConfig;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dd.processbutton.iml.ActionProcessButton;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 填写访问地址:
 * 1.网络不可用时给出提示
 * 2.如果填写的地址无法访问，则提示所填地址无法访问
 * 3.按钮点击加载状态
 */

public class WriteAccessActivity extends AppCompatActivity {

    /**
     * X的点击:清空地址栏
     * 确定点击:地址校验不通过则显示错误提示,通过则访问网络，根据返回状态码判断访问状况
     * 返回点击:返回选择页
     */
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.iv_delete_edit)
    ImageView ivDelete;
    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.btn_confirm)
    ActionProcessButton btnConfirm;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Built once in initView and reused for both failure outcomes of the address check, so
     * repeated failures show the same toast object.
     */
    private Toast unAccessToast;
    /**
     * Set by ButterKnife.bind in onCreate and nulled in onDestroy, so null marks that the bound
     * view fields can no longer be used.
     */
    private Unbinder unbinder;

    /**
     * Must run after ButterKnife.bind, since it uses the bound etAddress, ivDelete and llError
     * fields.
     */
    private void initView() {
        unAccessToast = Toast.makeText(this, "所填地址无法访问", Toast.LENGTH_SHORT);
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows the clear icon; emptying the field hides both the icon
                // and any earlier invalid-address error row. For example, typing one character
                // shows ivDelete, and deleting it hides ivDelete and llError.
                if (s.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                    llError.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Prefills the field only with a non-empty stored host; setText fires the watcher above,
        // so the clear icon also appears for a prefilled address.
        String hostAddress = UserConfig.getInstance().getWriteHost();
        if(!TextUtils.isEmpty(hostAddress)){
            etAddress.setText(hostAddress);
        }
    }

    /**
     * Back goes to the platform selection screen and finishes this one, without calling the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        ActivityUtils.startActivity(SelectPlatformActivity.class);
        finish();
    }

    /**
     * Holds the most recent address-check thread; its isAlive state is what blocks overlapping
     * checks.
     */
    private Thread checkPingThread;

    /**
     * One handler for all three views; clicks reach it through the listeners set in the view
     * binding class.
     */
    @OnClick({R.id.iv_back, R.id.btn_confirm,R.id.iv_delete_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                // A tap while a check is still running starts no second one.
                if (checkPingThread != null && checkPingThread.isAlive()) {
                    break;
                }
                //1.网络环境是否可用
                if(!NetworkUtils.isConnected()){
                    ToastUtils.showShort("请检查网络配置");
                }
                //2.访问状况判断： 地址校验通过则访问网络，否则显示错误提示
                if(RegexUtils.isURL(etAddress.getText().toString())){
                    checkPingThread = new Thread(){
                        @Override
                        public void run() {
                            try {
                                WriteAccessActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // unbinder is null once the screen is destroyed, and the
                                        // bound views with it; each outcome below checks it too.
                                        if (unbinder == null) {
                                            return;
                                        }
                                        // A progress of 1 shows the loading state in the ENDLESS
                                        // mode set in onCreate; setting 0 in each outcome restores
                                        // the normal button.
                                        btnConfirm.setProgress(1);
                                    }
                                });
                                // Read on this worker thread and kept final so the success branch
                                // can pass the same address to PowerWebActivity.
                                final String address = etAddress.getText().toString();
                                //2.1 获取对应的地址
                                HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                                //2.2 修改请求方式为Get
                                conn.setConnectTimeout(6000);
                                conn.setReadTimeout(6000);
                                // With the 6000 ms (6 s) connect and read timeouts above, a host
                                // that cannot be reached or does not answer ends in the catch block
                                // below.
                                conn.setRequestMethod("GET");
                                //2.3 获得返回码
                                int responseCode = conn.getResponseCode();
                                // Only the status code is needed, and getResponseCode has already
                                // sent the request and read the status line, so the connection is
                                // closed before acting on it.
                                conn.disconnect();
                                // Only 200 counts as reachable; any other code, such as 301 or
                                // 404, takes the else branch, clears the progress and shows the
                                // unreachable toast.
                                if(responseCode == HttpURLConnection.HTTP_OK){
                                    //地址可以进行访问
                                    WriteAccessActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (unbinder == null) {
                                                return;
                                            }
                                            btnConfirm.setProgress(0);
                                            // Opens the web screen with the checked address and
                                            // the START_FROM_WRITE source, then finishes this
                                            // screen so it leaves the back stack.
                                            PowerWebActivity.start(WriteAccessActivity.this,address,true,PowerWebActivity.START_FROM_WRITE);
                                            finish();
                                        }
                                    });

                                }else{
                                    WriteAccessActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (unbinder != null) {
                                                btnConfirm.setProgress(0);
                                            }
                                        }
                                    });
                                    unAccessToast.show();
                                }
                            } catch (Exception e) {
                                // Any exception, such as a malformed URL, a connect or read
                                // timeout or an I/O error, is handled like a non-200 reply.
                                WriteAccessActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (unbinder != null) {
                                            btnConfirm.setProgress(0);
                                        }
                                    }
                                });
                                unAccessToast.show();
                                e.printStackTrace();
                            }
                        }
                    };
                    // Running the check on this thread keeps the blocking network call off the UI
                    // thread.
                    checkPingThread.start();
                }else{
                    // The error row stays visible until the text is emptied or the clear icon is
                    // tapped.
                    llError.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_delete_edit:
                // Clearing the text fires the watcher, which hides the clear icon itself.
                etAddress.setText("");
                llError.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A white status bar with light mode on, so its icons are drawn dark and stay visible.
        BarUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        BarUtils.setStatusBarLightMode(this, true);
        setContentView(R.layout.activity_write_access);
        unbinder = ButterKnife.bind(this);
        initView();

        // Moves the back icon down by the status bar height; the cast needs ivBack's layout params
        // to be margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivBack.getLayoutParams();
        layoutParams.topMargin = BarUtils.getStatusBarHeight();
        ivBack.setLayoutParams(layoutParams);

        // ENDLESS mode shows the loading state as a running animation rather than a percentage
        // fill.
        btnConfirm.setMode(ActionProcessButton.Mode.ENDLESS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears the bound fields and click listeners; nulling unbinder afterwards lets
        // pending UI-thread tasks from a running check see that the screen is gone.
        unbinder.unbind();
        unbinder = null;
    }
}
