// Small working replacement of the recyclerview animations library's SlideInRightAnimatorAdapter, written for this app: items slide in from the right.
package it.gmariotti.recyclerview.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInRightAnimatorAdapter extends AnimatorAdapter {

    public SlideInRightAnimatorAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        super(adapter, recyclerView);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, View.TRANSLATION_X, mRecyclerView.getWidth(), 0f)};
    }
}
