/*
 * Lists residents that have tasks, with a search box, pull-down refresh and a header count taken
 * from the response message. Tapping a resident opens TaskListActivity with that resident. The
 * header's right button fetches the one-key functions, shows their names in a picker and opens
 * TaskShortcutUseDrugActivity with the chosen name and service_id. Broadcasts from
 * TaskDetail2Activity and TaskShortcutUseDrugActivity reload page 1.
 */
package md.cc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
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
import md.cc.utils.HttpRequest;

/**
 * 任务
 */
public class TaskManagerActivity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    private TaskManagerAdapter adapter;
    @BindView(R.id.rl_null)
    RelativeLayout rlNull;

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;

    private String key;
    /**
     * Delays searches: each edit queues message 0 for 500 ms later. The first queued message to
     * fire removes the others, reads the text at that moment into key and reloads page 1. For
     * example, typing "ab" quickly searches "ab" 500 ms after the "a" was typed.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            handler.removeMessages(0);

            key = et_search.getText().toString();
            upData(1, false);
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_manager);
        unbinder = ButterKnife.bind(this);

        adapter = (TaskManagerAdapter) new TaskManagerAdapter(This, lv).figList(0, null, 0.5f);
        adapter.build();

        watch(TaskDetail2Activity.class, TaskManagerActivity.class.getName(), new ActivityWatch.WatchBack<TaskOldman>() {
            @Override
            public void receive(TaskOldman taskOldman) {
                upData(1, false);
            }
        });

        watch(TaskShortcutUseDrugActivity.class, TaskManagerActivity.class.getName(), new ActivityWatch.WatchBack() {

            @Override
            public void receive(Object obj) {
                upData(1, false);
            }

        });

        upData(1, true);
    }

    @Override
    public void onLoad() {
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData(1, false);
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(TaskListActivity.class, adapter.getDatas().get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        //搜索框
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box cancels any pending search and clears key but does not reload.
                // The delete button does the reload.
                if (s.length() > 0) {
                    handler.sendEmptyMessageDelayed(0, 500);
                } else {
                    handler.removeMessages(0);
                    key = null;
                }
            }

        });

        //清除搜索框
        iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is cleared first, so afterTextChanged sets key to null before upData
                // reads it.
                et_search.setText(null);
                upData(1, true);
            }
        });
    }

    private void upData(final int page, boolean showDialog) {

        // key is null when the search box is empty.
        HttpRequest.HashMap map = HttpRequest.task_v2_oldmanlist(key, page);
        httpPostToken(map, new HttpCallback<List<TaskOldman>>(showDialog) {
            @Override
            public void onResponse(RespEntity<List<TaskOldman>> resp) {

                List<TaskOldman> data = resp.getResult();
                // Page 1 replaces the list and shows rlNull when the result is null or empty.
                if (page == 1) {
                    adapter.setDatas(data);
                    refresh.refreshComplete();
                    if (resp.getResult() != null && resp.getResult().size() > 0) {
                        rlNull.setVisibility(View.GONE);
                    } else {
                        rlNull.setVisibility(View.VISIBLE);
                    }
                } else {
                    adapter.addDatas(data);
                }

                // The count shown in the title is the response's message text.
                getHeaderCenter().setText("任务管理(" + resp.getMsg() + ")");
            }

            // On failure only the refresh animation is stopped.
            @Override
            public void handlerFailed(CodeException code) {
                refresh.refreshComplete();
            }
        });
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText("任务管理");

        right.setVisibility(View.VISIBLE);
        right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_yjwc, 0);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {    //一键用药
                httpPostToken(HttpRequest.task_onekeyfun(), new HttpCallback<List<HashMap<String, String>>>() {
                    @Override
                    public void onResponse(RespEntity<List<HashMap<String, String>>> resp) {
                        final List<HashMap<String, String>> list = resp.getResult();
                        if (list == null) {
                            return;
                        }

                        // The names array runs parallel to list, so the picker's position indexes
                        // back into list for the service_id.
                        String[] data = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            HashMap<String, String> map = list.get(i);
                            data[i] = map.get("name");
                        }

                        HuiComments.showSelectDialog("", This, data, new HuiComments.SelectCallback() {
                            @Override
                            public void onSelect(int position, String title) {
                                HashMap<String, String> map = list.get(position);
                                String service_id = map.get("service_id");
                                String name = map.get("name");
                                startActivity(TaskShortcutUseDrugActivity.class, name, service_id);
                            }
                        });
                    }

                    @Override
                    public void handlerFailed(CodeException code) {
                        super.handlerFailed(code);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pending search messages are removed first, so none runs after the views are unbound.
        handler.removeMessages(0);
        super.onDestroy();
        unbinder.unbind();
    }
}
