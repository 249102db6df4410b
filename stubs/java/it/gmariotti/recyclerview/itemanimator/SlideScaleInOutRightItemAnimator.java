// Small working replacement of the recyclerview animations library's SlideScaleInOutRightItemAnimator, written for this app: items slide in from and out to the right, growing and shrinking.
package it.gmariotti.recyclerview.itemanimator;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideScaleInOutRightItemAnimator extends BaseItemAnimator {

    public SlideScaleInOutRightItemAnimator(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected float[] getOutState(View view) {
        return new float[]{1f, mRecyclerView.getWidth(), 0f, 0.5f};
    }
}
