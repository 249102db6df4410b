/*
 * Binds the history screen's rlNull, lv and refresh fields by looking up their ids under a source
 * view, and sets them to null on unbind.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class DocAdviceHistoryActivity_ViewBinding implements Unbinder {
  private DocAdviceHistoryActivity target;

  public DocAdviceHistoryActivity_ViewBinding(DocAdviceHistoryActivity target) {
    // The one-argument form searches the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DocAdviceHistoryActivity_ViewBinding(DocAdviceHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name, when the id is missing or the view has
    // another type.
    target.rlNull = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'rlNull'", RelativeLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    DocAdviceHistoryActivity target = this.target;
    // Unbinding twice throws. The target reference is cleared before the fields are set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNull = null;
    target.lv = null;
    target.refresh = null;
  }
}
