/*
 * Binds the activity's RecyclerView: the one-argument constructor searches the window's decor
 * view, and the other searches a given view for R.id.lv and assigns it to lv.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class DrugChangeActivity_ViewBinding implements Unbinder {
  private DrugChangeActivity target;

  public DrugChangeActivity_ViewBinding(DrugChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DrugChangeActivity_ViewBinding(DrugChangeActivity target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DrugChangeActivity target = this.target;
    // Because target is cleared after the first unbind, calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
