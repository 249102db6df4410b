/*
 * Sample adapter that alternates two row layouts by adapter position and shows a toast when a
 * registered child view is tapped. It keeps the base header, footer and paging types and only
 * replaces the normal type.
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

public class RecyclerTest2Adapter extends RecyclerAdapter<RvActivity.Entry> {

    public RecyclerTest2Adapter(FragmentActivity activiy, RecyclerView recyclerView) {
        super(activiy, recyclerView);
    }

    /**
     * Uses the adapter position, header included, so rows 0, 3, 6 and so on get type 1 and
     * item_recycler, the rest item_recycler2. Positive ids cannot collide with the negative base
     * types.
     */
    @Override public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        if (type == TYPE_NORMAL) {

            if (position % 3 == 0) {
                return 1;
            } else {
                return 2;
            }
        }
        return type;
    }

    /**
     * Only types 1 and 2 reach here, since the base builds holders for the fixed rows itself.
     */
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
