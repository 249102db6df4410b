/*
 * Binds the five view fields of AllApplicationAdapter.ViewHolder to views found by id in an item
 * layout, and clears them again on unbind. The constructor must run before the holder's fields are
 * read, and unbind may be called only once.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class AllApplicationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllApplicationAdapter.ViewHolder target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType, which fails when the id is absent from
   * source or the view has another type; the quoted field name labels that error.
   */
  public AllApplicationAdapter$ViewHolder_ViewBinding(AllApplicationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.viewPoint = Utils.findRequiredViewAsType(source, R.id.view_point, "field 'viewPoint'", ImageView.class);
    target.flBody = Utils.findRequiredViewAsType(source, R.id.fl_body, "field 'flBody'", FrameLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AllApplicationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPoint = null;
    target.flBody = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.rl = null;
  }
}
