/*
 * Shows a paged list titled "政策法规" loaded from lawList, assuming 20 items per page. Pull-down
 * loads page 1 and replaces the list, and load-more appends the next page. A tap opens the item's
 * content URL in a web screen, with a module built from the item for that screen's header.
 */
package md.cc.activity;

import android.os.Bundle;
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

import java.util.List;

import md.cc.R;
import md.cc.adapter.MeetingRecordAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Meeting;
import md.cc.utils.HttpRequest;

public class MeetingRecordActivity extends SectActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    PtrClassicFrameLayout refreshLayout;
    MeetingRecordAdapter adapter;
    md.cc.bean.Module mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_listview_refresh);
        unbinder = ButterKnife.bind(this);
        refreshLayout.setStyle(4);
        // Takes the first intent value and casts it to a Module.
        mBean = (md.cc.bean.Module) getIntentValue(0);
        adapter = (MeetingRecordAdapter) new MeetingRecordAdapter(this, recyclerView).figList(0, null, 0.5f);
        adapter.build();
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Meeting meeting = adapter.getDatas().get(position);
                // Builds a throwaway module from the item's title and image because
                // PublicWebActivity expects a module alongside the URL.
                md.cc.bean.Module module = new md.cc.bean.Module();
                module.name = meeting.title;
                module.title = meeting.title;
                module.subtitle = meeting.title;
                module.image = meeting.image;
                startActivity(PublicWebActivity.class, meeting.content_url, module);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is ceil(size/20)+1; for example, 40 loaded items give (40+19)/20 =
                // 2, so page 3 is requested.
                getData((adapter.getDatas().size() + 19) / 20 + 1);
            }
        });
        // Starts an automatic refresh as the screen opens.
        refreshLayout.autoRefresh(true);
    }

    @Override
    protected void initialHeader(Button btnBack, Button btnTitle, Button extra) {
        super.initialHeader(btnBack, btnTitle, extra);
        btnTitle.setText("政策法规");
        btnBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
    }

    @Override
    public void onLoad() {

    }

    public void getData(final int page) {
        httpPostToken(HttpRequest.lawList(page,0), new HttpCallback<List<Meeting>>(false) {
            @Override
            public void onResponse(RespEntity<List<Meeting>> resp) {
                // Page 1 replaces the list and ends the pull indicator; later pages are appended.
                if (page == 1) {
                    adapter.setDatas(resp.getResult());
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(resp.getResult());
                }
                // A page with fewer than 20 items ends load-more, e.g. 7 items mean the end, while
                // exactly 20 leave it enabled.
                if (resp.getResult().size() < 20) {
                    refreshLayout.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreFailed();
                super.handlerFailed(e);
            }
        });
    }

}
