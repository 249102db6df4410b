/*
 * Binds the eleven views of one resident group row into the holder's fields by id, and unbind()
 * sets them back to null so the holder no longer references the view tree.
 * Utils.findRequiredViewAsType throws at once if a layout lacks one of these ids or the view is of
 * another type, and the quoted field name is put in that error message. Binding happens in the
 * constructor; unbind() may follow exactly once.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class DrugUseDetailExpand2Adapter$Holder_ViewBinding implements Unbinder {
    private DrugUseDetailExpand2Adapter.Holder target;

    public DrugUseDetailExpand2Adapter$Holder_ViewBinding(DrugUseDetailExpand2Adapter.Holder target, View source) {
        this.target = target;

        // Field order here matches the order of the @BindView fields in the holder.
        target.ll_check = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'll_check'", LinearLayout.class);
        target.ck_user = Utils.findRequiredViewAsType(source, R.id.ck_user, "field 'ck_user'", CheckBox.class);
        target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_warning, "field 'ivWarning'", ImageView.class);
        target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
        target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
        target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
        target.cbAge = Utils.findRequiredViewAsType(source, R.id.cb_age, "field 'cbAge'", CheckBox.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
        target.cbNum = Utils.findRequiredViewAsType(source, R.id.cb_num, "field 'cbNum'", CheckBox.class);
        target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    }

    @Override
    public void unbind() {
        DrugUseDetailExpand2Adapter.Holder target = this.target;
        // A second unbind() throws because target was already set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_check = null;
        target.ck_user = null;
        target.ivWarning = null;
        target.ivUser = null;
        target.tvUser = null;
        target.tvRoom = null;
        target.cbAge = null;
        target.tvType = null;
        target.tvLevel = null;
        target.cbNum = null;
        target.ivSelected = null;
    }
}
