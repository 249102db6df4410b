/*
 * Binds the three views of OldmanDrugUseHistoryActivity by id onto its fields and clears them
 * again on unbind. Each lookup is required, so a missing or wrongly typed view fails at bind time
 * rather than later.
 */
package md.cc.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class OldmanDrugUseHistoryActivity_ViewBinding implements Unbinder {
  private OldmanDrugUseHistoryActivity target;

  public OldmanDrugUseHistoryActivity_ViewBinding(OldmanDrugUseHistoryActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public OldmanDrugUseHistoryActivity_ViewBinding(OldmanDrugUseHistoryActivity target, View source) {
    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ExpandableListView.class);
    target.rlNull = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'rlNull'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OldmanDrugUseHistoryActivity target = this.target;
    // A second unbind throws, because the first one already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.lv = null;
    target.rlNull = null;
  }
}
