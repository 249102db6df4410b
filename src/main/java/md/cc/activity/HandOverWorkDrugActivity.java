/*
 * Shows the drug list for one uid in an expandable list with pull-to-refresh, keeping one group
 * open at a time. The list loads in onCreate and again on each pull-down, always as page 1. A
 * group tap reaches the adapter's listener, which records the group in position and collapses or
 * expands it. The list's expand listener then collapses every group except position.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import md.cc.utils.HttpRequest;

public class HandOverWorkDrugActivity extends SectActivity {

    @BindView(R.id.rl_null)
    RelativeLayout rlNull;
    @BindView(R.id.lv)
    ExpandableListView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    private String uid;
    private HandOverDrugExpandAdapter adapter;
    /**
     * Group last tapped through the adapter, which the list's expand listener keeps open.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_over_work_drug);
        unbinder = unbinder = ButterKnife.bind(this);
        // Intent value at position 0; the drug list request is built from it.
        uid = (String) getIntentValue();

        adapter=new HandOverDrugExpandAdapter(This,new ArrayList<OldManDrugUseDetail>());
        lv.setAdapter(adapter);
        // The first load is page 1, which replaces the adapter data and sets the empty view.
        upData(1);
    }

    @Override
    public void onLoad() {
        // The adapter reports a tap together with the group's current state, and this listener
        // flips it: an open group collapses, a closed one expands.
        adapter.setOnGroupExpandListener(new HandOverDrugExpandAdapter.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean isExpanded) {
                position = groupPosition;
                if (isExpanded) {
                    lv.collapseGroup(position);
                } else {
                    lv.expandGroup(position);
                }
            }
        });

        // Runs after any group expands and collapses every other group. The group that stays open
        // is the position set by the adapter callback just before expandGroup.
        lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != position) {// 关闭其他分组
                        lv.collapseGroup(i);
                    }
                }
            }
        });

        // Pulling down reloads the list as page 1.
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData(1);
            }
        });
    }

    @Override
    protected void initialHeader(Button btnLeft, Button tvTitle, Button btnRight) {
        super.initialHeader(btnLeft, tvTitle, btnRight);
        tvTitle.setText("用药清单");
    }

    /**
     * Page 1 replaces the data and shows the empty view when the result is null or empty. Any
     * other page appends the result, and an empty one shows a message and ends the load-more
     * indicator.
     */
    private void upData(final int page) {
        httpPostToken(HttpRequest.schedule_handoverdruglist(uid), new HttpCallback<List<OldManDrugUseDetail>>() {
            @Override
            public void onResponse(RespEntity<List<OldManDrugUseDetail>> s) {
                List<OldManDrugUseDetail> result = s.getResult();
                if (page == 1) {
                    adapter.setDatas(result);
                    refresh.refreshComplete();
                    if (s.getResult() != null && s.getResult().size() > 0) {
                        rlNull.setVisibility(View.GONE);
                    } else {
                        rlNull.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (result == null || result.size() == 0) {
                        showText("没有更多内容了");
                        refresh.loadMoreComplete();
                    }
                    adapter.addDatas(result);
                }
            }

            @Override
            public void handlerFailed(CodeException s) {
                super.handlerFailed(s);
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
        unbinder.unbind();
    }
}
