/*
 * Binds the refresh field of OldmanMgrDetailActivity to its view and clears it again. The
 * one-argument constructor searches the window's decor view. findRequiredViewAsType throws when
 * R.id.refresh is missing or of another type. unbind works once; a second call throws
 * IllegalStateException.
 */
package md.cc.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class OldmanMgrDetailActivity_ViewBinding implements Unbinder {
    private OldmanMgrDetailActivity target;

    public OldmanMgrDetailActivity_ViewBinding(OldmanMgrDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OldmanMgrDetailActivity_ViewBinding(OldmanMgrDetailActivity target, View source) {
        this.target = target;

        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    }

    @Override
    public void unbind() {
        OldmanMgrDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refresh = null;
    }
}
