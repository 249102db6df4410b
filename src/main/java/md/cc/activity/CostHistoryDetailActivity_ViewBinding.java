/*
 * Binds CostHistoryDetailActivity's RecyclerView and refresh layout by id, using ButterKnife's
 * required-view lookup. unbind nulls both fields and refuses a second call.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class CostHistoryDetailActivity_ViewBinding implements Unbinder {
  private CostHistoryDetailActivity target;

  public CostHistoryDetailActivity_ViewBinding(CostHistoryDetailActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CostHistoryDetailActivity_ViewBinding(CostHistoryDetailActivity target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    CostHistoryDetailActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refresh = null;
  }
}
