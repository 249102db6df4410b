/*
 * Collects a leave request: start and end times picked through DatePickerViewDialog, plus
 * applicant name, phone and reason. A TextWatcher on the end time recomputes the duration label
 * with calculateDate whenever the end text changes. The submit button runs submitLeaveApply, which
 * checks every field before asking for confirmation. The end picker opens only after a start time
 * exists, so the watcher normally sees both times set.
 */
package md.cc.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import md.cc.view.DatePickerViewDialog;

/**
 * 功能：请假登记
 */

public class VacationRegisterActivity extends SectActivity {
    private ImageView iv_user;
    private TextView tv_user;
    private TextView tv_room;
    private TextView tv_starttime;
    private TextView tv_endtime;
    private TextView tv_duration;
    private EditText et_leave_name;
    private EditText et_mobile;
    private EditText et_text;
    private Button btn_submit;

    @Override
    protected void initialHeader(Button headerLeft, Button headerCenter, Button headerRight) {
        super.initialHeader(headerLeft, headerCenter, headerRight);
        headerCenter.setText("请假登记");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vacation_register);

        // Binds every view field. The listeners below dereference these fields, so this call must
        // come first.
        findViews();

        tv_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerViewDialog dialog = new DatePickerViewDialog(This, tv_starttime);
                // This template must match the pattern calculateDate parses, or the duration
                // cannot be computed and comes back null.
                dialog.setDateFormatTemplate("yyyy-MM-dd HH:mm");
                dialog.show();
            }
        });

        tv_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requiring a start time first keeps the duration calculation from running with
                // only one end of the range.
                if (tv_starttime.length() == 0) {
                    showText("请选择开始时间");
                    return;
                }
                DatePickerViewDialog dialog = new DatePickerViewDialog(This, tv_endtime);
                dialog.setDateFormatTemplate("yyyy-MM-dd HH:mm");
                dialog.show();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLeaveApply();
            }
        });

        // Only changes to the end time trigger a recalculation; picking a new start afterwards
        // leaves tv_duration showing the old label.
        tv_endtime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both times must be non-empty. calculateDate may still return null, and
                // TextView.setText(null) then shows empty text.
                if (tv_starttime.length() > 0 && editable.length() > 0) {
                    String startTime = tv_starttime.getText().toString();
                    String endTime = tv_endtime.getText().toString();

                    String duration = calculateDate(startTime, endTime);
                    tv_duration.setText(duration);
                }
            }
        });
    }

    @Override
    public void onLoad() {

    }

    private void findViews() {
        iv_user = (ImageView) findViewById(R.id.iv_user);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_room = (TextView) findViewById(R.id.tv_room);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        et_leave_name = (EditText) findViewById(R.id.et_leave_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_text = (EditText) findViewById(R.id.et_text);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    /**
     * Validates the five inputs in screen order. The first empty one shows its prompt through
     * showText and ends the method, so one click reports at most one missing field.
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
        if (et_mobile.length() == 0) {
            showText("请填写申请人电话");
            return;
        }
        if (et_text.length() == 0) {
            showText("请填写请假事由");
            return;
        }

        // The callback reads all five fields when it runs, so it sees whatever is entered at that
        // moment.
        showAlertDialog("确定要提交请假申请吗？", "确定", "取消", new DialogCallback() {
            @Override
            public void callback() {
                String startTime = tv_starttime.getText().toString();
                String endTime = tv_endtime.getText().toString();
                String name = et_leave_name.getText().toString();
                String mobile = et_mobile.getText().toString();
                String text = et_text.getText().toString();
            }
        });
    }

    /**
     * Converts two "yyyy-MM-dd HH:mm" strings into a day label, counting whole hours only. Up to 5
     * h gives 半天 and 6–24 h gives 1天. Past that, a remainder of 0 gives N天, 1–5 gives N天半, and
     * 6–23 rounds up to N+1天. Returns null if either string does not parse or the end is before the
     * start.
     */
    private String calculateDate(String startDateStr, String endDateStr) {
        // A new formatter is built on each call with the device's default locale and time zone, so
        // both strings are read as local time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        try {
            Date startDate = format.parse(startDateStr);
            Date endDate = format.parse(endDateStr);
            long l = endDate.getTime() - startDate.getTime();
            // An end before the start returns null rather than a label, which leaves tv_duration
            // empty.
            if (l < 0) {
                return null;
            }
            // Integer division drops leftover minutes: 10:00 to 15:50 is 5 h 50 min, which becomes
            // 5 and so gives 半天.
            long hour = l / 1000 / 60 / 60;

            if (hour <= 5L) {
                return "半天";
            }
            if (hour > 5 && hour <= 24) {
                return "1天";
            }
            // For example, 29 h leaves 5 and gives 1天半, while 54 h leaves 6 and rounds up to 3天.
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
