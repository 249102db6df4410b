/*
 * Lists CostDetailsItem entries as label and value pairs: getView copies text into the title view
 * and value into the text view, with no listeners or other state.
 */
package md.cc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.CostDetailsItem;

public class CostDetailsItemAdapter extends HuiAdapter<CostDetailsItem, CostDetailsItemAdapter.ViewHolder> {

    private SectActivity mContext;

    public CostDetailsItemAdapter(SectActivity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_cost_details_item);
        this.mContext = context;
    }

    /**
     * The holder is filled only from getDatas() at index i, so rebinding a reused holder
     * overwrites both labels and leaves nothing from an earlier item.
     */
    @Override
    public void getView(ViewHolder holder, int i) {
        CostDetailsItem costDetailsItem = getDatas().get(i);
        holder.tvTitle.setText(costDetailsItem.text);
        holder.tvText.setText(costDetailsItem.value);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
