/*
 * Binds FindPasswordActivity's two password fields, their two clear icons, the submit button and
 * the two show-password checkboxes from a view tree, and nulls them again on unbind. Without an
 * explicit view, the window's decor view is searched.
 */
package md.cc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindPasswordActivity_ViewBinding(FindPasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or its view is not of the named class,
    // and the quoted field name appears in that message.
    target.et_old_password = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'et_old_password'", EditText.class);
    target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    target.iv_password_delete_old = Utils.findRequiredViewAsType(source, R.id.iv_password_delete_old, "field 'iv_password_delete_old'", ImageView.class);
    target.iv_password_delete_new = Utils.findRequiredViewAsType(source, R.id.iv_password_delete_new, "field 'iv_password_delete_new'", ImageView.class);
    target.btn_password_submit = Utils.findRequiredViewAsType(source, R.id.btn_password_submit, "field 'btn_password_submit'", Button.class);
    target.btn_see1 = Utils.findRequiredViewAsType(source, R.id.btn_see1, "field 'btn_see1'", CheckBox.class);
    target.btn_see2 = Utils.findRequiredViewAsType(source, R.id.btn_see2, "field 'btn_see2'", CheckBox.class);
  }

  @Override
  public void unbind() {
    FindPasswordActivity target = this.target;
    // target is nulled on the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_old_password = null;
    target.et_new_password = null;
    target.iv_password_delete_old = null;
    target.iv_password_delete_new = null;
    target.btn_password_submit = null;
    target.btn_see1 = null;
    target.btn_see2 = null;
  }
}
