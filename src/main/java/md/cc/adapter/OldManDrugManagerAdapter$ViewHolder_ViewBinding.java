/*
 * Resolves the nine view fields of an OldManDrugManagerAdapter.ViewHolder by resource id from the
 * row view, and unbind nulls them. Three fields are looked up as CheckBox, two as ImageView and
 * four as TextView. A missing id or a view of another type makes the lookup throw with the quoted
 * field name.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class OldManDrugManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OldManDrugManagerAdapter.ViewHolder target;

  public OldManDrugManagerAdapter$ViewHolder_ViewBinding(OldManDrugManagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_warning, "field 'ivWarning'", ImageView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    // cbSex, cbNum and cbLess are checkboxes: the adapter sets both their text and their checked
    // state.
    target.cbSex = Utils.findRequiredViewAsType(source, R.id.cb_sex, "field 'cbSex'", CheckBox.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.cbNum = Utils.findRequiredViewAsType(source, R.id.cb_num, "field 'cbNum'", CheckBox.class);
    target.cbLess = Utils.findRequiredViewAsType(source, R.id.cb_less, "field 'cbLess'", CheckBox.class);
  }

  @Override
  public void unbind() {
    OldManDrugManagerAdapter.ViewHolder target = this.target;
    // Only one unbind is allowed per binding; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWarning = null;
    target.ivUser = null;
    target.tvName = null;
    target.tvRoom = null;
    target.cbSex = null;
    target.tvType = null;
    target.tvLevel = null;
    target.cbNum = null;
    target.cbLess = null;
  }
}
