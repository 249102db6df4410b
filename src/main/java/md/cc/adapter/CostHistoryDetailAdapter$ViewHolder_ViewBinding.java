/*
 * Connects each field of a CostHistoryDetailAdapter row holder to its view in the row layout, and
 * clears those fields again later. The constructor looks up every view by id once. unbind drops
 * the references a single time.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class CostHistoryDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CostHistoryDetailAdapter.ViewHolder target;

  /**
   * Each lookup throws if the id is absent from source or the view is not of the given class. The
   * quoted field name appears in that error, and the lookups after a failing one do not run.
   */
  public CostHistoryDetailAdapter$ViewHolder_ViewBinding(CostHistoryDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.cbTime = Utils.findRequiredViewAsType(source, R.id.cb_time, "field 'cbTime'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvLess = Utils.findRequiredViewAsType(source, R.id.tv_less, "field 'tvLess'", TextView.class);
  }

  @Override
  public void unbind() {
    CostHistoryDetailAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbTime = null;
    target.ll = null;
    target.tvNum = null;
    target.tvPrice = null;
    target.tvLess = null;
  }
}
