/*
 * Connects DrugDetailsActivity's @BindView fields to their views. The constructor finds each id in
 * the given root, checks its type and stores it on the target, and unbind nulls the same fields.
 * ButterKnife.bind(this) in the activity's onCreate returns an instance of this class, which the
 * activity keeps as unbinder and releases in onDestroy.
 */
package md.cc.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class DrugDetailsActivity_ViewBinding implements Unbinder {
    private DrugDetailsActivity target;

    /**
     * Without an explicit root, the search runs through the activity's decor view, which covers
     * the whole content set by setContentView.
     */
    public DrugDetailsActivity_ViewBinding(DrugDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DrugDetailsActivity_ViewBinding(DrugDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or its view is of another class, and
        // names the field in the message, so layout and field types must agree. The popup views
        // are not bound here.
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
        target.llChange = Utils.findRequiredViewAsType(source, R.id.ll_change, "field 'llChange'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvUseWay = Utils.findRequiredViewAsType(source, R.id.tv_use_way, "field 'tvUseWay'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvPackges = Utils.findRequiredViewAsType(source, R.id.tv_packges, "field 'tvPackges'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        target.tvLess = Utils.findRequiredViewAsType(source, R.id.tv_less, "field 'tvLess'", TextView.class);
        target.tvLessDay = Utils.findRequiredViewAsType(source, R.id.tv_less_day, "field 'tvLessDay'", TextView.class);
        target.tvAdjustText = Utils.findRequiredViewAsType(source, R.id.tv_adjust_text, "field 'tvAdjustText'", TextView.class);
        target.tvLibraryRecord = Utils.findRequiredViewAsType(source, R.id.tv_library_record, "field 'tvLibraryRecord'", TextView.class);
        target.tvLibraryAdjust = Utils.findRequiredViewAsType(source, R.id.tv_library_adjust, "field 'tvLibraryAdjust'", TextView.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
        target.tv_stop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tv_stop'", TextView.class);
        target.tv_send_advice = Utils.findRequiredViewAsType(source, R.id.tv_send_advice, "field 'tv_send_advice'", TextView.class);
    }

    @Override
    public void unbind() {
        DrugDetailsActivity target = this.target;
        // A second unbind fails at once instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first means this binding no longer holds the activity.
        this.target = null;

        // Each field bound in the constructor is nulled here, so a new @BindView field needs a
        // line in both places.
        target.ivTitle = null;
        target.llChange = null;
        target.tvName = null;
        target.tvNum = null;
        target.tvUseWay = null;
        target.tvType = null;
        target.tvPackges = null;
        target.tvUnit = null;
        target.tvLess = null;
        target.tvLessDay = null;
        target.tvAdjustText = null;
        target.tvLibraryRecord = null;
        target.tvLibraryAdjust = null;
        target.tvStart = null;
        target.tv_stop = null;
        target.tv_send_advice = null;
    }
}
