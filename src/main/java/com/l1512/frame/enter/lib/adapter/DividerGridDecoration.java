/*
 * Spaces and paints the gaps between items of a grid or staggered-grid RecyclerView. Chained
 * setters fix the row and column gap sizes and the drawables that fill them. getItemOffsets
 * reserves the gaps around each item, and onDraw paints into them. On the first getItemOffsets
 * call the decoration reads the span count and layout kind from the layout manager. It also takes
 * the AdapterProxy of a HuiAdapter, or of one wrapped in an AnimatorAdapter, whose header, footer
 * and load-more flags decide which positions lose their gaps.
 */
package com.l1512.frame.enter.lib.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.R;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;

import it.gmariotti.recyclerview.adapter.AnimatorAdapter;

public class DividerGridDecoration extends RecyclerView.ItemDecoration {
    /**
     * Set by init from the first RecyclerView this decoration measures; later calls keep it.
     */
    RecyclerView recyclerView;
    private   Context            context;
    /**
     * 分界线的高度
     */
    private   int                divider_space_row;
    /**
     * Width of the gap between columns; row and column sizes start equal from the default
     * dimension and can be split through setSpace(float, float) or the drawable setters.
     */
    private   int                divider_space_col;
    /**
     * 分界线的Drawable
     */
    private   Drawable         divider_drawable_col;
    /**
     * May point to the same instance as the column drawable; every drawing step sets bounds
     * immediately before calling draw.
     */
    private   Drawable         divider_drawable_row;
    /**
     * 是否均匀绘制
     */
    private   boolean            sameWidth = false;
    /**
     * 分隔条方向，1 为垂直方向
     */
    private   int                mOrientation = 1;
    /**
     * 列数
     */
    private   int                spanCount;
    /**
     * Set by getSpanCount when the layout manager is a StaggeredGridLayoutManager; it switches
     * both offsets and drawing to the half-gap scheme.
     */
    private   boolean            isStaggeredGrid = false;
    /**
     * Guards init so the span count, staggered flag and adapter proxy are read only on the first
     * getItemOffsets call; a layout manager or adapter swapped later is not picked up.
     */
    private   boolean            isInit          = false;
    /**
     * Null unless the adapter is a HuiAdapter or an AnimatorAdapter around one; while null, every
     * header, footer and load-more test answers false.
     */
    private   AdapterProxy adapterProxy;

    public DividerGridDecoration(Context context) {
        this.context = context;
        // Both gaps start at the default grid-space dimension in pixels, and the default divider
        // color is installed through setDividerColor.
        this.divider_space_col = divider_space_row = context.getResources().getDimensionPixelOffset(R.dimen.default_divider_grid_space);
        setDividerColor(ContextCompat.getColor(context, R.color.default_divider));
    }

    /**
     * 设置分界线的方向，默认为垂直方向
     *
     * @param orientation 1 为垂直方向，
     *                    其他为水平方向
     * @return DividerItemDecoration
     */
    public DividerGridDecoration setOrientation(int orientation) {
        this.mOrientation = orientation;
        return this;
    }

    /**
     * @param srcSize 分界线宽度
     * @return dividerItemDecoration
     */
    public DividerGridDecoration setSpace(int srcSize) {
        // The argument is converted by HuiToolCtx.getPxs, and the result is used for both the row
        // and column gaps.
        int size = HuiToolCtx.getInstance().getPxs(srcSize);
        divider_space_row = size;
        divider_space_col = size;
        return this;
    }

    /**
     * @param topSize  上下高度
     * @param leftSize 左右宽度
     * @return dividerItemDecoration
     */
    public DividerGridDecoration setSpace(float topSize, float leftSize) {
        // Unlike the one-argument form, rows and columns get separate converted sizes: topSize for
        // the gap between rows, leftSize for the gap between columns.
        divider_space_row = HuiToolCtx.getInstance().getPxs(topSize);
        divider_space_col = HuiToolCtx.getInstance().getPxs(leftSize);
        return this;
    }

    /**
     * 最后一列是否也保留右侧间隙，使各列宽度一致
     *
     * @param firstIsMargined true 则最后一列保留右侧间隙，false 则不保留
     * @return DividerItemDecoration
     */
    public DividerGridDecoration sameWidth(boolean firstIsMargined) {
        // Read only by getItemOffsets for vertical plain grids: true keeps the right gap on
        // last-column items and also gives header, footer and load-more items a right gap.
        this.sameWidth = firstIsMargined;
        return this;
    }

