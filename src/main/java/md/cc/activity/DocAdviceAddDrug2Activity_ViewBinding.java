/*
 * Binds the activity's recyclerView and timePicker from its layout on construction and nulls them
 * again in unbind. By default the decor view is the lookup root, and a missing or mistyped view
 * fails at bind time.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;
import md.cc.view.DatePickerView;

public class DocAdviceAddDrug2Activity_ViewBinding implements Unbinder {
  private DocAdviceAddDrug2Activity target;

  public DocAdviceAddDrug2Activity_ViewBinding(DocAdviceAddDrug2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DocAdviceAddDrug2Activity_ViewBinding(DocAdviceAddDrug2Activity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", DatePickerView.class);
  }

  @Override
  public void unbind() {
    DocAdviceAddDrug2Activity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.timePicker = null;
  }
}
