/*
 * Binds CostHistoryActivity's empty placeholder, list and refresh layout to its view fields,
 * searching the window's decor view by default. unbind drops the stored target first and then
 * nulls the three fields, so calling it twice throws IllegalStateException.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class CostHistoryActivity_ViewBinding implements Unbinder {
	private CostHistoryActivity target;

	public CostHistoryActivity_ViewBinding(CostHistoryActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public CostHistoryActivity_ViewBinding(CostHistoryActivity target, View source) {
		this.target = target;

		// Each lookup throws if the id is absent or the view's class differs from the one given.
		target.rlNull = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'rlNull'", RelativeLayout.class);
		target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
		target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
	}

	@Override
	public void unbind() {
		CostHistoryActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rlNull = null;
		target.lv = null;
		target.refresh = null;
	}
}
