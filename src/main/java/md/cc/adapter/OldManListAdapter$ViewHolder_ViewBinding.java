/*
 * Resolves the eight view fields of an OldManListAdapter.ViewHolder by resource id from the row
 * view, and unbind nulls them. ivTitle and ivLess are looked up as ImageView and the rest as
 * TextView. A missing id or a wrong type makes the lookup throw, and the error names the field.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class OldManListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OldManListAdapter.ViewHolder target;

  public OldManListAdapter$ViewHolder_ViewBinding(OldManListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvDrugName = Utils.findRequiredViewAsType(source, R.id.tv_drug_name, "field 'tvDrugName'", TextView.class);
    // ivLess is the status icon that the adapter switches between two drawables or hides.
    target.ivLess = Utils.findRequiredViewAsType(source, R.id.iv_less, "field 'ivLess'", ImageView.class);
    target.tvDosage = Utils.findRequiredViewAsType(source, R.id.tv_dosage, "field 'tvDosage'", TextView.class);
    target.tvUseLevel = Utils.findRequiredViewAsType(source, R.id.tv_use_level, "field 'tvUseLevel'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvResidue = Utils.findRequiredViewAsType(source, R.id.tv_residue, "field 'tvResidue'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
  }

  @Override
  public void unbind() {
    OldManListAdapter.ViewHolder target = this.target;
    // target is cleared first, so a second unbind throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitle = null;
    target.tvDrugName = null;
    target.ivLess = null;
    target.tvDosage = null;
    target.tvUseLevel = null;
    target.tvType = null;
    target.tvResidue = null;
    target.tvDay = null;
  }
}
