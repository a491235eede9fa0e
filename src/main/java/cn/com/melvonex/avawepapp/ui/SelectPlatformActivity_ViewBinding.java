/*
 * Connects the two buttons of SelectPlatformActivity to its onClick through debounced listeners,
 * looking them up under the given source view or, by default, the window's decor view. The buttons
 * are held here so that unbind can remove the listeners; no activity fields are set.
 */
package cn.com.melvonex.avawepapp.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.melvonex.avawepapp.R;

public class SelectPlatformActivity_ViewBinding implements Unbinder {
  private SelectPlatformActivity target;

  private View btnWriteAccessView;

  private View btnScanAccessView;

  public SelectPlatformActivity_ViewBinding(SelectPlatformActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectPlatformActivity_ViewBinding(final SelectPlatformActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws, with "method 'onClick'" as the description.
    view = Utils.findRequiredView(source, R.id.btn_write_access, "method 'onClick'");
    btnWriteAccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan_access, "method 'onClick'");
    btnScanAccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectPlatformActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnWriteAccessView.setOnClickListener(null);
    btnWriteAccessView = null;
    btnScanAccessView.setOnClickListener(null);
    btnScanAccessView = null;
  }
}
