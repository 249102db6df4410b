/*
 * Lists turn-over rows in a pull-to-refresh RecyclerView and puts a search button in the header.
 * onCreate builds the adapter and starts an automatic refresh, and onLoad wires row taps,
 * pull-down and load-more. upData ignores its page argument and always replaces the rows with the
 * same 20 entries before stopping the refresh indicator. Tapping a row opens
 * TurnOverDetailActivity with no extras.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;

import md.cc.R;
import md.cc.adapter.TurnOverManagerAdapter;
import md.cc.base.SectActivity;
import md.cc.utils.ConsHB;

public class TurnOverManagerActivity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    private TurnOverManagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_over_manager);
        unbinder = ButterKnife.bind(this);
        // The cast is needed because the chained figList call does not return the
        // TurnOverManagerAdapter type statically.
        this.adapter = (TurnOverManagerAdapter) new TurnOverManagerAdapter(This, lv).figList(0, null, 0.5f);
        adapter.build();
        // Triggers a refresh as the screen opens rather than calling upData directly.
        refresh.autoRefresh(true);
    }

    @Override
    public void onLoad() {
        //跳转到详情页面
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(TurnOverDetailActivity.class);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Pull-down asks for page 1 and load-more asks for page 2, but both go to the same upData.
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData(1);
            }
        });
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                upData(2);
            }
        });
    }

    @Override
    protected void initialHeader(Button btnHeadLeft, Button btnHeadCenter, Button btnHeadRight) {
        super.initialHeader(btnHeadLeft, btnHeadCenter, btnHeadRight);
        btnHeadCenter.setText("翻身管理");
        // Places the search icon at the right end of the header button and makes the button
        // visible.
        btnHeadRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search, 0);
        btnHeadRight.setVisibility(View.VISIBLE);
        // Opens SearchActivity with an empty string and the FROM_TURN_OVER tag.
        btnHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动搜索页面
                startActivity(SearchActivity.class, "", ConsHB.FROM_TURN_OVER);
            }
        });
    }

    /**
     * Replaces the adapter's data with 20 rows whatever the page, so load-more does not append. It
     * then ends the refresh indicator.
     */
    private void upData(int page) {
        String[] strings = new String[]{"1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1",
                "1"};
        new ArrayList<>();
        this.adapter.setDatas(Arrays.asList(strings));
        refresh.refreshComplete();
    }
}
