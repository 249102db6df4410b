/*
 * Shows the medication entries a service still has unused, grouped per resident, and offers one
 * step to complete all of them. The second intent value is the service id used by both requests,
 * and the first is a label inserted into the confirmation text. upData loads the groups and keeps
 * the response message in date, which the confirmation dialog later quotes. The completion request
 * then notifies TaskManagerActivity watchers and closes the screen.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.adapter.HandOverDrugExpandAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugUseDetail;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class TaskShortcutUseDrugActivity extends SectActivity {

    @BindView(R.id.rl_null)
    RelativeLayout rlNull;
    @BindView(R.id.lv)
    ExpandableListView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.tv_use_detail)
    TextView tvUseDetail;
    private HandOverDrugExpandAdapter adapter;
    /**
     * Group index last toggled through the adapter's header listener.
     */
    private int position;
    private String key;
    private String service_id;
    /**
     * Filled from the message of each list response and quoted in the confirmation dialog as the
     * cut-off.
     */
    String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_shortcut_use_drug);
        unbinder = ButterKnife.bind(this);
        key = (String) getIntentValue();
        service_id = (String) getIntentValue(1);
        // Starts with an empty list so the list view has an adapter before the first response
        // arrives.
        adapter = new HandOverDrugExpandAdapter(This, new ArrayList<OldManDrugUseDetail>());
        lv.setAdapter(adapter);
        // The first load shows a progress dialog; later pull-down refreshes pass false.
        upData(1, true);
    }

    /**
     * Every click and refresh listener is attached here; onCreate only binds the views and starts
     * the first load.
     */
    @Override
    public void onLoad() {
        //一键完成
        tvUseDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交一键完成的接口
                List<OldManDrugUseDetail> datas = adapter.getDatas();
                // With no groups loaded, only a message is shown and no request is sent.
                if (ConsHB.isNotEmpty(datas)) {
                    showAlertDialog("确定将" + date + "之前的所有老人一键 " + key + " 吗？", "确定", "取消", new DialogCallback() {
                        // Completes all pending entries of the service in one request keyed only
                        // by service_id; the listed rows themselves are not sent.
                        @Override
                        public void callback() {
                            //一键完成
                            httpPostToken(HttpRequest.task_onekeyoperate(service_id), new HttpCallback() {
                                @Override
                                public void onResponse(RespEntity entity) {
                                    // Watchers are notified and the screen closes on any response
                                    // that reaches onResponse. The success message is shown only
                                    // when the code is 0.
                                    broadWatch(TaskManagerActivity.class.getName(), true);
                                    finish();
                                    if (entity.getCode() == 0) {
                                        //成功
                                        showText(entity.getMsg());
                                    }
                                }

                                @Override
                                public void handlerFailed(CodeException exception) {
                                    super.handlerFailed(exception);
                                    // Shows the server's error message in addition to the default
                                    // failure handling.
                                    showText(exception.getMsg());
                                }
                            });
                        }
                    });
                } else {
                    showText("暂无需要用药老人");
                }
            }
        });


        // The adapter reports each group-header click together with the group's current state. The
        // listener flips it, collapsing an open group or expanding a closed one, and records the
        // index.
        adapter.setOnGroupExpandListener(new HandOverDrugExpandAdapter.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(final int groupPosition, boolean isExpanded) {
                position = groupPosition;
                if (isExpanded) {
                    lv.collapseGroup(groupPosition);
                } else {
                    lv.expandGroup(groupPosition);
                }
            }
        });
        lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != position) {
                    }
                }
            }
        });
        // A pull-down reloads page 1 without a progress dialog.
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData(1, false);
            }
        });
    }

    @Override
    protected void initialHeader(Button btnHeadLeft, Button btnHeadCenter, Button btnHeadRight) {
        super.initialHeader(btnHeadLeft, btnHeadCenter, btnHeadRight);
        btnHeadCenter.setText("完成清单");
    }

    /**
     * Page 1 replaces the data and any other page appends to it; both callers here pass 1.
     */
    private void upData(final int page, boolean isProgress) {
        HttpRequest.HashMap da = HttpRequest.task_drugnotuse(service_id);
        httpPostToken(da, new HttpCallback<List<OldManDrugUseDetail>>(isProgress) {

            @Override
            public void onResponse(RespEntity<List<OldManDrugUseDetail>> entity) {
                List<OldManDrugUseDetail> result = entity.getResult();
                date = entity.getMsg();
                // A first page replaces the rows and stops the refresh indicator. It then expands
                // every group so each resident's entries show at once, or shows the empty view
                // when the result is null or empty.
                if (page == 1) {
                    adapter.setDatas(result);
                    refresh.refreshComplete();
                    if (result != null && result.size() > 0) {
                        rlNull.setVisibility(View.GONE);
                        for (int i = 0; i < result.size(); i++) {
                            lv.expandGroup(i);//expand all groups
                        }
                    } else {
                        rlNull.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On a later page, an empty or null result is reported as the end of the list
                    // before the result is appended.
                    if (result == null || result.size() == 0) {
                        showText("没有更多内容了");
                        refresh.loadMoreComplete();
                    }
                    adapter.addDatas(result);

                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                // Stops whichever indicator the request started, so a failed load does not leave
                // it spinning.
                if (page == 1) {
                    refresh.refreshComplete();
                } else {
                    refresh.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the views bound in onCreate after the base class has done its own teardown.
        unbinder.unbind();
    }
}
