// Small working replacement of the recyclerview animations library's ScaleInOutItemAnimator, written for this app: items grow in and shrink out.
package it.gmariotti.recyclerview.itemanimator;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScaleInOutItemAnimator extends BaseItemAnimator {

    public ScaleInOutItemAnimator(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected float[] getOutState(View view) {
        return new float[]{1f, 0f, 0f, 0f};
    }
}
