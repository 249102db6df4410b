/*
 * Binds TakeNoteDetailsActivity's view fields by looking up each id under a root view, and nulls
 * them again in unbind. The one-argument constructor uses the window's decor view as the root, so
 * the content view must be set before binding, as onCreate does.
 */
package md.cc.moments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class TakeNoteDetailsActivity_ViewBinding implements Unbinder {
  private TakeNoteDetailsActivity target;

  public TakeNoteDetailsActivity_ViewBinding(TakeNoteDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing or the view has another type, so a layout
   * lacking any of these ids fails at bind time.
   */
  public TakeNoteDetailsActivity_ViewBinding(TakeNoteDetailsActivity target, View source) {
    this.target = target;

    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.radio = Utils.findRequiredViewAsType(source, R.id.radio, "field 'radio'", CheckBox.class);
    target.layout_oldman = Utils.findRequiredViewAsType(source, R.id.layout_oldman, "field 'layout_oldman'", LinearLayout.class);
    target.tv_oldmans_str = Utils.findRequiredViewAsType(source, R.id.tv_oldmans_str, "field 'tv_oldmans_str'", TextView.class);
    target.tv_oldmans = Utils.findRequiredViewAsType(source, R.id.tv_oldmans, "field 'tv_oldmans'", TextView.class);
    target.tv_oldman_count = Utils.findRequiredViewAsType(source, R.id.tv_oldman_count, "field 'tv_oldman_count'", TextView.class);
  }

  @Override
  public void unbind() {
    TakeNoteDetailsActivity target = this.target;
    // Clearing target right after this check makes unbind one-shot: a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;
    target.line = null;
    target.radio = null;
    target.layout_oldman = null;
    target.tv_oldmans_str = null;
    target.tv_oldmans = null;
    target.tv_oldman_count = null;
  }
}
