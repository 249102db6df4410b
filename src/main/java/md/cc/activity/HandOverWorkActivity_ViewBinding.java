/*
 * Fills HandOverWorkActivity's eighteen view fields from a root view by id and type, and nulls
 * them again on unbind. The one-argument constructor searches the activity's decor view, so the
 * ids are found only once the content view is set. A missing id or a mismatched type fails that
 * lookup with a message naming the field, and the fields after it stay unassigned.
 */
package md.cc.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class HandOverWorkActivity_ViewBinding implements Unbinder {
  private HandOverWorkActivity target;

  public HandOverWorkActivity_ViewBinding(HandOverWorkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HandOverWorkActivity_ViewBinding(HandOverWorkActivity target, View source) {
    this.target = target;

    // Lookups run in this order, and each message names the activity field being set.
    target.tv_user = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tv_user'", TextView.class);
    target.llJbsx = Utils.findRequiredViewAsType(source, R.id.ll_jbsx, "field 'llJbsx'", LinearLayout.class);
    target.iv_add_temp = Utils.findRequiredViewAsType(source, R.id.iv_add_temp, "field 'iv_add_temp'", ImageView.class);
    target.iv_add_special = Utils.findRequiredViewAsType(source, R.id.iv_add_special, "field 'iv_add_special'", ImageView.class);
    target.llAddZysx = Utils.findRequiredViewAsType(source, R.id.ll_add_zysx, "field 'llAddZysx'", LinearLayout.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.sl = Utils.findRequiredViewAsType(source, R.id.sl, "field 'sl'", ScrollView.class);
    target.tv_shift_user = Utils.findRequiredViewAsType(source, R.id.tv_shift_user, "field 'tv_shift_user'", TextView.class);
    target.cbOver = Utils.findRequiredViewAsType(source, R.id.cb_over, "field 'cbOver'", CheckBox.class);
    target.tv_count_in = Utils.findRequiredViewAsType(source, R.id.tv_count_in, "field 'tv_count_in'", TextView.class);
    target.tv_count_leave = Utils.findRequiredViewAsType(source, R.id.tv_count_leave, "field 'tv_count_leave'", TextView.class);
    target.tv_count_out = Utils.findRequiredViewAsType(source, R.id.tv_count_out, "field 'tv_count_out'", TextView.class);
    target.tv_org_person = Utils.findRequiredViewAsType(source, R.id.tv_org_person, "field 'tv_org_person'", TextView.class);
    target.tv_count_all = Utils.findRequiredViewAsType(source, R.id.tv_count_all, "field 'tv_count_all'", TextView.class);
    target.tv_sex_count = Utils.findRequiredViewAsType(source, R.id.tv_sex_count, "field 'tv_sex_count'", TextView.class);
    target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local and then clears it, so a repeated unbind throws
    // IllegalStateException rather than clearing the views twice.
    HandOverWorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity no longer holds the bound
    // views.
    target.tv_user = null;
    target.llJbsx = null;
    target.iv_add_temp = null;
    target.iv_add_special = null;
    target.llAddZysx = null;
    target.tvSubmit = null;
    target.tvText = null;
    target.sl = null;
    target.tv_shift_user = null;
    target.cbOver = null;
    target.tv_count_in = null;
    target.tv_count_leave = null;
    target.tv_count_out = null;
    target.tv_org_person = null;
    target.tv_count_all = null;
    target.tv_sex_count = null;
    target.tv_group_name = null;
    target.tv_date = null;
  }
}
