/*
 * Records either an elder's return or a delay of that return for the Leave passed in the intent.
 * The title string in slot 1 picks the mode: "延期回院" goes to delayedComeback with status 2, and any
 * other title goes to comeback with status 1. Both check name, mobile and remark, append ":00"
 * seconds to the picked time, post the record, then close and notify LeaveDelayedActivity.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class LeaveComebackActivity extends SectActivity {
    private EditText et_name,et_mobile,et_remark;
    private TextView tv_time;

    private void findViews(){
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        tv_time = (TextView) findViewById(R.id.tv_time);
        et_remark = (EditText) findViewById(R.id.et_remark);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_leave_comeback);
        findViews();
        // Final so the confirm callback can pass this Leave on.
        final Leave leave = (Leave)getIntentValue();
        title = (String)getIntentValue(1);
        et_name.setText(leave.leave_man);
        et_mobile.setText(leave.leave_mobile);
        // Prefills the return time from the leave's planned return time; the picker can replace
        // it.
        tv_time.setText(DateUtils.subYearHHmm(leave.returntime));
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerViewDialog(This,tv_time).show();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm text and the action both follow the title.
                String dig_content = title.equals("延期回院")?"确定要延期回院吗？":"确定老人是否回院？";
                showAlertDialog(dig_content, "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        if(title.equals("延期回院")){
                            delayedComeback(leave);
                        }else {
                            comeback(leave);
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void initialHeader(Button btnBack, Button tvTitle, Button tvMenu1) {
        super.initialHeader(btnBack, tvTitle, tvMenu1);
        tvTitle.setText("确认回院");
        tvTitle.setText(title);
    }

    @Override
    public void onLoad() {

    }
    /**
     * Mode string from intent slot 1, compared literally with "延期回院".
     */
    private String title;
    private void delayedComeback(Leave leave){

        // Fields are checked in order, and only the first empty one is reported.
        if(et_name.length()==0){
            showText("请填写登记人姓名");
            return;
        }else if(et_mobile.length()==0){
            showText("请填写登记人手机号");
            return;
        }else if(et_remark.length()==0){
            showText("请填写延期备注");
            return;
        }
        // Status 2 marks a delay. The shown time has ":00" appended as seconds before sending.
        httpPostToken(HttpRequest.oldmanLeaveRecode(leave.id,2,et_name.getText().toString(),et_mobile.getText().toString(),tv_time.getText().toString()+":00",et_remark.getText().toString()),new HttpCallback() {
            @Override
            public void onResponse(RespEntity resp) {
                finish();
                broadWatch(LeaveDelayedActivity.class.getName(),null);
            }
        });

    }


    private void comeback(Leave leave) {
        if(et_name.length()==0){
            showText("请填写登记人姓名");
            return;
        }else if(et_mobile.length()==0){
            showText("请填写登记人手机号");
            return;
        }else if(et_remark.length()==0){
            showText("请填写回院备注");
            return;
        }
        // Status 1 marks the return, with the same fields and time format as the delay request.
        httpPostToken(HttpRequest.oldmanLeaveRecode(leave.id, 1, et_name.getText().toString(), et_mobile.getText().toString(), tv_time.getText().toString() + ":00", et_remark.getText().toString()), new HttpCallback() {
            @Override
            public void onResponse(RespEntity resp) {
                finish();
                broadWatch(LeaveDelayedActivity.class.getName(), null);
            }
        });
    }
}
