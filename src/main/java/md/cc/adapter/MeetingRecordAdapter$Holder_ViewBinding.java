/*
 * Fills the four view fields of a MeetingRecordAdapter.Holder by resource id from the row view,
 * and unbind nulls them. Each lookup throws if its id is missing or the view is not the requested
 * type, and the error names the field.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class MeetingRecordAdapter$Holder_ViewBinding implements Unbinder {
  private MeetingRecordAdapter.Holder target;

  public MeetingRecordAdapter$Holder_ViewBinding(MeetingRecordAdapter.Holder target, View source) {
    this.target = target;

    target.tvMeetingName = Utils.findRequiredViewAsType(source, R.id.tv_meetingName, "field 'tvMeetingName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvMark'", TextView.class);
    target.iv_1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv_1'", ImageView.class);
  }

  @Override
  public void unbind() {
    MeetingRecordAdapter.Holder target = this.target;
    // target is cleared before the fields, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMeetingName = null;
    target.tvDate = null;
    target.tvMark = null;
    target.iv_1 = null;
  }
}
