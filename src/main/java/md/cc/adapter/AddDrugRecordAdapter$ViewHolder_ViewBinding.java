/*
 * Fills the seven TextView fields of AddDrugRecordAdapter.ViewHolder by looking up each id in the
 * row view, and clears them again in unbind. A missing view, or one of another type, makes
 * findRequiredViewAsType fail with the field named in the message.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class AddDrugRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is set to null by unbind, which marks the bindings as cleared.
   */
  private AddDrugRecordAdapter.ViewHolder target;

  public AddDrugRecordAdapter$ViewHolder_ViewBinding(AddDrugRecordAdapter.ViewHolder target,
                                                     View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDrugName = Utils.findRequiredViewAsType(source, R.id.tv_drug_name, "field 'tvDrugName'", TextView.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvCountAfter = Utils.findRequiredViewAsType(source, R.id.tv_count_after, "field 'tvCountAfter'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  public void unbind() {
    AddDrugRecordAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvName = null;
    target.tvDrugName = null;
    target.tvSpec = null;
    target.tvCount = null;
    target.tvCountAfter = null;
    target.tvType = null;
  }
}
