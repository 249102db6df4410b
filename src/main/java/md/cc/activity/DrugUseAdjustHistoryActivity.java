/*
 * Pages through one drug's use-adjustment history for one elder, 20 records per page. The elder
 * and drug come from intent values 0 and 1, and their ids key every request. Pull-down reloads
 * page 1, while load-more works out the next page from the rows already held. The response handler
 * either replaces or appends rows, and it stops load-more once a page comes back with fewer than
 * 20.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.DrugUseAdjustAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.DrugUse;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.HttpRequest;

public class DrugUseAdjustHistoryActivity extends SectActivity {
    
    private DrugUseAdjustAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;
    
    private OldManDrugManager oldmanMgr;
    private OldManDrug oldManDrug;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_use_adjust_history);
    
        oldmanMgr = (OldManDrugManager) getIntentValue(0);
        oldManDrug = (OldManDrug) getIntentValue(1);
    
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        
        adapter = new DrugUseAdjustAdapter(this, recyclerView);
        adapter.figList(0, null, .5f).build();
        
    
        refreshLayout.setOnRefreshDownListener(false,new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });
    
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Rounds the row count up to whole pages and adds one: 40 rows give (40+19)/20+1 =
                // 3, and 45 rows give 64/20+1 = 4.
                int pageIndex =(adapter.getDatas().size()+19)/20 +1;
                getData(pageIndex);
            }
        });
        // The first page is loaded right away, without waiting for a pull-down.
        getData(1);
    }
    
    private void getData(int page) {
        httpPostToken(HttpRequest.drug_oldmandrugusehistory(oldmanMgr.id,oldManDrug.id,page),
                new HttpCallback<List<DrugUse>>(false){
                    @Override
                    public void onResponse(RespEntity<List<DrugUse>> response) {
                        List<DrugUse> list = response.getResult();
                        // Page 1 replaces the data and ends the pull-down spinner, while later
                        // pages append to what is shown.
                        if(page  == 1){
                            adapter.setDatas(list);
                            refreshLayout.refreshComplete();
                        }else {
                            adapter.addDatas(list);
                        }
                        // A page shorter than 20 is taken as the last one. For example, 7 rows end
                        // load-more, and so does a short first page.
                        if(list.size()<20) refreshLayout.loadMoreComplete();
                    }
                });
    }
    
    @Override
    protected void initialHeader(Button btn_left, Button btn_center, Button btn_right) {
        super.initialHeader(btn_left, btn_center, btn_right);
        btn_center.setText("用药调整记录");
    }
    @Override
    public void onLoad() {
    
    }
}
