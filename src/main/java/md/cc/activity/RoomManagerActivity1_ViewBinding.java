/*
 * Connects RoomManagerActivity1's pager and tab fields to the views in its window, and clears them
 * again on unbind.
 */
package md.cc.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class RoomManagerActivity1_ViewBinding implements Unbinder {
  private RoomManagerActivity1 target;

  @UiThread
  public RoomManagerActivity1_ViewBinding(RoomManagerActivity1 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomManagerActivity1_ViewBinding(RoomManagerActivity1 target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // fails here at bind time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    RoomManagerActivity1 target = this.target;
    // A second unbind throws an exception instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
