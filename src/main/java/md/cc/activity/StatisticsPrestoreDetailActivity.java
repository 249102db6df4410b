/*
 * Lists one month's detail rows in pages, under a header view that shows the year and a money
 * total. onCreate reads the type, the year stream and the year-month string from intent positions
 * 0 to 2, builds the header and the adapter, then loads page 1. Pull-down reloads page 1, and
 * load-more asks for the page after the rows already held. Each response puts the server's total
 * into the header and then either replaces or appends rows.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.StatisticsPrestoreDetailAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.statistics.PrestoreDetail;
import md.cc.bean.statistics.PrestoreStream;
import md.cc.utils.HttpRequest;

/**
 * 预存流水,支出流水详情
 */
public class StatisticsPrestoreDetailActivity extends SectActivity {

    private PtrClassicFrameLayout refreshLayout;

    private int type;
    private String yearmm;
    private RecyclerView lv;
    private StatisticsPrestoreDetailAdapter adapter;
    private TextView tv_year_tag;
    private PrestoreStream presStream;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_statistics_prestore_detail);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        lv = (RecyclerView) findViewById(R.id.recyclerView);

        type = (int) getIntentValue(0);//type 预存流水还是支出流水
        presStream = (PrestoreStream) getIntentValue(1);//月流水,带有年的总计金额
        yearmm = (String) getIntentValue(2);// 年月

        // The header is inflated from the group row layout and given to the adapter, so it scrolls
        // with the rows; it first shows the year total carried in the stream.
        View v = View.inflate(this, R.layout.item_statistics_prestore_group, null);
        tv_year_tag = (TextView) v.findViewById(R.id.tv_year_tag);
        tv_year_tag.setText(presStream.years + "年 ："+ presStream.money_year);

        adapter = new StatisticsPrestoreDetailAdapter(this, lv);
        adapter.setHeaderView(v);
        adapter.figList(0, null, 0.5f).build();

        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });

        // The adapter is passed to the load-more listener together with the callback.
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Assumes 20 rows per page, taking the ceiling of size/20 plus one. For example,
                // 20 rows give (20+19)/20 = 1, so page 2 is requested; 40 rows give 59/20 = 2, so
                // page 3 is requested.
                getData(((adapter.getDatas().size() + 20 - 1) / 20) + 1);
            }
        });
        getData(1);
    }

    private void getData(final int page) {
        HttpRequest.HashMap url = HttpRequest.monthStored(type, yearmm, null, page);
        httpPostToken(url, new HttpCallback<List<MonthStored>>() {
            @Override
            public void onResponse(RespEntity<List<MonthStored>> r) {
                // Only the first result element is read; it carries both the month total and that
                // page's rows.
                MonthStored ms = r.getResult().get(0);
                // Replaces the stream's year total, shown at creation, with the server's
                // money_count.
                tv_year_tag.setText(presStream.years + "年 ："+ ms.money_count);
                List<PrestoreDetail> list = ms.monthOldman;
                // Page 1 replaces the rows and stops the pull-down indicator; any later page is
                // appended to the rows already shown.
                if (page == 1) {
                    adapter.setDatas(list);
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(list);
                }
                // A null or empty page is taken as the end of the data and ends load-more.
                if (list == null || list.isEmpty()) {
                    refreshLayout.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onLoad() {

    }

    @Override
    protected void initialHeader(Button header_left_btn, Button header_center_btn, Button header_right_btn) {
        super.initialHeader(header_left_btn, header_center_btn, header_right_btn);
        // The title is the year-month string passed in at intent position 2.
        header_center_btn.setText(yearmm);
    }

    /**
     * Shape of one result element: the total text shown in the header and the detail rows for the
     * requested page.
     */
    public static class MonthStored {
        public String money_count;
        public List<PrestoreDetail> monthOldman;
    }
}
