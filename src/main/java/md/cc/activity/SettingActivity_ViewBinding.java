/*
 * Wires the four view fields of SettingActivity to views found by id, and clears them again on
 * unbind. Binding must happen once before the fields are read, and unbind may run at most once.
 */
package md.cc.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given class; the quoted text names the
    // field in that error.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.layout_feedback = Utils.findRequiredViewAsType(source, R.id.layout_feedback, "field 'layout_feedback'", LinearLayout.class);
    target.layout_version = Utils.findRequiredViewAsType(source, R.id.layout_version, "field 'layout_version'", LinearLayout.class);
    target.ll_edit_pwd = Utils.findRequiredViewAsType(source, R.id.ll_edit_pwd, "field 'll_edit_pwd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws here, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.layout_feedback = null;
    target.layout_version = null;
    target.ll_edit_pwd = null;
  }
}
