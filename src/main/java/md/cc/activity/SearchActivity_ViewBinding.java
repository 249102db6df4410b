/*
 * Connects the search screen's fields to views found by id, and releases them again in unbind. The
 * fields cover the search box, the voice, clear and back icons, two RecyclerViews, the history
 * section and a ChangeLinearLayout.
 */
package md.cc.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;
import md.cc.view.ChangeLinearLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no explicit root, lookups start from the window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Every field is required: a missing id or a wrong view type throws at once, and the message
    // names the field.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.tvSearchHistory = Utils.findRequiredViewAsType(source, R.id.tv_search_history, "field 'tvSearchHistory'", TextView.class);
    target.lv1 = Utils.findRequiredViewAsType(source, R.id.lv1, "field 'lv1'", RecyclerView.class);
    target.llChange = Utils.findRequiredViewAsType(source, R.id.ll_change, "field 'llChange'", ChangeLinearLayout.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field drops the activity's references to the view tree once the screen is
    // torn down.
    target.etSearch = null;
    target.ivVoice = null;
    target.ivClear = null;
    target.ivBack = null;
    target.tvSearch = null;
    target.llTitle = null;
    target.lv = null;
    target.tvSearchHistory = null;
    target.lv1 = null;
    target.llChange = null;
    target.tvClear = null;
    target.llHistory = null;
  }
}
