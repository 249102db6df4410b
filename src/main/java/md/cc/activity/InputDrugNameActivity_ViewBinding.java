/*
 * Finds each view that InputDrugNameActivity's @BindView fields name by id in a source view, and
 * assigns it to that field. The one-argument constructor uses the window's decor view as the
 * source. unbind nulls those fields again. It also drops the target first, so a second unbind call
 * throws.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class InputDrugNameActivity_ViewBinding implements Unbinder {
  private InputDrugNameActivity target;

  public InputDrugNameActivity_ViewBinding(InputDrugNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InputDrugNameActivity_ViewBinding(InputDrugNameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or has another
    // view type.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    target.etTagName = Utils.findRequiredViewAsType(source, R.id.et_tag_name, "field 'etTagName'", EditText.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InputDrugNameActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refresh = null;
    target.etTagName = null;
    target.tvAdd = null;
    target.btnClear = null;
  }
}
