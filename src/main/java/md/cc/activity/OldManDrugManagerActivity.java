/*
 * Shows a paged, filterable list of elderly residents' medication records fetched over HTTP.
 * onCreate builds the list adapter and two full-screen filter popups, fills them from the basedata
 * entries whose args are "bed_area" and "drugless", registers the search callback and loads page
 * 1. onLoad then wires the checkboxes, popups, pull-to-refresh, load-more and item clicks. The
 * fields key, screen and id hold the current search text, drug filter and area id, and every
 * reload through upData sends all three, so each filter change refetches from page 1 with the
 * other filters kept.
 */
package md.cc.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.OldManDrugManagerAdapter;
import md.cc.base.Basedates;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;
import md.cc.view.ScreenDoubleView;
import md.cc.view.ScreenView;

/**
 * Description:老人药品管理
 */
public class OldManDrugManagerActivity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;
    private Basedates basedatasArea;
    private Basedates basedatas_drugless;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.cb1)
    CheckBox cb1;
    @BindView(R.id.cb2)
    CheckBox cb2;
    @BindView(R.id.line)
    View line;
    /**
     * Area id picked in the first popup; 0 means no area filter, and the value is also handed to
     * the usage-detail screen.
     */
    private int id;
    /**
     * Search text returned from SearchActivity; null until a search comes back.
     */
    private String key;
    /**
     * Chosen drug filter entry, null until one is picked; the "全部" entry is sent to the server
     * unchanged.
     */
    private String screen;
    private OldManDrugManagerAdapter adapter;
    private ScreenDoubleView scr1;
    private PopupWindow pw1;
    /**
     * Body of the "drugless" basedata; indices from ScreenView clicks point into this list.
     */
    private List<String> screenData;
    private ScreenView scr2;
    private PopupWindow pw2;
    @BindView(R.id.tv_use_detail)
    TextView tvUseDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_man_drug_manager);
        unbinder = ButterKnife.bind(this);
        adapter = (OldManDrugManagerAdapter) new OldManDrugManagerAdapter(This, lv).figList(0, null, 0);
        adapter.build();
        scr1 = new ScreenDoubleView(this);
        // Width and height of -1 are MATCH_PARENT, so each popup covers the whole window.
        pw1 = new PopupWindow(scr1, -1, -1);
        scr2 = new ScreenView(this);
        pw2 = new PopupWindow(scr2, -1, -1);
        // If an entry is missing, its popup gets no data and its checkbox keeps the layout's text.
        if (getBasedatas() != null)
            for (Basedates basedatas : getBasedatas()) {
                if (basedatas.args.equals("bed_area")) {
                    basedatasArea = basedatas;
                    scr1.setData(basedatas);
                    cb1.setText(basedatas.title);
                }
                if (basedatas.args.equals("drugless")) {
                    basedatas_drugless = basedatas;
                    screenData = basedatas.body;
                    scr2.setData(basedatas.body);
                    cb2.setText(basedatas.title);
                }
            }
        /*搜索*/
        watch(SearchActivity.class, OldManDrugManagerActivity.class.getName(), new ActivityWatch.WatchBack<String>() {
            @Override
            public void receive(String data) {
                key = data;
                upData(1, false);
            }
        });
        // Only this first load passes isLoading true; every later reload passes false.
        upData(1, true);
    }

    @Override
    public void onLoad() {
        tvUseDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(OldManDrugUseDetailActivity.class, id);
            }
        });
        // Taps on the popup's background close it.
        scr2.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw2.dismiss();
            }
        });
        scr2.setOnClickListener(new ScreenView.ClickListener() {
            @Override
            public void onClickListener(int index) {
                screen = screenData.get(index);
                pw2.dismiss();
                cb2.setChecked(false);
                // Picking "全部" restores the category title on the checkbox, while screen still
                // holds that entry.
                if (screen.equals("全部")) {
                    cb2.setText(basedatas_drugless.title);
                } else {
                    cb2.setText(screen);
                }

                upData(1, false);
            }
        });
        scr1.setOnClickListener(new ScreenDoubleView.ClickListener() {
            @Override
            public void onClickListener(int group, int index) {
                // Labels and ids come from basedatasArea, so clicks are ignored until it exists.
                if (basedatasArea == null) return;
                pw1.dismiss();
                cb1.setChecked(false);
                // Group 0 clears the area filter. Other groups use the child's id even at index 0,
                // whose title is left off the label: group 2, index 0 shows only group 2's title
                // but filters by that group's children[0].id.
                if (group==0){
                    cb1.setText(basedatasArea.title);
                    id=0;
                }else {
                    cb1.setText(basedatasArea.area.get(group).title + " " + (index == 0 ? "" : basedatasArea.area.get(group).children.get(index).title));
                    id = basedatasArea.area.get(group).children.get(index).id;
                }
                upData(1, false);
            }
        });
        // Checking one box unchecks the other, whose listener then dismisses its popup, so only
        // one popup is open at a time.
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb2.setChecked(false);
                    // Below API 24 the popup hangs from line as a drop-down; from 24 on it is
                    // placed by screen coordinates at line's bottom edge.
                    if (Build.VERSION.SDK_INT < 24) {
                        pw1.showAsDropDown(line);
                    } else {
                        int[] location = new int[2];
                        line.getLocationOnScreen(location);
                        pw1.showAtLocation(line, Gravity.NO_GRAVITY, 0, location[1] + line.getHeight());
                    }
                    // Marks the current area in the popup when one is set.
                    if (id!=0){
                        scr1.setId(id);
                    }
                } else {
                    pw1.dismiss();
                }
            }
        });
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb1.setChecked(false);
                    if (Build.VERSION.SDK_INT < 24) {
                        pw2.showAsDropDown(line);
                    } else {
                        int[] location = new int[2];
                        line.getLocationOnScreen(location);
                        pw2.showAtLocation(line, Gravity.NO_GRAVITY, 0, location[1] + line.getHeight());
                    }
                } else {
                    pw2.dismiss();
                }
            }
        });
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData(1, false);
            }
        });
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Assumes 20 items per page: 0 items gives 19/20+1 = 1, 20 gives 39/20+1 = 2, 25
                // gives 44/20+1 = 3.
                int page = (adapter.getDatas().size() + 19) / 20 + 1;
                upData(page, false);
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Opens the resident list for the tapped record and closes both popups.
                OldManDrugManager bean = adapter.getDatas().get(position);
                startActivity(OldManListActivity.class, bean, -1);
                pw2.dismiss();
                pw1.dismiss();
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    @Override
    protected void initialHeader(Button btn_goBack, Button tv_title, Button iv_add) {
        super.initialHeader(btn_goBack, tv_title, iv_add);
        tv_title.setText("老人药品");
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search, 0);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives through the watch registered in onCreate.
                startActivity(SearchActivity.class, "", ConsHB.FROM_OLDMAN_DRUG);
                pw2.dismiss();
                pw1.dismiss();
            }
        });
    }

    private void upData(final int page, boolean isLoading) {
        // Each request carries the current key, screen and id, so the filters fixed at call time
        // decide the page.
        httpPost(HttpRequest.drug_oldmanlist_new(key, screen, id, page), new HttpCallback<List<OldManDrugManager>>(isLoading) {
            @Override
            public void onResponse(RespEntity<List<OldManDrugManager>> myData) {
                List<OldManDrugManager> data = myData.getResult();
                // Page 1 replaces the adapter data and ends pull-to-refresh; later pages append
                // and end load-more, showing a no-more message when the page is empty.
                if (   page == 1) {
                    adapter.setDatas(data);
                    refresh.refreshComplete();
                } else {
                    if (data == null || data.size() == 0) {
                        showText("没有更多内容了");
                        refresh.loadMoreComplete();
                    }
                    adapter.addDatas(data);
                    refresh.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException codeException) {
                super.handlerFailed(codeException);
                // Failures still end the spinner that matches the page, so the list does not stay
                // in a refreshing state.
                if (   page == 1) {
                    refresh.refreshComplete();
                } else {
                    refresh.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popups are closed before the bound view fields are cleared.
        pw1.dismiss();
        pw2.dismiss();
        unbinder.unbind();
    }
}
