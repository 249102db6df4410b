/*
 * Binds the two text views of a HandOverDrugExpandAdapter.ChildHolder from a child row and
 * releases them again: the constructor fills the fields, and unbind empties them.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class HandOverDrugExpandAdapter$ChildHolder_ViewBinding implements Unbinder {
  private HandOverDrugExpandAdapter.ChildHolder target;

  public HandOverDrugExpandAdapter$ChildHolder_ViewBinding(HandOverDrugExpandAdapter.ChildHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    HandOverDrugExpandAdapter.ChildHolder target = this.target;
    // Target is cleared before the fields are nulled, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvText = null;
  }
}
