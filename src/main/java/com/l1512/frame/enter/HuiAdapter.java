/*
 * Base RecyclerView adapter that hands holder creation, binding, item count, view types, the data
 * list, header/footer views and animations to an AdapterProxy built around this adapter and its
 * RecyclerView. Subclasses supply getView, and onInflaterHolderView inflates layout_id for new
 * holders. The fig* methods set a layout manager and a divider decoration on the RecyclerView.
 * Each returns this, cast to whatever type the caller assigns it to, so setup can be chained and
 * then ended with build().
 */
package com.l1512.frame.enter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.l1512.frame.enter.lib.adapter.DividerGridDecoration;
import com.l1512.frame.enter.lib.adapter.DividerListDecoration;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.List;

/**
 * T is the item type and VH is the holder type that getView receives. The superclass is typed on
 * the plain ViewHolder, so narrowing to VH happens outside this class.
 */
public abstract  class HuiAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    int layout_id;
    private AdapterProxy adapterProxy;
    private RecyclerView mRecyclerView;

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    public HuiAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
        // The proxy gets this adapter and the RecyclerView before the fields below are assigned.
        this.adapterProxy = new AdapterProxy(context, this, mRecyclerView);
        this.layout_id = layout_id;
        this.mRecyclerView = mRecyclerView;
        this.context = context;
    }
    public Activity getContext() {
        return context;
    }
    /**
     * The VT cast is unchecked, so assigning the result to an unrelated adapter type fails with
     * ClassCastException at the call site.
     */
    public <VT extends HuiAdapter> VT build() {
        return (VT) adapterProxy.build();
    }

    public void setOnItemClickListener(AdapterProxy.OnItemClickListener onItemClickListener) {
        adapterProxy.setOnItemClickListener(onItemClickListener);
    }

    public List<T> getDatas() {
        return adapterProxy.getDatas();
    }

    public void setDatas(List<T> mDatas) {
        adapterProxy.setDatas(mDatas);
    }

    public void addDatas(List<T> mDatas) {
        adapterProxy.addDatas(mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapterProxy.onCreateViewHolder(parent, viewType);
    }

    public abstract void getView(VH holder, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapterProxy.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return adapterProxy.getItemCount();
    }

    public void itemAdd(T obj, int position) {
        // Inserts into the list getDatas returns and notifies only that index instead of rebinding
        // every row. List.add rejects positions outside 0..size.
        getDatas().add(position, obj);
        notifyItemInserted(position);
    }

    public void itemRemove(int position) {
        // position is an int, so this calls remove by index, not remove by object.
        getDatas().remove(position);
        notifyItemRemoved(position);
    }

    public void itemChange(int position) {
        notifyItemChanged(position);
    }

    public
        <VT extends HuiAdapter>
        VT figAnimationAdapter(AdapterProxy.AnimType animType) {
        return (VT) adapterProxy.figAnimationAdapter(animType);
    }

    public
        <VT extends HuiAdapter>
        VT figGrid( int color,Drawable drawable, float space, int spanCount) {
        // Each fig call replaces the layout manager, but addItemDecoration appends, so calling a
        // fig method twice stacks two divider decorations.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false));
        // One spacing value is used for both directions, and the same drawable serves both divider
        // orientations.
        DividerGridDecoration gridDecoration =
                new DividerGridDecoration(getContext())
                        .setOrientation(RecyclerView.VERTICAL)
                        .setSpace(space, space)
                        .setDividerColor(color)
                        .setDivider(drawable, drawable);
        mRecyclerView.addItemDecoration(gridDecoration);
        return (VT) this;
    }

    public
        <VT extends HuiAdapter>
        VT figGrid( int color,Drawable drawable,  float verticalSpace, float horizontalSpace, int spanCount) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false));
        DividerGridDecoration gridDecoration =
                new DividerGridDecoration(getContext())
                        .setOrientation(RecyclerView.VERTICAL)
                        .setSpace(verticalSpace, horizontalSpace)
                        .setDividerColor(color)
                        .setDivider(drawable, drawable);
        mRecyclerView.addItemDecoration(gridDecoration);
        return (VT) this;
    }

    @Deprecated
    /**
     * 等宽  RecyclerView 如果收横坐标margin限制，
     * 则需要知道 ItemView 的宽度，(是精确值，计算很麻烦)，
     * 因此这里通过扩大宽度的方法来确保所有的ItemView的宽度是一样的
     *
     */

    public
    <VT extends HuiAdapter>
    VT figGridSameWidth( int color,Drawable drawable,  float verticalSpace, float horizontalSpace, int spanCount) {
        // Precondition: a horizontal space below 4 is rejected with a RuntimeException before
        // anything is changed.
        if (horizontalSpace<4)throw new RuntimeException("左右间距宽度小于4，用 figGridSameWidth 没任何意义，建议使用 figGrid 方法");
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false));
        DividerGridDecoration gridDecoration =
                new DividerGridDecoration(getContext())
                        .setOrientation(RecyclerView.VERTICAL)
                        .setSpace(verticalSpace, horizontalSpace)
                        .sameWidth(true)
                        .setDividerColor(color)
                        .setDivider(drawable, drawable);
        mRecyclerView.addItemDecoration(gridDecoration);
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        // The new width is the screen width plus getPxs(horizontalSpace), so the extra horizontal
        // spacing comes from widening the list, not from shrinking the items.
        layoutParams.width = HuiToolCtx.getInstance().getScreenWidth()+ HuiToolCtx.getInstance().getPxs(horizontalSpace);

        return (VT) this;
    }

    public
        <VT extends HuiAdapter>
        VT figGridStaggered( int color,Drawable drawable, float space, int spanCount) {
        // StaggeredGridLayoutManager takes no context, and in vertical orientation spanCount is
        // the number of columns.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, RecyclerView.VERTICAL));
        DividerGridDecoration gridDecoration =
                new DividerGridDecoration(getContext())
                        .setOrientation(RecyclerView.VERTICAL)
                        .setSpace(space, space)
                        .setDividerColor(color)
                        .setDivider(drawable, drawable);
        mRecyclerView.addItemDecoration(gridDecoration);

        return (VT) this;
    }

    public
        <VT extends HuiAdapter>
        VT figList(int color,Drawable drawable, float space) {
        // Vertical list, not reversed. The same drawable and spacing separate every row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        DividerListDecoration decoration =
                new DividerListDecoration(getContext())
                        .setOrientation(LinearLayoutManager.VERTICAL)
                        .setDividerColor(color)
                        .setSpace(space)
                        .setDivider(drawable);
        mRecyclerView.addItemDecoration(decoration);
        return (VT) this;
    }


    public View onInflaterHolderView(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches holder views itself. parent is only
        // used to build the layout params.
        return LayoutInflater.from(context).inflate(layout_id, parent, false);
    }

    public
        <VT extends HuiAdapter>
        VT figAnimationItem(AdapterProxy.AnimType animType) {
        return (VT) adapterProxy.figAnimationItem(animType);
    }

    @Override
    public int getItemViewType(int position) {
        return adapterProxy.getItemViewType(position);
    }

    public AdapterProxy getAdapterProxy() {
        return adapterProxy;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The superclass runs before the proxy's hook, so any attach animation the proxy applies
        // comes after the default handling.
        super.onViewAttachedToWindow(holder);
        adapterProxy.onViewAttachedToWindow(holder);
    }

    public void setHeaderView(View headerView) {
        adapterProxy.setHeaderView(headerView);
    }

    public void setFooterView(View footerView) {
        adapterProxy.setFooterView(footerView);
    }
}
