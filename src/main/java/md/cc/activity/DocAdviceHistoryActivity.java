/*
 * Lists one person's medical advice records page by page. Page 1 is loaded on open, on pull-down,
 * on resume when the REFRESH cache entry holds a non-empty string, and whenever
 * DocAdviceReleaseActivity or DocAdviceDetailActivity signals through watch; load-more appends the
 * next page. Tapping a row opens DocAdviceDetailActivity with the record and the tag flag, and the
 * optional add button opens the release screen for the same person.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.CacheValue;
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
import md.cc.adapter.DocAdviceManagerAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.DocAdviceManager;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.HttpRequest;

/**
 *
 * 历史执行医嘱
 */

public class DocAdviceHistoryActivity extends SectActivity {


    /**
     * Cache key: any non-empty String stored under it forces a reload of page 1 when this screen
     * resumes.
     */
    public static final String REFRESH = "DocAdviceHistoryActivity";

    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.rl_null)
    RelativeLayout rlNull;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    private DocAdviceManagerAdapter adapter;
    private OldManDrugManager oldManDrugManager;
    /**
     * Only checked for null: any non-null intent value 2 shows the add button.
     */
    private Object showAdd;
    /**
     * Passed through unchanged as the second argument to the detail screen.
     */
    private boolean tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_advice_history);
        unbinder = ButterKnife.bind(this);
        oldManDrugManager = (OldManDrugManager) getIntentValue();
        // Intent value 1 must be a Boolean, since it is unboxed here.
        tag = (Boolean) getIntentValue(1);
        showAdd = getIntentValue(2);

        // Built before the first fetch, so its response has an adapter to fill.
        adapter= (DocAdviceManagerAdapter) new DocAdviceManagerAdapter(This, lv).figList(0, null, 0f);
        adapter.build();

        upData(1);
        watch(DocAdviceReleaseActivity.class, getClass().getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                upData(1);
            }
        });
        // DocAdviceDetailActivity calls broadWatch with this class name after a String reply from
        // the stop screen, and that call lands here.
        watch(DocAdviceDetailActivity.class, getClass().getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                upData(1);
            }
        });
    }

    @Override
    public void onLoad() {
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                startActivity(DocAdviceDetailActivity.class, adapter.getDatas().get(pos), tag);
            }

            @Override
            public void onItemLongClick(View v, int pos) {
            }
        });


        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData(1);
            }
        });

        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page number assumes 20 rows per page, i.e. ceil(size/20)+1. For
                // example, 20 rows give (20+19)/20+1 = 2, 25 rows give 44/20+1 = 3, and 0 rows
                // give 1.
                upData((adapter.getDatas().size()+19)/20+1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the REFRESH entry through consume and casts it to String.
        String uid= (String) CacheValue.consume(REFRESH);
        if(!TextUtils.isEmpty(uid)){
            upData(1);
        }
    }

    @Override
    protected void initialHeader(Button exit, Button text, Button save) {
        super.initialHeader(exit, text, save);
        text.setText(oldManDrugManager.realname);

        // The add button exists only when intent value 2 was given.
        if(showAdd!=null){
            save.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_add, 0);
            save.setVisibility(View.VISIBLE);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves "发布医嘱" in the cache under this class name before opening the release
                    // screen with the same person.
                    CacheValue.push(DocAdviceHistoryActivity.class.getName(),"发布医嘱");
                    startActivity(DocAdviceReleaseActivity.class, oldManDrugManager);
                }
            });
        }

    }

    private void upData(final int index) {
        // index is the page number: page 1 replaces the list and higher pages append to it.
        httpPost(HttpRequest.advice_oldmanadvice(oldManDrugManager.id, index), new HttpCallback<List<DocAdviceManager>>(false) {
            @Override
            public void onResponse(RespEntity<List<DocAdviceManager>> resp) {

                List<DocAdviceManager> result=resp.getResult();
                // Page 1 replaces the rows, stops the pull spinner and toggles rlNull, which is
                // shown for a null or empty list and hidden otherwise.
                if(index==1){
                    adapter.setDatas(result);
                    refresh.refreshComplete();
                    if(resp.getResult()!=null&&resp.getResult().size()>0){
                        rlNull.setVisibility(View.GONE);
                    }else {
                        rlNull.setVisibility(View.VISIBLE);
                    }
                }else {
                    // An empty later page shows "没有更多内容了" and ends the load-more state; the result
                    // is passed to addDatas in either case.
                    if(result==null||result.size()==0){
                        showText("没有更多内容了");
                        refresh.loadMoreComplete();
                    }
                    adapter.addDatas(result);
                }
            }

            @Override
            public void handlerFailed(CodeException exception) {
                super.handlerFailed(exception);
                // On failure, the spinner matching the request is stopped: refresh for page 1,
                // load-more for any other page.
                if(index==1){
                    refresh.refreshComplete();
                }else {
                    refresh.loadMoreComplete();
                }
            }
        });
    }


}
