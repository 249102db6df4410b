/*
 * Shows the list of earlier moment records. onCreate builds the adapter on the layout's
 * RecyclerView and then calls loadData. loadData posts a token-authenticated request for the
 * current page and hands the returned list of MomentBean to the adapter.
 */
package md.cc.moments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;

import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

/**
 * 时刻历史
 */
public class MomentsHistoryActivity extends SectActivity {

    /**
     * The page number (starting at 1) sent with the request. It also decides whether a response
     * replaces or extends the list.
     */
    private int page = 1;
    private MomentHistoryAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_moment_history);
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        adapter = new MomentHistoryAdapter(this, recyclerView);
        // The adapter is built before loadData runs, so it exists when the response callback uses
        // it.
        adapter.figList(Color.parseColor("#eeeeee"),null,0.5f).build();
        loadData();
    }

    private void loadData() {
        httpPostToken(HttpRequest.old_life_records("",page,1),new HttpCallback<List<MomentBean>>() {
            @Override
            public void handlerFailed(CodeException codeException) {
                // Failure handling is left to the base HttpCallback, and the adapter keeps
                // whatever rows it already had.
                super.handlerFailed(codeException);
            }

            @Override
            public void onResponse(RespEntity<List<MomentBean>> r) {
                // Page 1 replaces all rows, and any later page is appended after the existing
                // ones.
                if(page == 1){
                    adapter.setDatas(r.getResult());
                }else{
                    adapter.addDatas(r.getResult());
                }
            }
        });
    }

    @Override
    public void onLoad() {}

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        // Sets the title text in the shared header that SectActivity provides.
        center.setText("消息");
    }
}
