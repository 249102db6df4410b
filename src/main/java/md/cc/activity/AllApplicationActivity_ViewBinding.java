/*
 * Finds the RecyclerView and the pull-to-refresh layout by id, in the activity's decor view or a
 * given root, and stores them in the activity's fields. Binding fails if either view is missing or
 * mistyped. unbind clears both fields once, and a second call throws IllegalStateException.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class AllApplicationActivity_ViewBinding implements Unbinder {
  private AllApplicationActivity target;

  public AllApplicationActivity_ViewBinding(AllApplicationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AllApplicationActivity_ViewBinding(AllApplicationActivity target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    AllApplicationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refresh = null;
  }
}
