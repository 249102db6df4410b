/*
 * Binds CostConfirmActivity's view fields to views in its layout and later releases them. The
 * one-argument constructor uses the activity window's decor view as the search root and passes it
 * to the two-argument constructor, which fills every field. After unbind has run once, the
 * activity's bound fields are null.
 */
package md.cc.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class CostConfirmActivity_ViewBinding implements Unbinder {
	private CostConfirmActivity target;

	public CostConfirmActivity_ViewBinding(CostConfirmActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public CostConfirmActivity_ViewBinding(CostConfirmActivity target, View source) {
		this.target = target;

		// Each lookup throws when the id is absent or the view is not of the given class, so the
		// layout must have an EditText at R.id.tv_yh. The line_djf and line_yh views are taken as
		// plain View with no type check.
		target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
		target.tvDjf = Utils.findRequiredViewAsType(source, R.id.tv_djf, "field 'tvDjf'", TextView.class);
		target.tvYh = Utils.findRequiredViewAsType(source, R.id.tv_yh, "field 'tvYh'", EditText.class);
		target.tvSsje = Utils.findRequiredViewAsType(source, R.id.tv_ssje, "field 'tvSsje'", TextView.class);
		target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
		target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
		target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
		target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
		target.llDjf = Utils.findRequiredViewAsType(source, R.id.ll_djf, "field 'llDjf'", LinearLayout.class);
		target.llYh = Utils.findRequiredViewAsType(source, R.id.ll_yh, "field 'llYh'", LinearLayout.class);
		target.lineDjf = Utils.findRequiredView(source, R.id.line_djf, "field 'lineDjf'");
		target.lineYh = Utils.findRequiredView(source, R.id.line_yh, "field 'lineYh'");
	}

	@Override
	public void unbind() {
		CostConfirmActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ll = null;
		target.tvDjf = null;
		target.tvYh = null;
		target.tvSsje = null;
		target.etText = null;
		target.tvSubmit = null;
		target.tvPay = null;
		target.llPay = null;
		target.llDjf = null;
		target.llYh = null;
		target.lineDjf = null;
		target.lineYh = null;
	}
}
