/*
 * Shows the scheduled task items for one resident and one chosen schedule, and lets the user
 * submit or cancel answers for them. The resident comes from the intent and the schedule from
 * CacheValue, and both must be present before getData runs. The first tab row picks a status
 * filter that getData sends to the server. Each response replaces scheduleTaskDetail and rebuilds
 * the footer, both tab rows and the header title. The second tab row then fills the adapter with
 * the today, previous-day or next-day list. After a submit or cancel succeeds, the data is fetched
 * again and watchers registered under TaskManagerActivity2's name are notified.
 */
package md.cc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import md.cc.R;
import md.cc.adapter.TaskScheduleManageAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.TaskOldman;
import md.cc.bean.TaskOldmanSubject;
import md.cc.bean.oldmantask.ScheduleTask;
import md.cc.bean.oldmantask.ScheduleTaskDetail;
import md.cc.utils.HttpRequest;
import md.cc.view.EmptyLayout;

public class TaskList3Activity extends SectActivity {

    /**
     * Indexed by the first tab row's position: tab 0 sends status 0, tab 1 sends 1, tab 2 sends
     * -1.
     */
    private static final int[] TASK_STATUS = new int[]{0, 1, -1};

    private TabLayout tabLayout;
    private TabLayout tabLayout2;
    private RecyclerView recyclerView;
    private TaskScheduleManageAdapter adapter;
    /**
     * Holds the latest server response and stays null until the first getData reply; the second
     * tab listener and initFooter read it.
     */
    private ScheduleTaskDetail scheduleTaskDetail;

    /**选中的老人信息*/
    private TaskOldman oldman;
    /**选中的任务*/
    public ScheduleTask scheduleTask;

