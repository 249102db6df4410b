/*
 * Binds the day screen's list, its number picker and the picker's container by id, and clears them
 * on unbind.
 */
package md.cc.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class SelectedUseDrugDayActivity_ViewBinding implements Unbinder {
  private SelectedUseDrugDayActivity target;

  @UiThread
  public SelectedUseDrugDayActivity_ViewBinding(SelectedUseDrugDayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectedUseDrugDayActivity_ViewBinding(SelectedUseDrugDayActivity target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    // The view with id np goes into the hourPicker field; the name in the message is what a failed
    // lookup reports.
    target.hourPicker = Utils.findRequiredViewAsType(source, R.id.np, "field 'hourPicker'", NumberPicker.class);
    target.llNp = Utils.findRequiredViewAsType(source, R.id.ll_np, "field 'llNp'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SelectedUseDrugDayActivity target = this.target;
    // A null target means the bindings were already released, so repeated unbind calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.hourPicker = null;
    target.llNp = null;
  }
}
