/*
 * Binds the single name view of a SearchStringAdapter row holder, throwing if R.id.tv_name is
 * missing or not a TextView. unbind clears it, and a second unbind throws.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class SearchStringAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchStringAdapter.ViewHolder target;

  public SearchStringAdapter$ViewHolder_ViewBinding(SearchStringAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchStringAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
