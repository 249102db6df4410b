/*
 * Fills the eight view fields of a LinkmanAdapter.ViewHolder from a row view, and unbind clears
 * them again. The constructor resolves each field by resource id against the source view. unbind
 * nulls the same fields so the holder no longer references those views, and it can run only once
 * per binding.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class LinkmanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LinkmanAdapter.ViewHolder target;

  public LinkmanAdapter$ViewHolder_ViewBinding(LinkmanAdapter.ViewHolder target, View source) {
    this.target = target;

    target.catalog = Utils.findRequiredViewAsType(source, R.id.catalog, "field 'catalog'", TextView.class);
    // line is resolved as a plain View with no type check. The other seven fields are cast to
    // TextView or ImageView, and a missing id or a wrong type makes the lookup throw with the
    // quoted field name in its message.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // tvSex is looked up as an ImageView, not a TextView, because the adapter sets an image
    // resource on it.
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", ImageView.class);
    target.tvJobTitle = Utils.findRequiredViewAsType(source, R.id.tv_job_title, "field 'tvJobTitle'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    LinkmanAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.catalog = null;
    target.line = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvSex = null;
    target.tvJobTitle = null;
    target.ivDelete = null;
  }
}
