/*
 * Links the activity's view fields to the views of its layout. The one-argument constructor uses
 * the window's decor view as the root. The two-argument constructor looks each id up under that
 * root and assigns it to the matching field; findRequiredViewAsType fails when a view is missing
 * or has another type. unbind clears every field once, and any later call throws.
 */
package md.cc.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;
import md.cc.view.SelectOldmanLayout;

public class HandOverWorkAddActivity_ViewBinding implements Unbinder {
  private HandOverWorkAddActivity target;

  public HandOverWorkAddActivity_ViewBinding(HandOverWorkAddActivity target) {
    // The decor view holds the content set by setContentView, so binding needs to happen after the
    // layout is set, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public HandOverWorkAddActivity_ViewBinding(HandOverWorkAddActivity target, View source) {
    this.target = target;

    // Each id is matched to one field; the quoted field name is used only in the failure message.
    target.tvOldmanNum = Utils.findRequiredViewAsType(source, R.id.tv_oldman_num, "field 'tvOldmanNum'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", EditText.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
    target.llVocie = Utils.findRequiredViewAsType(source, R.id.ll_vocie, "field 'llVocie'", LinearLayout.class);
    target.layout_oldman = Utils.findRequiredViewAsType(source, R.id.layout_oldman, "field 'layout_oldman'", SelectOldmanLayout.class);
    target.ll_other = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'll_other'", LinearLayout.class);
    target.rl_eventtype = Utils.findRequiredViewAsType(source, R.id.rl_eventtype, "field 'rl_eventtype'", RelativeLayout.class);
    target.rl_time = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rl_time'", RelativeLayout.class);
    target.tv_event_type = Utils.findRequiredViewAsType(source, R.id.tv_event_type, "field 'tv_event_type'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }

  @Override
  public void unbind() {
    HandOverWorkAddActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOldmanNum = null;
    target.tvText = null;
    target.ivVoice = null;
    target.tvSubmit = null;
    target.tvTime = null;
    target.ivStart = null;
    target.llVocie = null;
    target.layout_oldman = null;
    target.ll_other = null;
    target.rl_eventtype = null;
    target.rl_time = null;
    target.tv_event_type = null;
    target.tv_date = null;
  }
}
