/*
 * Binds InLibraryDispensaryActivity's quantity field, total label and submit label to their layout
 * views by id, casting each to its field's type. unbind clears the target and all three fields,
 * and it throws if called a second time.
 */
package md.cc.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class InLibraryDispensaryActivity_ViewBinding implements Unbinder {
  private InLibraryDispensaryActivity target;

  public InLibraryDispensaryActivity_ViewBinding(InLibraryDispensaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each view is required, so a layout without one of these ids fails during binding with the
   * field's name in the message.
   */
  public InLibraryDispensaryActivity_ViewBinding(InLibraryDispensaryActivity target, View source) {
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  /**
   * After unbind the three fields are null, so the activity's listeners must not touch them
   * afterward.
   */
  @Override
  public void unbind() {
    InLibraryDispensaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.tvCount = null;
    target.tvSubmit = null;
  }
}
