/*
 * Binds the RecyclerView with id lv from the activity's window, or from a given root view, into
 * the activity's lv field, failing if it is missing. unbind clears that field and the stored
 * target.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class PublicSelectedActivity_ViewBinding implements Unbinder {
  private PublicSelectedActivity target;

  public PublicSelectedActivity_ViewBinding(PublicSelectedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublicSelectedActivity_ViewBinding(PublicSelectedActivity target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PublicSelectedActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
