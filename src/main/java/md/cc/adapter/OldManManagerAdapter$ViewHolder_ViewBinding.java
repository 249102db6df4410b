/*
 * Fills the eight view fields of an OldManManagerAdapter.ViewHolder from its item view and clears
 * them again on unbind. Each lookup checks that the id exists in the item view with the stated
 * widget class, so the item layout must contain every listed id with a matching widget.
 * ButterKnife.bind in the holder's constructor is what creates this object.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import md.cc.R;

public class OldManManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OldManManagerAdapter.ViewHolder target;

  public OldManManagerAdapter$ViewHolder_ViewBinding(OldManManagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.catalog = Utils.findRequiredViewAsType(source, R.id.catalog, "field 'catalog'", TextView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    target.cbSex = Utils.findRequiredViewAsType(source, R.id.cb_sex, "field 'cbSex'", CheckBox.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.linear_tag = Utils.findRequiredViewAsType(source, R.id.linear_tag, "field 'linear_tag'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    OldManManagerAdapter.ViewHolder target = this.target;
    // unbind works only once: target is cleared before the fields, so a second call finds null and
    // throws instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUser = null;
    target.tvName = null;
    target.catalog = null;
    target.tvRoom = null;
    target.cbSex = null;
    target.tvType = null;
    target.tvLevel = null;
    target.linear_tag = null;
  }
}
