/*
 * Holds the 送回登记 screen: onCreate inflates act_vacation_back and initialHeader sets the centre
 * title, while onLoad does nothing. The four action TextViews are bound in findViews.
 */
package md.cc.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import md.cc.R;
import md.cc.base.SectActivity;

/**
 * 功能：送回登记
 */

public class VacationBackActivity extends SectActivity {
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
        setContentView(R.layout.act_vacation_back);
    }

    @Override
    public void onLoad() {

    }

    /**
     * Binds the four action TextViews by id. It must run after setContentView, since findViewById
     * searches only the view tree set there, and before any of these fields is used.
     */
    private void findViews() {
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_delayed = (TextView) findViewById(R.id.tv_delayed);
        tv_back = (TextView) findViewById(R.id.tv_back);
    }

}
