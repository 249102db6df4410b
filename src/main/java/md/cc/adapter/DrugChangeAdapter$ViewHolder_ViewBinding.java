/*
 * Binds the title and text TextViews and the star ImageView of a DrugChangeAdapter.ViewHolder by
 * id. unbind nulls them and throws if the binding was already cleared.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class DrugChangeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DrugChangeAdapter.ViewHolder target;

  public DrugChangeAdapter$ViewHolder_ViewBinding(DrugChangeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is absent from source or holds a view of another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.iv_star = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'iv_star'", ImageView.class);
  }

  @Override
  public void unbind() {
    DrugChangeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvText = null;
    target.iv_star = null;
  }
}
