/*
 * Builds a seven-column month calendar grid used to pick a task date. Seven weekday header cells
 * are made locally, and the server's days for the month passed in the intent are appended after
 * them before the list goes to the adapter. Tapping a cell either shows that cell's message, or
 * sends its date to the task manager screen and closes.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.adapter.TaskCalendarAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.oldmantask.TaskCalendar;
import md.cc.utils.HttpRequest;

public class TaskCalendarActivity extends SectActivity {

    private RecyclerView recyclerView;
    private TaskCalendarAdapter adapter;
    private String month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_calendar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new TaskCalendarAdapter(this, recyclerView);
        // Seven columns make each grid row one week, so the seven weekday cells fill exactly the
        // first row.
        adapter.figGrid(0, null, 0.5f, 0.5f, 7).build();
        month = (String) getIntentValue(0);
        final String[] weeks = {"一", "二", "三", "四", "五", "六", "日"};
        final ArrayList<TaskCalendar> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            TaskCalendar tc = new TaskCalendar();
            tc.time_day = weeks[i];
            // Indexes 5 and 6, the last two labels, get the ff3f3a colour; the first five get
            // 333333.
            if (i >= 5) {
                tc.text_color = "ff3f3a";
            } else {
                tc.text_color = "333333";
            }
            list.add(tc);
        }

        httpPostToken(HttpRequest.schedule_months_days(month), new HttpCallback<HashMap<String, List<TaskCalendar>>>() {
            @Override
            public void onResponse(RespEntity<HashMap<String, List<TaskCalendar>>> r) {
                HashMap<String, List<TaskCalendar>> map = r.getResult();
                List<TaskCalendar> ll = map.get("calendar_month");
                // The server's days come after the seven header cells, so list index 7 is the
                // first day cell and grid positions map straight into this combined list.
                list.addAll(ll);
                adapter.setDatas(list);
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {

            }

            @Override
            public void onItemClick(View v, int position) {
                // The position counts the header cells too, because they sit in the same list.
                TaskCalendar tc = adapter.getDatas().get(position);
                // Option -1 shows the cell's message and 1 sends the date and closes; any other
                // value does nothing.
                if (tc.option == -1) {//无效
                    showText(tc.msg);
                } else if (tc.option == 1) {//选中
                    // The date is broadcast under TaskManagerActivity2's class name, and this
                    // screen finishes right after.
                    broadWatch(TaskManagerActivity2.class.getName(), tc.time_date);
                    finish();
                }
            }
        });

    }

    @Override
    public void onLoad() {

    }

    @Override
    protected void initialHeader(Button header_left_btn, Button header_center_btn, Button header_right_btn) {
        super.initialHeader(header_left_btn, header_center_btn, header_right_btn);
        header_center_btn.setText(month);
    }
}
