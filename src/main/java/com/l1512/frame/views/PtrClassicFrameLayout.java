/*
 * FrameLayout that expects its list as the first inflated child and adds its own header TextView
 * after it. A pull moves views only by translationY: moveTo shifts the list and the header
 * together, with no new layout. onInterceptTouchEvent takes a downward drag only when the list
 * cannot scroll up, and onTouchEvent then moves the content at half the finger's speed; on release
 * it either starts a refresh or snaps back. The refreshing flag is set by startRefresh and cleared
 * only by refreshComplete, and while it is set it blocks both pulls and autoRefresh. Load-more
 * state lives in the adapter's AdapterProxy.
 */
package com.l1512.frame.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 下拉刷新 + 加载更多的容器，内含一个列表控件（RecyclerView、ExpandableListView 等）。
 * 列表在顶部时下拉超过头部高度的两倍后松手，进入刷新并调用 OnRefreshListener，直到 refreshComplete；
 * 加载更多交给 HuiAdapter 的 AdapterProxy（RecyclerView 滚到底时调用 OnLoadMoreListener）。
 */
public class PtrClassicFrameLayout extends FrameLayout {
    private OnRefreshListener refreshListener;
    /**
     * Null until setOnLoaderMoreListener is called, which turns loadMoreComplete and
     * loadMoreFailed into no-ops.
     */
    private HuiAdapter moreAdapter;
    private boolean refreshDownEnable = true;
    private boolean dispatch = false;
    private boolean refreshing = false;
    private TextView header;
    private int headerHeight;
    private int touchSlop;
    private float downY;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A 50dp header; at density 3 that is 150px, and since the content moves half as far as
        // the finger, 300px of travel reaches the refresh point.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the list, so the list stays child 0.
        header = new TextView(getContext());
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        // The header is pinned to the top at full width and stays hidden until moveTo shows it.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
    }

    private View getContent() {
        // Depends on child order; if nothing was inflated, child 0 is the header itself, which
        // moveTo skips.
        return getChildAt(0);
    }

    /**
     * 头部样式；这里只有一种简单的头部，样式号不起作用
     */
    public void setStyle(int style) {
    }

    /**
     * true 时触摸事件全部交给列表自己处理（列表自带下拉），本控件不再下拉
     */
    public void setDispatch(boolean dispatch) {
        this.dispatch = dispatch;
    }

    public void setRefreshDownEnable(boolean refreshDownEnable) {
        // Turns off pulling only; autoRefresh still refreshes because startRefresh does not check
        // this flag.
        this.refreshDownEnable = refreshDownEnable;
    }

    /**
     * @param autoRefresh true 时设置后立即刷新一次
     */
    public void setOnRefreshDownListener(boolean autoRefresh, OnRefreshListener listener) {
        this.refreshListener = listener;
        // autoRefresh is posted, so the listener runs after this method has returned.
        if (autoRefresh) autoRefresh();
    }

    public void setOnLoaderMoreListener(HuiAdapter adapter, OnLoadMoreListener listener) {
        this.moreAdapter = adapter;
        try {
            // AdapterProxy keeps this method private; it hooks the list's scroll-to-end.
            Method method = AdapterProxy.class.getDeclaredMethod("setOnLoaderMoreListener", OnLoadMoreListener.class);
            method.setAccessible(true);
            method.invoke(adapter.getAdapterProxy(), listener);
        } catch (InvocationTargetException e) {
            // Unwraps the error thrown inside the proxy method so the caller sees the real cause.
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 显示刷新状态并调用刷新监听。posted, so a call made in onCreate runs once the view is
     * attached, after onLoad has set the listener.
     */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, so several calls made before then start only one
                // refresh.
                if (!refreshing) startRefresh();
            }
        });
    }

    public void autoRefresh(boolean atOnce) {
        // atOnce is ignored; the refresh is always posted.
        autoRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
        // Moves the list back to 0 and hides the header.
        moveTo(0);
    }

    /**
     * 没有更多数据：关闭加载更多（下一次 setDatas 会重新打开）
     */
    public void loadMoreComplete() {
        if (moreAdapter == null) return;
        moreAdapter.getAdapterProxy().loadMoreComplete();
        // The load-more row leaves the item count, so the list is told.
        moreAdapter.notifyDataSetChanged();
    }

    public void loadMoreFailed() {
        if (moreAdapter == null) return;
        moreAdapter.getAdapterProxy().loadMoreFailed();
    }

    private void startRefresh() {
        // Without a listener nothing changes and refreshing stays false.
        if (refreshListener == null) return;
        refreshing = true;
        // The list stays one header height down for as long as the refresh lasts.
        moveTo(headerHeight);
        header.setText("正在刷新...");
        refreshListener.onRefreshDown();
    }

    private void moveTo(float offset) {
        View content = getContent();
        if (content != null && content != header) content.setTranslationY(offset);
        if (header != null) {
            // The header rides just above the list: at offset 0 it sits at -headerHeight and is
            // hidden, and at headerHeight it is fully on screen.
            header.setTranslationY(offset - headerHeight);
            header.setVisibility(offset > 0 ? VISIBLE : GONE);
        }
    }

    private boolean canPull() {
        // All four must hold; while refreshing, touches go to normal handling and the list stays
        // shifted.
        return !dispatch && refreshDownEnable && !refreshing && refreshListener != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Once the gesture is taken on a move, onTouchEvent never sees this down, so the
                // start point for the offset is recorded here.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getContent();
                // Takes the gesture only when pulling down and the list is at its top.
                if (ev.getY() - downY > touchSlop && (content == null || !content.canScrollVertically(-1)))
                    return true;
                break;
        }
        // Anything not taken is left to the list.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) return super.onTouchEvent(ev);
        // Half the finger travel, never negative: a finger 240px below its start gives 120, and
        // dragging above the start stays at 0.
        float offset = Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(offset);
                header.setText(offset >= headerHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
                // At or past the header height a refresh starts; below it the list jumps back with
                // no animation.
                if (offset >= headerHeight) startRefresh();
                else moveTo(0);
                return true;
            case MotionEvent.ACTION_CANCEL:
                moveTo(0);
                return true;
        }
        // Other actions are still consumed, so the gesture stays with this view.
        return true;
    }
}
