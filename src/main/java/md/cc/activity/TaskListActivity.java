/*
 * Shows a paged task list for the resident passed in the intent, with the resident's real name in
 * the header. Page 1 replaces the adapter data and toggles the empty view, and later pages are
 * appended. Pull-down resets paging to page 1, load-more requests the next page, and a failed
 * load-more rolls the page counter back. The shared media player is released on destroy.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.TaskListRightAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.TaskOldman;
import md.cc.bean.TaskOldmanDetail;
import md.cc.bean.TaskOldmanResult;
import md.cc.utils.HttpRequest;
import md.cc.utils.MediaPlayerUtils;
import md.cc.view.EmptyLayout;

/**任务详情*/
public class TaskListActivity extends SectActivity {

    @BindView(R.id.recyclerView)
    RecyclerView lvRight;
    @BindView(R.id.refreshLayout)
    PtrClassicFrameLayout refreshRight;
    private TaskOldman oldman;
    private TaskListRightAdapter adapterRight;

    private EmptyLayout emptyLayout;
    /**
     * The last page requested, starting at 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taske_list);
        unbinder = ButterKnife.bind(this);

        oldman = (TaskOldman) getIntentValue();
        adapterRight = (TaskListRightAdapter) new TaskListRightAdapter(this, lvRight).figList(0, null, 0.5f);
        adapterRight.build();

        emptyLayout = (EmptyLayout) refreshRight.getParent();
        emptyLayout.setContentView(refreshRight);

        // The first load shows a progress dialog; refresh and load-more do not.
        upData(1, true);
    }

    @Override
    public void onLoad() {
        refreshRight.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                page = 1;
                upData(page, false);
            }
        });

        refreshRight.setOnLoaderMoreListener(adapterRight, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                upData(++page, false);
            }
        });
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText(oldman.realname);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerUtils.getInstance().release();
    }

    private void upData(final int pageNo, boolean showDialog) {
        // The middle argument is fixed at 1 for every request.
        HttpRequest.HashMap request = HttpRequest.task_oldmantasklist(oldman.id, 1, pageNo);
        httpPost(request, new HttpCallback<TaskOldmanResult>(showDialog) {
            @Override
            public void onResponse(RespEntity<TaskOldmanResult> resp) {
                List<TaskOldmanDetail> data = resp.getResult().list;

                if (pageNo == 1) {
                    adapterRight.setDatas(data);
                    refreshRight.refreshComplete();

                    //判断是否为空
                    emptyLayout.showEmptyView(data.size() == 0);
                } else {
                    // An empty or null later page only ends the load-more state and appends
                    // nothing.
                    if (data == null || data.size() == 0) {
                        refreshRight.loadMoreComplete();
                        return;
                    }

                    adapterRight.addDatas(data);
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                refreshRight.refreshComplete();
                refreshRight.loadMoreFailed();
                // Rolls back only if no newer request has changed page. For example, a failed page
                // 3 sets page to 2, so the next load-more asks for 3 again.
                if (pageNo > 1 && page == pageNo) {
                    page = pageNo - 1;
                }
            }
        });
    }
    
}
