/*
 * Binds leave records to rows built from the item_vacation_mgr layout. The adapter reads the
 * record at each position in getView, and its holder looks up the name, creation time, time,
 * status and remark text views once per row.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.bean.Leave;

public class VacationMgrAdapter extends HuiAdapter<Leave, VacationMgrAdapter.ViewHolder> {

    public VacationMgrAdapter(Activity context, RecyclerView rv) {
        super(context, rv, R.layout.item_vacation_mgr);
    }

    @Override
    public void getView(ViewHolder h, int position) {
        Leave x= getDatas().get(position);

    }

    /**
     * Caches the five text views of a row so that binding does not need repeated findViewById
     * calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_createtime, tv_time, tv_status, tv_remark;
        ViewHolder(View v) {
            super(v);

            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_createtime = (TextView) v.findViewById(R.id.tv_createtime);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_status = (TextView) v.findViewById(R.id.tv_status);
            tv_remark = (TextView) v.findViewById(R.id.tv_remark);
        }
    }
}
