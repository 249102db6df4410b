/*
 * Looks up the title and text views of a DispensaryDetailAdapter row holder by id, and nulls them
 * again on unbind.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class DispensaryDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DispensaryDetailAdapter.ViewHolder target;

  /**
   * Either lookup throws if its id is missing from source or the view found is not a TextView.
   */
  public DispensaryDetailAdapter$ViewHolder_ViewBinding(DispensaryDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    DispensaryDetailAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvText = null;
  }
}
