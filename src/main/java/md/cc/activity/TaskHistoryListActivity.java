/*
 * Shows a person's care-record history in an expandable list, optionally filtered by a start and
 * an end date picked in date dialogs. onCreate binds the views, reads the TaskOldman from the
 * intent and loads unfiltered data. The search button toggles between applying the picked dates
 * and clearing them, and reloads each time. getData reads both date text views directly, so each
 * request matches what the screen shows.
 */
package md.cc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.ArrayList;

import md.cc.R;
import md.cc.adapter.TaskHistoryExpandAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.TaskOldman;
import md.cc.bean.TaskOldmanHistory;
import md.cc.utils.HttpRequest;
import md.cc.view.DatePickerViewDialog;

public class TaskHistoryListActivity extends SectActivity {

    /**
     * These fields are package-private because the generated binding class assigns them directly.
     */
    @BindView(R.id.lv)
    ExpandableListView lv;
    @BindView(R.id.tv_starttime)
    TextView tv_starttime;
    @BindView(R.id.tv_endtime)
    TextView tv_endtime;
    @BindView(R.id.tv_search)
    TextView tv_search;
    private TaskHistoryExpandAdapter expandAdapter;
    private TaskOldman oldman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_history);
        // The unbinder is kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this);
        oldman = (TaskOldman) getIntentValue();
        expandAdapter = new TaskHistoryExpandAdapter(this, null);
        lv.setAdapter(expandAdapter);
        getData();

        tv_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is given the text view as its target, with a date-only format and the
                // time picker hidden.
                DatePickerViewDialog dialog = new DatePickerViewDialog(TaskHistoryListActivity.this, tv_starttime);
                dialog.setDateFormatTemplate("yyyy-MM-dd");
                dialog.hideTimePicker().show();
            }
        });
        tv_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerViewDialog dialog = new DatePickerViewDialog(TaskHistoryListActivity.this, tv_endtime);
                dialog.setDateFormatTemplate("yyyy-MM-dd");
                dialog.hideTimePicker().show();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request needs at least one date; if both are empty, a message is shown and
                // nothing changes.
                if (TextUtils.isEmpty(tv_starttime.getText().toString()) && TextUtils.isEmpty(tv_endtime.getText().toString())) {
                    showText("请选择一个时间");
                    return;
                } else if (tv_search.getText().toString().equals("重置")) {
                    tv_starttime.setText("");
                    tv_endtime.setText("");
                    tv_search.setText("查询");
                } else {
                    tv_search.setText("重置");
                }
                getData();
            }
        });
    }

    @Override
    protected void initialHeader(Button header_left_btn, Button header_center_btn, Button header_right_btn) {
        super.initialHeader(header_left_btn, header_center_btn, header_right_btn);
        header_center_btn.setText("照护记录");
    }

    private void getData() {
        String start = tv_starttime.getText().toString();
        String end = tv_endtime.getText().toString();
        // Each non-empty date d becomes "d 00:00:00", and empty dates are sent as they are; the
        // end date is also set to midnight, which is the start of that day.
        if (!TextUtils.isEmpty(start)) {
            start += " 00:00:00";
        }
        if (!TextUtils.isEmpty(end)) {
            end += " 00:00:00";
        }
        // oldman comes from the intent in onCreate and must be non-null here.
        HttpRequest.HashMap url = HttpRequest.oldmantaskhistory(oldman.id, start, end);
        httpPostToken(url, new HttpCallback<ArrayList<TaskOldmanHistory>>() {
            @Override
            public void onResponse(RespEntity<ArrayList<TaskOldmanHistory>> r) {
                ArrayList<TaskOldmanHistory> list = r.getResult();
                // A null or empty result clears the list on screen. Only the first group
                // is expanded.
                expandAdapter.setList(list);
                expandAdapter.notifyDataSetChanged();
                if (list != null && list.size() > 0) {
                    lv.expandGroup(0);
                }
            }
        });
    }

    @Override
    public void onLoad() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ButterKnife's unbind throws if it is called twice, so this must run only once per bind.
        unbinder.unbind();
    }
}
