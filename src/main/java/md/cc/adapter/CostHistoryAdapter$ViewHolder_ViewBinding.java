/*
 * Binds the six view fields of CostHistoryAdapter.ViewHolder to views found by id and clears them
 * on unbind. These cover the time, payment icon, paid and original prices, month list container
 * and operator name.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class CostHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CostHistoryAdapter.ViewHolder target;

  public CostHistoryAdapter$ViewHolder_ViewBinding(CostHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup uses Utils.findRequiredViewAsType, which fails immediately if the layout lacks
    // the id or the view has another type, and names the field in the error.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivPay = Utils.findRequiredViewAsType(source, R.id.iv_pay, "field 'ivPay'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tvOperationName = Utils.findRequiredViewAsType(source, R.id.tv_operation_name, "field 'tvOperationName'", TextView.class);
  }

  @Override
  public void unbind() {
    CostHistoryAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.ivPay = null;
    target.tvPrice = null;
    target.tvOldPrice = null;
    target.ll = null;
    target.tvOperationName = null;
  }
}
