/*
 * Looks up the edit field and the clear button in the given root view and assigns them to the
 * activity. Unbind nulls both and refuses to run twice.
 */
package md.cc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class PublicInput2Activity_ViewBinding implements Unbinder {
  private PublicInput2Activity target;

  public PublicInput2Activity_ViewBinding(PublicInput2Activity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PublicInput2Activity_ViewBinding(PublicInput2Activity target, View source) {
    this.target = target;

    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", Button.class);
  }

  @Override
  public void unbind() {
    PublicInput2Activity target = this.target;
    // Throws on a repeated unbind, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etText = null;
    target.btnClear = null;
  }
}
