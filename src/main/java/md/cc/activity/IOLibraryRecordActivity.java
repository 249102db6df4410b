/*
 * Shows the stock-out and stock-in history of one drug, with two radio tabs. The first page of
 * each kind is kept in dataOut and dataIn. Switching tabs only puts the kept list back into the
 * adapter and toggles the empty view; it sends no request. onCreate loads the first page of
 * stock-out records for display and, in a separate request, fetches the first page of stock-in
 * records into dataIn. Pull-down and load-more in onLoad both go through upData for whichever kind
 * stock names at the time. The empty view appears when the current first page is null or empty.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.IOLibraryRecordAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.bean.Drughistory;
import md.cc.utils.HttpRequest;

/**
 * 药品出入库记录
 */
public class IOLibraryRecordActivity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.rl_null)
    RelativeLayout rlNull;
    @BindView(R.id.rb_left)
    RadioButton rbLeft;
    @BindView(R.id.rb_right)
    RadioButton rbRight;
    @BindView(R.id.rg)
    RadioGroup rg;

    private IOLibraryRecordAdapter adapter;

    /**
     * First-page caches per kind. Each is null until its response arrives, and the tab handler
     * treats null as empty.
     */
    private List<Drughistory> dataIn;
    private List<Drughistory> dataOut;
    private int stock;  //1、出库记录     0、入库记录
    private Drug drug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iolibrary_record);
        unbinder = ButterKnife.bind(this);
        rbLeft.setText("出库记录");
        rbRight.setText("入库记录");
        drug = (Drug) getIntentValue();
        adapter = new IOLibraryRecordAdapter(this, lv);
        adapter.figList(0, null, 0.5f).build();
        // Starts on stock-out, matching the left tab, and loads its first page right away.
        stock = 1;
        upData(1);
        // Preloads the stock-in first page so switching to that tab has something to show without
        // a request.
        setDataIn();
    }

    @Override
    public void onLoad() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the cached first page is shown on a switch. Rows appended by load-more on
                // the other tab are not kept.
                switch (checkedId) {
                    case R.id.rb_left:
                        stock = 1;
                        adapter.setDatas(dataOut);
                        if (dataOut == null || dataOut.size() <= 0) {
                            rlNull.setVisibility(View.VISIBLE);
                        } else {
                            rlNull.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.rb_right:
                        stock = 0;
                        adapter.setDatas(dataIn);
                        if (dataIn == null || dataIn.size() <= 0) {
                            rlNull.setVisibility(View.VISIBLE);
                        } else {
                            rlNull.setVisibility(View.GONE);
                        }
                        break;
                }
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
                // Pages hold 20 rows. For example, 40 rows held give (40+19)/20+1 = 3, the next
                // page to ask for.
                int page = (adapter.getDatas().size() + 19) / 20 + 1;
                upData(page);
            }
        });
    }

    @Override
    protected void initialHeader(Button left, Button title, Button right) {
        super.initialHeader(left, title, right);
        title.setText(drug.name);
    }

    /**
     * Loads one page of records for the kind selected when called. Page 1 refreshes the cache and
     * replaces the list; later pages are appended.
     */
    private void upData(final int page) {
        // The kind is captured at request time, so a reply can be matched against the tab that is
        // selected when it arrives.
        final int requestStock = stock;
        httpPost(HttpRequest.drug_drughistory(drug.id, requestStock, page), new HttpCallback<List<Drughistory>>(false) {
            @Override
            public void onResponse(RespEntity<List<Drughistory>> entity) {
                List<Drughistory> datas = entity.getResult();
                // A first page is cached under the kind it was asked for, even if the user has
                // since changed tab.
                if (page == 1) {
                    if (requestStock == 0) {
                        dataIn = datas;
                    } else if (requestStock == 1) {
                        dataOut = datas;
                    }
                }
                // If the tab changed while waiting, the stale reply is not shown; only a
                // first-page refresh indicator is closed.
                if (requestStock != stock) {
                    if (page == 1) {
                        refresh.refreshComplete();
                    }
                    return;
                }
                if (page == 1) {
                    if (datas != null && datas.size() > 0) {
                        rlNull.setVisibility(View.GONE);
                    } else {
                        rlNull.setVisibility(View.VISIBLE);
                    }
                }
                if (page == 1) {
                    // Here stock equals requestStock, so this shows the list just cached.
                    adapter.setDatas(stock == 0 ? dataIn : dataOut);
                    refresh.refreshComplete();
                } else {
                    // An empty later page shows the "no more" message. The call to addDatas and
                    // the final loadMoreComplete still run.
                    if (datas == null || datas.size() == 0) {
                        showText("没有更多内容了");
                        refresh.loadMoreComplete();
                    }
                    adapter.addDatas(datas);
                    refresh.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Fetches only the first stock-in page into the cache. It touches neither the adapter nor the
     * refresh view.
     */
    private void setDataIn() {
        httpPost(HttpRequest.drug_drughistory(drug.id, 0, 1), new HttpCallback<List<Drughistory>>(false) {
            @Override
            public void onResponse(RespEntity<List<Drughistory>> entity) {
                dataIn = entity.getResult();
            }
        });
    }
}
