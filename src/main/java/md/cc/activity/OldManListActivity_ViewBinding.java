/*
 * Butter Knife binding that fills OldManListActivity's list, refresh layout and empty-state view
 * from the inflated layout and clears them again on unbind. A missing view id makes the lookup
 * fail during construction.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class OldManListActivity_ViewBinding implements Unbinder {
  private OldManListActivity target;

  public OldManListActivity_ViewBinding(OldManListActivity target) {
    // With no explicit source view, the lookup runs against the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public OldManListActivity_ViewBinding(OldManListActivity target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    target.ivNull = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'ivNull'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OldManListActivity target = this.target;
    // A second call to unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refresh = null;
    target.ivNull = null;
  }
}
