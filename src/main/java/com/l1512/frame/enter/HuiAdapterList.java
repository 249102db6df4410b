/*
 * Base adapter for a ListView or GridView that owns its own item list and attaches itself to the
 * given AbsListView on construction. Subclasses implement only getView. Count and items come from
 * the list, and each item's id is its position.
 */
package com.l1512.frame.enter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract  class HuiAdapterList<T> extends BaseAdapter {
    protected Activity context;
    private List<T> datas;
    protected LayoutInflater inflater;
    private AbsListView lv_conn;

    public HuiAdapterList(Activity context, AbsListView lv_conn) {
        this.datas = new ArrayList<>();
        this.context = context;
        this.lv_conn = lv_conn;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Binding happens inside this constructor, so it runs before any subclass constructor
        // body.
        lv_conn.setAdapter(this);
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> t) {
        // null becomes an empty list. A non-null list is kept by reference, so later changes by
        // the caller show up on the next notify.
        datas = t == null ? new ArrayList<T>() : t;
        notifyDataSetChanged();
    }

    public void addDatas(List<T> ts) {
        // Empty or null input returns early without triggering a redraw.
        if (ts == null || ts.size() == 0) return;
        datas.addAll(ts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return i;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

}
