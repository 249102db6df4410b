/*
 * Fills the five view fields of an OldmanList3dapter.ViewHolder from its item view and clears them
 * on unbind. Each lookup checks that the id exists with the stated widget class, so the item
 * layout must match. ButterKnife.bind in the holder's constructor creates this object.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class OldmanList3dapter$ViewHolder_ViewBinding implements Unbinder {
  private OldmanList3dapter.ViewHolder target;

  public OldmanList3dapter$ViewHolder_ViewBinding(OldmanList3dapter.ViewHolder target, View source) {
    this.target = target;

    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    OldmanList3dapter.ViewHolder target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUser = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvMobile = null;
    target.cb = null;
  }
}
