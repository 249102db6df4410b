/*
 * Looks up and stores the eight views of a CostManagerLeftAdapter row holder by id, and clears
 * them on unbind. The target reference is kept until unbind, which nulls it first so that a second
 * call can be detected.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class CostManagerLeftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CostManagerLeftAdapter.ViewHolder target;

  /**
   * A missing view, or one of another class, makes findRequiredViewAsType throw with the field
   * name in its message. Because of the exception, no lookup after the failing one runs.
   */
  public CostManagerLeftAdapter$ViewHolder_ViewBinding(CostManagerLeftAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvYuPrice = Utils.findRequiredViewAsType(source, R.id.tv_yu_price, "field 'tvYuPrice'", TextView.class);
    target.tvYaPrice = Utils.findRequiredViewAsType(source, R.id.tv_ya_price, "field 'tvYaPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tv_leave = Utils.findRequiredViewAsType(source, R.id.tv_leave, "field 'tv_leave'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CostManagerLeftAdapter.ViewHolder target = this.target;
    // A repeated unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUser = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvYuPrice = null;
    target.tvYaPrice = null;
    target.tvPrice = null;
    target.tv_leave = null;
    target.ll = null;
  }
}
