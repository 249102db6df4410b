/*
 * Fills the three view fields of a NewKbmPagerAdapter.ViewHolder by resource id from the row view,
 * and unbind nulls them. A missing id or a wrong view type makes the lookup throw with the quoted
 * field name.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class NewKbmPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewKbmPagerAdapter.ViewHolder target;

  public NewKbmPagerAdapter$ViewHolder_ViewBinding(NewKbmPagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    NewKbmPagerAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitle = null;
    target.tvTitle = null;
    target.tvTime = null;
  }
}
