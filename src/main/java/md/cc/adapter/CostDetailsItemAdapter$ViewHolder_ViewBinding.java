/*
 * Binds the title and text labels of CostDetailsItemAdapter.ViewHolder to views found by id, and
 * clears both on unbind.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class CostDetailsItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CostDetailsItemAdapter.ViewHolder target;

  public CostDetailsItemAdapter$ViewHolder_ViewBinding(CostDetailsItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if either id is missing.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    CostDetailsItemAdapter.ViewHolder target = this.target;
    // unbind works once; a second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvText = null;
  }
}
