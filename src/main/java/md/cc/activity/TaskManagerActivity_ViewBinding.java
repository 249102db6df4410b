/*
 * Binds the five annotated view fields of TaskManagerActivity, including the empty-state layout
 * rlNull, by id under the given root view or the window's decor view. unbind nulls them all and
 * refuses to run twice.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class TaskManagerActivity_ViewBinding implements Unbinder {
  private TaskManagerActivity target;

  public TaskManagerActivity_ViewBinding(TaskManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskManagerActivity_ViewBinding(TaskManagerActivity target, View source) {
    this.target = target;

    target.rlNull = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'rlNull'", RelativeLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    TaskManagerActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNull = null;
    target.lv = null;
    target.refresh = null;
    target.et_search = null;
    target.iv_delete = null;
  }
}
