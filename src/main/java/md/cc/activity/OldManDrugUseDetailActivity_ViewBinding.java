/*
 * Looks up each view that the activity marks with @BindView inside a source view, stores it in the
 * matching field, and clears those fields again on unbind. The one-argument constructor uses the
 * activity window's decor view as the source. Each lookup fails with the given field description
 * if the id is missing or the view has the wrong type.
 */
package md.cc.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class OldManDrugUseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only so that unbind knows which activity to clear. It becomes null after unbind.
   */
  private OldManDrugUseDetailActivity target;

  public OldManDrugUseDetailActivity_ViewBinding(OldManDrugUseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OldManDrugUseDetailActivity_ViewBinding(OldManDrugUseDetailActivity target, View source) {
    this.target = target;

    target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb1, "field 'cb1'", CheckBox.class);
    target.cb2 = Utils.findRequiredViewAsType(source, R.id.cb2, "field 'cb2'", CheckBox.class);
    target.cb3 = Utils.findRequiredViewAsType(source, R.id.cb3, "field 'cb3'", CheckBox.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ExpandableListView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    target.tv_onekey_done = Utils.findRequiredViewAsType(source, R.id.tv_onekey_done, "field 'tv_onekey_done'", TextView.class);
    target.ck_checkall = Utils.findRequiredViewAsType(source, R.id.ck_checkall, "field 'ck_checkall'", CheckBox.class);
    target.ll_check_all = Utils.findRequiredViewAsType(source, R.id.ll_check_all, "field 'll_check_all'", LinearLayout.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
  }

  @Override
  public void unbind() {
    OldManDrugUseDetailActivity target = this.target;
    // A second call to unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every view field of the activity is null, so no view callback may run later.
    target.cb1 = null;
    target.cb2 = null;
    target.cb3 = null;
    target.line = null;
    target.lv = null;
    target.refresh = null;
    target.tv_onekey_done = null;
    target.ck_checkall = null;
    target.ll_check_all = null;
    target.rl_search = null;
    target.et_search = null;
  }
}
