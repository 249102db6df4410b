/*
 * Binds CostDetailsActivity's six annotated view fields and releases them. The one-argument
 * constructor searches the window's decor view, while the two-argument one accepts any root view
 * that contains these ids. unbind clears the stored target before nulling the fields, so a second
 * call throws IllegalStateException instead of touching the activity again.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class CostDetailsActivity_ViewBinding implements Unbinder {
	private CostDetailsActivity target;

	public CostDetailsActivity_ViewBinding(CostDetailsActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public CostDetailsActivity_ViewBinding(CostDetailsActivity target, View source) {
		this.target = target;

		// Each lookup throws if its id is missing or the view has a different class, so the layout
		// must supply all six views.
		target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
		target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
		target.cbAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'cbAll'", CheckBox.class);
		target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
		target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
		target.activityCistDetails = Utils.findRequiredViewAsType(source, R.id.activity_cist_details, "field 'activityCistDetails'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		CostDetailsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.lv = null;
		target.refresh = null;
		target.cbAll = null;
		target.tvPrice = null;
		target.tvSubmit = null;
		target.activityCistDetails = null;
	}
}
