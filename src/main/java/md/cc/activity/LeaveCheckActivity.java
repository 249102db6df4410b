/*
 * Shows one leave request passed in the intent and lets staff approve or reject it. onCreate fills
 * the views from the Leave and wires the buttons. Approval asks for confirmation and posts status
 * 0, with course text when present. Rejection opens a dialog that requires a reason and posts
 * status -1. Both successful posts close the screen and notify LeaveListActivity. A separate
 * status picker maps its choices to codes 0, -1 and 4 and toggles the refusal and overdue
 * sections.
 */
package md.cc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.Leave;
import md.cc.utils.DateUtils;
import md.cc.utils.HttpRequest;
import md.cc.view.DatePickerViewDialog;

public class LeaveCheckActivity extends SectActivity {

    /**
     * Status code last chosen in the picker, starting at -1; here it only drives changeLeave.
     */
    private int leave_status=-1;
    private LinearLayout ll_overdue,ll_refuse;
    private EditText et_course;
    private ImageView iv_user;
    private TextView tv_user,tv_room,tv_starttime,tv_status,
        tv_endtime,tv_duration,tv_leave_name,tv_mobile,tv_leave_remark,tv_leave_status,tv_overdue_time,tv_submit;

    private Button btn_submit;
    private void findViews(){
        iv_user = (ImageView) findViewById(R.id.iv_user);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_room = (TextView) findViewById(R.id.tv_room);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_leave_name = (TextView) findViewById(R.id.tv_leave_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_leave_remark = (TextView) findViewById(R.id.tv_leave_remark);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        tv_status = (TextView)findViewById(R.id.tv_status);
        tv_leave_remark = (TextView) findViewById(R.id.tv_leave_remark);
        tv_overdue_time = (TextView) findViewById(R.id.tv_overdue_time);
        tv_leave_status = (TextView) findViewById(R.id.tv_leave_status);

        ll_overdue = (LinearLayout) findViewById(R.id.ll_overdue);
        ll_refuse = (LinearLayout) findViewById(R.id.ll_refuse);
        et_course = (EditText) findViewById(R.id.et_course);

        btn_submit = (Button)findViewById(R.id.btn_submit);
    }

    @Override
    protected void initialHeader(Button btnBack, Button tvTitle, Button tvMenu1) {
        super.initialHeader(btnBack, tvTitle, tvMenu1);
        tvTitle.setText("请假申请");
    }

    private Leave leave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_detail);
        findViews();

        // The Leave must arrive in intent slot 0, because its fields are read straight away.
        leave = (Leave) getIntentValue();

        imageLoaderCircleDefault(iv_user, HttpRequest.IMAGEURL + leave.oldmanImage, R.drawable.icon_main_user_default);
        tv_user.setText(leave.oldmanName);
        tv_room.setText(leave.areacode);
        tv_starttime.setText(DateUtils.subYearHHmm(leave.leavetime));
        tv_endtime.setText(DateUtils.subYearHHmm(leave.returntime));
        tv_leave_name.setText(leave.leave_man);
        tv_mobile.setText(leave.leave_mobile);
        tv_duration.setText(leave.leavedays);
        tv_leave_remark.setText(leave.remark);

        tv_status.setText(leave.status);
        tv_leave_remark.setText(leave.remark);

        // The submit button shows only while the status text equals "申请中".
        btn_submit.setVisibility(leave.status.equals("申请中")?View.VISIBLE:View.GONE);

        tv_overdue_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a date picker tied to the overdue time field.
                new DatePickerViewDialog(This,tv_overdue_time).show();
            }
        });

        tv_leave_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] leave_status_list = {"审核通过", "驳回", "逾期未归"};
                showDialogSingleItems(leave_status_list);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passLeave();
            }
        });
        findViewById(R.id.btn_turndown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTurndownDilaog();
            }
        });
    }

    @Override
    public void onLoad() {

    }
    private void passLeave(){

        showAlertDialog("确认要通过"+leave.oldmanName+"请假申请吗？", "确定", "取消", new DialogCallback() {
            @Override
            public void callback() {
                // Builds the approval request for this leave with status 0. Course text is added
                // only when et_course holds something.
                HttpRequest.HashMap hashMap = HttpRequest.oldmanLeaveRecode(leave.id,0,null);
                if(et_course!=null && et_course.length()>0){
                    hashMap.put("course",et_course.getText().toString());
                }
                httpPostToken(hashMap, new HttpCallback() {
                    @Override
                    public void onResponse(RespEntity resp) {
                        // Closes this screen and notifies LeaveListActivity by its class name.
                        finish();
                        broadWatch(LeaveListActivity.class.getName(), null);
                    }
                });
            }
        });
    }
    /**
     * Posts status -1 with the reason typed into et_course, which by then is the reject dialog's
     * field.
     */
    private void turndownLeave(){

        httpPostToken(HttpRequest.oldmanLeaveRecode(leave.id, -1, et_course.getText().toString()), new HttpCallback() {
            @Override
            public void onResponse(RespEntity resp) {
                finish();
                broadWatch(LeaveListActivity.class.getName(), null);
            }
        });
    }

    /**
     * Index of the last picked status, preselected when the picker reopens; -1 preselects nothing.
     */
    private int status_postion = -1;
    AlertDialog.Builder showDialogSingleItems(final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(null);
        builder.setSingleChoiceItems(items, status_postion, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                tv_leave_status.setText(items[which]);
                status_postion = which;
                // Maps picker position to status code: 0 gives 0, 1 gives -1, 2 gives 4.
                switch (which) {
                    case 0:
                        leave_status = 0;
                        break;
                    case 1:
                        leave_status = -1;
                        break;
                    case 2:
                        leave_status = 4;
                        break;
                }
                changeLeave(leave_status);
            }
        }).show();
        return builder;
    }

    /**
     * -1 shows only the refusal section, 4 only the overdue section, and 0 hides both. Other
     * values leave both as they are.
     */
    private void changeLeave(int status){
        switch (status){
            case -1:
                ll_overdue.setVisibility(View.GONE);
                ll_refuse.setVisibility(View.VISIBLE);
                break;
            case 0:
                ll_overdue.setVisibility(View.GONE);
                ll_refuse.setVisibility(View.GONE);
                break;
            case 4:
                ll_overdue.setVisibility(View.VISIBLE);
                ll_refuse.setVisibility(View.GONE);
                break;
        }
    }

    private void showTurndownDilaog() {
        View view = View.inflate(this, R.layout.dialog_leave_turndown_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        dialog.setCanceledOnTouchOutside(false);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        // Replaces the activity's et_course with the dialog's field, so turndownLeave and any
        // later passLeave read this one.
        et_course = (EditText) view.findViewById(R.id.et_course);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rejection reason is required; an empty field keeps the dialog open.
                if(et_course.length()==0){
                    showText("请填写驳回原因");
                    return;
                }
                turndownLeave();
                dialog.dismiss();
            }
        });
    }


}