    private TextView tv_submit;
    private View view_line;
    private EmptyLayout emptyLayout;
    private LinearLayout footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasklist3);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout2 = (TabLayout) findViewById(R.id.tabLayout2);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_submit = (TextView) findViewById(R.id.btn_submit);
        view_line = findViewById(R.id.view_line);

        // The RecyclerView's parent in the layout is the EmptyLayout, which swaps between the list
        // and an empty view.
        emptyLayout = (EmptyLayout) recyclerView.getParent();
        emptyLayout.setContentView(recyclerView);

        oldman = (TaskOldman) getIntentValue(0);
        // getData dereferences this object's select_schedule and schedule_date, so the cache entry
        // must be set before this screen opens.
        scheduleTask = (ScheduleTask) CacheValue.get("schedule_task");

        adapter = new TaskScheduleManageAdapter(this, recyclerView);
        adapter.figList(Color.parseColor("#f5f5f5"), null, 8).build();
        adapter.setOldman(oldman);

        // Tabs are matched by the text of their titles; any title without "今日" or "明日" falls
        // through to the previous-day list. Adding the first tab to an empty TabLayout selects it,
        // so setTaskTabLayout fills the adapter through this listener.
        tabLayout2.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String title = tab.getText().toString();

                // The footer is attached only on the today tab and is detached on the others,
                // before the new list is set.
                if (title.contains("今日")) {
                    adapter.setFooterView(footerView);
                } else {
                    adapter.setFooterView(null);
                }

                if (title.contains("今日")) {
                    adapter.setDatas(scheduleTaskDetail.list_schedule_today);
                } else if (title.contains("明日")) {
                    adapter.setDatas(scheduleTaskDetail.list_schedule_nextday);
                } else {
                    adapter.setDatas(scheduleTaskDetail.list_schedule_preday);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        // When TaskDetail2Activity broadcasts to this class name, the list is reloaded with the
        // current filters.
        watch(TaskDetail2Activity.class, getClass().getName(), new ActivityWatch.WatchBack<TaskOldmanSubject>() {
            @Override
            public void receive(TaskOldmanSubject bean) {
                getData();
            }
        });

        getData();
    }

    /**
     * Tabs are built on the first response and only renamed on later ones. Null data leaves the
     * row unchanged.
     */
    private void setFirstTabLayout(List<String> data) {
        if (data == null) {
            return;
        }

        if (tabLayout.getTabCount() == 0) {
            for (String title : data) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(title);
                tabLayout.addTab(tab);
            }

            // The listener is set after the tabs are added. Selecting the first added tab
            // therefore does not start a second getData from inside a response.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    getData();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                // data needs at least as many titles as tabs that already exist; otherwise get(i)
                // throws.
                tabLayout.getTabAt(i).setText(data.get(i));
            }
        }
    }

    /**
     * Rebuilds the day tabs in the order today, previous day, next day. A tab is added for each
     * list that is not null, even an empty one. If no list is present, the divider is hidden and
     * the empty view is shown.
     */
    private void setTaskTabLayout() {
        tabLayout2.removeAllTabs();

        if (scheduleTaskDetail.list_schedule_today != null) {
            TabLayout.Tab tab = tabLayout2.newTab();
            tab.setText(scheduleTaskDetail.schedule_today);
            tabLayout2.addTab(tab);
        }

        if (scheduleTaskDetail.list_schedule_preday != null) {
            TabLayout.Tab tab = tabLayout2.newTab();
            tab.setText(scheduleTaskDetail.schedule_preday);
            tabLayout2.addTab(tab);
        }

        if (scheduleTaskDetail.list_schedule_nextday != null) {
            TabLayout.Tab tab = tabLayout2.newTab();
            tab.setText(scheduleTaskDetail.schedule_nextday);
            tabLayout2.addTab(tab);
        }

        if (tabLayout2.getTabCount() == 0) {
            view_line.setVisibility(View.GONE);
            emptyLayout.showEmptyView(true);
        } else {
            view_line.setVisibility(View.VISIBLE);
            emptyLayout.showEmptyView(false);
        }
    }

    /**
     * Reuses one footer LinearLayout across responses by clearing its children first. An empty
     * title leaves the footer without rows, or still null if it was never created. Otherwise the
     * footer gets a 16sp title row, then one row per string in list_schedule_today_other.
     */
    private void initFooter(String title) {
        if (footerView != null) {
            footerView.removeAllViews();
        }

        if (TextUtils.isEmpty(title)) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Padding is 14 units left and right and 12 units top and bottom, converted to pixels by
        // getPxs.
        int padLR = HuiToolCtx.getInstance().getPxs(14);
        int padTB = HuiToolCtx.getInstance().getPxs(12);

        if (footerView == null) {
            footerView = new LinearLayout(this);
            footerView.setLayoutParams(params);
            footerView.setPadding(padLR, 0, padLR, 0);
            footerView.setGravity(Gravity.CENTER_VERTICAL);
            footerView.setOrientation(LinearLayout.VERTICAL);
            footerView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            footerView.setDividerDrawable(ActivityCompat.getDrawable(this, R.drawable.shape_divider_horizontal));
        }

        {
            TextView textView = new TextView(this);
            textView.setTextSize(16);
            textView.setPadding(0, padTB, 0, padTB);
            textView.setTextColor(ActivityCompat.getColor(this, R.color.defaultTextColor333333));
            textView.setLayoutParams(params);
            textView.setText(title);
            footerView.addView(textView);
        }

        // When the title is not empty, this list must not be null, or the loop throws.
        for (String value : scheduleTaskDetail.list_schedule_today_other) {
            TextView textView = new TextView(this);
            textView.setLayoutParams(params);
            textView.setPadding(0, padTB, 0, padTB);
            textView.setText(value);
            footerView.addView(textView);
        }
    }

    /**
     * Before any tab exists, getSelectedTabPosition returns -1, so the first request uses position
     * 0 and status 0. With the second tab selected, status 1 is sent.
     */
    private void getData() {
        int position = tabLayout.getSelectedTabPosition();

        if (position == -1) {
            position = 0;
        }

        HttpRequest.HashMap map = HttpRequest.oldmantasklist(TASK_STATUS[position], oldman.id + "", scheduleTask.select_schedule.id + "", scheduleTask.schedule_date, 0);
        httpPostToken(map, new HttpCallback<ScheduleTaskDetail>() {
            @Override
            public void onResponse(RespEntity<ScheduleTaskDetail> resp) {
                scheduleTaskDetail = resp.getResult();

                // The old rows and footer are cleared first, so nothing stale stays on screen when
                // no day tab is added afterwards.
                adapter.setFooterView(null);
                adapter.getDatas().clear();
                adapter.notifyDataSetChanged();

                initFooter(scheduleTaskDetail.schedule_today_other);
                setFirstTabLayout(scheduleTaskDetail.sort_titles);
                setTaskTabLayout();
                getHeaderCenter().setText(scheduleTaskDetail.title);

                // Submitting is offered only while the first status tab is selected.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    tv_submit.setVisibility(View.VISIBLE);
                } else {
                    tv_submit.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Collects every item that has answers into a map holding indx, the comma-joined answers and
     * one shared timestamp, then asks for confirmation before posting them as JSON. Items without
     * answers are skipped. If none remain, a message is shown and nothing is sent.
     */
    private void submit() {
        String time = DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()).toString();
        List<Map<String, Object>> list = new ArrayList<>();

        for (TaskOldmanSubject bean : adapter.getDatas()) {
            if (bean.listAnswers != null && bean.listAnswers.size() > 0) {
                StringBuilder answers = new StringBuilder();

                for (String answer : bean.listAnswers) {
                    answers.append(answer).append(",");
                }

                Map<String, Object> map = new LinkedHashMap<>();
                map.put("indx", bean.indx);
                // Removes the trailing comma, so answers "a" and "b" become "a,b"; the size check
                // above guarantees at least one character to delete.
                map.put("donevalue", answers.delete(answers.length() - 1, answers.length()).toString());
                map.put("donetime", time);
                list.add(map);
            }
        }

        if (list.isEmpty()) {
            showText("暂未选择任务");
            return;
        }

        showAlertDialog("确定提交任务吗？", "确定", "取消", new DialogCallback() {
            @Override
            public void callback() {
                // On success the screen reloads and TaskManagerActivity2's watchers are told to
                // refresh.
                httpPostToken(HttpRequest.oldmantasksubmit(oldman.id + "", scheduleTask.select_schedule.id + "", new Gson().toJson(list)), new HttpCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(RespEntity resp) {
                        getData();
                        broadWatch(TaskManagerActivity2.class.getName(), null);
                    }
                });
            }
        });
    }

    /**
     * Cancels a single item. donevalue is included only when the item has answers, and donetime is
     * always included. The request is built before the dialog, so its timestamp is the time of the
     * tap, not the time of confirmation.
     */
    public void cancel(TaskOldmanSubject bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("indx", bean.indx);
        map.put("donetime", DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()).toString());

        if (bean.listAnswers != null && bean.listAnswers.size() > 0) {
            StringBuilder answers = new StringBuilder();

            for (String answer : bean.listAnswers) {
                answers.append(answer).append(",");
            }

            map.put("donevalue", answers.delete(answers.length() - 1, answers.length()).toString());
        }

        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map);

        // The single map is wrapped in a list, so the JSON has the same array shape that submit
        // sends.
        final HttpRequest.HashMap request = HttpRequest.oldmantask_cancel(oldman.id + "", scheduleTask.select_schedule.id + "", new Gson().toJson(list));

        showAlertDialog("确定要取消该任务吗？", "确定", "取消", new DialogCallback() {
            @Override
            public void callback() {
                httpPostToken(request, new HttpCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(RespEntity resp) {
                        getData();
                        broadWatch(TaskManagerActivity2.class.getName(), null);
                    }
                });
            }
        });
    }

    /**
     * Nothing is registered here; all listeners are set in onCreate.
     */
    @Override
    public void onLoad() {

    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
    }
}
