/*
 * Fills one row per PrepayDetailItem. Each row gets a month header, a count of its fee entries, a
 * subtotal of money minus less, a discount note when one applies, and one inflated child line per
 * entry. The constructor hands HuiAdapter the row layout, and getView reads the item at the given
 * position from getDatas().
 */
package md.cc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.PrepayDetailItem;
import md.cc.utils.MathUtils;

public class CostHistoryDetailAdapter extends HuiAdapter<PrepayDetailItem, CostHistoryDetailAdapter.ViewHolder> {
    public CostHistoryDetailAdapter(SectActivity activity, RecyclerView mRecyclerView) {
        super(activity, mRecyclerView, R.layout.item_cost_history_details);
    }

    @Override
    public void getView(CostHistoryDetailAdapter.ViewHolder viewHolder, int id) {
        PrepayDetailItem item = getDatas().get(id);
        viewHolder.cbTime.setText(item.month);
        // The count comes from the size of item.list, so it always matches the number of child
        // lines added below.
        viewHolder.tvNum.setText("共" + item.list.size() + "项费用");
        viewHolder.tvPrice.setText("小计" + MathUtils.subtract(item.money, item.less) + "元");
        // The discount note shows only when less is positive. Otherwise it is set to GONE, so a
        // reused row never keeps the note from an earlier item.
        if (item.less>0){
            viewHolder.tvLess.setVisibility(View.VISIBLE);
            viewHolder.tvLess.setText("(已优惠：" + item.less + "元)");
        }else {
            viewHolder.tvLess.setVisibility(View.GONE);
        }

        // Clearing first matters because holders are reused. Without it, the entries of the
        // previously bound item would stay and the new ones would be added after them.
        viewHolder.ll.removeAllViews();
        for (PrepayDetailItem.Data data : item.list) {
            View view = View.inflate(getContext(), R.layout.layout_cost_history_details_item, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvTitle.setText(data.item);
            // Each entry line shows its own money minus less, the same way the header subtotal is
            // computed for the whole month.
            tvPrice.setText(MathUtils.subtract(data.money, data.less) + "元");
            viewHolder.ll.addView(view);
        }
        
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_time)
        TextView cbTime;
        @BindView(R.id.ll)
        LinearLayout ll;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_less)
        TextView tvLess;
        /**
         * ButterKnife.bind fills the annotated fields from view here, so they are set before any
         * getView call reads them.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
