/*
 * Read-only detail screen for a leave record. LeaveListActivity's click routing opens it for every
 * status except the pending and under-way ones. onCreate copies the intent's Leave into the views,
 * shows the course row only for the "审核不通过" status, and fills the return-remark list. Nothing here
 * reports back to other screens.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import md.cc.R;
import md.cc.adapter.LeaveRemarkAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Leave;
import md.cc.utils.DateUtils;
import md.cc.utils.HttpRequest;

public class LeaveDetailActivity extends SectActivity {
    private RecyclerView recyclerView;
    private ImageView iv_user;
    private TextView tv_user, tv_room, tv_starttime, tv_endtime, tv_duration, tv_leave_name, tv_mobile, tv_leave_remark, tv_leave_status;
    private TextView tv_submit, tv_course;
    private LinearLayout ll_refuse, ll_course;
    private LeaveRemarkAdapter adapter;

    @Override
    public void onLoad() {

    }

    /**
     * Must run after setContentView, since it looks up ids in activity_leave_detail2. It also
     * turns off nested scrolling so the remark list scrolls with the page.
     */
    private void findViews() {
        iv_user = findViewById(R.id.iv_user);
        tv_user = findViewById(R.id.tv_user);
        tv_room = findViewById(R.id.tv_room);
        tv_starttime = findViewById(R.id.tv_starttime);
        tv_endtime = findViewById(R.id.tv_endtime);
        tv_duration = findViewById(R.id.tv_duration);
        tv_leave_name = findViewById(R.id.tv_leave_name);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_leave_remark = findViewById(R.id.tv_leave_remark);
        tv_submit = findViewById(R.id.tv_submit);
        tv_leave_remark = findViewById(R.id.tv_leave_remark);
        tv_leave_status = findViewById(R.id.tv_leave_status);
        ll_refuse = findViewById(R.id.ll_refuse);
        ll_course = findViewById(R.id.ll_course);
        tv_course = findViewById(R.id.tv_course);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
    }


    @Override
    protected void initialHeader(Button btn_left, Button title, Button btn_right) {
        super.initialHeader(btn_left, title, btn_right);
        title.setText("请假详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_detail2);
        findViews();
        // A non-Leave extra throws ClassCastException; a null one fails on the first field access
        // below.
        Leave leave = (Leave) getIntentValue();
        imageLoaderCircleDefault(iv_user, HttpRequest.IMAGEURL + leave.oldmanImage, R.drawable.icon_main_user_default);
        tv_user.setText(leave.oldmanName);
        tv_room.setText(leave.areacode);
        tv_starttime.setText(DateUtils.subYearHHmm(leave.leavetime));
        tv_endtime.setText(DateUtils.subYearHHmm(leave.returntime));
        tv_leave_name.setText(leave.leave_man);
        tv_mobile.setText(leave.leave_mobile);
        tv_duration.setText(leave.leavedays);
        tv_leave_remark.setText(leave.remark);
        tv_leave_remark.setText(leave.remark);
        tv_leave_status.setText(leave.status);
        // The course text is set unconditionally; only the row's visibility depends on the status.
        tv_course.setText(leave.course);
        // The comparison is on the status string itself, so status must be non-null. Any other
        // value hides the row with GONE, which also removes its space from the layout.
        if (leave.status.equals("审核不通过")) {
            ll_course.setVisibility(View.VISIBLE);
        } else {
            ll_course.setVisibility(View.GONE);
        }
        // The adapter is built after findViews so recyclerView exists; setDatas receives the
        // record's returnremark list as it is.
        adapter = new LeaveRemarkAdapter(this, recyclerView);
        adapter.figList(0, null, 0.5f).build();
        adapter.setDatas(leave.returnremark);
    }
}
