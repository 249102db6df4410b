/*
 * Binds the single tvName view of an InputDrugNameAdapter.ViewHolder from a row and nulls it on
 * unbind; a second unbind throws IllegalStateException.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class InputDrugNameAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InputDrugNameAdapter.ViewHolder target;

  public InputDrugNameAdapter$ViewHolder_ViewBinding(InputDrugNameAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no tv_name view of type TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    InputDrugNameAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
