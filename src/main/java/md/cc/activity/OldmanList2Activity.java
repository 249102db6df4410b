/*
 * Lists elders page by page so that one can be chosen for the dispensing screen. onCreate reads
 * the currently chosen elder from the intent, builds the adapter and loads page 1. setData marks
 * that elder's entry with enable = 1 in each page it receives. Tapping a row broadcasts that elder
 * under the OutLibraryDispensaryActivity key and closes the screen, while the header's search
 * button opens SearchActivity instead. A pull-down reloads page 1, and reaching the end requests
 * the next page.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.SearchAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class OldmanList2Activity extends SectActivity{
    @BindView(R.id.rl_null)
    RelativeLayout rlNull;

    @BindView(R.id.lv)
    RecyclerView lv;

    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    private SearchAdapter adapter;

    /**
     * Holds only the most recent page, not the whole list on screen.
     */
    private List<OldManDrugManager> result;

    /**
     * May be null, and then no entry is marked.
     */
    private OldManDrugManager oldManDrugManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldman_list2);
        unbinder = ButterKnife.bind(this);

        oldManDrugManager = (OldManDrugManager) getIntentValue();
        adapter = (SearchAdapter) new SearchAdapter(this, lv).figList(0, null, 0.5f);
        adapter.build();
        setData(1);
        // The registered callback ignores the elder it receives and only finishes this screen.
        watch(SearchActivity.class, OutLibraryDispensaryActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrugManager>() {
            @Override
            public void receive(OldManDrugManager back) {
                finish();
            }
        });
    }

    @Override
    public void onLoad() {
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's full list across all pages loaded so far.
                OldManDrugManager manager = adapter.getDatas().get(position);
                broadWatch(OutLibraryDispensaryActivity.class.getName(), manager);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // A pull-down always restarts from page 1.
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                setData(1);
            }
        });
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Rounds the loaded count up to whole pages of 20 and asks for the next one. 20
                // items give 39/20 + 1 = 2, and 25 items give 44/20 + 1 = 3.
                int page = (adapter.getDatas().size() + 20 - 1) / 20 + 1;
                setData(page);
            }
        });
    }

    @Override
    protected void initialHeader(Button headerLeft, Button headerCenter, Button headerRight) {
        super.initialHeader(headerLeft, headerCenter, headerRight);
        headerCenter.setText("指定老人");
        headerRight.setVisibility(View.VISIBLE);
        headerRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search, 0);
        headerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class,"" , ConsHB.FROM_DRUG_OUT);
            }
        });
    }

    private void setData(final int page) {
        httpPost(HttpRequest.oldman_oldmanlist(page, ""), new HttpCallback<List<OldManDrugManager>>(false) {
            @Override
            public void onResponse(RespEntity<List<OldManDrugManager>> resp) {
                result = resp.getResult();
                // Matching is by id, so the elder already chosen shows as enabled on whichever
                // page contains it.
                if (oldManDrugManager != null && result != null) {
                    for (OldManDrugManager json : result) {
                        if (json.id == oldManDrugManager.id) {
                            json.enable = 1;
                        }
                    }
                }
                // Page 1 replaces the adapter's data and decides the empty panel, and later pages
                // are appended.
                if (page == 1) {
                    adapter.setDatas(result);
                    refresh.refreshComplete();
                    if (resp.getResult() != null && resp.getResult().size() > 0) {
                        rlNull.setVisibility(View.GONE);
                    } else {
                        rlNull.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty later page shows a no-more-content toast and calls
                    // loadMoreComplete. The empty list is still passed to addDatas.
                    if (result == null || result.size() == 0) {
                        showText("没有更多内容了");
                        refresh.loadMoreComplete();
                    }
                    adapter.addDatas(result);
                }
            }
        });
    }
}
