/*
 * Binds the four views of one adjust-time row into the holder's fields by id, and unbind() clears
 * them again. Utils.findRequiredViewAsType throws as soon as an id is absent from the row or the
 * view has another type, and the quoted field name goes into that error. The constructor must run
 * before unbind().
 */
package md.cc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class DrugUseAdjustTimeAdapter$Holder_ViewBinding implements Unbinder {
    private DrugUseAdjustTimeAdapter.Holder target;

    public DrugUseAdjustTimeAdapter$Holder_ViewBinding(DrugUseAdjustTimeAdapter.Holder target, View source) {
        this.target = target;

        target.layoutAdjust = Utils.findRequiredViewAsType(source, R.id.layout_adjust, "field 'layoutAdjust'", LinearLayout.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
    }

    @Override
    public void unbind() {
        DrugUseAdjustTimeAdapter.Holder target = this.target;
        // unbind() works only once: target is nulled right after this check, so a second call
        // throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutAdjust = null;
        target.tvNum = null;
        target.tvTime = null;
        target.ivDel = null;
    }
}
