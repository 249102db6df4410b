package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;

/**
 * Turn-over records under the header of TurnOverDetailActivity. The screen hands placeholder
 * strings for now, so each row shows the layout as drawn and nothing is bound.
 */
public class TurnOverDetailAdapter extends HuiAdapter<String, TurnOverDetailAdapter.ViewHolder> {

    public TurnOverDetailAdapter(Activity activity, RecyclerView mRecyclerView) {
        super(activity, mRecyclerView, R.layout.item_turn_over_detail);
    }

    @Override
    public void getView(TurnOverDetailAdapter.ViewHolder viewHolder, int position) {
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }
}
