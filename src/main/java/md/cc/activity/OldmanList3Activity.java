/*
 * Lets the user tick several elders and sends the ticked ones back to HandOverWorkAddActivity.
 * onCreate reads a comma-separated id string from the intent, builds the adapter on the same
 * layout as OldmanList2Activity and loads page 1. setData marks any entry whose id is in that
 * string with enable = 1. A tap flips enable between 0 and 1 on the adapter's items. The header's
 * confirm button collects every loaded item with enable 1, broadcasts them and closes the screen.
 * Reaching the end loads further pages with the same marking.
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

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.adapter.OldmanList3dapter;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.HttpRequest;

public class OldmanList3Activity extends SectActivity {
    @BindView(R.id.rl_null)
    RelativeLayout rlNull;

    @BindView(R.id.lv)
    RecyclerView lv;

    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    private OldmanList3dapter adapter;

    private List<OldManDrugManager> result;

    /**
     * Holds comma-separated elder ids, such as "3,7". If it is null or empty, nothing starts
     * ticked.
     */
    private String ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldman_list2);
        unbinder = ButterKnife.bind(this);

        ids = (String) getIntentValue();
        adapter = (OldmanList3dapter) new OldmanList3dapter(this, lv).figList(0, null, 0.5f);
        adapter.build();
        // Only this first request passes true to HttpCallback, and later pages pass false.
        setData(1,true);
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
                int enable = adapter.getDatas().get(position).enable;
                //切换选中状态
                adapter.getDatas().get(position).enable = enable == 0 ? 1 : 0;
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // A pull-down only ends the refresh indicator and requests nothing, so ticks on
                // loaded rows are kept.
                refresh.refreshComplete();
            }
        });
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the same page arithmetic as the other list: 40 loaded items give 59/20 + 1
                // = 3.
                int page = (adapter.getDatas().size() + 20 - 1) / 20 + 1;
                setData(page,false);
            }
        });
    }

    @Override
    protected void initialHeader(Button headerLeft, Button headerCenter, Button headerRight) {
        super.initialHeader(headerLeft, headerCenter, headerRight);
        headerCenter.setText("指定老人");
        headerRight.setVisibility(View.VISIBLE);
        headerRight.setText("确定");
        headerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OldManDrugManager> list = new ArrayList<>();
                // Only pages already loaded are scanned, so a preset id on a page not yet loaded
                // is not sent back.
                for(OldManDrugManager data:adapter.getDatas()){
                    if(data.enable == 1){
                        list.add(data);
                    }
                }
                // An empty list is still broadcast when nothing is ticked.
                broadWatch(HandOverWorkAddActivity.class.getName(), list);
                finish();
            }
        });
    }

    private void setData(final int page,boolean loading) {
        httpPostToken(HttpRequest.v2_oldmanlist(page), new HttpCallback<List<OldManDrugManager>>(loading) {
            @Override
            public void onResponse(RespEntity<List<OldManDrugManager>> resp) {
                result = resp.getResult();
                // For ids "3,7", the items with id 3 and id 7 get enable = 1, and the break stops
                // at the first match for each id. A string with spaces, such as "3, 7", would not
                // match 7.
                if (!TextUtils.isEmpty(ids) && result != null) {
                    String[] arr = ids.split(",");
                    for (String json : arr) {
                        for (OldManDrugManager bean:result){
                            if(json.equals(bean.id+"")){
                                bean.enable = 1;
                                break;
                            }
                        }
                    }
                }
                if (page == 1) {
                    adapter.setDatas(result);
                    refresh.refreshComplete();
                    if (resp.getResult() != null && resp.getResult().size() > 0) {
                        rlNull.setVisibility(View.GONE);
                    } else {
                        rlNull.setVisibility(View.VISIBLE);
                    }
                } else {
                    adapter.addDatas(result);
                }
                // Any empty page, the first one included, calls loadMoreComplete.
                if (result == null || result.size() == 0) {
                    refresh.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings once the screen is destroyed.
        unbinder.unbind();
    }
}
