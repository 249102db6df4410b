/*
 * Shows a leave request's details with four actions. onCreate inflates the layout, binds the
 * action views through findViews, then attaches one click handler to each. Reject and extend open
 * AlertDialogs built on inflated custom layouts, agree asks for confirmation through the base
 * showAlertDialog, and send-back opens VacationBackActivity. submitLeaveApply holds the form
 * checks and calculateDate holds the duration label logic, both in the same shape as on the
 * register screen.
 */
package md.cc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.DialogCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import md.cc.R;
import md.cc.base.SectActivity;

/**
 * 功能：请假详情
 */

public class VacationDetailActivity extends SectActivity {
    private ImageView iv_user;
    private TextView tv_user;
    private TextView tv_room;
    private TextView tv_starttime;
    private TextView tv_endtime;
    private TextView tv_duration;
    private EditText et_leave_name;
    private Button btn_submit;

    private TextView tv_reject;//拒绝
    private TextView tv_agree;//同意
    private TextView tv_delayed;//延期
    private TextView tv_back;//送回


    @Override
    protected void initialHeader(Button headerLeft, Button headerCenter, Button headerRight) {
        super.initialHeader(headerLeft, headerCenter, headerRight);
        headerCenter.setText("请假详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vacation_detail);
        // Must run after setContentView and before the listeners below, which dereference the
        // bound fields.
        findViews();

        //拒绝
        tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated with a null parent because the dialog becomes its container once
                // setView attaches it.
                final View view = View.inflate(VacationDetailActivity.this, R.layout.dialog_vacation_reject, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(VacationDetailActivity.this);
                // Both button handlers are empty, so pressing either only closes the dialog, as
                // AlertDialog buttons dismiss it by default.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setView(view).show();

            }
        });

        //同意
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DialogCallback is handed to the base class's showAlertDialog with confirm
                // and cancel labels; its body is empty, so confirming has no effect here.
                showAlertDialog("确定同意老人的请假申请吗？", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {

                    }
                });
            }
        });

        //延期
        tv_delayed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View view = View.inflate(VacationDetailActivity.this, R.layout.dialog_vacation_delayed, null);
                // Same pattern as the reject dialog plus a title; the custom view comes from
                // dialog_vacation_delayed.
                AlertDialog.Builder builder = new AlertDialog.Builder(VacationDetailActivity.this).setTitle("请假延期");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setView(view).show();
            }
        });

        //送回
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the base class's startActivity(Class) helper, passing only the target
                // class.
                startActivity(VacationBackActivity.class);
            }
        });
    }

    @Override
    public void onLoad() {

    }

    private void findViews() {
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_delayed = (TextView) findViewById(R.id.tv_delayed);
        tv_back = (TextView) findViewById(R.id.tv_back);
    }

    /**
     * Checks start time, end time and applicant name in that order. The first empty one shows its
     * message through showText and returns, so one click reports at most one missing field. Once
     * all three are filled it asks for confirmation, and the callback reads the three current
     * field values.
     */
    private void submitLeaveApply() {
        if (tv_starttime.length() == 0) {
            showText("请选择开始时间");
            return;
        }
        if (tv_endtime.length() == 0) {
            showText("请选择返回时间");
            return;
        }
        if (et_leave_name.length() == 0) {
            showText("请填写申请人名字");
            return;
        }

        showAlertDialog("确定要提交请假申请吗？", "确定", "取消", new DialogCallback() {
            @Override
            public void callback() {
                String startTime = tv_starttime.getText().toString();
                String endTime = tv_endtime.getText().toString();
                String name = et_leave_name.getText().toString();
            }
        });
    }

    /**
     * Parses both strings with the pattern yyyy-MM-dd HH:mm and turns the difference into a day
     * label. Hours are whole hours from integer division, so minutes drop: 5 h 59 min becomes 5,
     * which gives 半天. Up to 24 h gives 1天. Beyond that, the hours left after full days pick the
     * label: 50 h is 2 days plus 2 h and gives 2天半, while 30 h leaves 6 and gives 2天. A parse
     * failure prints the stack trace and returns null.
     */
    private String calculateDate(String startDateStr, String endDateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        try {
            Date startDate = format.parse(startDateStr);
            Date endDate = format.parse(endDateStr);
            long l = endDate.getTime() - startDate.getTime();
            long hour = l / 1000 / 60 / 60;

            if (hour <= 5L) {
                return "半天";
            }
            if (hour > 5 && hour <= 24) {
                return "1天";
            }
            long mHour = hour % 24;
            if (mHour == 0) {
                return hour / 24 + "天";
            }
            if (mHour <= 5) {
                return hour / 24 + "天半";
            }
            return (hour / 24 + 1) + "天";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }


}
