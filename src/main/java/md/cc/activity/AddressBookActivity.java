/*
 * Shows a department list fetched from the organisation-tree endpoint and lets the user open a
 * department's contacts or a search screen. The list reloads on pull-down. onCreate binds the
 * views, reads an optional AddressBookBean from the intent and builds the list adapter. onLoad
 * then starts the first request, and by that point departmentListAdapter is already set for
 * getData to use. Each response replaces the list and stops the refresh spinner. The screen closes
 * itself when a watched LinkmanActivity or SearchActivity reports back.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.AddressBookAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.AddressBookBean;
import md.cc.bean.DepartmentBean;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class AddressBookActivity extends SectActivity {
    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    private AddressBookAdapter departmentListAdapter;
    private AddressBookBean addressBookBean;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        unbinder = ButterKnife.bind(this);
        refresh.setStyle(0);
        // The first intent value may be absent. addressBookBean then stays null, and initialHeader
        // falls back to the default title.
        addressBookBean = (AddressBookBean) getIntentValue(0);
        createDepartmentListAdapter();

        // Both watchers only finish this screen when the matching activity reports back under this
        // class's name. The result object itself is never read.
        watch(LinkmanActivity.class, AddressBookActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object result) {
                finish();
            }
        });

        watch(SearchActivity.class, AddressBookActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object result) {
                finish();
            }
        });
    }

    public void createDepartmentListAdapter() {
        // Tapping a row passes that row's DepartmentBean to LinkmanActivity. The position indexes
        // the adapter's current data, which getData replaces wholesale on each response.
        departmentListAdapter = (AddressBookAdapter) new AddressBookAdapter(This, lv).figList(0, null, 0.5f);
        departmentListAdapter.build();
        departmentListAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                startActivity(LinkmanActivity.class, departmentListAdapter.getDatas().get(position));
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_title.setText(addressBookBean == null ? "通讯录" : addressBookBean.getName());
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        // The right button opens SearchActivity with an empty string and the FROM_ADDRESS_BOOK
        // marker.
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search, 0);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class, "", ConsHB.FROM_ADDRESS_BOOK);
            }
        });
    }

    @Override
    public void onLoad() {
        getData();
        // The first load runs at once, and each later pull-down calls the same getData.
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData();
            }
        });
    }

    public void getData() {
        // Every call sends the same request (root id 0 with an empty string argument) without a
        // progress dialog.
        httpPost(HttpRequest.home_orgtree(0, ""), new HttpCallback<List<DepartmentBean>>(false) {
            @Override
            public void onResponse(RespEntity<List<DepartmentBean>> body) {
                departmentListAdapter.setDatas(body.getResult());
                refresh.refreshComplete();
            }

            @Override
            public void handlerFailed(CodeException e) {
                // The spinner is stopped on failure as well, so the pull-down gesture is not left
                // hanging.
                refresh.refreshComplete();
                super.handlerFailed(e);
            }
        });
    }
}
