/*
 * Binds GuardianConfirmActivity's six annotated view fields by id from a root view and clears them
 * on unbind. The one-argument constructor uses the window's decor view as the root. Each lookup
 * fails when the id is missing or the view has another type, naming the field in the message.
 */
package md.cc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class GuardianConfirmActivity_ViewBinding implements Unbinder {
  private GuardianConfirmActivity target;

  public GuardianConfirmActivity_ViewBinding(GuardianConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuardianConfirmActivity_ViewBinding(GuardianConfirmActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCodes = Utils.findRequiredViewAsType(source, R.id.et_codes, "field 'etCodes'", EditText.class);
    target.tvSendcodes = Utils.findRequiredViewAsType(source, R.id.tv_sendcodes, "field 'tvSendcodes'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.iv_add_family = Utils.findRequiredViewAsType(source, R.id.iv_add_family, "field 'iv_add_family'", ImageView.class);
  }

  @Override
  public void unbind() {
    GuardianConfirmActivity target = this.target;
    // Target is dropped before the fields are nulled, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etPhone = null;
    target.etCodes = null;
    target.tvSendcodes = null;
    target.btnSubmit = null;
    target.iv_add_family = null;
  }
}
