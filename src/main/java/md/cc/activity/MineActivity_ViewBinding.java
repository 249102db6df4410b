/*
 * Looks up sixteen views of the profile screen by id, assigns them to MineActivity's
 * package-visible fields, and sets every one back to null on unbind. The one-argument constructor
 * searches the activity's decor view, so the layout must already be set when it runs, as
 * MineActivity does by binding right after setContentView.
 */
package md.cc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class MineActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as spent.
   */
  private MineActivity target;

  public MineActivity_ViewBinding(MineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineActivity_ViewBinding(MineActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the inflated layout or the view is not
    // of the requested class. A layout change that drops or retypes one of these views therefore
    // breaks the screen at bind time rather than on first use.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.tvOffice = Utils.findRequiredViewAsType(source, R.id.tv_office, "field 'tvOffice'", TextView.class);
    target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btnExit'", Button.class);
    target.layoutImage = Utils.findRequiredViewAsType(source, R.id.layout_image, "field 'layoutImage'", LinearLayout.class);
    target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'layoutName'", LinearLayout.class);
    target.layoutSex = Utils.findRequiredViewAsType(source, R.id.layout_sex, "field 'layoutSex'", LinearLayout.class);
    target.layoutDepartment = Utils.findRequiredViewAsType(source, R.id.layout_department, "field 'layoutDepartment'", LinearLayout.class);
    target.layoutOffice = Utils.findRequiredViewAsType(source, R.id.layout_office, "field 'layoutOffice'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.layoutPhone = Utils.findRequiredViewAsType(source, R.id.layout_phone, "field 'layoutPhone'", LinearLayout.class);
    target.layout_org = Utils.findRequiredViewAsType(source, R.id.layout_org, "field 'layout_org'", LinearLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tv_org = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'tv_org'", TextView.class);
  }

  @Override
  public void unbind() {
    MineActivity target = this.target;
    // Calling unbind twice throws rather than doing nothing; MineActivity calls it once, from
    // onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list of fields must mirror the assignments in the constructor, or a view would keep
    // being referenced after unbind.
    target.ivImage = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvDepartment = null;
    target.tvOffice = null;
    target.btnExit = null;
    target.layoutImage = null;
    target.layoutName = null;
    target.layoutSex = null;
    target.layoutDepartment = null;
    target.layoutOffice = null;
    target.tvPhone = null;
    target.layoutPhone = null;
    target.layout_org = null;
    target.tvHint = null;
    target.tv_org = null;
  }
}