    public DividerGridDecoration setDivider(Drawable divider_drawable_row, Drawable divider_drawable_col) {
        // Two nulls leave the current drawables and sizes untouched; a single null side becomes a
        // transparent drawable, so that side still reserves space but paints nothing.
        if (divider_drawable_row == null && divider_drawable_col == null) return this;
        if (divider_drawable_row == null) divider_drawable_row = new ColorDrawable(Color.TRANSPARENT);
        if (divider_drawable_col == null) divider_drawable_col = new ColorDrawable(Color.TRANSPARENT);
        this.divider_drawable_row = divider_drawable_row;
        this.divider_drawable_col = divider_drawable_col;
        // ColorDrawable reports no intrinsic size, so for it the configured gap is kept; any other
        // drawable sets the gap from its intrinsic height for rows and its intrinsic width for
        // columns.
        if (!(divider_drawable_row instanceof ColorDrawable)) divider_space_row = divider_drawable_row.getIntrinsicHeight();
        if (!(divider_drawable_col instanceof ColorDrawable)) divider_space_col = divider_drawable_col.getIntrinsicWidth();
        return this;
    }

    public DividerGridDecoration setDivider(int res_id) {
        // Non-positive ids are ignored; otherwise one drawable fills both rows and columns, and
        // its intrinsic height and width replace both gap sizes.
        if (res_id <= 0) return this;
        divider_drawable_row = context.getResources().getDrawable(res_id);
        divider_drawable_col = divider_drawable_row;
        divider_space_row = divider_drawable_row.getIntrinsicHeight();
        divider_space_col = divider_drawable_col.getIntrinsicWidth();
        return this;
    }

    public DividerGridDecoration setDividerColor(int color) {
        // A transparent color is ignored and the previous drawables stay; otherwise one
        // ColorDrawable is shared by rows and columns, and the gap sizes stay as they were.
        if (color == Color.TRANSPARENT) return this;
        divider_drawable_row = new ColorDrawable(color);
        divider_drawable_col = divider_drawable_row;
        return this;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // isStaggeredGrid is set only through init inside getItemOffsets, which runs during
        // layout.
        if (isStaggeredGrid) {
            drawStaggeredCol(c, parent);//瀑布流的处理办法和其他的不一样
            drawStaggeredRow(c, parent);
        } else {
            drawRow(c, parent);
            drawCol(c, parent);
        }
    }

