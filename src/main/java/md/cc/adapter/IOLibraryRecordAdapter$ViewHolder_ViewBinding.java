/*
 * Attaches the five text views of an IOLibraryRecordAdapter.ViewHolder from a row and releases
 * them on unbind, which may run only once.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class IOLibraryRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IOLibraryRecordAdapter.ViewHolder target;

  public IOLibraryRecordAdapter$ViewHolder_ViewBinding(IOLibraryRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not a TextView, and it quotes the
    // field name in the error.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  public void unbind() {
    IOLibraryRecordAdapter.ViewHolder target = this.target;
    // Target is cleared before the fields, so a second unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvNum = null;
    target.tvUnit = null;
    target.tvName = null;
    target.tvType = null;
  }
}
