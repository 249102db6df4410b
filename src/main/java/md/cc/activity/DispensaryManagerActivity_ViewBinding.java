/*
 * Connects the activity's @BindView fields to views in its layout and releases them again, and is
 * reached through ButterKnife.bind in onCreate. Each field is looked up by id under the given root
 * view, which the one-argument constructor takes from the window's decor view. unbind then nulls
 * the same fields once.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class DispensaryManagerActivity_ViewBinding implements Unbinder {
  private DispensaryManagerActivity target;

  public DispensaryManagerActivity_ViewBinding(DispensaryManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DispensaryManagerActivity_ViewBinding(DispensaryManagerActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing or the view has another
    // type, and the quoted field name goes into that error message.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    target.headerBtnLeft = Utils.findRequiredViewAsType(source, R.id.header_btn_left, "field 'headerBtnLeft'", Button.class);
    target.headerBtnTitle = Utils.findRequiredViewAsType(source, R.id.header_btn_title, "field 'headerBtnTitle'", Button.class);
    target.headerBtnRight = Utils.findRequiredViewAsType(source, R.id.header_btn_right, "field 'headerBtnRight'", Button.class);
    target.headerBtnRight1 = Utils.findRequiredViewAsType(source, R.id.header_btn_right1, "field 'headerBtnRight1'", Button.class);
    target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb1, "field 'cb1'", CheckBox.class);
    target.cb2 = Utils.findRequiredViewAsType(source, R.id.cb2, "field 'cb2'", CheckBox.class);
    target.cb3 = Utils.findRequiredViewAsType(source, R.id.cb3, "field 'cb3'", CheckBox.class);
    target.activityDispensaryManager = Utils.findRequiredViewAsType(source, R.id.activity_dispensary_manager, "field 'activityDispensaryManager'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.rlNull = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'rlNull'", RelativeLayout.class);
  }

  /**
   * unbind works only once, because the target reference is cleared before the fields and a second
   * call throws IllegalStateException. Only the fields set above are nulled, and the activity's
   * other fields stay as they are.
   */
  @Override
  public void unbind() {
    DispensaryManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refresh = null;
    target.headerBtnLeft = null;
    target.headerBtnTitle = null;
    target.headerBtnRight = null;
    target.headerBtnRight1 = null;
    target.cb1 = null;
    target.cb2 = null;
    target.cb3 = null;
    target.activityDispensaryManager = null;
    target.line = null;
    target.rlNull = null;
  }
}
