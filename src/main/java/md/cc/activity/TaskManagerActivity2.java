/*
 * Shows the nursing staff's task list for one schedule, bed group and date, with a search box, a
 * schedule popup menu, bed-group tabs and a month picker. The current filter lives in paramsMap,
 * and every reload goes through upData, which merges that map into a paged schedule_shifts
 * request. upData also stores the response in scheduleTask and rewrites paramsMap from the
 * response's selection. It then rebuilds the schedule menu and, when createTab is set, the
 * bed-group tabs. Most user actions rewrite paramsMap and reload page 1, while the load-more
 * listener reuses the map to fetch later pages.
 */
package md.cc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.adapter.TaskManagerAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.TaskOldman;
import md.cc.bean.oldmantask.ScheduleTask;
import md.cc.utils.HttpRequest;

public class TaskManagerActivity2 extends SectActivity {

    /**
     * Key under which the current ScheduleTask is pushed into CacheValue just before
     * TaskList3Activity is opened from a list item.
     */
    public static final String SCHEDULE_TASK = "schedule_task";
    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.btn_title)
    Button btn_title;
    @BindView(R.id.tv_schedule)
    TextView tv_schedule;
    @BindView(R.id.iv_complete)
    ImageView iv_complete;
    @BindView(R.id.iv_calendar)
    ImageView iv_calendar;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    private ActionMenuView menuView;

    /**
     * The active filter (shift_id, bedgroup_id, schedule_date, key), copied over each page request
     * in upData so load-more pages keep the same selection.
     */
    private HttpRequest.HashMap paramsMap = new HttpRequest.HashMap();
    private PopupMenu scheduleMenu;
    private TaskManagerAdapter adapter;
    /**
     * Latest response; it stays null until the first load succeeds, so the one-key button and the
     * delayed search do nothing before then.
     */
    private ScheduleTask scheduleTask;
    /**
     * When true, the next successful response rebuilds the bed-group tabs. It starts true and is
     * set again only when a new date or schedule is chosen, so switching tabs keeps the existing
     * tabs.
     */
    private boolean createTab = true;
    /**
     * Month list for the calendar dialog, fetched once on the first calendar tap and reused
     * afterwards.
     */
    private String[] calendarMoths;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_manager2);
        unbinder = ButterKnife.bind(this);
        adapter = new TaskManagerAdapter(this, lv);
        adapter.figList(0, null, 0.5f).build();
        // Each of these callbacks is registered under this class's name and reloads page 1 without
        // a progress dialog, so changes made in those screens show up here.
        watch(TaskDetail2Activity.class, TaskManagerActivity2.class.getName(), new ActivityWatch.WatchBack<TaskOldman>() {
            @Override
            public void receive(TaskOldman po) {
                upData(1, false);
            }
        });
        watch(TaskList3Activity.class, TaskManagerActivity2.class.getName(), new ActivityWatch.WatchBack<TaskOldman>() {
            @Override
            public void receive(TaskOldman po) {
                upData(1, false);
            }
        });
        watch(TaskOnekeyOldmanActivity.class, TaskManagerActivity2.class.getName(), new ActivityWatch.WatchBack<TaskOldman>() {
            @Override
            public void receive(TaskOldman po) {
                upData(1, false);
            }
        });

        // A date from the calendar screen replaces the whole filter with just that date, so shift
        // and bed group fall back to whatever the server selects, and the tabs are rebuilt for the
        // new response.
        watch(TaskCalendarActivity.class, TaskManagerActivity2.class.getName(), new ActivityWatch.WatchBack<String>() {
            @Override
            public void receive(String date) {
                createTab = true;
                setParamsMap(null, null, date, null);
                upData(1, true);
            }
        });

        btn_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scheduleMenu != null) {
                    scheduleMenu.show();
                }
            }
        });
        iv_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First tap: fetch the "months" list, cache it, then show the dialog; later taps
                // show the cached list directly.
                if (calendarMoths == null) {
                    httpPostToken(HttpRequest.schedule_months(), new HttpCallback<HashMap<String, List<String>>>() {
                        @Override
                        public void onResponse(RespEntity<HashMap<String, List<String>>> respEntity) {
                            List<String> list = respEntity.getResult().get("months");
                            calendarMoths = list.toArray(new String[list.size()]);
                            showMonthsDialog();
                        }
                    });
                } else {
                    showMonthsDialog();
                }
            }
        });
        // The first load sends all four filter keys as null and lets the server choose the
        // schedule, bed group and date.
        setParamsMap(null, null, null, null);
        upData(1, true);
    }

    private void showMonthsDialog() {
        HuiComments.showSelectDialog(null, this, calendarMoths, new HuiComments.SelectCallback() {
            @Override
            public void onSelect(int position, String sInfo) {
                startActivity(TaskCalendarActivity.class, sInfo);
            }
        });
    }

    /**
     * All four keys are always written, nulls included, so a value from an earlier filter never
     * carries into the next request.
     */
    private void setParamsMap(String shift_id, String bedgroup_id, String schedule_date, String key) {
        paramsMap.put("shift_id", shift_id);
        paramsMap.put("bedgroup_id", bedgroup_id);
        paramsMap.put("schedule_date", schedule_date);
        paramsMap.put("key", key);
    }

    /**
     * Builds one tab per bed group of the schedule whose name matches select_schedule, tagging
     * each tab with its BedGroup. It runs only once per createTab request.
     */
    private void createBedTabLayout() {
        if (!createTab) {
            return;
        }
        createTab = false;
        List<ScheduleTask.BedGroup> bedsGroups = null;
        for (ScheduleTask.Schedule schedule : scheduleTask.schedules) {
            if (TextUtils.equals(schedule.name, scheduleTask.select_schedule.name)) {
                bedsGroups = schedule.bedsGroups;
                break;
            }
        }
        // Old tabs are removed first so a rebuilt list does not append to the previous schedule's
        // tabs.
        tabLayout.removeAllTabs();
        for (int i = 0; i < bedsGroups.size(); i++) {
            ScheduleTask.BedGroup bedGroup = bedsGroups.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(bedGroup);
            tab.setText(bedGroup.name);
            tabLayout.addTab(tab);
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ScheduleTask.BedGroup bedGroup = (ScheduleTask.BedGroup) tab.getTag();
                // Selecting the tab that matches the bed group already returned by the server
                // causes no reload.
                if (bedGroup == null || bedGroup.name.equals(scheduleTask.select_bedgroup.name)) {
                    return;
                }
                // The schedule and date stay the same, the bed group changes, and the search key
                // is cleared.
                setParamsMap(scheduleTask.select_schedule.id + "", bedGroup.id + "", scheduleTask.schedule_date, null);
                upData(1, true);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The PopupMenu and its click listener are created once, but the items are rebuilt from
     * scheduleTask.schedules after every response.
     */
    private void createScheduleMenu(View anchor) {
        if (scheduleMenu == null) {
            scheduleMenu = new PopupMenu(this, anchor);
            scheduleMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Each item id is the schedule's index in schedules (set when the items are
                    // added below), so it maps straight back to the Schedule.
                    ScheduleTask.Schedule schedule = scheduleTask.schedules.get(item.getItemId());
                    if (TextUtils.equals(tv_schedule.getText().toString(), schedule.name)) {
                        return false;
                    }
                    tv_schedule.setText(schedule.name);
                    // The bed group is sent as null so the server picks one for the new schedule,
                    // and the search key is cleared.
                    setParamsMap(schedule.id + "", null, scheduleTask.schedule_date, null);
                    upData(1, true);
                    createTab = true;
                    return false;
                }
            });
        }
        // Items are cleared before being re-added so repeated responses do not duplicate entries.
        scheduleMenu.getMenu().clear();
        for (int i = 0; i < scheduleTask.schedules.size(); i++) {
            scheduleMenu.getMenu().add(Menu.FIRST, i, Menu.NONE, scheduleTask.schedules.get(i).name);
        }
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
    }

    @Override
    public void onLoad() {
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData(1, true);
            }
        });
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after those already loaded, assuming 10 per page:
                // ceil(size/10)+1. For example, 10 items gives (10+9)/10+1 = 2, and 15 items gives
                // 24/10+1 = 3.
                upData((adapter.getDatas().size() + 9) / 10 + 1, false);
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The full ScheduleTask goes through CacheValue, while the tapped row is passed as
                // the intent value.
                CacheValue.push(SCHEDULE_TASK, scheduleTask);
                startActivity(TaskList3Activity.class, adapter.getDatas().get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change queues what=0 for 500 ms later. The first message handled
                // removes the others still queued, so a burst of typing triggers one search.
                handler.sendEmptyMessageDelayed(0,500);
                if(s.length()==0){
                    iv_delete.setVisibility(View.GONE);
                }else{
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText(null);
            }
        });
        iv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(scheduleTask!=null)startActivity(TaskOnekeyOldmanActivity.class,scheduleTask);
            }
        });
    }

     // Delayed search: reloads the first page with the current search text
     Handler handler = new Handler(new Handler.Callback() {
         @Override
         public boolean handleMessage(Message msg) {
             // Drops any other queued search messages so only this one reloads.
             handler.removeMessages(0);
             if(scheduleTask!=null){
                 // Keeps the current schedule, bed group and date and adds the typed text as key.
                 setParamsMap(scheduleTask.select_schedule.id+"", scheduleTask.select_bedgroup.id+"", scheduleTask.schedule_date, et_search.getText().toString());
                 upData(1,true);
             }
             return false;
         }
     });
    /**
     * Fetches one page of schedule_shifts using the current filter. Page 1 replaces the list and
     * ends pull-to-refresh, later pages append. showDialog is passed to HttpCallback's
     * constructor.
     */
    private void upData(int curpage, final boolean showDialog) {
        final HttpRequest.HashMap hashMap = HttpRequest.schedule_shifts(curpage);
        // paramsMap is applied after the page parameters, so its keys override any of the same
        // name in the base map.
        hashMap.putAll(paramsMap);
        httpPostToken(hashMap, new HttpCallback<ScheduleTask>(showDialog) {
            @Override
            public void onResponse(RespEntity<ScheduleTask> respEntity) {
                scheduleTask = respEntity.getResult();
                btn_title.setText(scheduleTask.title);
                tv_schedule.setText(scheduleTask.select_schedule.name);
                // paramsMap is reset to the response's selection with this request's key, so later
                // load-more pages use that selection and the same search text.
                setParamsMap(scheduleTask.select_schedule.id + "", scheduleTask.select_bedgroup.id + "", scheduleTask.schedule_date, hashMap.get("key"));
                createScheduleMenu(tv_schedule);
                createBedTabLayout();
                if (curpage == 1) {
                    adapter.setDatas(scheduleTask.oldmans);
                    refresh.refreshComplete();
                } else
                    adapter.addDatas(scheduleTask.oldmans);
                // A null or short page (under 10 items) ends load-more.
                if (scheduleTask.oldmans == null || scheduleTask.oldmans.size() < 10)
                    refresh.loadMoreComplete();
            }

            // On failure the list is emptied and the server message shown, for page 1 and
            // load-more pages alike.
            @Override
            public void handlerFailed(CodeException e) {
                refresh.refreshComplete();
                adapter.getDatas().clear();
                adapter.notifyDataSetChanged();
                showText(e.getMsg());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending delayed search before unbind nulls the views it would read.
        handler.removeMessages(0);
        unbinder.unbind();
    }
}
