/*
 * Binds rlNull, lv and refresh of OldmanList3Activity by id and nulls them on unbind, which
 * OldmanList3Activity calls from onDestroy. A missing or wrongly typed view fails at bind time.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class OldmanList3Activity_ViewBinding implements Unbinder {
  private OldmanList3Activity target;

  public OldmanList3Activity_ViewBinding(OldmanList3Activity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public OldmanList3Activity_ViewBinding(OldmanList3Activity target, View source) {
    this.target = target;

    target.rlNull = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'rlNull'", RelativeLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    OldmanList3Activity target = this.target;
    // A second unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNull = null;
    target.lv = null;
    target.refresh = null;
  }
}
