/*
 * Fills OldManDrugManagerActivity's annotated view fields by looking up each id under a root view,
 * and sets them back to null in unbind. The one-argument constructor uses the activity window's
 * decor view as that root. Each lookup is required, so a missing or wrongly typed view fails at
 * construction instead of leaving a null field.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class OldManDrugManagerActivity_ViewBinding implements Unbinder {
  private OldManDrugManagerActivity target;

  public OldManDrugManagerActivity_ViewBinding(OldManDrugManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OldManDrugManagerActivity_ViewBinding(OldManDrugManagerActivity target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb1, "field 'cb1'", CheckBox.class);
    target.cb2 = Utils.findRequiredViewAsType(source, R.id.cb2, "field 'cb2'", CheckBox.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvUseDetail = Utils.findRequiredViewAsType(source, R.id.tv_use_detail, "field 'tvUseDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    OldManDrugManagerActivity target = this.target;
    // target doubles as the bound flag: the first unbind nulls it, so a second call throws instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refresh = null;
    target.cb1 = null;
    target.cb2 = null;
    target.line = null;
    target.tvUseDetail = null;
  }
}
