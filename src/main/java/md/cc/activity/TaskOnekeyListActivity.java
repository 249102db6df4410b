/*
 * Shows the tasks for one elderly resident in the selected schedule and date. The screen receives
 * a ScheduleTask and a TaskOldman as intent values 0 and 1 and builds the request from their ids
 * and the schedule date. It loads the list once on creation, marks every returned item with status
 * -1, then hands the list to the adapter.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import md.cc.R;
import md.cc.adapter.TaskScheduleManageAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.TaskOldman;
import md.cc.bean.TaskOldmanSubject;
import md.cc.bean.oldmantask.ScheduleTask;
import md.cc.bean.oldmantask.ScheduleTaskDetail;
import md.cc.utils.HttpRequest;

public class TaskOnekeyListActivity extends SectActivity {

    private RecyclerView recyclerView;
    private TaskScheduleManageAdapter adapter;
    private ScheduleTask scheduleTask;
    private TaskOldman taskOldman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_listview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Both casts assume the opener passed a ScheduleTask first and a TaskOldman second, as
        // TaskManagerActivity2 does with scheduleTask.
        scheduleTask= (ScheduleTask) getIntentValue(0);
        taskOldman= (TaskOldman) getIntentValue(1);
        adapter = new TaskScheduleManageAdapter(this, recyclerView);
        adapter.figList(ActivityCompat.getColor(this, R.color.default_background), null, 6).build();
        // The resident is given to the adapter before any data arrives.
        adapter.setOldman(taskOldman);
        getData();
    }

    private void getData() {
        // A single request built from the resident id, the selected schedule id and the schedule
        // date. This screen has no paging or refresh.
        httpPostToken(HttpRequest.oldmantasklist(0,""+taskOldman.id,scheduleTask.select_schedule.id+"",scheduleTask.schedule_date,1), new HttpCallback<ScheduleTaskDetail>() {
            @Override
            public void onResponse(RespEntity<ScheduleTaskDetail> respEntity) {
                ScheduleTaskDetail taskDetail=respEntity.getResult();
                // A null or empty list leaves the adapter untouched rather than clearing it.
                if(taskDetail.list_schedule_today!=null&&taskDetail.list_schedule_today.size()>0){
                    for(TaskOldmanSubject oldmanSubject:taskDetail.list_schedule_today){
                        // Every item's status is overwritten with -1 before it is shown, whatever
                        // the server returned.
                        oldmanSubject.status= -1;
                    }
                    adapter.setDatas(respEntity.getResult().list_schedule_today);
                }

            }
        });
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        // Fixed screen title set on the header button.
        btn_title.setText("任务列表");
    }

    /**
     * Left empty: this screen registers no refresh or item listeners.
     */
    @Override
    public void onLoad() {

    }

}
