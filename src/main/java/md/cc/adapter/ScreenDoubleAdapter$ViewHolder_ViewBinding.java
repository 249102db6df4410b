/*
 * Binds the name, count and container views of a ScreenDoubleAdapter row holder, failing at once
 * if any is missing or of another type. unbind clears those fields.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class ScreenDoubleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScreenDoubleAdapter.ViewHolder target;

  public ScreenDoubleAdapter$ViewHolder_ViewBinding(ScreenDoubleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ScreenDoubleAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvCount = null;
    target.ll = null;
  }
}
