/*
 * Sample adapter for a grid where each entry picks its own layout through its type field and its
 * own width through spanCount. Both lookups read the data item, so adapter positions must become
 * data indices first.
 */
package md.cc.Recyclerview;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import md.cc.R;

public class RecyclerTest3Adapter extends RecyclerAdapter<RvActivity.Entry> {

    public RecyclerTest3Adapter(FragmentActivity activiy, RecyclerView recyclerView) {
        super(activiy, recyclerView);
    }

    @Override public AdapterHolder getViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater lf = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            final View view = lf.inflate(R.layout.item_recycler, parent, false);
            return new Holder(view);
        } else {
            final View view2 = lf.inflate(R.layout.item_recycler2, parent, false);
            return new Holder(view2);
        }
    }

    @Override public void onBindView(AdapterHolder holder, RvActivity.Entry data, int position) {

    }


    /**
     * getPosition removes the header offset before getItem, since the list holds only data; an
     * entry with type 1 uses item_recycler, any other value item_recycler2.
     */
    @Override public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        if (type == TYPE_NORMAL) {
            RvActivity.Entry entry = getItem(getPosition(position));
            if (entry.type == 1) {
                return 1;
            } else {
                return 2;
            }
        }
        return type;
    }

    /**
     * The base already passes a data index here, so no conversion is needed; spanCount must fit
     * within the grid's column count.
     */
    @Override public int getItemViewSpanSize(int position) {
        return getItem(position).spanCount;
    }

    @Override public void onBindClick(AdapterHolder holder, View v, RvActivity.Entry data, int position) {
        Toast.makeText(getActivity(), position + " onBindClick", Toast.LENGTH_SHORT).show();
    }

    class Holder extends AdapterHolder {

        TextView textView;

        public Holder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }

}
