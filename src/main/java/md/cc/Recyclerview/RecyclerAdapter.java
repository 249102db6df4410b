/*
 * Base adapter that lays out a flat list of data items, with an optional header view before them
 * and optional footer and paging rows after them. getItemCount, getItemViewType and getPosition
 * share one layout rule: a data index maps to adapter index plus one when a header is set, and the
 * footer and paging rows take the last one or two slots. Subclasses build holders in getViewHolder
 * and fill them in onBindView, while the base wires row taps to RecyclerItemViewListener and
 * registered child views to onBindClick. buildList and buildGrid set the layout manager before
 * attaching the adapter so that onAttachedToRecyclerView can install grid span sizes.
 */
package md.cc.Recyclerview;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.AdapterHolder> {

    private static final String BUG = "RecyclerAdapter";

    private List<T> list;
    private FragmentActivity activity;
    private RecyclerView recyclerView;
    public View headerView;
    public View footerView;

    public static final int TYPE_NORMAL = -1;
    public static final int TYPE_HEADER = -2;
    public static final int TYPE_FOOTER = -3;
    public static final int TYPE_PAGING = -4;
    private RecyclerItemViewListener itemViewListener;
    private RecyclerPagingView pagingView;

    public RecyclerAdapter(FragmentActivity activiy, RecyclerView recyclerView) {
        list = new ArrayList<>();
        this.activity = activiy;
        this.recyclerView = recyclerView;
    }

    /**
     * The layout manager must be set before setAdapter, because setAdapter triggers
     * onAttachedToRecyclerView, which reads the manager to decide on span sizes. Each call adds
     * one more decoration to the view.
     */
    public void buildList(int spaceDip, int spaceColor) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ListItemDecoration(activity, spaceDip, spaceColor));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(this);
    }

    /**
     * Same order as buildList; with the grid manager in place first, onAttachedToRecyclerView
     * installs the span lookup that stretches the extra rows across all columns.
     */
    public void buildGrid(int spaceDip, int spaceColor, int columns) {
        recyclerView.setLayoutManager(new GridLayoutManager(activity, columns, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new GridItemDecoration(activity, spaceDip, spaceColor));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(this);
    }

    /**
     * Creates the paging row only once, so later calls keep the first listener. The row adds one
     * to getItemCount and occupies the last adapter slot.
     */
    public void setPaging(RecyclerPagingView.OnPagingListener pagingListener) {
        if (pagingView == null) {
            pagingView = RecyclerPagingView.getRecyclerPagingView(pagingListener, recyclerView);
        }
    }

    /**
     * Stops all further loadAfter requests and hides the paging row's content; does nothing if
     * paging was never set.
     */
    public void setLoadComplete() {
        if (pagingView != null) {
            pagingView.setLoadComplete();
        }
    }

    /**
     * Passing false clears the in-progress flag and hides the spinner, which lets the scroll
     * listener request the next page.
     */
    private void setLoadEnable(boolean loadEnable) {
        if (pagingView != null) {
            pagingView.setLoadEnable(loadEnable);
        }
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * 不算header、footer和pagingview的数据数量
     */
    public int getDataCount() {
        return list.size();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Takes a data index, not an adapter index; convert with getPosition first when a header is
     * set.
     */
    public T getItem(int position) {
        return list.get(position);
    }

    /**
     * Returns the adapter's own list, so changes made through it show only after a notify call.
     */
    public List<T> getItems() {
        return list;
    }

    /**
     * A null list empties the adapter. Clearing the loading flag ends the page load in progress,
     * so the next scroll to the end can request another page.
     */
    public void setItems(List<T> items) {
        setLoadEnable(false);
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * The loading flag is cleared even when items is null, but only non-null input triggers a
     * refresh.
     */
    public void addItems(List<T> items) {
        setLoadEnable(false);
        if (items != null) {
            list.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * position is a data index; anything outside 0 to size-1 throws. The whole set is refreshed,
     * so no remove animation runs.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyDataSetChanged();

        } else {
            throw new ArrayIndexOutOfBoundsException(position);
        }
    }

    public void updateItem(int position, T data) {
        if (position >= 0 && position < list.size()) {
            list.set(position, data);
            notifyDataSetChanged();

        } else {
            throw new ArrayIndexOutOfBoundsException(position);
        }
    }

    public void setOnItemViewListener(RecyclerItemViewListener listener) {
        this.itemViewListener = listener;
    }

    /**
     * Called for normal rows only. Click views must be added in the returned holder's constructor,
     * because onCreateViewHolder reads them right after this returns.
     */
    public abstract AdapterHolder getViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindView(AdapterHolder holder, T data, int position);

    public void onBindClick(AdapterHolder holder, View v, T data, int position) {
    }

    public boolean isHeader(int position) {
        return headerView != null && position == 0;
    }

    /**
     * With paging on, the footer sits just before the paging row. Example: 5 items plus header,
     * footer and paging give 8 rows, so the footer is row 6 and paging row 7.
     */
    public boolean isFooter(int position) {
        if (pagingView != null) {
            return footerView != null && position == getItemCount() - 2;
        } else {
            return footerView != null && position >= getItemCount() - 1;
        }
    }

    public boolean isPagingView(int position) {
        return pagingView != null && position >= getItemCount() - 1;
    }

    /**
     * 将adapter中的position换算为数据中的position（去掉header）
     */
    public int getPosition(int position) {
        // Footer and paging rows come after the data, so only the header shifts indices: with a
        // header, adapter row 3 is data index 2.
        if (getHeaderView() != null) {
            position = position - 1;
        }
        return position;
    }

    @Override public final int getItemCount() {
        int count = getDataCount();
        if (headerView != null) count++;
        if (footerView != null) count++;
        if (pagingView != null) count++;
        return count;
    }

    /**
     * Header is tested first, so with no data and only a header and footer, row 0 is the header
     * and row 1 the footer. Base types are negative, leaving non-negative ids free for subclasses.
     */
    @Override public int getItemViewType(int position) {
        if (isHeader(position)) return TYPE_HEADER;
        if (isFooter(position)) return TYPE_FOOTER;
        if (isPagingView(position)) return TYPE_PAGING;
        return TYPE_NORMAL;
    }


    @Override public final AdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return new AdapterHolder(headerView);
        if (viewType == TYPE_FOOTER) return new AdapterHolder(footerView);
        if (viewType == TYPE_PAGING) return new AdapterHolder(pagingView);

        final AdapterHolder holder = getViewHolder(parent, viewType);

        // The position is read at tap time from the holder, so it stays correct after rows above
        // it change.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (itemViewListener != null) {
                    int position = getPosition(holder.getAdapterPosition());
                    itemViewListener.onItemClick(holder, position);
                }
            }
        });

        // Returning true consumes the long press, so no click follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                if (itemViewListener != null) {
                    int position = getPosition(holder.getAdapterPosition());
                    itemViewListener.onItemLongClick(holder, position);
                }
                return true;
            }
        });

        List<View> clickViews = holder.clickViews;

        // One listener serves every registered view; onBindClick receives the tapped view so the
        // subclass can tell them apart.
        if (clickViews.size() > 0) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    // NO_POSITION means the row is being removed or not yet laid out, so there is
                    // no data item to pass.
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    int position = getPosition(adapterPosition);
                    onBindClick(holder, v, list.get(position), position);
                }
            };

            for (View clickView : clickViews) {
                clickView.setOnClickListener(clickListener);
            }
        }
        return holder;
    }

    /**
     * Fixed rows wrap ready-made views and need no binding.
     */
    @Override public void onBindViewHolder(AdapterHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER || type == TYPE_PAGING) return;
        position = getPosition(position);
        onBindView(holder, list.get(position), position);
    }

    /**
     * Extra rows take the full grid width; data rows ask getItemViewSpanSize with their data
     * index. Example: in a 3-column grid the header gets 3, a default data row 1.
     */
    @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override public int getSpanSize(int position) {
                    return (isHeader(position) || isFooter(position) || isPagingView(position)) ? gridManager.getSpanCount() : getItemViewSpanSize(getPosition(position));
                }
            });
        } else if (layoutManager instanceof LinearLayoutManager) {

        }
    }

    @Override public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * GridLayoutManager rejects a span size larger than its span count.
     */
    public int getItemViewSpanSize(int position) {
        return 1;
    }


    public static class AdapterHolder extends RecyclerView.ViewHolder {

        final List<View> clickViews = new ArrayList<>();

        public AdapterHolder(View itemView) {
            super(itemView);
        }

        public final <T extends View> T findViewById(int id) {
            return (T) itemView.findViewById(id);
        }

        /**
         * Only views added before onCreateViewHolder reads this list, that is during construction,
         * get the click listener.
         */
        public final void addClickView(View... views) {
            clickViews.addAll(Arrays.asList(views));
        }

    }

}
