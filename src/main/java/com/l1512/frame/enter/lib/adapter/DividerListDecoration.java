package com.l1512.frame.enter.lib.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.R;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;

import it.gmariotti.recyclerview.adapter.AnimatorAdapter;

/**
 * Draws a divider after each item of a linear list. It uses onDrawOver, so the divider paints
 * above item content. mOrientation must match the list's layout manager.
 */
public class DividerListDecoration extends RecyclerView.ItemDecoration {
    private   Context            context;
    RecyclerView recyclerView;
    /**
     * 分界线的宽度
     */
    private   int                divider_space;

    private   Drawable         divider_drawable;
    /**
     * 列表的方向，1 为垂直方向，其他为水平方向
     */
    private   int                mOrientation = 1;
    private   boolean            isInit       = false;
    private   AdapterProxy adapterProxy;

    public DividerListDecoration(Context context) {
        this.context = context;
        // The default gap comes in whole pixels from a dimension resource.
        this.divider_space = context.getResources().getDimensionPixelOffset(R.dimen.default_divider_space);
        setDividerColor(ContextCompat.getColor(context, R.color.default_divider));
    }


    /**
     * 设置分界线的方向，默认为垂直方向
     *
     * @param orientation 1 为垂直方向，
     *                    其他为水平方向
     * @return DividerItemDecoration
     */
    public DividerListDecoration setOrientation(int orientation) {
        // Set this before setDivider, which reads the orientation to choose intrinsic height or
        // width.
        this.mOrientation = orientation;
        return this;
    }

    /**
     * 设置分界线的高度
     *
     * @param size 分界线高度
     * @return DividerItemDecoration
     */
    public DividerListDecoration setSpace(float size) {
        this.divider_space = HuiToolCtx.getInstance().getPxs(size);
        return this;
    }

    /**
     * 设置分界线的Drawable
     *
     * @param divider_drawable Drawable
     * @return DividerItemDecoration
     */
    public DividerListDecoration setDivider(Drawable divider_drawable) {
        // Null is ignored. A ColorDrawable keeps the current gap; any other drawable replaces it
        // with its own height in a vertical list or its width in a horizontal one.
        if (divider_drawable == null) return this;
        this.divider_drawable = divider_drawable;
        if (!(divider_drawable instanceof ColorDrawable)) {
            if (mOrientation == 1) divider_space = divider_drawable.getIntrinsicHeight();
            else divider_space = divider_drawable.getIntrinsicWidth();
        }
        return this;
    }

    /**
     * 设置分界线的Drawable
     *
     * @param res_id Drawable资源
     * @return DividerItemDecoration
     */
    public DividerListDecoration setDivider(int res_id) {
        // Non-positive ids are ignored. The gap always becomes the drawable's intrinsic size, so
        // call setSpace afterwards to override it.
        if (res_id <= 0) return this;
        this.divider_drawable = context.getResources().getDrawable(res_id);
        if (mOrientation == 1) divider_space = divider_drawable.getIntrinsicHeight();
        else divider_space = divider_drawable.getIntrinsicWidth();
        return this;
    }

    /**
     * 设置分界线的颜色
     *
     * @param color 颜色
     * @return DividerItemDecoration
     */
    public DividerListDecoration setDividerColor(int color) {
        // Transparent is ignored and keeps the current drawable.
        if (color == Color.TRANSPARENT) return this;
        this.divider_drawable = new ColorDrawable(color);
        return this;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (mOrientation == 1) drawVertical(c, parent);
        else drawHorizontal(c, parent);
    }

    /**
     * 绘制纵向列表的 item 分割线
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int size = parent.getAdapter().getItemCount();
        // The divider spans the padded width of the RecyclerView, not the child's own width.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Footer and load-more items get no line below them.
            if (isFooter(position, size)) continue;
            if (isLoadMore(position, size)) continue;
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider_space;
            divider_drawable.setBounds(left, top, right, bottom);
            divider_drawable.draw(canvas);
        }

    }

    /**
     * 绘制横向列表的 item 分割线
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // The divider spans the padded height; unlike the vertical case, no item is skipped.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider_space;
            divider_drawable.setBounds(left, top, right, bottom);
            divider_drawable.draw(canvas);
        }

    }

    private boolean isLastRow(RecyclerView parent, View view) {
        // True only for the last adapter position, which gets no trailing gap.
        return (parent.getAdapter().getItemCount() - 1) == parent.getChildAdapterPosition(view);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        init(parent);
        if (mOrientation == 1) {
            // The gap goes below each item in a vertical list and to the right in a horizontal
            // one.
            outRect.set(0, 0, 0, divider_space);
            if (isLastRow(parent, view)) {
                outRect.bottom = 0;
            }
        } else {
            outRect.set(0, 0, divider_space, 0);
            if (isLastRow(parent, view)) {
                outRect.right = 0;
            }
        }
    }

    private boolean hasFooter() {
        if (adapterProxy != null)
            return adapterProxy.isExistFooter();
        return false;
    }

    private boolean isFooter(int position, int childCount) {
        // With load-more enabled the footer sits just before it; for example, 10 items put the
        // footer at 8 and load-more at 9.
        if (hasLoadMore() && hasFooter()) {
            return position == childCount - 2;
        }
        return hasFooter() && position == childCount - 1;
    }

    private boolean hasLoadMore() {
        if (adapterProxy != null)
            return adapterProxy.isLoadMoreEnable();
        return false;
    }

    private boolean isLoadMore(int position, int childCount) {
        return hasLoadMore() && position == childCount - 1;
    }


    private void init(RecyclerView recyclerView) {
        // Runs once, on the first getItemOffsets, and keeps the adapter proxy found then. An
        // AnimatorAdapter must wrap a HuiAdapter or the cast throws. Other adapters leave the
        // proxy null, so no item counts as footer or load-more.
        if (isInit) return;
        isInit = true;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
            if (this.recyclerView.getAdapter() instanceof HuiAdapter || this.recyclerView.getAdapter() instanceof AnimatorAdapter) {
                if (this.recyclerView.getAdapter() instanceof HuiAdapter)
                    adapterProxy = ((HuiAdapter) this.recyclerView.getAdapter()).getAdapterProxy();
                else
                    adapterProxy = ((HuiAdapter) ((AnimatorAdapter) this.recyclerView.getAdapter()).mAdapter).getAdapterProxy();
            }
        }
    }

}
