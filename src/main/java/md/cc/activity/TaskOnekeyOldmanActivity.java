/*
 * Lists the residents for one schedule, bed group and date, lets the user tick any of them, and
 * completes their tasks with a single request. The ScheduleTask passed as the first intent value
 * drives both requests: updata fetches the rows and the title, and the submit button posts the
 * ticked ids. Selection lives in each TaskOldman's selected flag, where 1 means ticked and 0 means
 * not, and both the select-all row and the adapter rows read it. After a submit response the
 * activity notifies TaskManagerActivity2 watchers and closes.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiComments;

import java.util.List;

import md.cc.R;
import md.cc.adapter.TaskOnekeyOldmanAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.TaskOldman;
import md.cc.bean.oldmantask.ScheduleTask;
import md.cc.utils.HttpRequest;

//一键完成任务的老人选择
public class TaskOnekeyOldmanActivity extends SectActivity {

    private RecyclerView recyclerView;
    private TaskOnekeyOldmanAdapter adapter;
    /**
     * Must carry select_schedule, select_bedgroup and schedule_date, because updata and the submit
     * dereference the first two without a null check.
     */
    private ScheduleTask scheduleTask;
    private Button btn_submit;
    public CheckBox ck_all;
    private LinearLayout ll_ck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_onekey_oldman);

        recyclerView = findViewById(R.id.recyclerView);
        btn_submit = findViewById(R.id.btn_submit);
        ck_all = findViewById(R.id.ck_all);
        ll_ck = findViewById(R.id.ll_ck);
        this.adapter = new TaskOnekeyOldmanAdapter(this,recyclerView);
        adapter.figList(0, null, 0.5f).build();
        // Read before updata runs at the end of onCreate, since the list request is built from it.
        scheduleTask=(ScheduleTask)getIntentValue(0);
        // Toggles on the checkbox's current state rather than on the rows. If it is checked, every
        // row is set to 0 and the box is cleared; otherwise every row is set to 1 and the box is
        // checked. notifyDataSetChanged then redraws the rows with their new flags.
        ll_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TaskOldman> datas = adapter.getDatas();
                if (ck_all.isChecked()){
                    for (TaskOldman taskOldman : datas) {
                        taskOldman.selected=0;
                    }
                    ck_all.setChecked(false);
                }else {
                    for (TaskOldman taskOldman : datas) {
                        taskOldman.selected=1;
                    }
                    ck_all.setChecked(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Tapping a row opens TaskOnekeyListActivity for that one resident with the same schedule
        // context; it does not change the selection.
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //选择老人
                TaskOldman data = adapter.getDatas().get(position);
               startActivity(TaskOnekeyListActivity.class,scheduleTask,data);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        //提交
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the confirm callback below can still use it after onClick
                // returns.
                final StringBuilder oldmanBuilder = new StringBuilder();
                List<TaskOldman> datas = adapter.getDatas();
                // Each ticked id is followed by a comma, so ids 3 and 7 give "3,7,".
                for (TaskOldman data : datas) {
                    if (data.selected==1){
                        //被选中的老人
                        oldmanBuilder.append(data.id).append(",");
                    }
                }
                // An empty builder means nothing is ticked, which includes an empty list; only an
                // alert is shown and no request is sent.
                if (oldmanBuilder.length()==0){
                    HuiComments.showAlertDialog(TaskOnekeyOldmanActivity.this, "请选择需要完成任务的老人");
                }else {
                    showAlertDialog("确认要完成所选老人的任务吗？", "确定", "取消", new DialogCallback() {
                        @Override
                        public void callback() {
                            // Drops the trailing comma, turning "3,7," into "3,7" for the request.
                            String oldman_ids=oldmanBuilder.deleteCharAt(oldmanBuilder.length()-1).toString();
                            HttpRequest.HashMap one = HttpRequest.onekeyoperate(scheduleTask.select_schedule.id + "",scheduleTask.select_bedgroup.id + "",scheduleTask.schedule_date, oldman_ids);
                            httpPostToken(one, new HttpCallback() {
                                @Override
                                public void onResponse(RespEntity entity) {
                                    showText(entity.getMsg());
                                    // Tells TaskManagerActivity2 watchers to refresh before this
                                    // screen closes.
                                    broadWatch(TaskManagerActivity2.class.getName(), null);
                                    finish();
                                }
                            });
                        }
                    });
                }
            }
        });
        updata();
    }

    /**
     * Fetches the residents for the current schedule, bed group and date. The response replaces
     * the adapter's rows, and its title becomes the header text.
     */
    private void updata(){
        //获取列表数据
        HttpRequest.HashMap one= HttpRequest.onekeyoldmanlist(scheduleTask.select_schedule.id+"", scheduleTask.select_bedgroup.id+"", scheduleTask.schedule_date);
        httpPostToken(one, new HttpCallback<Result>() {

            @Override
            public void onResponse(RespEntity<Result> entity) {
                Result result = entity.getResult();
                adapter.setDatas(result.oldmans);
                getHeaderCenter().setText(result.title);
            }
        });
    }

    @Override
    public void onLoad() {

    }

    /**
     * Shape of the list response: the resident rows and the screen title.
     */
    public static class Result{
       public List<TaskOldman> oldmans;
       public String title;
    }
}
