/*
 * Binds TurnOverManagerActivity's list and refresh layout by id and releases them on unbind. The
 * one-argument constructor searches the activity's decor view.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class TurnOverManagerActivity_ViewBinding implements Unbinder {
  private TurnOverManagerActivity target;

  public TurnOverManagerActivity_ViewBinding(TurnOverManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TurnOverManagerActivity_ViewBinding(TurnOverManagerActivity target, View source) {
    this.target = target;

    // A lookup fails with the field name in the message when the view is absent or of another
    // type.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    TurnOverManagerActivity target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refresh = null;
  }
}
