/*
 * Connects HistoryActivity's annotated fields to views in its layout and clears them again. Each
 * required view is looked up by id and cast to its field's type. unbind sets the fields back to
 * null, and it may be called only once.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Without a given root view, the window's decor view is searched, which covers the whole
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refresh = null;
  }
}
