/*
 * Binds each annotated view field of DocAdviceReleaseSingleActivity to the view with the matching
 * id, and clears those fields again on unbind. The constructor looks up all eighteen views under
 * the given root and stores the activity. unbind nulls every field and the stored activity, so
 * only the first call succeeds.
 */
package md.cc.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class DocAdviceReleaseSingleActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; unbind sets it to null and uses that to detect a second call.
   */
  private DocAdviceReleaseSingleActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must already be set, as
   * onCreate does before binding.
   */
  public DocAdviceReleaseSingleActivity_ViewBinding(DocAdviceReleaseSingleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DocAdviceReleaseSingleActivity_ViewBinding(DocAdviceReleaseSingleActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view is of
    // another type.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    target.llOldman = Utils.findRequiredViewAsType(source, R.id.ll_oldman, "field 'llOldman'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
    target.llSelectType = Utils.findRequiredViewAsType(source, R.id.ll_select_type, "field 'llSelectType'", LinearLayout.class);
    target.ivAddDrug = Utils.findRequiredViewAsType(source, R.id.iv_add_drug, "field 'ivAddDrug'", ImageView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llStartTime = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    target.ll_select_doctor = Utils.findRequiredViewAsType(source, R.id.ll_select_doctor, "field 'll_select_doctor'", LinearLayout.class);
    target.tv_doctor = Utils.findRequiredViewAsType(source, R.id.tv_doctor, "field 'tv_doctor'", TextView.class);
    target.ck_family = Utils.findRequiredViewAsType(source, R.id.ck_family, "field 'ck_family'", CheckBox.class);
  }

  @Override
  public void unbind() {
    DocAdviceReleaseSingleActivity target = this.target;
    // A second unbind throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.tvHint = null;
    target.tvUser = null;
    target.tvSex = null;
    target.tvRoom = null;
    target.llOldman = null;
    target.tvType = null;
    target.ll = null;
    target.etText = null;
    target.tvSubmit = null;
    target.llHint = null;
    target.llSelectType = null;
    target.ivAddDrug = null;
    target.ivUser = null;
    target.tvTime = null;
    target.llStartTime = null;
    target.ll_select_doctor = null;
    target.tv_doctor = null;
    target.ck_family = null;
  }
}
