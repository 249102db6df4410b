/*
 * Binds the five views of a TakenotesOldmanAdapter.ViewHolder from an item layout and clears them
 * again. The constructor looks up each id in source and casts the view to the field's type,
 * failing if a view is missing. unbind nulls the fields and the stored target, so a second call
 * throws IllegalStateException.
 */
package md.cc.moments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class TakenotesOldmanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TakenotesOldmanAdapter.ViewHolder target;

  public TakenotesOldmanAdapter$ViewHolder_ViewBinding(TakenotesOldmanAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.check_ = Utils.findRequiredViewAsType(source, R.id.check_, "field 'check_'", CheckBox.class);
  }

  @Override
  public void unbind() {
    TakenotesOldmanAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag and is null only after unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUser = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvMobile = null;
    target.check_ = null;
  }
}
