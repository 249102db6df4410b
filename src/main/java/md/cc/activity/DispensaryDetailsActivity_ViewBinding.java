/*
 * Binds the five layout views of DispensaryDetailsActivity into its fields and clears them again.
 * The constructor looks up each id in the source view, and the one-argument form uses the window's
 * decor view, so the content view must already be set. unbind nulls the fields and drops the
 * target, so a second call throws IllegalStateException.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class DispensaryDetailsActivity_ViewBinding implements Unbinder {
  private DispensaryDetailsActivity target;

  public DispensaryDetailsActivity_ViewBinding(DispensaryDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DispensaryDetailsActivity_ViewBinding(DispensaryDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, and the
    // quoted field name appears in that error.
    target.tvOutLibrary = Utils.findRequiredViewAsType(source, R.id.tv_out_library, "field 'tvOutLibrary'", TextView.class);
    target.tvInLibrary = Utils.findRequiredViewAsType(source, R.id.tv_in_library, "field 'tvInLibrary'", TextView.class);
    target.activityDispensaryDetails = Utils.findRequiredViewAsType(source, R.id.activity_dispensary_details, "field 'activityDispensaryDetails'", LinearLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    DispensaryDetailsActivity target = this.target;
    // Guards against unbinding twice, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOutLibrary = null;
    target.tvInLibrary = null;
    target.activityDispensaryDetails = null;
    target.lv = null;
    target.refresh = null;
  }
}
