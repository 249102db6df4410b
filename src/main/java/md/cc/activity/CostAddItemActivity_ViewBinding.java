/*
 * Connects CostAddItemActivity's @BindView fields to views found by ID, either in a given source
 * view or in the activity window's decor view. ButterKnife.bind in the activity returns this
 * object as its Unbinder; unbind nulls every bound field again and works once, a second call
 * throwing IllegalStateException.
 */
package md.cc.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class CostAddItemActivity_ViewBinding implements Unbinder {
  private CostAddItemActivity target;

  public CostAddItemActivity_ViewBinding(CostAddItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CostAddItemActivity_ViewBinding(CostAddItemActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an ID is missing or the view has a different type, so the
    // layout must contain all nine views with these types.
    target.llSelectService = Utils.findRequiredViewAsType(source, R.id.ll_select_service, "field 'llSelectService'", LinearLayout.class);
    target.etOldPrice = Utils.findRequiredViewAsType(source, R.id.et_old_price, "field 'etOldPrice'", EditText.class);
    target.etLess = Utils.findRequiredViewAsType(source, R.id.et_less, "field 'etLess'", EditText.class);
    target.tvCountPrice = Utils.findRequiredViewAsType(source, R.id.tv_count_price, "field 'tvCountPrice'", TextView.class);
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", TextView.class);
  }

  @Override
  public void unbind() {
    CostAddItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind hit the check above.
    this.target = null;

    target.llSelectService = null;
    target.etOldPrice = null;
    target.etLess = null;
    target.tvCountPrice = null;
    target.etText = null;
    target.tvSubmit = null;
    target.tvTime = null;
    target.tvUser = null;
    target.tvServiceName = null;
  }
}
