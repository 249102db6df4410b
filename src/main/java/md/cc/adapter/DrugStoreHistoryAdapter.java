/*
 * Shows a drug's stock history, one row per DrugUseHistory on item_drug_store_history. Each row
 * has the creation time, operator name, way of operation, the count after the operation with its
 * unit, and the status. Fields are shown as received without formatting. Only an empty or null way
 * is replaced, with "无".
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.DrugUseHistory;

public class DrugStoreHistoryAdapter extends HuiAdapter<DrugUseHistory, DrugStoreHistoryAdapter.Holder> {

    SectActivity activity;

    public DrugStoreHistoryAdapter(Activity act, RecyclerView rv) {
        super(act, rv, R.layout.item_drug_store_history);
        activity = (SectActivity) act;
    }

    @Override
    public void getView(Holder holder, int position) {
        final DrugUseHistory detail = this.getDatas().get(position);
        holder.tvDate.setText(detail.createtime);
        holder.tvName.setText(detail.user_name + "  |  ");
        // The explicit placeholder means a reused row never keeps the previous row's way text.
        if (TextUtils.isEmpty(detail.way)) {
            holder.tvOperateType.setText("无");
        } else {
            holder.tvOperateType.setText(detail.way);
        }
        // count_after and unit are joined with no space: 20 and "ml" give "操作后: 20ml".
        holder.tvAfter.setText("操作后: " + detail.count_after+detail.unit);
        holder.tvOperate.setText(detail.status);
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tvDate, tvName, tvOperateType, tvAfter, tvOperate;

        public Holder(View item) {
            super(item);
            tvDate = (TextView) item.findViewById(R.id.tv_date);
            tvName = (TextView) item.findViewById(R.id.tv_name);
            tvOperateType = (TextView) item.findViewById(R.id.tv_operate_type);
            tvAfter = (TextView) item.findViewById(R.id.tv_after);
            tvOperate = (TextView) item.findViewById(R.id.tv_operate);
        }
    }

}
