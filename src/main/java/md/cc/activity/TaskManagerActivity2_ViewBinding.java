/*
 * Binds each of TaskManagerActivity2's nine annotated view fields to the view with the matching
 * id, found under the given root view or, by default, under the window's decor view. Each lookup
 * is required and typed, so a missing or wrongly typed view fails during binding. unbind clears
 * every field and the target, and a second call throws.
 */
package md.cc.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class TaskManagerActivity2_ViewBinding implements Unbinder {
  private TaskManagerActivity2 target;

  public TaskManagerActivity2_ViewBinding(TaskManagerActivity2 target) {
    // Defaults the search root to the activity's decor view, which holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public TaskManagerActivity2_ViewBinding(TaskManagerActivity2 target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.btn_title = Utils.findRequiredViewAsType(source, R.id.btn_title, "field 'btn_title'", Button.class);
    target.tv_schedule = Utils.findRequiredViewAsType(source, R.id.tv_schedule, "field 'tv_schedule'", TextView.class);
    target.iv_complete = Utils.findRequiredViewAsType(source, R.id.iv_complete, "field 'iv_complete'", ImageView.class);
    target.iv_calendar = Utils.findRequiredViewAsType(source, R.id.iv_calendar, "field 'iv_calendar'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    TaskManagerActivity2 target = this.target;
    // Unbinding twice is an error, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refresh = null;
    target.et_search = null;
    target.iv_delete = null;
    target.btn_title = null;
    target.tv_schedule = null;
    target.iv_complete = null;
    target.iv_calendar = null;
    target.tabLayout = null;
  }
}
