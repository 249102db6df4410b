/*
 * Fills the activity's eight view fields from the layout and clears them again. The constructor
 * looks up each id as a required view of the given type, and unbind nulls every field.
 */
package md.cc.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class OutLibraryDispensaryActivity_ViewBinding implements Unbinder {
  private OutLibraryDispensaryActivity target;

  /**
   * Uses the window's decor view as the lookup root, so it needs the content view already set. The
   * activity binds right after setContentView.
   */
  public OutLibraryDispensaryActivity_ViewBinding(OutLibraryDispensaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OutLibraryDispensaryActivity_ViewBinding(OutLibraryDispensaryActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field, when the id is absent or the view has a
    // different type.
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.etSinglePrice = Utils.findRequiredViewAsType(source, R.id.et_single_price, "field 'etSinglePrice'", EditText.class);
    target.etCountPrice = Utils.findRequiredViewAsType(source, R.id.et_count_price, "field 'etCountPrice'", EditText.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.llOldman = Utils.findRequiredViewAsType(source, R.id.ll_oldman, "field 'llOldman'", LinearLayout.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    OutLibraryDispensaryActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.tvCount = null;
    target.tvUnit = null;
    target.etSinglePrice = null;
    target.etCountPrice = null;
    target.textView3 = null;
    target.llOldman = null;
    target.tvSubmit = null;
  }
}
