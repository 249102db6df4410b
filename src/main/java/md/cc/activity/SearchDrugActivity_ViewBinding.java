/*
 * Binds SearchDrugActivity's list, refresh container, root layout, divider line and empty-state
 * view by id, and clears them on unbind.
 */
package md.cc.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class SearchDrugActivity_ViewBinding implements Unbinder {
  private SearchDrugActivity target;

  @UiThread
  public SearchDrugActivity_ViewBinding(SearchDrugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDrugActivity_ViewBinding(SearchDrugActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout, so binding fails before
    // onCreate goes on.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    target.activityDispensaryManager = Utils.findRequiredViewAsType(source, R.id.activity_dispensary_manager, "field 'activityDispensaryManager'", LinearLayout.class);
    // line is a plain View field, so it is looked up without the type check the other fields get.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.rlNull = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'rlNull'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchDrugActivity target = this.target;
    // After the first unbind target is null, so any later call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refresh = null;
    target.activityDispensaryManager = null;
    target.line = null;
    target.rlNull = null;
  }
}
