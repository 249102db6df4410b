/*
 * Shows a paged knowledge list titled 多闻 with pull-to-refresh and load-more, opening each entry in
 * a web page screen. onLoad builds the adapter and wires the refresh container, and both pull-down
 * and load-more end in getData. getData posts a list request and then replaces or appends the
 * adapter's data depending on the page number. Pages are assumed to hold 20 items.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

import md.cc.R;
import md.cc.adapter.NewKbmPagerAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Knowledge;
import md.cc.bean.Module;
import md.cc.utils.HttpRequest;

public class NewKbmPagerActivity extends SectActivity {
    @BindView(R.id.recyclerView)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    PtrClassicFrameLayout refresh;
    private Module mmb;

    private NewKbmPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_listview_refresh);
        unbinder = ButterKnife.bind(this);
        mmb = (Module) getIntentValue();
    }

    @Override
    public void onLoad() {
        // The adapter must exist before the load-more listener is attached, since
        // setOnLoaderMoreListener takes it as an argument and the page count is derived from its
        // data.
        adapter = (NewKbmPagerAdapter) new NewKbmPagerAdapter(This, rv).figList(
                ContextCompat.getColor(this, R.color.default_background), null, 6f);
        adapter.build();

        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });
        // The pull-down listener is set first so that this automatic refresh reaches getData(1)
        // for the first load.
        refresh.autoRefresh(true);
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                int averge = 20;
                // Ceiling of size over 20 gives the number of pages already loaded: 40 items gives
                // (40+19)/20 = 2, so page 3 is requested; 45 items gives 3, so page 4 is
                // requested.
                int page = (adapter.getDatas().size() + averge - 1) / averge;
                getData(page + 1);
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Only the title, image and content URL of the tapped entry are carried over; the
                // title fills name, title and subtitle of the Module passed along with the URL.
                Knowledge knowledge = adapter.getDatas().get(position);
                Module module = new Module();
                module.name = knowledge.title;
                module.title = knowledge.title;
                module.subtitle = knowledge.title;
                module.image = knowledge.image;
                startActivity(PublicWebActivity.class, knowledge.content_url, module);
            }

            @Override
            public void onItemLongClick(View itemView, int position) {

            }
        });
    }

    @Override
    protected void initialHeader(Button lBtn, Button cBtn, Button rBtn) {
        super.initialHeader(lBtn, cBtn, rBtn);
        cBtn.setText("多闻");
    }

    public void getData(final int page) {
        httpPostToken(HttpRequest.knowledgeList(page, 0),
                new HttpCallback<ArrayList<Knowledge>>(false) {
                    @Override
                    public void onResponse(RespEntity<ArrayList<Knowledge>> respData) {
                        // Page 1 comes from a pull-down, so it replaces the list and ends the
                        // refresh; later pages are appended.
                        if (page == 1) {
                            adapter.setDatas(respData.getResult());
                            refresh.refreshComplete();
                        } else
                            adapter.addDatas(respData.getResult());
                        // A page shorter than 20 items is treated as the last, so load-more is
                        // finished.
                        if (respData.getResult().size() < 20)
                            refresh.loadMoreComplete();
                    }

                    @Override
                    public void handlerFailed(CodeException e) {
                        super.handlerFailed(e);
                        // Both states are ended on failure, since the same callback serves the
                        // pull-down and the load-more request.
                        refresh.refreshComplete();
                        refresh.loadMoreComplete();
                    }
                });
    }
}
