/*
 * Shows a pageable, pull-to-refresh list of people of one user type and returns the tapped person
 * to the detail screen. The type arrives as the intent value and onCreate loads page 1. The
 * refresh listener reloads page 1 and the load-more listener asks for the next page. getData
 * replaces the adapter's list for page 1 and appends later pages. Picking a row broadcasts the
 * ChoiceUser to FaceDetailActivity's watcher and closes this screen.
 */
package md.cc.activity.face;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.activity.face.bean.ChoiceUser;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

public class FaceChoicePersonActivity extends SectActivity {
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private FaceChoicePersonAdapter adapter;

    /**
     * User type read from the intent value; it is sent with every page request, so all pages come
     * from the same type.
     */
    private int utype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_facechoice_person);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        adapter = new FaceChoicePersonAdapter(this, recyclerView);
        adapter.figList(0, null, 0.5f).build();

        //////////////////////  adapter设置
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is sent to the watcher that FaceDetailActivity registered under its
                // class name, which shows the name and keeps the user for submit.
                ChoiceUser item = adapter.getDatas().get(position);
                broadWatch(FaceDetailActivity.class.getName(), item);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages hold 20 rows, so this is the count of loaded pages rounded up, plus one:
                // 20 rows gives 39/20+1 = 2, and 40 rows gives 59/20+1 = 3.
                int page = (adapter.getDatas().size() + 19) / 20 + 1;
                getData(page);
            }
        });
        // The intent value is unboxed to int, so it must be an Integer; it is read before the
        // first request because getData uses it.
        utype = (int) getIntentValue();
        getData(1);
    }

    private void getData(final int page) {
        httpPostRawJson(HttpRequest.modianChoiceUsers(utype + "", page), new HttpCallback<List<ChoiceUser>>(page == 1) {
            @Override
            public void onResponse(RespEntity<List<ChoiceUser>> respEntity) {
                List<ChoiceUser> datas = respEntity.getResult();
                // Page 1 comes from start-up or a pull-down, so it replaces the list and ends the
                // refresh; later pages are appended.
                if (page==1){
                    adapter.setDatas(datas);
                    refreshLayout.refreshComplete();
                }else {
                    adapter.addDatas(datas);
                }
                // A null or short page (fewer than 20 rows) is taken as the last one, so load-more
                // is marked complete.
                if (datas==null||datas.size()<20){
                    refreshLayout.loadMoreComplete();
                }
            }
        }.figResultKey("data").figSuccessCode(0));
    }

    @Override
    public void onLoad() {

    }

    @Override
    protected void initialHeader(Button widget_back, Button widget_title_bar, Button widget_title_right) {
        super.initialHeader(widget_back, widget_title_bar, widget_title_right);
        widget_title_bar.setText("选择人员");
    }
}
