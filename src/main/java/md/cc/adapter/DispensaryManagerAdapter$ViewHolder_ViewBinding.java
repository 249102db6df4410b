/*
 * Looks up the six views of a DispensaryManagerAdapter row holder by id when the binding is
 * constructed. unbind later clears the stored target and each field, and it can succeed only once.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class DispensaryManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DispensaryManagerAdapter.ViewHolder target;

  /**
   * Each lookup checks both that the id is present in source and that the view is of the expected
   * class, throwing with the field name if either fails. The views after a failing lookup are
   * never assigned.
   */
  public DispensaryManagerAdapter$ViewHolder_ViewBinding(DispensaryManagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvPackages = Utils.findRequiredViewAsType(source, R.id.tv_packages, "field 'tvPackages'", TextView.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvUseWay = Utils.findRequiredViewAsType(source, R.id.tv_use_way, "field 'tvUseWay'", TextView.class);
  }

  @Override
  public void unbind() {
    DispensaryManagerAdapter.ViewHolder target = this.target;
    // Nulling target before clearing the fields means a repeated unbind reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPackages = null;
    target.ivTitle = null;
    target.tvName = null;
    target.tvType = null;
    target.tvCount = null;
    target.tvUseWay = null;
  }
}
