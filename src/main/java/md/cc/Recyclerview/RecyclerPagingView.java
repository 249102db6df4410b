/*
 * Footer row for a RecyclerView that watches scrolling and asks for the next page when the list
 * comes to rest on its last item. getRecyclerPagingView builds the row, hides its spinner and
 * registers the scroll listener on the given RecyclerView. loadEnable marks a load in progress and
 * shows the spinner; loadComplete, once set, stops all further requests. The adapter clears
 * loadEnable when it receives new items, which re-arms the listener.
 */
package md.cc.Recyclerview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RecyclerPagingView extends LinearLayout {

    /**
     * True from the moment loadAfter is requested until the adapter sets or adds items; while
     * true, no new request is made.
     */
    private boolean loadEnable = false;
    /**
     * Only ever set to true in this class, so setLoadComplete ends paging for the life of this
     * view.
     */
    private boolean loadComplete = false;
    private ProgressBar progressBar;
    private LinearLayout pagingView;
    public static final String BUG = "RecyclerPagingView";
    private OnPagingListener pagingListener;

    public RecyclerPagingView(Context context) {
        super(context);
        init();
    }

    public RecyclerPagingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerPagingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        this.setBackgroundColor(0xFFffff00);

        Context context = getContext();

        // Inner container whose padding gives the row its height; setLoadComplete hides it.
        pagingView = new LinearLayout(context);
        pagingView.setPadding(0, 50, 0, 50);
        pagingView.setGravity(Gravity.CENTER);
        pagingView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The indeterminate tint methods exist only from API 21, so older devices keep the default
        // spinner color.
        if (Build.VERSION.SDK_INT >= 21) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#d2d2d2")));
            progressBar.setIndeterminateTintMode(PorterDuff.Mode.SRC_ATOP);
        }

        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParam.leftMargin = 15;
        TextView textView = new TextView(context);
        textView.setText("加载中...");
        textView.setTextSize(13);
        textView.setLayoutParams(textParam);

        pagingView.addView(progressBar);
        addView(pagingView);

    }

    public boolean isLoadEnable() {
        return loadEnable;
    }

    /**
     * Also toggles the spinner, so it is visible exactly while a load is in progress.
     */
    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
        showPaging(loadEnable);
    }

    public void setLoadComplete() {
        this.loadComplete = true;
        pagingView.setVisibility(GONE);
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Checking only on idle gives one check per scroll gesture instead of one per scrolled
            // pixel.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoadEnable() && !loadComplete) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastVisiblePosition = 0;
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager gridLayoutManager = ((StaggeredGridLayoutManager) layoutManager);
                    int[] lastPositions = new int[gridLayoutManager.getSpanCount()];
                    gridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    // Staggered grids report one last position per span; the largest is the last
                    // visible item.
                    for (int lastPosition : lastPositions) {
                        lastVisiblePosition = Math.max(lastVisiblePosition, lastPosition);
                    }
                } else {
                    // Any manager other than the two above must be a LinearLayoutManager, or this
                    // cast throws.
                    lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }

                Log.d("RecyclerViewHelper", "ChildCount: " + layoutManager.getChildCount() + " lastvisiblePosition: " + lastVisiblePosition + " ItemCount: " + layoutManager.getItemCount());

                // Needs the last row visible and more items than attached views, so a list that
                // fits on screen never pages. Example: 12 rows, 6 attached, last visible 11 gives
                // 11 >= 11 and 12 > 6, so loadAfter runs.
                if (layoutManager.getChildCount() > 0 && lastVisiblePosition >= layoutManager.getItemCount() - 1 && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                    Log.d("RecyclerViewHelper", "run onLoadMore");
                    if (pagingListener != null) {
                        // The flag is set before the callback so another idle event during loading
                        // cannot request the same page twice.
                        setLoadEnable(true);
                        pagingListener.loadAfter();
                    }
                }

            }

        }

    };

    public void showPaging(boolean isShow) {
        if (isShow) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * The RecyclerView layout params let the row serve as an adapter item, and hiding the spinner
     * starts it in the not-loading state.
     */
    public static RecyclerPagingView getRecyclerPagingView(OnPagingListener pagingListener, RecyclerView recyclerView) {
        RecyclerPagingView pagingView = new RecyclerPagingView(recyclerView.getContext());
        pagingView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        pagingView.setPagingListener(pagingListener);
        pagingView.showPaging(false);
        recyclerView.addOnScrollListener(pagingView.getScrollListener());
        return pagingView;
    }

    public void setPagingListener(OnPagingListener pagingListener) {
        this.pagingListener = pagingListener;
    }

    public interface OnPagingListener {
        void loadAfter();
    }


}
