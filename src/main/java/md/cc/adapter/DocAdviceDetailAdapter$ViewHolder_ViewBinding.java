/*
 * Wires the nine TextViews of a DocAdviceDetailAdapter.ViewHolder to views inside a row's layout,
 * and later clears them. The constructor looks up each id in the source view with
 * Utils.findRequiredViewAsType, which fails when a view is missing or has another type. It keeps
 * the holder so that unbind can null the same fields. unbind may run only once per binding.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class DocAdviceDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets this to null, which is how a second unbind call is detected.
   */
  private DocAdviceDetailAdapter.ViewHolder target;

  public DocAdviceDetailAdapter$ViewHolder_ViewBinding(DocAdviceDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvDrug = Utils.findRequiredViewAsType(source, R.id.tv_drug, "field 'tvDrug'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.tvUseLevel = Utils.findRequiredViewAsType(source, R.id.tv_use_level, "field 'tvUseLevel'", TextView.class);
    target.tvUsage = Utils.findRequiredViewAsType(source, R.id.tv_usage, "field 'tvUsage'", TextView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
    target.tvStopTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_time, "field 'tvStopTime'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_scribe = Utils.findRequiredViewAsType(source, R.id.tv_scribe, "field 'tv_scribe'", TextView.class);
  }

  @Override
  public void unbind() {
    DocAdviceDetailAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDrug = null;
    target.tvText = null;
    target.tvUseLevel = null;
    target.tvUsage = null;
    target.tvTime1 = null;
    target.tvTime2 = null;
    target.tvStopTime = null;
    target.tv_date = null;
    target.tv_scribe = null;
  }
}
