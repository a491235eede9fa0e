/*
 * Binds WebActivity's back icon and back-to-last-page button to its onClick with debounced
 * listeners, found under the given source view or, by default, the window's decor view. It sets no
 * activity fields; unbind detaches both listeners once and throws if called again.
 */
package cn.com.melvonex.avawepapp.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.melvonex.avawepapp.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View ivBackView;

  private View btnBackLastPageView;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The lookup throws if this id is missing, so the layout must contain both views for the
    // activity to start.
    view = Utils.findRequiredView(source, R.id.btn_back_last_page, "method 'onClick'");
    btnBackLastPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnBackLastPageView.setOnClickListener(null);
    btnBackLastPageView = null;
  }
}
