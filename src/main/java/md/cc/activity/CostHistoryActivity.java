/*
 * Lists a resident's payment history in pages, with pull-to-refresh, load-more and an empty-list
 * placeholder. setData(page) posts payment_payhistory for the resident id from the intent. Page 1
 * replaces the list and sets the placeholder's visibility, and later pages append to the list.
 * Tapping a row opens CostHistoryDetailActivity with a new PrepayDetail that carries only that
 * row's id.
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
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.CostHistoryAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Payhistory;
import md.cc.bean.PayhistoryDetail;
import md.cc.bean.PrepayDetail;
import md.cc.utils.HttpRequest;

public class CostHistoryActivity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.rl_null)
    RelativeLayout rlNull;

    private CostHistoryAdapter adapter;

    private PrepayDetail data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_history);
        unbinder = ButterKnife.bind(this);
        refresh.setStyle(0);
        data = (PrepayDetail) getIntentValue();
        adapter = (CostHistoryAdapter) new CostHistoryAdapter(This,lv).figList(0,null,0.5f);
        adapter.build();
        setData(1);
    }

    @Override
    public void onLoad() {
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                setData(1);
            }
        });
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page number assumes 20 rows per page: (size + 19) / 20 rounds the row
                // count up to whole pages, then one is added. Example: 20 rows give 39/20 = 1, so
                // page 2 is requested; 25 rows give 44/20 = 2, so page 3. An empty list gives page
                // 1.
                setData((adapter.getDatas().size()+19)/20+1);
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Only the id is set on the new PrepayDetail, so the detail screen receives no
                // other fields of the row.
                PrepayDetail data = new PrepayDetail();
                data.id = adapter.getDatas().get(position).id;
                startActivity(CostHistoryDetailActivity.class,data);
            }
            @Override
            public void onItemLongClick(View itemView, int position) {
            }
        });
    }
    @Override
    protected void initialHeader(Button header_left_btn, Button header_center_btn, Button header_right_btn) {
        super.initialHeader(header_left_btn, header_center_btn, header_right_btn);
        header_center_btn.setText("缴费历史");
    }

    private void setData(final int page) {
        httpPost(HttpRequest.payment_payhistory("","",data.id,page), new HttpCallback<Payhistory>(false) {
            @Override
            public void onResponse(RespEntity<Payhistory> entity) {
               // A null result is handled the same as an empty page.
               List<PayhistoryDetail> list = entity.getResult() == null ? null : entity.getResult().list;
                // The page number captured when the request was made decides whether the reply
                // replaces or extends the list.
                if(page==1){
                    adapter.setDatas(list);
                    refresh.refreshComplete();
                    if(list == null || list.size()<=0){
                        rlNull.setVisibility(View.VISIBLE);
                    }else{
                        rlNull.setVisibility(View.GONE);
                    }
                }else{
                    adapter.addDatas(list);
                    // loadMoreComplete is called here only when a later page comes back empty,
                    // together with a short notice.
                    if(list==null||list.size()==0){
                        showText("没有更多内容了");
                        refresh.loadMoreComplete();
                    }
                }
            }

            @Override
            public void handlerFailed(CodeException exception) {
                super.handlerFailed(exception);
                // On failure, only the indicator for this kind of request is stopped, and the list
                // is left unchanged.
                if(page==1){
                    refresh.refreshComplete();
                }else{
                    refresh.loadMoreComplete();
                }
            }
        });
    }
}
