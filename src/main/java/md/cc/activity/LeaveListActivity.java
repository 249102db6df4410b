/*
 * Lists leave records ten at a time from the server, with pull-to-refresh and load-more, and opens
 * a tapped record in one of three screens by its status. getData is the single fetch path. Page 1
 * replaces the list and ends the pull-to-refresh state, while later pages append. A null or short
 * page calls loadMoreComplete. Watch callbacks from the check and delayed screens fetch page 1
 * again, replacing the current list.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.LeaveListAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Leave;
import md.cc.utils.HttpRequest;

public class LeaveListActivity extends SectActivity {
    private RecyclerView rv;
    private LeaveListAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;

    @Override
    public void onLoad() {

    }

    @Override
    protected void initialHeader(Button btn_left, Button title, Button btn_right) {
        super.initialHeader(btn_left, title, btn_right);
        title.setText("请假管理");
        btn_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_add, 0);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_listview_refresh);
        rv = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        adapter = new LeaveListAdapter(this, rv);
        adapter.figList(ContextCompat.getColor(this, R.color.default_background), null, 5f).build();
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Leave leave = adapter.getDatas().get(position);
                // Routing by status: "申请中" opens LeaveCheckActivity, and "请假中" or "逾期未归" opens
                // LeaveDelayedActivity. Every other status opens LeaveDetailActivity. status must
                // be non-null, since equals is called on it.
                if (leave.status.equals("申请中"))
                    startActivity(LeaveCheckActivity.class, leave);
                else if (leave.status.equals("请假中") || leave.status.equals("逾期未归"))
                    startActivity(LeaveDelayedActivity.class, leave);
                else startActivity(LeaveDetailActivity.class, leave);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // The first load passes true as HttpCallback's flag; refreshes, load-more and watch
        // reloads all pass false.
        getData(1, true);
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1, false);
            }
        });
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Page size is taken as ten, the same number getData uses to spot the last page,
                // so the next page is the ceiling of size/10 plus one. For example, 20 loaded
                // items give (20+9)/10+1 = 3, and 10 items give 2.
                int page = (adapter.getDatas().size() + 9) / 10 + 1;
                getData(page, false);
            }
        });
        // Both watches are registered under this class's name. Any value they receive is ignored,
        // and page 1 is fetched again, replacing the current list.
        watch(LeaveCheckActivity.class, getClass().getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object value) {
                getData(1, false);
            }
        });
        watch(LeaveDelayedActivity.class, getClass().getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object value) {
                getData(1, false);
            }
        });
    }

    /**
     * page is final because the anonymous callback reads it to choose between replacing and
     * appending.
     */
    private void getData(final int page, boolean dialog) {
        httpPostToken(HttpRequest.oldmanLeaveList(page), new HttpCallback<List<Leave>>(dialog) {
            @Override
            public void onResponse(RespEntity<List<Leave>> response) {
                List<Leave> summons = response.getResult();
                if (page == 1) {
                    adapter.setDatas(summons);
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(summons);
                }
                // A null or short result marks the end: with 7 rows on page 3, loadMoreComplete is
                // called, while exactly 10 rows leave load-more open for the next request.
                if (summons == null || summons.size() < 10) {
                    refreshLayout.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                refreshLayout.refreshComplete();
            }
        });
    }

}
