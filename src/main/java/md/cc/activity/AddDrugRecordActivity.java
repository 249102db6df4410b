/*
 * Shows the paged history of added drug quantities for the drug-manager record cached under
 * "oldman". upData loads page 1 on create and on pull-to-refresh, and the next page on load-more,
 * replacing or appending the adapter's data. After page 1 loads, an empty placeholder is shown
 * when nothing came back and hidden otherwise.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.AddDrugRecordAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.bean.OldmanDrugHistory;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class AddDrugRecordActivity extends SectActivity {


    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    @BindView(R.id.rl_null)
    RelativeLayout rlNull;
    private AddDrugRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_drug_record);
        unbinder= ButterKnife.bind(this);
        refresh.setStyle(0);
        adapter= (AddDrugRecordAdapter) new AddDrugRecordAdapter(This,lv).figList(0, null, 0.5f);
        adapter.build();
        upData(1);
    }

    @Override
    public void onLoad() {
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData(1);
            }
        });

        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Computes the next page for pages of 20: 0 items gives page 1, 20 gives page 2,
                // and 35 gives (35+19)/20+1 = 3.
                upData((adapter.getDatas().size() + 19) / 20 + 1);
            }
        });
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_center, Button btn_right) {
        super.initialHeader(btn_left, btn_center, btn_right);
        btn_center.setText("补充记录");
    }


    private void upData(final int page) {
     // The record is read from the cache on every call. If nothing is cached, no request is sent.
     OldManDrugManager  oldManDrugManager = (OldManDrugManager) ConsHB.getCdaCache("oldman");
        if (oldManDrugManager != null) {
            httpPost(HttpRequest.drug_ldmandrughistory(oldManDrugManager.id, 1, page), new HttpCallback<List<OldmanDrugHistory>>(false) {
                @Override
                public void onResponse(RespEntity<List<OldmanDrugHistory>> resp) {
                    List<OldmanDrugHistory> d = resp.getResult();
                    if (page == 1) {
                        adapter.setDatas(d);
                        refresh.refreshComplete();
                        // Only page 1 decides the placeholder's visibility; later empty pages
                        // leave it as it was.
                        if (resp.getResult()!=null&&resp.getResult().size()>0){
                           rlNull.setVisibility(View.GONE);
                        }else {
                            rlNull.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty later page shows a notice and calls loadMoreComplete.
                        if (d == null || d.size() == 0) {
                            showText("没有更多内容了");
                            refresh.loadMoreComplete();
                        }
                        adapter.addDatas(d);
                        refresh.loadMoreFailed();
                    }
                }

                @Override
                public void handlerFailed(CodeException e) {
                    super.handlerFailed(e);
                    // On failure, the indicator for the kind of load that started is reset.
                    if (page == 1) {
                        refresh.refreshComplete();
                    } else {
                        refresh.loadMoreFailed();
                    }
                }
            });
        }
    }

}
