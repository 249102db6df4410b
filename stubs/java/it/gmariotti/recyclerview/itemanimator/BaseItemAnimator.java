// Small working replacement of the recyclerview animations library's BaseItemAnimator, written for this app: added and removed items move in from and out to a state the subclass gives; moves and changes stay DefaultItemAnimator's.
package it.gmariotti.recyclerview.itemanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAnimator extends DefaultItemAnimator {

    private static final float[] IN = {1f, 0f, 0f, 1f};

    protected final RecyclerView mRecyclerView;
    private final List<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mRunning = new ArrayList<>();

    public BaseItemAnimator(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Where an item comes in from and goes out to: {alpha, translationX, translationY, scale}.
     */
    protected abstract float[] getOutState(View view);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        set(holder.itemView, getOutState(holder.itemView));
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Removals first, then DefaultItemAnimator's moves and changes, then additions once the
        // removals are done.
        boolean removals = !mPendingRemovals.isEmpty();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingRemovals)) {
            start(holder, false, 0);
        }
        mPendingRemovals.clear();
        super.runPendingAnimations();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingAdditions)) {
            start(holder, true, removals ? getRemoveDuration() : 0);
        }
        mPendingAdditions.clear();
    }

    private void start(final RecyclerView.ViewHolder holder, final boolean add, long delay) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animator = view.animate();
        mRunning.add(holder);
        if (add) {
            dispatchAddStarting(holder);
        } else {
            dispatchRemoveStarting(holder);
        }
        to(animator, add ? IN : getOutState(view)).setDuration(add ? getAddDuration() : getRemoveDuration())
                .setStartDelay(delay).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                animator.setListener(null).setStartDelay(0);
                set(view, IN);
                mRunning.remove(holder);
                if (add) {
                    dispatchAddFinished(holder);
                } else {
                    dispatchRemoveFinished(holder);
                }
                if (!isRunning()) {
                    dispatchAnimationsFinished();
                }
            }
        }).start();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        // A running animation ends through its listener.
        holder.itemView.animate().cancel();
        if (mPendingRemovals.remove(holder)) {
            set(holder.itemView, IN);
            dispatchRemoveFinished(holder);
        }
        if (mPendingAdditions.remove(holder)) {
            set(holder.itemView, IN);
            dispatchAddFinished(holder);
        }
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRunning)) {
            holder.itemView.animate().cancel();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingAdditions)) {
            endAnimation(holder);
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !mPendingRemovals.isEmpty() || !mPendingAdditions.isEmpty() || !mRunning.isEmpty() || super.isRunning();
    }

    private static void set(View view, float[] state) {
        view.setAlpha(state[0]);
        view.setTranslationX(state[1]);
        view.setTranslationY(state[2]);
        view.setScaleX(state[3]);
        view.setScaleY(state[3]);
    }

    private static ViewPropertyAnimator to(ViewPropertyAnimator animator, float[] state) {
        return animator.alpha(state[0]).translationX(state[1]).translationY(state[2]).scaleX(state[3]).scaleY(state[3]);
    }
}
