/*
 * Connects PowerWebActivity to its layout: the constructor fills the two overlay fields and routes
 * four click views to target.onClick, and unbind clears those references again.
 */
package cn.com.melvonex.avawepapp.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.melvonex.avawepapp.R;

public class PowerWebActivity_ViewBinding implements Unbinder {
  private PowerWebActivity target;

  private View ivBackView;

  private View btnBackLastPageView;

  private View ivBack1View;

  private View btnRefreshView;

  public PowerWebActivity_ViewBinding(PowerWebActivity target) {
    // Looks views up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PowerWebActivity_ViewBinding(final PowerWebActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception that names the field when the id is missing from
    // the layout.
    target.fl404 = Utils.findRequiredViewAsType(source, R.id.fl_404, "field 'fl404'", FrameLayout.class);
    target.flNoNet = Utils.findRequiredViewAsType(source, R.id.fl_no_net, "field 'flNoNet'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_last_page, "method 'onClick'");
    btnBackLastPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back1, "method 'onClick'");
    ivBack1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onClick'");
    btnRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PowerWebActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl404 = null;
    target.flNoNet = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnBackLastPageView.setOnClickListener(null);
    btnBackLastPageView = null;
    ivBack1View.setOnClickListener(null);
    ivBack1View = null;
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
  }
}
