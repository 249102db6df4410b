/*
 * Fills the seven view fields of AddDrugAdapter.ViewHolder by looking up each id in the row view,
 * and clears those fields again in unbind. findRequiredViewAsType fails when a view is missing or
 * has the wrong type, and it names the field in the message.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class AddDrugAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. Null afterwards marks the bindings as cleared.
   */
  private AddDrugAdapter.ViewHolder target;

  public AddDrugAdapter$ViewHolder_ViewBinding(AddDrugAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivLess = Utils.findRequiredViewAsType(source, R.id.iv_less, "field 'ivLess'", ImageView.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", TextView.class);
    // This field is bound as a CheckBox, to match its declared type in the holder.
    target.tvClickAdd = Utils.findRequiredViewAsType(source, R.id.tv_click_add, "field 'tvClickAdd'", CheckBox.class);
    target.lastDay = Utils.findRequiredViewAsType(source, R.id.last_day, "field 'lastDay'", TextView.class);
  }

  @Override
  public void unbind() {
    AddDrugAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, because target was already set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLess = null;
    target.ivTitle = null;
    target.tvName = null;
    target.tvSpec = null;
    target.tvStock = null;
    target.tvClickAdd = null;
    target.lastDay = null;
  }
}
