/*
 * Connects LinkmanActivity's three annotated fields to their views by layout id, and clears them
 * again on unbind.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;
import md.cc.view.SideBar;

public class LinkmanActivity_ViewBinding implements Unbinder {
  private LinkmanActivity target;

  public LinkmanActivity_ViewBinding(LinkmanActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LinkmanActivity_ViewBinding(LinkmanActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_brands, "field 'tv'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar_brands, "field 'sideBar'", SideBar.class);
  }

  @Override
  public void unbind() {
    LinkmanActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlv = null;
    target.tv = null;
    target.sideBar = null;
  }
}
