/*
 * Assigns the list view and refresh container of the knowledge list screen to
 * NewKbmPagerActivity's rv and refresh fields, and nulls them on unbind.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class NewKbmPagerActivity_ViewBinding implements Unbinder {
  private NewKbmPagerActivity target;

  public NewKbmPagerActivity_ViewBinding(NewKbmPagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewKbmPagerActivity_ViewBinding(NewKbmPagerActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refresh'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    NewKbmPagerActivity target = this.target;
    // Guards against a double unbind: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.refresh = null;
  }
}
