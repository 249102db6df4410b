/*
 * Manages fees in two tabs: pending payments on the left, with a count in the tab label, and
 * payment history on the right. Each tab has its own RecyclerView inside its own pull-to-refresh
 * layout, and only one layout is shown at a time. The shared flag isLeft tells setData, the search
 * button and the tab listeners which tab to act on, so callers set it before calling setData.
 * setData shows the chosen tab, then fetches a page of 20 or stops early, and puts page 1 in place
 * of the list or adds later pages after it. Notifications from three other screens reload page 1
 * of both tabs.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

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
import md.cc.adapter.CostManagerLeftAdapter;
import md.cc.adapter.CostManagerRightAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Payhistory;
import md.cc.bean.PayhistoryDetail;
import md.cc.bean.Prepay;
import md.cc.bean.PrepayDetail;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class CostManagerActivity extends SectActivity {
    @BindView(R.id.activity_cost_manager)
    LinearLayout activityCostManager;
    @BindView(R.id.lv_left)
    RecyclerView lvLeft;
    @BindView(R.id.refresh_left)
    PtrClassicFrameLayout refreshLeft;
    @BindView(R.id.lv_right)
    RecyclerView lvRight;
    @BindView(R.id.refresh_right)
    PtrClassicFrameLayout refreshRight;
    @BindView(R.id.rb_left)
    RadioButton rbLeft;
    @BindView(R.id.rb_right)
    RadioButton rbRight;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.rl_null)
    RelativeLayout rlNull;
    private CostManagerLeftAdapter adapterLeft;
    private CostManagerRightAdapter adapterRight;
    /**
     * Keeps the last page-1 list of each tab, used only to decide whether the shared empty view is
     * shown.
     */
    private List<PrepayDetail> leftData;
    private List<PayhistoryDetail> rightData;
    /**
     * Starts true, so the first load in onLoad fetches the pending tab.
     */
    private boolean isLeft = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_manager);
        unbinder = ButterKnife.bind(this);
        rbLeft.setText("待缴费");
        rbRight.setText("缴费记录");
        // Each adapter is built once here. onLoad later adds click, refresh and load-more
        // listeners to them.
        adapterLeft = (CostManagerLeftAdapter) new CostManagerLeftAdapter(This, lvLeft).figList(0, null, 0.5f);
        adapterLeft.build();
        adapterRight = (CostManagerRightAdapter) new CostManagerRightAdapter(This, lvRight).figList(0, null, 0.5f);
        adapterRight.build();

        // Each of the three watches reloads history first and pending second, forcing page 1 both
        // times. This order leaves isLeft true, so the pending tab's layout is the one visible
        // afterwards.
        watch(CostConfirmActivity.class, CostDetailsActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                isLeft = false;
                setData(1, true, false);
                isLeft = true;
                setData(1, true, false);
            }
        });
        // Same double reload, run when a notification arrives under this activity's own class
        // name.
        watch(CostDetailsActivity.class, CostManagerActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                isLeft = false;
                setData(1, true, false);
                isLeft = true;
                setData(1, true, false);
            }
        });
        // Same double reload, run when a notification arrives from the add-item screen.
        watch(CostAddItemActivity.class, CostAddItemActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                isLeft = false;
                setData(1, true, false);
                isLeft = true;
                setData(1, true, false);
            }
        });
    }

    @Override
    protected void initialHeader(Button titleLeft, Button titleCenter, Button titleRight) {
        super.initialHeader(titleLeft, titleCenter, titleRight);
        titleCenter.setText("费用管理");
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search, 0);
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static field tells SearchActivity which list to search: 0 for pending and 1
                // for history. It is set before the activity starts.
                SearchActivity.cost_manager = isLeft ? 0 : 1;
                startActivity(SearchActivity.class, "", ConsHB.FROM_COST_MANAGER);
            }
        });
    }

    @Override
    public void onLoad() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_left:
                        isLeft = true;
                        // With force false, a tab that already holds data is only made visible,
                        // not fetched. A tab whose list is empty loads page 1.
                        setData(1, false, false);
                        break;
                    case R.id.rb_right:
                        isLeft = false;
                        setData(1, false, false);
                        break;
                }
            }
        });
        // Only the visible tab can be pulled, and isLeft already names that tab, so page 1 of the
        // right list is forced again.
        refreshLeft.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                setData(1, true, false);
            }
        });
        refreshRight.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                setData(1, true, false);
            }
        });
        adapterLeft.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the clicked pending item itself to the details screen.
                startActivity(CostDetailsActivity.class, adapterLeft.getDatas().get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        adapterRight.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The history detail screen needs only an id, so a fresh PrepayDetail carries just
                // that id and the screen fetches the rest.
                PrepayDetail item = new PrepayDetail();
                item.id = adapterRight.getDatas().get(position).id;
                startActivity(CostHistoryDetailActivity.class, item);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        refreshLeft.setOnLoaderMoreListener(adapterLeft, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Rounds the item count up to whole pages of 20, then asks for the next one. For
                // example, 0 items gives (0+19)/20+1 = 1, 20 gives 2, and 40 gives 3.
                int page = (adapterLeft.getDatas().size() + 19) / 20 + 1;
                setData(page, true, false);
            }
        });

        refreshRight.setOnLoaderMoreListener(adapterRight, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                int page = (adapterRight.getDatas().size() + 19) / 20 + 1;
                setData(page, true, false);
            }
        });
        // This is the only call that passes true as load. In the pending branch load goes to the
        // HttpCallback constructor, while the history branch always passes false.
        setData(1, true, true);
    }

    /**
     * page is the 1-based page of 20 to fetch, and force fetches even when the tab already has
     * items. A page of 0 is sent as 1, but its response takes the later-page branch, because only
     * page 1 replaces the list.
     */
    private void setData(final int page, boolean force, boolean load) {
        // The visibility swap comes before the early return, so switching to a tab that already
        // holds data still shows it.
        if (isLeft) {
            refreshLeft.setVisibility(View.VISIBLE);
            refreshRight.setVisibility(View.GONE);
            // Skipped only when force is false and this tab's list holds data.
            if (ConsHB.isNotEmpty(adapterLeft.getDatas()) && !force)
                return;
            httpPost(HttpRequest.payment_prepay(page == 0 ? 1 : page), new HttpCallback<Prepay>(load) {
                @Override
                public void onResponse(RespEntity<Prepay> response) {
                    Prepay data = response.getResult();
                    // The count label is refreshed on every pending response, later pages
                    // included.
                    rbLeft.setText("待缴费(" + data.count + ")");
                    if (page == 1) {
                        leftData = data.list;
                        adapterLeft.setDatas(data.list);
                        refreshLeft.refreshComplete();
                        // rlNull is shared by both tabs and only page-1 responses change it.
                        // Switching to a tab without fetching leaves the empty view as the
                        // previous fetch set it.
                        if (leftData != null && leftData.size() > 0)
                            rlNull.setVisibility(View.GONE);
                        else
                            rlNull.setVisibility(View.VISIBLE);
                    } else {
                        // An empty later page shows a "no more" message and marks loading as
                        // complete. The result is still handed to addDatas, and loadMoreFailed
                        // runs after every later page whether or not it had items.
                        if (data.list == null || data.list.size() == 0) {
                            showText("没有更多内容了");
                            refreshLeft.loadMoreComplete();
                        }
                        adapterLeft.addDatas(data.list);
                        refreshLeft.loadMoreFailed();
                    }
                }

                @Override
                public void handlerFailed(CodeException e) {
                    super.handlerFailed(e);
                    // A failure stops the pull indicator, and the load-more one for later pages.
                    // The list keeps its current items.
                    refreshLeft.refreshComplete();
                    if (page != 1)
                        refreshLeft.loadMoreFailed();
                }
            });
        } else {
            refreshRight.setVisibility(View.VISIBLE);
            refreshLeft.setVisibility(View.GONE);
            if (ConsHB.isNotEmpty(adapterRight.getDatas()) && !force)
                return;
            // The history request sends fixed values "", "" and 0 ahead of the page number.
            httpPost(HttpRequest.payment_payhistory("", "", 0, page == 0 ? 1 : page), new HttpCallback<Payhistory>(false) {
                @Override
                public void onResponse(RespEntity<Payhistory> response) {
                    Payhistory data = response.getResult();
                    // Follows the pending branch, except that no count label is updated.
                    if (page == 1) {
                        rightData = data.list;
                        adapterRight.setDatas(data.list);
                        refreshRight.refreshComplete();
                        if (rightData != null && rightData.size() > 0)
                            rlNull.setVisibility(View.GONE);
                        else
                            rlNull.setVisibility(View.VISIBLE);
                    } else {
                        if (data.list == null || data.list.size() == 0) {
                            showText("没有更多内容了");
                            refreshRight.loadMoreComplete();
                        }
                        adapterRight.addDatas(data.list);
                        refreshRight.loadMoreFailed();
                    }
                }

                @Override
                public void handlerFailed(CodeException e) {
                    super.handlerFailed(e);
                    // A failure stops the pull indicator, and for later pages the load-more one
                    // too, while the history list keeps its items.
                    refreshRight.refreshComplete();
                    if (page != 1)
                        refreshRight.loadMoreFailed();
                }
            });
        }
    }
}
