/*
 * Shows one leave record handed over through the intent and offers two ways onward. onCreate fills
 * the header views from the Leave fields, loads the record's return remarks into a list, and wires
 * two buttons. Both buttons open LeaveComebackActivity with the same record and a different title
 * string. When that screen reports back through the watch mechanism, this one closes and sends a
 * valueless broadcast addressed by LeaveListActivity's class name.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.lib.ActivityWatch;

import md.cc.R;
import md.cc.adapter.LeaveRemarkAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Leave;
import md.cc.utils.DateUtils;
import md.cc.utils.HttpRequest;

public class LeaveDelayedActivity extends SectActivity {
    private RecyclerView recyclerView;
    private ImageView iv_user;
    private TextView tv_user, tv_room, tv_starttime, tv_endtime, tv_duration, tv_leave_name, tv_mobile, tv_leave_remark, tv_leave_status;
    private TextView tv_submit, tv_overdue_time, tv_course;
    private LinearLayout ll_overdue,ll_refuse,ll_course;
    /**
     * Adapter for the leave's return remarks; it draws into recyclerView, so findViews must run
     * before it is created.
     */
    private LeaveRemarkAdapter remarkAdapter;

    @Override
    public void onLoad() {

    }

    /**
     * Looks up ids in activity_leave_delayed, so it only works after setContentView has run.
     */
    private void findViews(){
        recyclerView = findViewById(R.id.recyclerView);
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
        tv_overdue_time = findViewById(R.id.tv_overdue_time);
        tv_leave_status = findViewById(R.id.tv_leave_status);
        ll_overdue = findViewById(R.id.ll_overdue);
        ll_refuse = findViewById(R.id.ll_refuse);
        ll_course = findViewById(R.id.ll_course);
        tv_course = findViewById(R.id.tv_course);
    }

    @Override
    protected void initialHeader(Button btn_left, Button title, Button btn_right) {
        super.initialHeader(btn_left, title, btn_right);
        title.setText("请假详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_delayed);
        findViews();
        // The record is final because the click and watch callbacks below capture it. An extra
        // that is not a Leave throws ClassCastException here, and a null one fails on the first
        // field read.
        final Leave leave = (Leave) getIntentValue();
        // The image address is HttpRequest.IMAGEURL followed by the record's oldmanImage value,
        // with icon_main_user_default passed as the default drawable.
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
        // Nested scrolling is turned off so the remark list moves with the surrounding page
        // instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        remarkAdapter=new LeaveRemarkAdapter(this,recyclerView);
        remarkAdapter.figList(0,null,0.5f).build();
        remarkAdapter.setDatas(leave.returnremark);
        // Both buttons open the same screen with the same record; only the third argument, the
        // title string, differs between them.
        findViewById(R.id.btn_delayed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(LeaveComebackActivity.class,leave,"延期回院");
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(LeaveComebackActivity.class,leave,"确认回院");
            }
        });
        // Registered under this class's name for results from LeaveComebackActivity, and the
        // received value is ignored. The screen finishes first, then broadcasts with no value,
        // addressed by LeaveListActivity's class name.
        watch(LeaveComebackActivity.class, getClass().getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object value) {
                finish();
                broadWatch(LeaveListActivity.class.getName(),null);
            }
        });

    }
}
