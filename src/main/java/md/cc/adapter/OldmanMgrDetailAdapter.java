/*
 * Shows each item of getDatas() as one key and value pair in a grid item layout. The activity
 * passed in must be a SectActivity, or the cast throws.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

import md.cc.R;
import md.cc.base.SectActivity;

public class OldmanMgrDetailAdapter extends HuiAdapter<LinkedHashMap<String, String>, OldmanMgrDetailAdapter.Holder> {

    SectActivity activity;

    public OldmanMgrDetailAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.items_oldmans_grid);
        this.activity = (SectActivity) activity;
    }

    @Override
    public void getView(Holder holder, int position) {
        LinkedHashMap<String, String> map = getDatas().get(position);

        // Every entry writes to the same two views, so the row ends showing the last entry in the
        // map's insertion order. A map with one entry shows just that pair.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            holder.tvKey.setText(entry.getKey());
            holder.tvValue.setText(entry.getValue());
        }

    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tvKey;
        TextView tvValue;

        public Holder(View itemView) {
            super(itemView);

            tvKey = (TextView) itemView.findViewById(R.id.tv_key);
            tvValue = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }
}
