/*
 * Binds CostDetailItemActivity's single list field, searching the activity's decor view by
 * default, and unbind nulls it. Because the target is cleared first, a second unbind call throws
 * IllegalStateException.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class CostDetailItemActivity_ViewBinding implements Unbinder {
	private CostDetailItemActivity target;

	public CostDetailItemActivity_ViewBinding(CostDetailItemActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public CostDetailItemActivity_ViewBinding(CostDetailItemActivity target, View source) {
		this.target = target;

		// Throws if R.id.lv is missing or is not a RecyclerView.
		target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		CostDetailItemActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.lv = null;
	}
}
