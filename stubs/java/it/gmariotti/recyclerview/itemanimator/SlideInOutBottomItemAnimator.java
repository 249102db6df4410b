// Small working replacement of the recyclerview animations library's SlideInOutBottomItemAnimator, written for this app: items slide in from and out to the bottom of the list.
package it.gmariotti.recyclerview.itemanimator;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInOutBottomItemAnimator extends BaseItemAnimator {

    public SlideInOutBottomItemAnimator(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected float[] getOutState(View view) {
        return new float[]{0f, 0f, mRecyclerView.getHeight(), 1f};
    }
}
