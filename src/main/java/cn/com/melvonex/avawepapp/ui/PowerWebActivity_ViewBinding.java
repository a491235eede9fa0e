package cn.com.melvonex.avawepapp.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.melvonex.avawepapp.R;

public class PowerWebActivity_ViewBinding implements Unbinder {
  private PowerWebActivity target;

  private View view2131230826;

  private View view2131230759;

  private View view2131230827;

  private View view2131230761;

  public PowerWebActivity_ViewBinding(PowerWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PowerWebActivity_ViewBinding(final PowerWebActivity target, View source) {
    this.target = target;

    View view;
    target.fl404 = Utils.findRequiredViewAsType(source, R.id.fl_404, "field 'fl404'", FrameLayout.class);
    target.flNoNet = Utils.findRequiredViewAsType(source, R.id.fl_no_net, "field 'flNoNet'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131230826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_last_page, "method 'onClick'");
    view2131230759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back1, "method 'onClick'");
    view2131230827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onClick'");
    view2131230761 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl404 = null;
    target.flNoNet = null;

    view2131230826.setOnClickListener(null);
    view2131230826 = null;
    view2131230759.setOnClickListener(null);
    view2131230759 = null;
    view2131230827.setOnClickListener(null);
    view2131230827 = null;
    view2131230761.setOnClickListener(null);
    view2131230761 = null;
  }
}
