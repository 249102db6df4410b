/*
 * Looks up each bound view by id and stores it in the target activity's field. unbind nulls both
 * fields and drops the target, so calling it twice throws.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class TaskListActivity_ViewBinding implements Unbinder {
  private TaskListActivity target;

  public TaskListActivity_ViewBinding(TaskListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskListActivity_ViewBinding(TaskListActivity target, View source) {
    this.target = target;

    target.lvRight = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'lvRight'", RecyclerView.class);
    target.refreshRight = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshRight'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    TaskListActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRight = null;
    target.refreshRight = null;
  }
}
