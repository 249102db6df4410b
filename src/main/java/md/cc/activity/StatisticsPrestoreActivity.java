/*
 * Shows year groups of stream totals in an expandable list, each group holding month rows, for the
 * type the caller passes in. onCreate reads the type, binds an empty adapter and fetches;
 * pull-down refresh repeats the same fetch with no paging. Tapping a month opens the detail screen
 * with the type, its year group and the month value. The type chooses both the request and the
 * title text.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.StatisticsPrestoreExpandAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.statistics.PrestoreStream;
import md.cc.utils.HttpRequest;

public class StatisticsPrestoreActivity extends SectActivity {

    private PtrClassicFrameLayout refreshLayout;
    private ExpandableListView lv;

    /**
     * Defaults to 1 but is overwritten from the intent in onCreate; in initialHeader 1 picks the
     * first title and any other value the second.
     */
    private int type = 1;
    private StatisticsPrestoreExpandAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_statistics_prestore);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        lv = (ExpandableListView) findViewById(R.id.lv);

        // Casting the intent value to int requires it to be an Integer at runtime.
        type = (int) getIntentValue();

        // No data yet, so the list stays empty until the first response arrives.
        adapter = new StatisticsPrestoreExpandAdapter(this, null);
        lv.setAdapter(adapter);
        getData();

        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData();
            }
        });

        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group position indexes the year stream and the child position indexes its
                // month list, so child rows map one to one onto stream.month.
                PrestoreStream stream = adapter.getGroup(groupPosition);
                PrestoreStream.StreamMonth sm = stream.month.get(childPosition);
                // The detail screen reads these three extras back by position: 0 is the type, 1
                // the stream and 2 the month value.
                startActivity(StatisticsPrestoreDetailActivity.class,type,stream,sm.years);
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    private void getData() {
        // The request is built from the current type, so a refresh always asks for the same kind
        // of stream.
        HttpRequest.HashMap url = HttpRequest.totalStored(this.type);
        httpPostToken(url, new HttpCallback<List<PrestoreStream>>() {
            @Override
            public void onResponse(RespEntity<List<PrestoreStream>> r) {
                List<PrestoreStream> list = r.getResult();
                adapter.setData(list);
                // Every group is expanded after each load so that all months show without tapping;
                // a null or empty result expands nothing.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        lv.expandGroup(i);
                    }
                }
                // Runs on every response, including empty ones, so the pull-down indicator always
                // stops.
                refreshLayout.refreshComplete();
            }
        });
    }


    @Override
    public void onLoad() {

    }

    @Override
    protected void initialHeader(Button header_left_btn, Button header_center_btn, Button header_right_btn) {
        super.initialHeader(header_left_btn, header_center_btn, header_right_btn);
        header_center_btn.setText(type == 1 ? "预存流水统计" : "支出流水统计");
    }
}
