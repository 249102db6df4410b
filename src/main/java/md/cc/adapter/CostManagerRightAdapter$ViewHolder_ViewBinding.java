/*
 * Looks up the eight views of a CostManagerRightAdapter row holder by id and stores them in its
 * fields. unbind nulls the stored target first and then every field, so a second unbind can be
 * detected.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class CostManagerRightAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CostManagerRightAdapter.ViewHolder target;

  /**
   * Each lookup needs the id to exist in source and the view to be of the given class; otherwise
   * it throws and names the field. A failure stops the lookups that follow it.
   */
  public CostManagerRightAdapter$ViewHolder_ViewBinding(CostManagerRightAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivPay = Utils.findRequiredViewAsType(source, R.id.iv_pay, "field 'ivPay'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tvOperationName = Utils.findRequiredViewAsType(source, R.id.tv_operation_name, "field 'tvOperationName'", TextView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
  }

  @Override
  public void unbind() {
    CostManagerRightAdapter.ViewHolder target = this.target;
    // The check runs before anything is cleared, so a repeated unbind fails with an exception
    // instead of nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPay = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvPrice = null;
    target.tvOldPrice = null;
    target.ll = null;
    target.tvOperationName = null;
    target.ivUser = null;
  }
}
