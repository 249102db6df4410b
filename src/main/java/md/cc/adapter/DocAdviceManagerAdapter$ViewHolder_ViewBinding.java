/*
 * Assigns the five TextViews and the LinearLayout of a DocAdviceManagerAdapter.ViewHolder from a
 * row's view by id, and clears them on unbind. Utils.findRequiredViewAsType fails when an id is
 * absent or belongs to a view of another type. unbind throws if it is called a second time,
 * because the first call nulls target.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class DocAdviceManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DocAdviceManagerAdapter.ViewHolder target;

  public DocAdviceManagerAdapter$ViewHolder_ViewBinding(DocAdviceManagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.llText = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'llText'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DocAdviceManagerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks this binding as spent, which the check above relies on.
    this.target = null;

    target.tvTitle = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvName = null;
    target.tvText = null;
    target.llText = null;
  }
}
