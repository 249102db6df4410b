/*
 * Renders each OldmanDrugHistory as one row showing time, user, signed quantity change, drug name,
 * spec, stock after the change, and way. The views come from ButterKnife through the holder.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.bean.OldmanDrugHistory;
import md.cc.utils.ConsHB;

public class AddDrugRecordAdapter extends HuiAdapter<OldmanDrugHistory, AddDrugRecordAdapter.ViewHolder> {
    public AddDrugRecordAdapter(Activity mContext, RecyclerView mRecycler) {
        super(mContext, mRecycler, R.layout.item_add_drugrecord);
    }

    @Override
    public void getView(AddDrugRecordAdapter.ViewHolder holder, int i) {
        final OldmanDrugHistory history = getDatas().get(i);

        holder.tvTime.setText(history.createtime);
        // A separator is appended so the user name reads as a prefix to the text that follows it
        // in the layout.
        holder.tvName.setText(history.user_name + "  |  ");
        // The sign comes from count and the magnitude from Math.abs. For example, -2 with unit
        // "box" gives "-2box", 3 gives "+3box", and 0 also gets "+".
        holder.tvCount.setText((history.count >= 0 ? "+" : "-") + Math.abs(history.count) + history.unit);
        holder.tvDrugName.setText(history.name);
        holder.tvSpec.setText(history.spec);
        // The label means "after replenishment:", followed by count_after.
        holder.tvCountAfter.setText("补充后：" + history.count_after);
        holder.tvType.setText(ConsHB.orEmpty(history.way));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_drug_name)
        TextView tvDrugName;
        @BindView(R.id.tv_spec)
        TextView tvSpec;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_count_after)
        TextView tvCountAfter;
        @BindView(R.id.tv_type)
        TextView tvType;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
