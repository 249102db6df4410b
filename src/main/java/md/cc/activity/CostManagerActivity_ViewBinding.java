/*
 * Binds all nine CostManagerActivity views by id through ButterKnife's required-view lookup: the
 * root layout, both lists, both refresh layouts, the tab buttons with their group, and the empty
 * view. unbind nulls every one of those fields and throws if it has already run.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class CostManagerActivity_ViewBinding implements Unbinder {
  private CostManagerActivity target;

  public CostManagerActivity_ViewBinding(CostManagerActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CostManagerActivity_ViewBinding(CostManagerActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the text passed alongside the id, which the lookup uses to
    // describe a view that cannot be found.
    target.activityCostManager = Utils.findRequiredViewAsType(source, R.id.activity_cost_manager, "field 'activityCostManager'", LinearLayout.class);
    target.lvLeft = Utils.findRequiredViewAsType(source, R.id.lv_left, "field 'lvLeft'", RecyclerView.class);
    target.lvRight = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'lvRight'", RecyclerView.class);
    target.rbLeft = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbLeft'", RadioButton.class);
    target.rbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRight'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.refreshLeft = Utils.findRequiredViewAsType(source, R.id.refresh_left, "field 'refreshLeft'", PtrClassicFrameLayout.class);
    target.refreshRight = Utils.findRequiredViewAsType(source, R.id.refresh_right, "field 'refreshRight'", PtrClassicFrameLayout.class);
    target.rlNull = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'rlNull'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CostManagerActivity target = this.target;
    // Clearing target on the first call makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so view code that runs after unbind finds null fields.
    target.activityCostManager = null;
    target.lvLeft = null;
    target.lvRight = null;
    target.rbLeft = null;
    target.rbRight = null;
    target.rg = null;
    target.refreshLeft = null;
    target.refreshRight = null;
    target.rlNull = null;
  }
}
