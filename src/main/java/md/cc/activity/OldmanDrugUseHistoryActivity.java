/*
 * Shows one elder's medication history as an expandable list whose groups all start open. onCreate
 * reads the elder object passed in the intent, attaches an adapter that starts with no data and
 * calls upData. A pull-down later repeats upData. upData posts page 1 of that elder's history,
 * fills the adapter and shows or hides an empty-state panel. The header-left button is disabled in
 * onLoad and turned back on once a request succeeds or fails.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.DrugUseParent;
import md.cc.adapter.OldmanDrugHistoryExpandAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.HttpRequest;

public class OldmanDrugUseHistoryActivity extends SectActivity {

    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    @BindView(R.id.lv)
    ExpandableListView lv;

    @BindView(R.id.rl_null)
    RelativeLayout rlNull;

    private OldManDrugManager oldmanMgr;

    private OldmanDrugHistoryExpandAdapter expandAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldman_drug_use_history);
        unbinder = ButterKnife.bind(this);

        // The intent value must be an OldManDrugManager, because every upData call reads its id.
        oldmanMgr = (OldManDrugManager) getIntentValue();

        expandAdapter = new OldmanDrugHistoryExpandAdapter(this, null);

        lv.setAdapter(expandAdapter);

        upData();
    }

    @Override
    public void onLoad() {
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData();
            }
        });
        // Stays disabled until upData's callback runs, and both the success and the failure path
        // enable it again.
        getHeaderLeft().setEnabled(false);
    }

    @Override
    protected void initialHeader(Button headerLeft, Button headerCenter, Button headerRight) {
        super.initialHeader(headerLeft, headerCenter, headerRight);
        headerCenter.setText("老人用药轨迹");
    }


    private void upData() {
        // The page argument is the literal 1, so this screen never asks for a second page.
        httpPostToken(HttpRequest.drug_oldmanusedrughistory(oldmanMgr.id, 1), new HttpCallback<List<DrugUseParent>>(false) {
            @Override
            public void onResponse(RespEntity<List<DrugUseParent>> resp) {
                List<DrugUseParent> list = resp.getResult();
                expandAdapter.setList(list);
                expandAdapter.notifyDataSetChanged();
                // Groups are expanded only after the adapter holds the new list. For three groups,
                // indices 0, 1 and 2 are opened.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        lv.expandGroup(i);
                    }
                }
                // A null or empty result shows the empty panel, and any group at all hides it.
                if (resp.getResult() != null && resp.getResult().size() > 0) {
                    rlNull.setVisibility(View.GONE);
                } else {
                    rlNull.setVisibility(View.VISIBLE);
                }
                refresh.refreshComplete();
                getHeaderLeft().setEnabled(true);
            }

            @Override
            public void handlerFailed(CodeException exp) {
                super.handlerFailed(exp);
                refresh.refreshComplete();
                getHeaderLeft().setEnabled(true);
            }
        });
    }
}
