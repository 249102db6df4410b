/*
 * Finds the seven views of a TaskManagerAdapter.ViewHolder by id in the row view and assigns them
 * to its fields. unbind sets those fields back to null so the holder no longer refers to the
 * views.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class TaskManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaskManagerAdapter.ViewHolder target;

  public TaskManagerAdapter$ViewHolder_ViewBinding(TaskManagerAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class fails here at bind time, and the quoted field name
    // appears in the error.
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    target.cbAge = Utils.findRequiredViewAsType(source, R.id.cb_age, "field 'cbAge'", CheckBox.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskManagerAdapter.ViewHolder target = this.target;
    // Unbinding a second time throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWarning = null;
    target.ivUser = null;
    target.tvUser = null;
    target.tvRoom = null;
    target.cbAge = null;
    target.tvType = null;
    target.tvState = null;
  }
}
