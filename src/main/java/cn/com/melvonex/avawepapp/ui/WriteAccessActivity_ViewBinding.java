/*
 * Connects WriteAccessActivity's view fields to the views in its layout and routes clicks on the
 * delete icon, confirm button and back icon to the activity's onClick. The constructor finds each
 * view by id and fails with the quoted description if a view is missing or of the wrong type. It
 * keeps the clickable views so unbind can detach their listeners. unbind clears the fields and
 * listeners once and drops the target.
 */
package cn.com.melvonex.avawepapp.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.melvonex.avawepapp.R;

import com.dd.processbutton.iml.ActionProcessButton;

public class WriteAccessActivity_ViewBinding implements Unbinder {
  private WriteAccessActivity target;

  private View ivDeleteEditView;
  private View btnConfirmView;
  private View ivBackView;

  public WriteAccessActivity_ViewBinding(WriteAccessActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view, so the
    // content view must be set before binding, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public WriteAccessActivity_ViewBinding(final WriteAccessActivity target, View source) {
    this.target = target;

    View view;
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete_edit, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete_edit, "field 'ivDelete'", ImageView.class);
    ivDeleteEditView = view;
    // DebouncingOnClickListener ignores a click that arrives while one it accepted is still being
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", ActionProcessButton.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WriteAccessActivity target = this.target;
    // The target doubles as the bound flag: a second unbind call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAddress = null;
    target.ivDelete = null;
    target.llError = null;
    target.btnConfirm = null;
    target.ivBack = null;

    // Removing the listeners stops these views from keeping references back to the activity.
    ivDeleteEditView.setOnClickListener(null);
    ivDeleteEditView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
