/*
 * Lists residents page by page from the server, optionally filtered by a search key, and opens a
 * resident's detail screen on tap. Results from the search screen set the key and reload page 1.
 * index remembers the last tapped row, so an image string sent back by the detail screen can
 * update that row in place without reloading. Pull-down reloads page 1, and load-more asks for the
 * next page of 20.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import md.cc.adapter.OldManManagerAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 * 老人管理
 */
public class OldManManagerActivity extends SectActivity {
    @BindView(R.id.recyclerView)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    PtrClassicFrameLayout refresh;
    /**
     * Search text sent with every list request. It stays empty until the search screen sends a
     * value back.
     */
    String key = "";
    private OldManManagerAdapter adapter;
    /**
     * Position of the row whose detail screen was last opened; -1 means there is no row to update.
     */
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_listview_refresh);
        unbinder=ButterKnife.bind(this);
        adapter=(OldManManagerAdapter)new OldManManagerAdapter(this,rv).figList(0,null,0.5F);
        adapter.build();
        watch(SearchActivity.class, OldManManagerActivity.class.getName(), new ActivityWatch.WatchBack<String>() {
            @Override
            public void receive(String o) {
                // The search result replaces the key, and the list reloads from page 1 without a
                // loading dialog.
                key = o;
                upData(1,false);
            }
        });
        watch(OldmanMgrDetailActivity.class, OldManManagerActivity.class.getName(), new ActivityWatch.WatchBack<String>() {
            @Override
            public void receive(String o) {
                // The returned string becomes the tapped row's image, and only the local data is
                // refreshed. Tapping search resets index to -1, so a detail result after a search
                // is ignored.
                if (index!=-1){
                    adapter.getDatas().get(index).image=o;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The first load passes true so that the request shows its loading state; later loads pass
        // false.
        upData(1,true);
    }

    @Override
    protected void initialHeader(final Button layLeft, final Button tvTitle, final Button layRight) {
        super.initialHeader(layLeft, tvTitle, layRight);
        layRight.setVisibility(View.VISIBLE);
        tvTitle.setText("老人管理");
        layRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search, 0);
        layRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the remembered row, because the search can replace the list contents.
                index=-1;
                startActivity(SearchActivity.class, "", ConsHB.FROM_OLDMAN_MANAGER);
            }
        });
    }

    @Override
    public void onLoad() {
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is the item count divided by 20, rounded up, plus one. For
                // example, 40 items give 59/20 = 2, so page 3 is requested.
                int pos = (adapter.getDatas().size() + 19) / 20;
                upData(pos + 1,false);
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int posL) {
                OldManDrugManager bean=adapter.getDatas().get(posL);
                startActivity(OldmanMgrDetailActivity.class,bean);
                // The row is remembered so the watch in onCreate can patch its image when the
                // detail screen reports back.
                index=posL;
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData(1,false);
            }
        });

    }

    /**
     * 老人列表
     */
    private void upData(int page,boolean showLoading) {
        httpPost(HttpRequest.oldman_oldmanlist(page, key), new HttpCallback<List<OldManDrugManager>>(showLoading) {
            @Override
            public void onResponse(RespEntity<List<OldManDrugManager>> entity) {
                List<OldManDrugManager> result = entity.getResult();
                // Page 1 replaces the data and stops the pull-down. Later pages are appended, and
                // an empty or null result ends the load-more state.
                if (page==1) {
                    adapter.setDatas(result);
                    refresh.refreshComplete();
                }else {
                    adapter.addDatas(result);
                    if (result == null || result.size() == 0)
                        refresh.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException code) {
                super.handlerFailed(code);
                // On failure both indicators are reset, whichever one started the request.
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Butter Knife bindings set in onCreate.
        unbinder.unbind();
    }
}
