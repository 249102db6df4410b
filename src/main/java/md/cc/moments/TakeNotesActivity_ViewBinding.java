/*
 * Binds TakeNotesActivity's list, refresh layout, message bar, input and send button under a root
 * view, and clears them in unbind. Each lookup throws when its id is absent or has the wrong type.
 */
package md.cc.moments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class TakeNotesActivity_ViewBinding implements Unbinder {
  private TakeNotesActivity target;

  public TakeNotesActivity_ViewBinding(TakeNotesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TakeNotesActivity_ViewBinding(TakeNotesActivity target, View source) {
    this.target = target;

    // The field lv is filled from the id lv, unlike TakeNotesActivity2, which uses lv1.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", MyRecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    target.ll_sendmessage = Utils.findRequiredViewAsType(source, R.id.ll_sendmessage, "field 'll_sendmessage'", LinearLayout.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
  }

  @Override
  public void unbind() {
    TakeNotesActivity target = this.target;
    // A second call throws because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.refresh = null;
    target.ll_sendmessage = null;
    target.et_content = null;
    target.tv_send = null;
  }
}
