/*
 * Wires ScanResultActivity to its layout. The constructor looks up each view by id under source
 * (the window's decor view by default), stores four of them in the activity's fields, and gives
 * the back, retry and tap-enter views debounced listeners that all call the activity's onClick.
 * Those three views are kept here so that unbind can detach their listeners. unbind also clears
 * the activity's fields and can run only once.
 */
package cn.com.melvonex.avawepapp.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.melvonex.avawepapp.R;

public class ScanResultActivity_ViewBinding implements Unbinder {
  private ScanResultActivity target;

  private View ivBackView;

  private View btnRetryScanView;

  private View btnTapEnterView;

  public ScanResultActivity_ViewBinding(ScanResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanResultActivity_ViewBinding(final ScanResultActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws with the quoted field or method description if the id is not in the
    // layout.
    target.tvScanTitle = Utils.findRequiredViewAsType(source, R.id.tv_scan_title, "field 'tvScanTitle'", TextView.class);
    target.layoutSuccess = Utils.findRequiredView(source, R.id.layout_success, "field 'layoutSuccess'");
    target.layoutFail = Utils.findRequiredView(source, R.id.layout_fail, "field 'layoutFail'");
    target.tvPlatform = Utils.findRequiredViewAsType(source, R.id.tv_platform_name, "field 'tvPlatform'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // The debouncing listener drops further clicks until the main thread has run a posted reset,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry_scan, "method 'onClick'");
    btnRetryScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tap_enter, "method 'onClick'");
    btnTapEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ScanResultActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScanTitle = null;
    target.layoutSuccess = null;
    target.layoutFail = null;
    target.tvPlatform = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnRetryScanView.setOnClickListener(null);
    btnRetryScanView = null;
    btnTapEnterView.setOnClickListener(null);
    btnTapEnterView = null;
  }
}
