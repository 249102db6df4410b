/*
 * Binds the recyclerView and timePicker fields of DocAdviceAddDrugActivity to their views by id,
 * and clears them again when unbound.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;
import md.cc.view.DatePickerView;

public class DocAdviceAddDrugActivity_ViewBinding implements Unbinder {
  private DocAdviceAddDrugActivity target;

  public DocAdviceAddDrugActivity_ViewBinding(DocAdviceAddDrugActivity target) {
    // Looks the views up under the activity window's decor view, so it must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public DocAdviceAddDrugActivity_ViewBinding(DocAdviceAddDrugActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", DatePickerView.class);
  }

  @Override
  public void unbind() {
    DocAdviceAddDrugActivity target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.timePicker = null;
  }
}
