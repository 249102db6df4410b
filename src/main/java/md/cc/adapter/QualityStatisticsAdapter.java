/*
 * Shows one statistic per grid cell. Each item is a map whose "text" key gives the caption and
 * whose "count" key gives the number. Every cell gets a height tied to the screen width rather
 * than to its content.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.HashMap;

import md.cc.R;

public class QualityStatisticsAdapter extends HuiAdapter<HashMap<String, String>, QualityStatisticsAdapter.ViewHolder> {

    /**
     * Computed once per adapter instance, so a 1080-pixel-wide screen gives 270 pixels; integer
     * division drops any remainder.
     */
    int height = HuiToolCtx.getInstance().getScreenWidth() / 4;

    public QualityStatisticsAdapter(Activity context, RecyclerView view) {
        super(context, view, R.layout.item_statistics_oldman_grid);
    }

    @Override
    public void getView(ViewHolder holder, int position) {

        HashMap<String, String> map = getDatas().get(position);

        // The height is set on every bind because recycled holders also pass through here. A
        // missing map key makes map.get return null, which leaves that text empty.
        holder.ll_statistics.getLayoutParams().height = height;
        holder.tv_title.setText(map.get("text"));
        holder.tv_count.setText(map.get("count"));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_count;
        LinearLayout ll_statistics;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            ll_statistics = (LinearLayout) itemView.findViewById(R.id.ll_statistics);
        }
    }
}
