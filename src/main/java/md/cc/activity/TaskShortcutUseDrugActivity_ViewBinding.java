/*
 * Binds the four views of TaskShortcutUseDrugActivity to its fields by id and clears them again on
 * unbind. The one-argument constructor looks them up in the window's decor view; the two-argument
 * one searches any given root view.
 */
package md.cc.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class TaskShortcutUseDrugActivity_ViewBinding implements Unbinder {
  private TaskShortcutUseDrugActivity target;

  public TaskShortcutUseDrugActivity_ViewBinding(TaskShortcutUseDrugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskShortcutUseDrugActivity_ViewBinding(TaskShortcutUseDrugActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the named type, and the string names the field
    // in the error when it does not.
    target.rlNull = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'rlNull'", RelativeLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ExpandableListView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    target.tvUseDetail = Utils.findRequiredViewAsType(source, R.id.tv_use_detail, "field 'tvUseDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskShortcutUseDrugActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNull = null;
    target.lv = null;
    target.refresh = null;
    target.tvUseDetail = null;
  }
}
