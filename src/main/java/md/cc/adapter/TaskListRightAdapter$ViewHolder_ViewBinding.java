/*
 * Looks up each of the six views of a TaskListRightAdapter.ViewHolder in the given row view and
 * stores them in its fields, then clears those fields again in unbind. The constructor does the
 * binding, and unbind may run only once, because the first call sets target to null and a second
 * call throws.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class TaskListRightAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaskListRightAdapter.ViewHolder target;

  public TaskListRightAdapter$ViewHolder_ViewBinding(TaskListRightAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has another class, and the
    // quoted field name appears in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskListRightAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvUser = null;
    target.ll = null;
    target.tvText = null;
    target.rlBottom = null;
    target.tvDateTime = null;
  }
}
