/*
 * Attaches a scroll listener to a RecyclerView that, each time scrolling stops, finds the last
 * visible item and logs when the list has been scrolled to its end. RecyclerPagingView uses the
 * same end-of-list test to trigger loading; here it only writes log lines.
 */
package md.cc.Recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

/**
 * 滚动到底部监听
 */
public class RecyclerViewHelper {

    private RecyclerView recyclerView;

    public RecyclerViewHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        init();
    }

    private void init() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state is checked, so one test runs per scroll gesture.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Stays 0 for staggered grids whose spans report no position, since the max
                    // starts from 0.
                    int lastVisiblePosition = 0;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager gridLayoutManager = ((StaggeredGridLayoutManager) layoutManager);
                        int[] lastPositions = new int[gridLayoutManager.getSpanCount()];
                        gridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        for (int lastPosition : lastPositions) {
                            lastVisiblePosition = Math.max(lastVisiblePosition, lastPosition);
                        }
                    } else {
                        // GridLayoutManager extends LinearLayoutManager; any other manager type
                        // would fail this cast.
                        lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }

                    Log.d("RecyclerViewHelper", "ChildCount: " + layoutManager.getChildCount() + " lastvisiblePosition: " + lastVisiblePosition + " ItemCount: " + layoutManager.getItemCount());

                    // An end is reported only when the last item is visible and not every item
                    // fits on screen: with 5 items all attached, 5 > 5 is false and nothing is
                    // logged.
                    if (layoutManager.getChildCount() > 0 && lastVisiblePosition >= layoutManager.getItemCount() - 1 && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                        Log.d("RecyclerViewHelper", "run onLoadMore");
                    }

                }

            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

}
