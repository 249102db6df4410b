/*
 * Binds the meeting-record screen's list and its pull-to-refresh container into
 * MeetingRecordActivity's fields by view id, and clears them again on unbind.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class MeetingRecordActivity_ViewBinding implements Unbinder {
  private MeetingRecordActivity target;

  public MeetingRecordActivity_ViewBinding(MeetingRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeetingRecordActivity_ViewBinding(MeetingRecordActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    MeetingRecordActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding object can be unbound
    // only once; the activity's fields are cleared only after target has been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
