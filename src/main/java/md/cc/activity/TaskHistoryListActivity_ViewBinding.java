/*
 * Binds the four views of the care-history screen into its fields by id and clears them on unbind.
 * The one-argument constructor searches the window's decor view, so the content view must be set
 * first. Each lookup throws if an id is missing or the view has another type.
 */
package md.cc.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class TaskHistoryListActivity_ViewBinding implements Unbinder {
  private TaskHistoryListActivity target;

  public TaskHistoryListActivity_ViewBinding(TaskHistoryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskHistoryListActivity_ViewBinding(TaskHistoryListActivity target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ExpandableListView.class);
    target.tv_starttime = Utils.findRequiredViewAsType(source, R.id.tv_starttime, "field 'tv_starttime'", TextView.class);
    target.tv_endtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tv_endtime'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskHistoryListActivity target = this.target;
    // Makes unbind single-use; the target is dropped first, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same four fields the constructor bound.
    target.lv = null;
    target.tv_starttime = null;
    target.tv_endtime = null;
    target.tv_search = null;
  }
}
