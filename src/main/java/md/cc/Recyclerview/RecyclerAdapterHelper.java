/*
 * Static setup of a RecyclerView as a vertical list or grid with a spacing decoration and the
 * default item animator, returning the same view for chaining. Unlike the adapter's build methods
 * it sets no adapter, so the caller still has to call setAdapter, and each call adds one more
 * decoration.
 */
package md.cc.Recyclerview;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerAdapterHelper {

    public static RecyclerView createListView(Activity activity, RecyclerView recyclerView, int dividerWidthDp, int dividerColor) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ListItemDecoration(activity, dividerWidthDp, dividerColor));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return recyclerView;
    }

    public static RecyclerView createGridView(Activity activity, RecyclerView recyclerView, int dividerWidthDp, int dividerColor, int columnCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(activity, columnCount, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new GridItemDecoration(activity, dividerWidthDp, dividerColor));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return recyclerView;
    }


}
