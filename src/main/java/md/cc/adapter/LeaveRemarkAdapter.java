/*
 * Shows leave messages, one LeaveRemark per row, with the username, time and remark text as
 * received.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.LeaveRemark;

/**
 * 请假留言
 */
public class LeaveRemarkAdapter extends HuiAdapter<LeaveRemark, LeaveRemarkAdapter.Holder> {


    /**
     * Cast from the constructor's context, so a context that is not a SectActivity throws
     * ClassCastException at construction.
     */
    SectActivity activity;

    public LeaveRemarkAdapter(Activity context, RecyclerView listview) {
        super(context, listview, R.layout.item_leave_remark);
        activity = (SectActivity) context;
    }




    @Override
    public void getView(Holder holder, int pos) {
        // Rows are reused, and all three fields are set on every bind so no text from an earlier
        // message remains.
        LeaveRemark leaveRemark = getDatas().get(pos);

        holder.tv_name.setText(leaveRemark.username);
        holder.tv_time.setText(leaveRemark.time);
        holder.tv_remark.setText(leaveRemark.remark);


    }


    class Holder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_remark;
        /**
         * Caches the three text views by id once per row.
         */
        public Holder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        }
    }


}
