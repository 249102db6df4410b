/*
 * Fills and later clears the three view fields of a PublicSelectedDayAdapter.ViewHolder, checking
 * that each id exists in the item view with the stated widget class. ButterKnife.bind in the
 * holder's constructor creates this object.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class PublicSelectedDayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PublicSelectedDayAdapter.ViewHolder target;

  public PublicSelectedDayAdapter$ViewHolder_ViewBinding(PublicSelectedDayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.cbDepartmenr = Utils.findRequiredViewAsType(source, R.id.cb_department, "field 'cbDepartmenr'", CheckBox.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PublicSelectedDayAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since target is nulled first, so no second pass touches the released
    // holder's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDepartment = null;
    target.cbDepartmenr = null;
    target.ll_item = null;
  }
}
