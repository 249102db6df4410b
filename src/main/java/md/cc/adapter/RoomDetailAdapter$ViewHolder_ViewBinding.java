/*
 * Connects each field of a RoomDetailAdapter row holder to its view in the row layout, and
 * detaches them later. The constructor does all lookups at once, so the holder is usable as soon
 * as binding returns. unbind drops every reference, so the holder no longer keeps those views
 * reachable.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class RoomDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the binding as cleared.
   */
  private RoomDetailAdapter.ViewHolder target;

  public RoomDetailAdapter$ViewHolder_ViewBinding(RoomDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from source or the view has a
    // different type.
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    target.cbSex = Utils.findRequiredViewAsType(source, R.id.cb_sex, "field 'cbSex'", CheckBox.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    RoomDetailAdapter.ViewHolder target = this.target;
    // Unbinding twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitle = null;
    target.tvName = null;
    target.tvRoom = null;
    target.cbSex = null;
    target.tvLocation = null;
    target.tvType = null;
    target.tvTime = null;
  }
}
