/*
 * Lists dosage adjustments, one DrugUse per row on item_druguse_adjust. Each row shows the time,
 * the operator, and the before and after values for times per day and tablets per time, plus a
 * reason. DateUtils.subYearHHmm shortens createtime before it is displayed.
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
import md.cc.bean.DrugUse;
import md.cc.utils.DateUtils;

public class DrugUseAdjustAdapter extends HuiAdapter<DrugUse, DrugUseAdjustAdapter.Holder> {

    SectActivity activity;

    public DrugUseAdjustAdapter(Activity act, RecyclerView rv) {
        super(act, rv, R.layout.item_druguse_adjust);
        activity = (SectActivity) act;
    }

    @Override
    public void getView(Holder holder, int position) {
        final DrugUse detail = this.getDatas().get(position);
        holder.tv_date.setText(DateUtils.subYearHHmm(detail.createtime));
        holder.tv_name.setText(detail.user_name);
        holder.tv_day_after.setText(detail.day_after + "次/天");
        // Per-time values get the fixed "片/次" suffix, so per_after 2 shows "2片/次". Times per day
        // get "次/天" the same way.
        holder.tv_per_after.setText(detail.per_after + "片/次");
        holder.tv_day_before.setText(detail.day_before + "次/天");
        holder.tv_per_before.setText(detail.per_before + "片/次");
        // An empty or null reason shows "无", so the label always has a value after it.
        holder.tv_reson.setText("原　因:　" + (TextUtils.isEmpty(detail.reson) ? "无" : detail.reson));
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_name, tv_day_after, tv_per_after, tv_day_before, tv_per_before, tv_reson;

        public Holder(View item) {
            super(item);
            tv_date = (TextView) item.findViewById(R.id.tv_date);
            tv_name = (TextView) item.findViewById(R.id.tv_name);
            tv_day_after = (TextView) item.findViewById(R.id.tv_day_after);
            tv_per_after = (TextView) item.findViewById(R.id.tv_per_after);
            // Lookups are by id, so the order of these assignments does not matter even though the
            // before fields are set in the reverse of their declared order.
            tv_per_before = (TextView) item.findViewById(R.id.tv_per_before);
            tv_day_before = (TextView) item.findViewById(R.id.tv_day_before);
            tv_reson = (TextView) item.findViewById(R.id.tv_reson);
        }
    }

}
