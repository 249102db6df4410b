/*
 * Binds the views of a task detail screen into the activity's fields and later releases them. The
 * two-argument constructor looks up each view by id under source and assigns it to the matching
 * field. unbind nulls the same fields and drops the target, so a second call fails. The
 * one-argument constructor uses the window's decor view as source, so setContentView must already
 * have run.
 */
package md.cc.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class TaskDetail2Activity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already released.
   */
  private TaskDetail2Activity target;

  public TaskDetail2Activity_ViewBinding(TaskDetail2Activity target) {
    // The decor view holds the whole window hierarchy, so every id is searched across the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public TaskDetail2Activity_ViewBinding(TaskDetail2Activity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // goes into that error message.
    target.tvTimeout = Utils.findRequiredViewAsType(source, R.id.tv_timeout, "field 'tvTimeout'", TextView.class);
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    target.ivPacture = Utils.findRequiredViewAsType(source, R.id.iv_pacture, "field 'ivPacture'", ImageView.class);
    target.tvOver = Utils.findRequiredViewAsType(source, R.id.tv_over, "field 'tvOver'", TextView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.cbVisible = Utils.findRequiredViewAsType(source, R.id.cb_visible, "field 'cbVisible'", CheckBox.class);
    target.llDrug = Utils.findRequiredViewAsType(source, R.id.ll_drug, "field 'llDrug'", LinearLayout.class);
    target.ll_subject = Utils.findRequiredViewAsType(source, R.id.ll_subject, "field 'll_subject'", LinearLayout.class);
    target.ll_selection = Utils.findRequiredViewAsType(source, R.id.ll_selection, "field 'll_selection'", LinearLayout.class);
    target.tv_title_subject = Utils.findRequiredViewAsType(source, R.id.tv_title_subject, "field 'tv_title_subject'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskDetail2Activity target = this.target;
    // This guard makes unbind single-use: a second call throws IllegalStateException instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later call is caught by the
    // guard above.
    this.target = null;

    // Clears exactly the fields bound in the constructor; a view added there needs a matching line
    // here.
    target.tvTimeout = null;
    target.etText = null;
    target.llAdd = null;
    target.ivPacture = null;
    target.tvOver = null;
    target.tvComplete = null;
    target.ivVideo = null;
    target.ivVoice = null;
    target.ll = null;
    target.llDate = null;
    target.tvDate = null;
    target.cbVisible = null;
    target.llDrug = null;
    target.ll_subject = null;
    target.ll_selection = null;
    target.tv_title_subject = null;
  }
}
