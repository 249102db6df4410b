/*
 * Binds the two annotated views of DocAdviceStopActivity. Each constructor looks up lv and
 * tvSubmit by id, by default in the window's decor view, and assigns them to the activity's
 * fields; unbind clears them again.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class DocAdviceStopActivity_ViewBinding implements Unbinder {
    private DocAdviceStopActivity target;

    public DocAdviceStopActivity_ViewBinding(DocAdviceStopActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DocAdviceStopActivity_ViewBinding(DocAdviceStopActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type, so the
        // layout must contain both views.
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    }

    @Override
    public void unbind() {
        DocAdviceStopActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv = null;
        target.tvSubmit = null;
    }
}
