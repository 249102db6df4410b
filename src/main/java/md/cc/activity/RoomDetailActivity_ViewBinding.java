/*
 * Binds the RecyclerView with id lv from the activity's window, or from a given root view, into
 * RoomDetailActivity's lv field, failing if it is absent. unbind clears that field and the stored
 * target.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class RoomDetailActivity_ViewBinding implements Unbinder {
  private RoomDetailActivity target;

  public RoomDetailActivity_ViewBinding(RoomDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RoomDetailActivity_ViewBinding(RoomDetailActivity target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RoomDetailActivity target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
