/*
 * Binds the nineteen annotated view fields of DocAdviceReleaseActivity to views found by id, and
 * clears them again on unbind. The one-argument constructor searches the activity's decor view;
 * the two-argument one searches any given root. Binding must happen before the activity uses those
 * fields, and unbind may run only once.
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

/********************************************
 * @名称：DocAdviceReleaseActivity_ViewBinding
 * @包名：md.cc.activity
 * @描述：发布医嘱界面视图绑定类
 *********************************************/

public class DocAdviceReleaseActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private DocAdviceReleaseActivity target;

    public DocAdviceReleaseActivity_ViewBinding(DocAdviceReleaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DocAdviceReleaseActivity_ViewBinding(DocAdviceReleaseActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to the field's type. The quoted field name
        // identifies which binding failed if no view has that id.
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
        target.iv_select_oldman = Utils.findRequiredViewAsType(source, R.id.iv_select_oldman, "field 'iv_select_oldman'", ImageView.class);
        target.ll_select_doctor = Utils.findRequiredViewAsType(source, R.id.ll_select_doctor, "field 'll_select_doctor'", LinearLayout.class);
        target.tv_doctor = Utils.findRequiredViewAsType(source, R.id.tv_doctor, "field 'tv_doctor'", TextView.class);
        target.ck_family = Utils.findRequiredViewAsType(source, R.id.ck_family, "field 'ck_family'", CheckBox.class);
    }

    @Override
    public void unbind() {
        DocAdviceReleaseActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the references to the views, so the activity must not use them
        // after unbind.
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
        target.iv_select_oldman = null;
        target.ll_select_doctor = null;
        target.tv_doctor = null;
        target.ck_family = null;
    }
}
