/*
 * Paged list of past records, with the type read from the intent. Type 0 uses inspection wording
 * and other values use room-round wording. Pull-to-refresh reloads page 1, and load-more works out
 * the next page from the number of items held, assuming 10 per page. Tapping a record that has
 * been checked opens InspectRoomActivity with the type and the record id.
 */
package md.cc.activity.inspectroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

public class InspectRoomHistoryActivity extends SectActivity {
    private static final String BUG = "PatrolActivity";

    private PtrClassicFrameLayout refreshLayout;
    private InspertRoomHistoryAdapter adapter;
    private RecyclerView rv;
    /**
     * Type is sent with each records request and passed on to InspectRoomActivity, so list, detail
     * and title all follow the same mode.
     */
    public int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_listview_refresh);
        rv = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);

        type = getIntentValue();
        adapter = new InspertRoomHistoryAdapter(this, rv);
        adapter.figList(0, null, 0.5f).build();
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                InspectionHistory h = adapter.getDatas().get(position);
                // Records with checked 0 cannot be opened; the message wording depends on type.
                if (h.checked == 0){
                    showText(type == 0 ? "未巡检，无法查看详情" : "未查房，无法查看详情");
                    return;
                }
                startActivity(InspectRoomActivity.class, type, h.id + "");
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });


        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1, false);
            }
        });
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Next page number assuming 10 items per page. For example, 20 items gives
                // (20+9)/10+1 = 3.
                int page = (adapter.getDatas().size() + 9) / 10 + 1;
                getData(page, false);
            }
        });

        getData(1, true);
    }

    private void getData(final int page, boolean loading) {
        httpPostToken(HttpRequest.inspectionRecords(page, type), new HttpCallback<List<InspectionHistory>>(loading) {
            @Override
            public void onResponse(RespEntity<List<InspectionHistory>> result) {
                List<InspectionHistory> data = result.getResult();
                // Page 1 replaces the list and ends the pull-to-refresh; later pages are appended.
                if (page == 1){
                    adapter.setDatas(data);
                    refreshLayout.refreshComplete();
                }else {
                    adapter.addDatas(data);
                }
                // A null result or fewer than 10 items marks the last page and ends load-more.
                if (data == null || data.size() < 10)
                    refreshLayout.loadMoreComplete();
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                // A failed request still ends the refresh spinner after the default failure
                // handling runs.
                refreshLayout.refreshComplete();
            }
        });
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText(type == 0 ? "巡检历史" : "查房历史");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoad() {

    }
}
