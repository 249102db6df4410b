/*
 * Shows a paged list of one resident's drug-use history records and lets the user delete a record
 * by tapping it. Refresh requests page 1 and replaces the list, while load-more requests the next
 * page and appends to it. Loading and deletion both post through the host
 * DrugStoreHistoryActivity, so the fragment must be hosted there. Both read the current resident
 * from the "oldman" cache entry. The operate value in the fragment arguments is sent with every
 * list request.
 */
package md.cc.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.activity.DrugStoreHistoryActivity;
import md.cc.adapter.DrugStoreHistoryAdapter;
import md.cc.base.SectFragment;
import md.cc.bean.DrugUseHistory;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class DrugStoreHistoryFragment extends SectFragment{
    private DrugStoreHistoryAdapter adapter;
    private RecyclerView rv;
    private PtrClassicFrameLayout refreshLayout;

    @Override
    public void onCreate() {
        refreshLayout = (PtrClassicFrameLayout)findViewById(R.id.refreshLayout);
        rv = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new DrugStoreHistoryAdapter(getActivity(), rv);
        adapter.figList(0, null, 0.5f).build();
        refreshLayout.setOnRefreshDownListener(false,new OnRefreshListener() {
            public void onRefreshDown() {
                getData(1);
            }
        });

        // 每页20条，按已加载数量计算下一页
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            public void onLoadMore() {
                // The loaded count is rounded up to whole pages of 20 and then one is added: 20
                // items give (20+19)/20+1 = 2, and 40 items give 3.
                getData((adapter.getDatas().size() + 19)/20+1);
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                HuiComments.showAlertDialog(getActivity(), null, "确定要删除该记录吗?", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        OldManDrugManager oldManDrugManager= (OldManDrugManager) ConsHB.getCdaCache("oldman");
                        // When the cache holds no resident, id 0 is sent.
                        int oldmanId=oldManDrugManager!=null?oldManDrugManager.id:0;
                        // The record is captured now so the response can find it by identity even
                        // if the list changes while the request is pending.
                        final DrugUseHistory drugUseHistory=adapter.getDatas().get(position);
                        ((DrugStoreHistoryActivity) getActivity()).httpPostToken(HttpRequest.drug_oldmandrughistorydelete(oldmanId, drugUseHistory.id), new HttpCallback<List<DrugUseHistory>>() {
                            @Override
                            public void onResponse(RespEntity<List<DrugUseHistory>> respEntity) {
                                // Looking the record up again instead of reusing position keeps
                                // the removal correct after a refresh or another delete. If the
                                // record is gone, index is -1 and only the toast is shown.
                                int index = adapter.getDatas().indexOf(drugUseHistory);
                                if (index >= 0) {
                                    adapter.getDatas().remove(index);
                                    adapter.notifyItemRemoved(index);
                                    // The rows after the removed one move up by one, so they are
                                    // rebound to update anything that depends on their position.
                                    adapter.notifyItemRangeChanged(index, adapter.getItemCount());
                                }
                                Toast.makeText(getActivity(), respEntity.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    @Override
    public void onLoad() {
        // Shows the refresh indicator; the refresh listener registered in onCreate is what
        // requests page 1.
        refreshLayout.autoRefresh(true);
    }

    /**
     * Requests one page of history. When the fragment has no arguments it does nothing, so no list
     * is ever loaded.
     */
    private void getData(final int page){
        Bundle bundle=getArguments();
        if(bundle!=null){
            OldManDrugManager oldManDrugManager= (OldManDrugManager) ConsHB.getCdaCache("oldman");
            int oldmanId=oldManDrugManager!=null?oldManDrugManager.id:0;
            int operate=bundle.getInt("operate");
            DrugStoreHistoryActivity activity=(DrugStoreHistoryActivity)getActivity();
            activity.httpPostToken(HttpRequest.drug_oldmanusedrughistory(oldmanId, activity.oldManDrug.id, operate, page), new HttpCallback<List<DrugUseHistory>>(false) {
                @Override
                public void onResponse(RespEntity<List<DrugUseHistory>> respEntity) {
                    List<DrugUseHistory> data = respEntity.getResult();
                    // Page 1 replaces the adapter data and ends the refresh animation; any other
                    // page is appended.
                    if(page == 1){
                        adapter.setDatas(data);
                        refreshLayout.refreshComplete();
                    }else{
                        adapter.addDatas(data);
                    }
                    // A page shorter than 20 rows is treated as the last one, so load-more is
                    // marked complete. A full page leaves load-more open.
                    if(data.size() < 20){
                        refreshLayout.loadMoreComplete();
                    }
                }
            });
        }
    }

    @Override
    public View onInflaterView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fra_drugstore_history,null);
    }
}
