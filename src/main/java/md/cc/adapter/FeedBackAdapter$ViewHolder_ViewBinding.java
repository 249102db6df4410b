/*
 * ButterKnife-style binder for the feedback list row holder: the constructor looks up every row
 * view by its layout ID and assigns it to the matching field of FeedBackAdapter.ViewHolder, and
 * unbind later clears those fields. The two methods must run in that order and only once each,
 * because the binder keeps a single reference to the holder and drops it when unbinding.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class FeedBackAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is non-null from construction until unbind, and null afterwards marks
   * the bindings as cleared.
   */
  private FeedBackAdapter.ViewHolder target;

  public FeedBackAdapter$ViewHolder_ViewBinding(FeedBackAdapter.ViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if an ID is missing from source or the view has another
    // class, so a layout change surfaces here rather than as a null field later.
    target.tvClzt = Utils.findRequiredViewAsType(source, R.id.tv_clzt, "field 'tvClzt'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvHfBtn = Utils.findRequiredViewAsType(source, R.id.tv_hf_btn, "field 'tvHfBtn'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
    target.tvHfContent = Utils.findRequiredViewAsType(source, R.id.tv_hf_content, "field 'tvHfContent'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvHfTime = Utils.findRequiredViewAsType(source, R.id.tv_hf_time, "field 'tvHfTime'", TextView.class);
    target.ll_hf = Utils.findRequiredViewAsType(source, R.id.ll_hf, "field 'll_hf'", LinearLayout.class);
    target.layout_delete = Utils.findRequiredViewAsType(source, R.id.layout_delete, "field 'layout_delete'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FeedBackAdapter.ViewHolder target = this.target;
    // The holder is read and cleared before the fields are nulled, so a second unbind call fails
    // here instead of quietly repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the holder from keeping references to the row's views once
    // unbound.
    target.tvClzt = null;
    target.tvTime = null;
    target.tvText = null;
    target.tvName = null;
    target.tvHfBtn = null;
    target.ll_content = null;
    target.line = null;
    target.tvHfContent = null;
    target.tvDelete = null;
    target.tvHfTime = null;
    target.ll_hf = null;
    target.layout_delete = null;
  }
}
