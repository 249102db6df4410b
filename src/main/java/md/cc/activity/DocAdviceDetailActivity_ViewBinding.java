/*
 * Looks up the activity's lv and tvSubmit views by id, assigns them to its fields, and clears them
 * again on unbind.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class DocAdviceDetailActivity_ViewBinding implements Unbinder {
  private DocAdviceDetailActivity target;

  public DocAdviceDetailActivity_ViewBinding(DocAdviceDetailActivity target) {
    // With no explicit root view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public DocAdviceDetailActivity_ViewBinding(DocAdviceDetailActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or the view is of another type.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    DocAdviceDetailActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.tvSubmit = null;
  }
}
