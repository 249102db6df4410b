/*
 * Binds DrugLibraryAdjustActivity's @BindView fields, header buttons included, by looking each id
 * up in a root view, and clears them again in unbind. ButterKnife.bind(this) in the activity's
 * onCreate yields this object, which the activity keeps as its unbinder.
 */
package md.cc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class DrugLibraryAdjustActivity_ViewBinding implements Unbinder {
    private DrugLibraryAdjustActivity target;

    /**
     * Uses the window's decor view as the root, so views anywhere in the layout, including the
     * header, can be found.
     */
    public DrugLibraryAdjustActivity_ViewBinding(DrugLibraryAdjustActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DrugLibraryAdjustActivity_ViewBinding(DrugLibraryAdjustActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or is not of the given class; the quoted field
        // name appears in that error.
        target.headerBtnLeft = Utils.findRequiredViewAsType(source, R.id.header_btn_left, "field 'headerBtnLeft'", Button.class);
        target.headerBtnTitle = Utils.findRequiredViewAsType(source, R.id.header_btn_title, "field 'headerBtnTitle'", Button.class);
        target.headerBtnRight = Utils.findRequiredViewAsType(source, R.id.header_btn_right, "field 'headerBtnRight'", Button.class);
        target.headerLayoutView = Utils.findRequiredViewAsType(source, R.id.header_layout_view, "field 'headerLayoutView'", LinearLayout.class);
        target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", TextView.class);
        target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'rb1'", RadioButton.class);
        target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'rb2'", RadioButton.class);
        target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        // tv_num and tv_text are bound as EditText to match the field types, so a change of widget
        // in the layout means changing both.
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", EditText.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", EditText.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        target.activityDrugLibraryAdjust = Utils.findRequiredViewAsType(source, R.id.activity_drug_library_adjust, "field 'activityDrugLibraryAdjust'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DrugLibraryAdjustActivity target = this.target;
        // Unbinding twice is rejected with an exception rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is reset to null here, so keep both lists in step
        // when adding a field.
        target.headerBtnLeft = null;
        target.headerBtnTitle = null;
        target.headerBtnRight = null;
        target.headerLayoutView = null;
        target.tvStock = null;
        target.rb1 = null;
        target.rb2 = null;
        target.rg = null;
        target.tvHint = null;
        target.tvNum = null;
        target.tvText = null;
        target.tvSubmit = null;
        target.activityDrugLibraryAdjust = null;
    }
}
