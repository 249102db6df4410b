/*
 * Binds the five views of a search-result row to the fields of a SearchUserAdapter.ViewHolder, and
 * later clears them again. The constructor looks up each id in the source view. unbind can run
 * only once: it nulls target first, so a second call finds nothing and throws.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class SearchUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchUserAdapter.ViewHolder target;

  public SearchUserAdapter$ViewHolder_ViewBinding(SearchUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view is not of the
    // given class. The quoted field name appears in that error message.
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchUserAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUser = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvMobile = null;
    target.ivSelected = null;
  }
}
