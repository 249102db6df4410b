/*
 * Shows feedback-answer history as a list that can be pulled down to refresh and paged at the
 * bottom. onCreate binds the views, reads an int passed in by the intent and starts an automatic
 * refresh. onLoad registers two listeners. The refresh listener fetches page 1 and replaces the
 * list. The load-more listener works out the next page from how many rows are held and appends
 * what comes back. Both send token-authenticated POSTs through HttpRequest.feedback_answer_list.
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
import md.cc.adapter.FeedBackAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.FeedbackAnswerBean;
import md.cc.utils.HttpRequest;

/**
 * 反馈历史记录页面
 */
public class HistoryActivity extends SectActivity {
    private FeedBackAdapter adapter;

    /**
     * Value taken from the intent in onCreate and handed only to the adapter's constructor.
     */
    private int history;
    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    private String CACHE_KEY = HistoryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        unbinder = ButterKnife.bind(this);
        refresh.setStyle(4);
        // The cast unboxes the intent value, so it must be an Integer; any other type makes the
        // cast throw.
        history = (int) getIntentValue();
        adapter = new FeedBackAdapter(this, lv, history);
        adapter.figList(0, null, 8.0f).build();
        refresh.autoRefresh(true);
    }

    @Override
    protected void initialHeader(Button left, Button title, Button right) {
        super.initialHeader(left, title, right);
        title.setText("历史记录");
        left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
    }

    @Override
    public void onLoad() {
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages hold 20 rows, so the page count is rounded up and the next page follows
                // it. For example, 20 rows give (20+19)/20+1 = 2, and 21 rows give 40/20+1 = 3.
                int page = (adapter.getDatas().size() + 19) / 20 + 1;
                httpPostToken(HttpRequest.feedback_answer_list(page, 0), new HttpCallback<List<FeedbackAnswerBean>>(false) {
                    @Override
                    public void onResponse(RespEntity<List<FeedbackAnswerBean>> entity) {
                        // An empty or null page is the only case that shows the "no more" message
                        // and calls loadMoreComplete. A non-empty page is only appended.
                        if (entity.getResult() == null || entity.getResult().size() == 0) {
                            showText("已经没有更多反馈了(*^__^*) ");
                            refresh.loadMoreComplete();
                            return;
                        }
                        adapter.addDatas(entity.getResult());
                    }

                    // On failure the footer is told the load failed, so the user can try again.
                    @Override
                    public void handlerFailed(CodeException e) {
                        super.handlerFailed(e);
                        refresh.loadMoreFailed();
                    }
                });
            }
        });
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // A pull-down always asks for page 1, and the result replaces everything the
                // adapter held.
                httpPostToken(HttpRequest.feedback_answer_list(1, 0), new HttpCallback<List<FeedbackAnswerBean>>(false) {
                    @Override
                    public void onResponse(RespEntity<List<FeedbackAnswerBean>> entity) {
                        adapter.setDatas(entity.getResult());
                        refresh.refreshComplete();
                    }

                    // refreshComplete runs on failure as well as success, so the pull-down
                    // indicator always closes.
                    @Override
                    public void handlerFailed(CodeException e) {
                        super.handlerFailed(e);
                        refresh.refreshComplete();
                    }
                });
            }
        });
    }
}
