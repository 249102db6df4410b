/*
 * Sample adapter with one red row layout that numbers rows from 1 and lets a button in each row
 * delete it. Its holder registers the text and the button as click views, so taps on either reach
 * onBindClick.
 */
package md.cc.Recyclerview;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import md.cc.R;

public class RecyclerTestAdapter extends RecyclerAdapter<RvActivity.Entry> {

    public RecyclerTestAdapter(FragmentActivity activiy, RecyclerView recyclerView) {
        super(activiy, recyclerView);
    }

    @Override public AdapterHolder getViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater lf = LayoutInflater.from(parent.getContext());
        View view = lf.inflate(R.layout.item_recycler, parent, false);
        view.setBackgroundColor(0xFFFF0000);
        return new Holder(view);
    }

    @Override public void onBindView(AdapterHolder holder, RvActivity.Entry data, int position) {
        ((Holder) holder).textView.setText((position + 1) + "");
    }

    @Override public void onBindClick(AdapterHolder holder, View v, RvActivity.Entry data, int position) {
        // The toast still shows the removed row's index, because position was read before the
        // removal.
        if (v == ((Holder) holder).button) {
            removeItem(position);
        }
        Toast.makeText(getActivity(), position + " onBindClick", Toast.LENGTH_SHORT).show();
    }

    class Holder extends AdapterHolder {

        TextView textView;
        Button button;

        public Holder(View itemView) {
            super(itemView);
            // Registering in the constructor is what lets onCreateViewHolder hook these views.
            textView = ((TextView) findViewById(R.id.textView));
            button = findViewById(R.id.button);
            addClickView(textView, button);
        }
    }

}
