/*
 * Lists leave requests, one Leave per row, showing who submitted each one, its creation time, the
 * leave period, the status and the remark.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.bean.Leave;
import md.cc.utils.DateUtils;

/**
 * 请假的adapter
 */
public class LeaveListAdapter extends HuiAdapter<Leave, LeaveListAdapter.ViewHolder> {

    public LeaveListAdapter(Activity context, RecyclerView listview) {
        super(context, listview, R.layout.item_leave_list);

    }


    @Override
    public void getView(ViewHolder holder, int pos) {
        Leave leave = getDatas().get(pos);
        // The name is followed by "提交申请" (submitted a request).
        holder.tv_name.setText(leave.leave_man + "提交申请");//姓名
        holder.tv_createtime.setText(DateUtils.subYearHHmm(leave.createdate));
        // Both ends of the period pass through DateUtils.subYearHHmm and are joined as "start ~
        // end", with leavetime first and returntime second.
        holder.tv_time.setText(DateUtils.subYearHHmm(leave.leavetime) + " ~ " + DateUtils.subYearHHmm(leave.returntime));
        // Status and remark are shown as received, with no mapping.
        holder.tv_status.setText(leave.status);
        holder.tv_remark.setText(leave.remark);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_createtime;
        TextView tv_time;
        TextView tv_status;
        TextView tv_remark;

        /**
         * Views are found by id once per row, so getView only has to set text.
         */
        ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_createtime = (TextView) view.findViewById(R.id.tv_createtime);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        }
    }
}
