// Small working replacement of the recyclerview animations library's SlideInOutLeftItemAnimator, written for this app: items slide in from and out to the left.
package it.gmariotti.recyclerview.itemanimator;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInOutLeftItemAnimator extends BaseItemAnimator {

    public SlideInOutLeftItemAnimator(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected float[] getOutState(View view) {
        return new float[]{1f, -mRecyclerView.getWidth(), 0f, 1f};
    }
}
