// Small working replacement of the recyclerview animations library's AlphaAnimatorAdapter, written for this app: items fade in.
package it.gmariotti.recyclerview.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AlphaAnimatorAdapter extends AnimatorAdapter {

    public AlphaAnimatorAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        super(adapter, recyclerView);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)};
    }
}
