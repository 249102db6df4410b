/*
 * Links the drug screen's empty view, expandable list and refresh layout by id, using the decor
 * view as the root when no other view is given. A missing or mistyped view fails the lookup.
 * unbind clears the three fields once and throws on any later call.
 */
package md.cc.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class HandOverWorkDrugActivity_ViewBinding implements Unbinder {
  private HandOverWorkDrugActivity target;

  public HandOverWorkDrugActivity_ViewBinding(HandOverWorkDrugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HandOverWorkDrugActivity_ViewBinding(HandOverWorkDrugActivity target, View source) {
    this.target = target;

    target.rlNull = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'rlNull'", RelativeLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ExpandableListView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    HandOverWorkDrugActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail instead of silently doing nothing.
    this.target = null;

    target.rlNull = null;
    target.lv = null;
    target.refresh = null;
  }
}
