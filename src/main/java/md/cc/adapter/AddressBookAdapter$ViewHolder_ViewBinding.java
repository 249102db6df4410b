/*
 * Binds the one group-name TextView of AddressBookAdapter.ViewHolder by id, and clears it on
 * unbind. A second unbind throws.
 */
package md.cc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class AddressBookAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddressBookAdapter.ViewHolder target;

  public AddressBookAdapter$ViewHolder_ViewBinding(AddressBookAdapter.ViewHolder target,
                                                   View source) {
    this.target = target;

    target.tvGroupname = Utils.findRequiredViewAsType(source, R.id.tv_groupname, "field 'tvGroupname'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressBookAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.tvGroupname = null;
  }
}
