/*
 * Butter Knife binding that fills OldManManagerActivity's list and refresh layout from the
 * inflated layout, searching the decor view by default, and sets both to null on unbind.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class OldManManagerActivity_ViewBinding implements Unbinder {
  private OldManManagerActivity target;

  public OldManManagerActivity_ViewBinding(OldManManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OldManManagerActivity_ViewBinding(OldManManagerActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refresh'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    OldManManagerActivity target = this.target;
    // Throws if unbind runs twice, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.refresh = null;
  }
}
