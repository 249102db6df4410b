/*
 * Binds TakeNotesActivity2's list, refresh layout, message bar, input, send button, outer
 * container and empty-state image, and nulls them in unbind. The one-argument constructor looks
 * them up under the window's decor view.
 */
package md.cc.moments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class TakeNotesActivity2_ViewBinding implements Unbinder {
  private TakeNotesActivity2 target;

  public TakeNotesActivity2_ViewBinding(TakeNotesActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public TakeNotesActivity2_ViewBinding(TakeNotesActivity2 target, View source) {
    this.target = target;

    // The field lv is filled from the id lv1, so this screen's layout must carry lv1, not lv.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv1, "field 'lv'", MyRecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    // Here ll_sendmessage must be a RelativeLayout, unlike the LinearLayout expected by
    // TakeNotesActivity's binding.
    target.ll_sendmessage = Utils.findRequiredViewAsType(source, R.id.ll_sendmessage, "field 'll_sendmessage'", RelativeLayout.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    target.ll_big = Utils.findRequiredViewAsType(source, R.id.ll_big, "field 'll_big'", RelativeLayout.class);
    target.iv_null = Utils.findRequiredViewAsType(source, R.id.iv_null, "field 'iv_null'", ImageView.class);
  }

  @Override
  public void unbind() {
    TakeNotesActivity2 target = this.target;
    // unbind works once per instance, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refresh = null;
    target.ll_sendmessage = null;
    target.et_content = null;
    target.tv_send = null;
    target.ll_big = null;
    target.iv_null = null;
  }
}
