// Small working replacement of the recyclerview animations library's SlideInBottomAnimatorAdapter, written for this app: items slide in from the bottom of the list.
package it.gmariotti.recyclerview.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInBottomAnimatorAdapter extends AnimatorAdapter {

    public SlideInBottomAnimatorAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        super(adapter, recyclerView);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, mRecyclerView.getHeight(), 0f)};
    }
}
