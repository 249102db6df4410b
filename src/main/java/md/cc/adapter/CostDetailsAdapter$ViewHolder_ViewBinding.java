/*
 * Binds the six view fields of CostDetailsAdapter.ViewHolder to views found by id and clears them
 * on unbind. These are the month checkbox, the add button, the item container and three labels.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class CostDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CostDetailsAdapter.ViewHolder target;

  public CostDetailsAdapter$ViewHolder_ViewBinding(CostDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Lookups use Utils.findRequiredViewAsType, so a layout that lacks one of these ids, or holds
    // a different view type, fails here rather than later.
    target.cbTime = Utils.findRequiredViewAsType(source, R.id.cb_time, "field 'cbTime'", CheckBox.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvLess = Utils.findRequiredViewAsType(source, R.id.tv_less, "field 'tvLess'", TextView.class);
  }

  @Override
  public void unbind() {
    CostDetailsAdapter.ViewHolder target = this.target;
    // A second unbind throws because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbTime = null;
    target.ivAdd = null;
    target.ll = null;
    target.tvNum = null;
    target.tvPrice = null;
    target.tvLess = null;
  }
}
