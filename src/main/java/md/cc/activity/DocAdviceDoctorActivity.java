/*
 * Lets the user pick a doctor from a pull-to-refresh list loaded by the doctor-list request.
 * Tapping a row pushes that Doctor into CacheValue under DOCTOR and closes the screen, so the
 * opening screen reads the choice from the cache. The header's search button opens SearchActivity,
 * and any reply from it through watch also closes this screen.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.DoctorAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Doctor;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 * 指定医生
 */

public class DocAdviceDoctorActivity extends SectActivity {

    /**
     * Cache key under which the chosen Doctor is left for the caller.
     */
    public static final String DOCTOR = "Doctor";

    RecyclerView rv;
    PtrClassicFrameLayout refreshLayout;

    private DoctorAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_listview_refresh);

        rv = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);

        adapter = new DoctorAdapter(this, rv);
        adapter.figList(0, null,0.5f).build();

        // Pull-down is the only loading path. autoRefresh below triggers it once on open, so the
        // list fills without a manual pull.
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData();
            }
        });
        refreshLayout.autoRefresh(true);

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                Doctor doctor = adapter.getDatas().get(pos);
                // Pushed before finish, so the value is already in the cache when this screen
                // closes.
                CacheValue.push(DOCTOR, doctor);
                finish();
            }

            @Override
            public void onItemLongClick(View v, int pos) {

            }
        });

        // Any object received from the search screen closes this list, whatever its content.
        watch(SearchActivity.class, getClass().getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                finish();
            }
        });

    }

    private void getData() {
        httpPostToken(HttpRequest.doclist(null), new HttpCallback<List<Doctor>>(false) {
            @Override
            public void onResponse(RespEntity<List<Doctor>> resp) {
                List<Doctor> ns = resp.getResult();
                // A null or empty result leaves the rows already shown untouched. The spinner is
                // stopped here and in handlerFailed, so both outcomes end the refresh.
                if(ns != null && !ns.isEmpty()) {
                    adapter.setDatas(ns);
                }
                refreshLayout.refreshComplete();
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                refreshLayout.refreshComplete();
            }
        });
    }

    @Override
    public void onLoad() {

    }

    @Override
    protected void initialHeader(Button exit, Button text, Button save) {
        super.initialHeader(exit, text, save);

        text.setText("指定医生");
        save.setVisibility(View.VISIBLE);
        save.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search, 0);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes an empty string and ConsHB.FROM_DOCTOR as intent values.
                startActivity(SearchActivity.class, "", ConsHB.FROM_DOCTOR);
            }
        });
    }
}
