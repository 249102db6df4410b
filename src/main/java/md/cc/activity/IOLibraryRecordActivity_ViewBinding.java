/*
 * Links IOLibraryRecordActivity's list, refresh layout, empty-state view and the radio group with
 * its two buttons to their layout views. Each field is found by id through
 * Utils.findRequiredViewAsType, which takes the field name for its error message, and is cast to
 * the declared type. unbind drops the activity reference and sets every bound field to null. A
 * second call throws, because the target was already cleared by the first.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class IOLibraryRecordActivity_ViewBinding implements Unbinder {
  private IOLibraryRecordActivity target;

  public IOLibraryRecordActivity_ViewBinding(IOLibraryRecordActivity target) {
    // With no root given, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * All six views are required, so a layout missing any of these ids fails here, while the
   * activity is being created.
   */
  public IOLibraryRecordActivity_ViewBinding(IOLibraryRecordActivity target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    target.rlNull = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'rlNull'", RelativeLayout.class);
    target.rbLeft = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbLeft'", RadioButton.class);
    target.rbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRight'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    IOLibraryRecordActivity target = this.target;
    // The target is cleared before the fields, which is what makes a repeated unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refresh = null;
    target.rlNull = null;
    target.rbLeft = null;
    target.rbRight = null;
    target.rg = null;
  }
}
