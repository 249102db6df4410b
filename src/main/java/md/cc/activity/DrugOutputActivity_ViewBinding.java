/*
 * ButterKnife binding for DrugOutputActivity. Its constructors find the recycler view and submit
 * button in the given view, which by default is the window's decor view, and store them in the
 * activity's fields; unbind() clears them.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class DrugOutputActivity_ViewBinding implements Unbinder {
  private DrugOutputActivity target;

  public DrugOutputActivity_ViewBinding(DrugOutputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DrugOutputActivity_ViewBinding(DrugOutputActivity target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'lv'", RecyclerView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    DrugOutputActivity target = this.target;
    // Because target is nulled on the first call, a second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.btnSubmit = null;
  }
}