    /**
     * Paints half a column gap on each side of every visible child, matching the half-gap offsets
     * reserved for staggered grids, so two neighbours' halves meet into one full gap. Example:
     * with a column gap of 10, a child whose right edge plus margin is 200 gets a bar from 200 to
     * 205.
     */
    public void drawStaggeredCol(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int right = child.getRight() + params.rightMargin;
            final int rightHight = right + divider_space_col / 2;
            //画右边
            divider_drawable_col.setBounds(right, top, rightHight, bottom);
            divider_drawable_col.draw(c);
            //画左边
            final int left = child.getLeft() - params.leftMargin;
            // The left bar runs from half a gap left of the child's outer edge up to that edge.
            final int leftHight = (left - divider_space_col / 2);
            final int right2 = leftHight + divider_space_col / 2;
            divider_drawable_col.setBounds(leftHight, top, right2, bottom);
            divider_drawable_col.draw(c);
        }
    }

    /**
     * Works like drawStaggeredCol but horizontally: half a row gap below and above each child,
     * widened by half a column gap on each side to fill the corners. Footer and load-more items
     * are skipped, matching their zero offsets.
     */
    public void drawStaggeredRow(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        final int size = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            if (isFooter(adapterPosition, size)) continue;
            if (isLoadMore(adapterPosition, size)) continue;
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = child.getLeft() - params.leftMargin - divider_space_col / 2;
            final int right = child.getRight() + params.rightMargin + divider_space_col / 2;
            final int top = child.getBottom() + params.bottomMargin;
            //画下边
            final int top1 = top + divider_space_row / 2;
            divider_drawable_row.setBounds(left, top, right, top1);
            divider_drawable_row.draw(canvas);
            //画上边
            final int bottom2 = child.getTop() - params.topMargin;
            // The top bar ends exactly at the child's outer top edge, so bottom3 equals bottom2.
            final int top2 = bottom2 - divider_space_row / 2;
            final int bottom3 = top2 + divider_space_row / 2;
            divider_drawable_row.setBounds(left, top2, right, bottom3);
            divider_drawable_row.draw(canvas);
        }
    }


    /**
     * 绘制行的间隙
     */
    public void drawRow(Canvas canvas, RecyclerView parent) {
        // Each item paints the full row gap under itself, widened to the right by the column gap
        // so the crossing with the column bar is covered. First-row items also paint the gap above
        // them, which getItemOffsets reserves through outRect.top.
        final int childCount = parent.getChildCount();
        // The adapter's full item count, needed to locate the footer and load-more positions at
        // the end.
        final int size = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            /**
             * footer 和加载更多项不绘制行的间隙
             */
            if (isFooter(adapterPosition, size)) continue;
            if (isLoadMore(adapterPosition, size)) continue;
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // Example: column gap 10 and a child spanning 0 to 100 with no margins gives a bar
            // from 0 to 110.
            int right = child.getRight() + params.rightMargin + divider_space_col;
            //绘制线条
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider_space_row;
            divider_drawable_row.setBounds(left, top, right, bottom);
            divider_drawable_row.draw(canvas);
            // 绘制上部线条
            if (isFirstRow(adapterPosition)) {
                // Same height as the bottom bar, placed directly above the child's outer top edge.
                final int top2 = child.getTop() - params.topMargin - divider_space_row;
                final int bottom2 = top2 + divider_space_row;
                divider_drawable_row.setBounds(left, top2, right, bottom2);
                divider_drawable_row.draw(canvas);
            }
        }
    }

    /**
     * 绘制列之间的间隙
     */
    public void drawCol(Canvas canvas, RecyclerView parent) {
        // Every visible child, headers and footers included, gets a bar of column-gap width to its
        // right, spanning the child's height plus vertical margins.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //画右边
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int right = child.getRight() + params.rightMargin;
            final int rightHight = right + divider_space_col;
            divider_drawable_col.setBounds(right, top, rightHight, bottom);
            divider_drawable_col.draw(canvas);
        }
    }

    /**
     * Drops the header slot so the position becomes an index among ordinary items, and shrinks the
     * count by the header, footer and load-more slots. An item is in the last column when its
     * index plus one is a multiple of spanCount. Example: spanCount 3 with a header turns position
     * 3 into index 2, and (2 + 1) % 3 == 0.
     */
    private boolean isLastCol(int i, int spanCount, int childCount) {
        if (hasHeader()) {
            --i;
            --childCount;
        }
        if (hasFooter()) {
            --childCount;
        }
        if (hasLoadMore()) {
            --childCount;
        }
        return (i + 1) % spanCount == 0 && i < childCount;
    }

    /**
     * Uses the same index and count adjustment as isLastCol; lastSpanSize is the index where the
     * last row starts. Example: 7 ordinary items and spanCount 3 give (7 - 1) / 3 * 3 = 6, so only
     * index 6 is in the last row.
     */
    private boolean isLastRow(int i, int spanCount, int childCount) {
        if (hasHeader()) {
            --i;
            --childCount;
        }
        if (hasFooter()) {
            --childCount;
        }
        if (hasLoadMore()) {
            --childCount;
        }
        int lastSpanSize = (childCount - 1) / spanCount * spanCount;
        return i > lastSpanSize - 1 && i < childCount;
    }

    /**
     * Reads the spanCount field set by init. With a header at position 0, the first row is
     * positions 1 to spanCount (1, 2, 3 for three spans); without one, it is 0 to spanCount - 1.
     */
    private boolean isFirstRow(int i) {
        if (hasHeader()) {
            return i > 0 && i <= spanCount;
        }
        return i < spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Must run first: it fills spanCount, the staggered flag and the adapter proxy that every
        // later test here reads.
        init(parent);
        int position = parent.getChildAdapterPosition(view);
        int childCount = parent.getAdapter().getItemCount();
        // Default for plain grids: a full column gap to the right and a full row gap below each
        // item.
        outRect.set(0, 0, divider_space_col, divider_space_row);
        if (isStaggeredGrid) {
            // Staggered items take half of each gap on all four sides, so adjacent items together
            // leave one full gap; in vertical orientation, header, footer and load-more items take
            // none.
            outRect.set(divider_space_col / 2, divider_space_row / 2, divider_space_col / 2, divider_space_row / 2);
            if (mOrientation == 1) {
                if (isHeader(position)) outRect.set(0, 0, 0, 0);
                if (isFooter(position, childCount)) outRect.set(0, 0, 0, 0);
                if (isLoadMore(position, childCount)) outRect.set(0, 0, 0, 0);
            }
            return;
        }
        if (mOrientation == 1) {
            if (isLastCol(position, spanCount, childCount) && !sameWidth)//如果是最后一列，则不需要绘制右边
                outRect.right = 0;
            if (isFirstRow(position))//如果是第一行，顶部也留出间隙
                outRect.top = divider_space_row;
            // These checks come after the row and column ones, so header, footer and load-more
            // items override them: no offsets at all, or only a right column gap when sameWidth is
            // set.
            if (isHeader(position))
                if (sameWidth) outRect.set(0, 0, divider_space_col, 0);
                else outRect.set(0, 0, 0, 0);
            if (isFooter(position, childCount)) {
                if (sameWidth) outRect.set(0, 0, divider_space_col, 0);
                else outRect.set(0, 0, 0, 0);
            }
            if (isLoadMore(position, childCount)) {
                if (sameWidth) outRect.set(0, 0, divider_space_col, 0);
                else outRect.set(0, 0, 0, 0);
            }
        } else {
            // Any other orientation reuses the last-column test but clears the bottom offset
            // instead of the right one; sameWidth and the header and footer rules are not applied
            // here.
            if (isLastCol(position, spanCount, childCount))
                //如果是最后一行，则不需要绘制底边
                outRect.bottom = 0;
        }
    }

    /**
     * The load-more, header and footer flags are read from the proxy on each call, so they follow
     * the adapter's current state.
     */
    private boolean hasLoadMore() {
        if (adapterProxy != null)
            return adapterProxy.isLoadMoreEnable();
        return false;
    }

    private boolean isLoadMore(int position, int childCount) {
        return hasLoadMore() && position == childCount - 1;
    }

    private boolean hasHeader() {
        if (adapterProxy != null)
            return adapterProxy.isExistHeader();
        return false;
    }

    private boolean isHeader(int position) {
        return hasHeader() && position == 0;
    }

    private boolean hasFooter() {
        if (adapterProxy != null)
            return adapterProxy.isExistFooter();
        return false;
    }

    private boolean isFooter(int position, int childCount) {
        // With both a load-more item and a footer, the load-more item is last and the footer sits
        // just before it. Example: with 10 items the footer is at 8 and load-more at 9; with a
        // footer alone, the footer is at 9.
        if (hasLoadMore() && hasFooter())
            return position == childCount - 2;
        return hasFooter() && position == childCount - 1;
    }

    /**
     * Only the first call does work; the span count is captured then and never refreshed.
     */
    private void init(RecyclerView recyclerView) {
        if (isInit) return;
        isInit = true;
        spanCount = getSpanCount(recyclerView);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
            // An AnimatorAdapter is unwrapped through its mAdapter field, which is cast to
            // HuiAdapter to reach the proxy.
            if (this.recyclerView.getAdapter() instanceof HuiAdapter || this.recyclerView.getAdapter() instanceof AnimatorAdapter) {
                if (this.recyclerView.getAdapter() instanceof HuiAdapter)
                    adapterProxy = ((HuiAdapter) this.recyclerView.getAdapter()).getAdapterProxy();
                else
                    adapterProxy = ((HuiAdapter) ((AnimatorAdapter) this.recyclerView.getAdapter()).mAdapter).getAdapterProxy();
            }
        }
    }

    /**
     * 获取列数
     */
    private int getSpanCount(RecyclerView parent) {
        // Setting isStaggeredGrid here is a side effect that init relies on. Any layout manager
        // other than the two grid kinds, or none at all, throws a RuntimeException.
        int spanCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            isStaggeredGrid = true;
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else {
            throw new RuntimeException("RecycleView 没有添加 LayoutManager");
        }
        return spanCount;
    }
}
