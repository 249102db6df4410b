/*
 * Binds the six feedback form views from a view tree onto FeedBackActivity's fields and clears
 * them again. The one-argument constructor searches the window's decor view, and unbind may run
 * only once per binding.
 */
package md.cc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing from source or its view is not of the given class,
   * with the quoted field name in the error message.
   */
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
    target.radio = Utils.findRequiredViewAsType(source, R.id.radio, "field 'radio'", CheckBox.class);
    target.img_addCommit = Utils.findRequiredViewAsType(source, R.id.img_addCommit, "field 'img_addCommit'", ImageView.class);
    target.linerEvalAddImg = Utils.findRequiredViewAsType(source, R.id.liner_evalAddImg, "field 'linerEvalAddImg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // target was nulled by the first unbind, so a second call throws instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;
    target.tv_count = null;
    target.btn_ok = null;
    target.radio = null;
    target.img_addCommit = null;
    target.linerEvalAddImg = null;
  }
}
