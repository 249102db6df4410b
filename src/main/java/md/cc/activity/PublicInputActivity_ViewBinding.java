/*
 * Assigns the activity's four view fields from the layout by id and type, and clears them on
 * unbind.
 */
package md.cc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class PublicInputActivity_ViewBinding implements Unbinder {
  private PublicInputActivity target;

  public PublicInputActivity_ViewBinding(PublicInputActivity target) {
    // Looks views up from the window's decor view, so binding must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public PublicInputActivity_ViewBinding(PublicInputActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails immediately, naming the
    // field.
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", Button.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvPlace'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    PublicInputActivity target = this.target;
    // Binding can be cleared only once, and a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etText = null;
    target.btnClear = null;
    target.tvPlace = null;
    target.tvUnit = null;
  }
}
