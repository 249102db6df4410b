/*
 * Binds the three @BindView fields of AddDrugActivity to the views found by id, and clears them
 * again on unbind.
 */
package md.cc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class AddDrugActivity_ViewBinding implements Unbinder {
  private AddDrugActivity target;

  @UiThread
  public AddDrugActivity_ViewBinding(AddDrugActivity target) {
    // When only the activity is given, views are looked up in its window's decor view, which is
    // the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDrugActivity_ViewBinding(AddDrugActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDrugActivity target = this.target;
    // Unbinding twice throws. target is set to null first, so a second call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refresh = null;
    target.tvAdd = null;
  }
}
