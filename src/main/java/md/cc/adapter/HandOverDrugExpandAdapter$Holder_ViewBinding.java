/*
 * Fills the eleven view fields of a HandOverDrugExpandAdapter.Holder from an inflated group row,
 * and releases them later. The constructor looks up each view in source by id and type. Unbind
 * nulls the same fields and can run only once per binding object.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class HandOverDrugExpandAdapter$Holder_ViewBinding implements Unbinder {
  private HandOverDrugExpandAdapter.Holder target;

  public HandOverDrugExpandAdapter$Holder_ViewBinding(HandOverDrugExpandAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has a different type, and the quoted
    // field name goes into the error. So these ids must stay in step with the row layout and the
    // holder's fields.
    target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_warning, "field 'ivWarning'", ImageView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    target.cbAge = Utils.findRequiredViewAsType(source, R.id.cb_age, "field 'cbAge'", CheckBox.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.cbNum = Utils.findRequiredViewAsType(source, R.id.cb_num, "field 'cbNum'", CheckBox.class);
    target.cbLess = Utils.findRequiredViewAsType(source, R.id.cb_less, "field 'cbLess'", CheckBox.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.rlDown = Utils.findRequiredViewAsType(source, R.id.rl_down, "field 'rlDown'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HandOverDrugExpandAdapter.Holder target = this.target;
    // A null target means unbind already ran, so repeated calls fail at once instead of nulling
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the holder no longer references the row's views once it is
    // unbound.
    target.ivWarning = null;
    target.ivUser = null;
    target.tvUser = null;
    target.tvRoom = null;
    target.cbAge = null;
    target.tvType = null;
    target.tvLevel = null;
    target.cbNum = null;
    target.cbLess = null;
    target.ivSelected = null;
    target.rlDown = null;
  }
}
