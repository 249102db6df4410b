/*
 * Binds lv, refresh and rlNull of AddDrugRecordActivity to their views by id, and sets them to
 * null on unbind.
 */
package md.cc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class AddDrugRecordActivity_ViewBinding implements Unbinder {
  private AddDrugRecordActivity target;

  @UiThread
  public AddDrugRecordActivity_ViewBinding(AddDrugRecordActivity target) {
    // Without an explicit root view, the lookup runs over the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDrugRecordActivity_ViewBinding(AddDrugRecordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name when the id is absent or the view's
    // type does not match.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    target.rlNull = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'rlNull'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDrugRecordActivity target = this.target;
    // target doubles as the bound flag. It is cleared before the fields, so a second unbind throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refresh = null;
    target.rlNull = null;
  }
}
