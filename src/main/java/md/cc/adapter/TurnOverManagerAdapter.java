package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;

/**
 * Rows of 翻身管理. The screen hands placeholder strings for now, so each row shows the layout as
 * drawn and nothing is bound.
 */
public class TurnOverManagerAdapter extends HuiAdapter<String, TurnOverManagerAdapter.ViewHolder> {

    public TurnOverManagerAdapter(Activity activity, RecyclerView mRecyclerView) {
        super(activity, mRecyclerView, R.layout.item_turn_over_manager);
    }

    @Override
    public void getView(TurnOverManagerAdapter.ViewHolder viewHolder, int position) {
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }
}
