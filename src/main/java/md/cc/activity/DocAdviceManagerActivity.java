/*
 * Lists doctor's advice entries in a pull-to-refresh list and filters them by type, date and
 * status, each filter chosen through a full-screen popup opened by one of three check boxes. Each
 * filter choice, refresh, page load or notice from the detail, release and stop screens calls
 * upData, which posts the current key, type, status and date with a page number to the server.
 * Page 1 replaces the adapter's data, and later pages append to it. The view fields must be bound
 * in onCreate before onLoad attaches listeners and starts the first load, and the popups are
 * dismissed in onDestroy before the views are unbound.
 */
package md.cc.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.l1512.frame.enter.CacheValue;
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
import md.cc.adapter.DocAdviceManagerAdapter;
import md.cc.base.Basedates;
import md.cc.base.SectActivity;
import md.cc.bean.DocAdviceManager;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;
import md.cc.view.ScreenDateView;
import md.cc.view.ScreenView;

public class DocAdviceManagerActivity extends SectActivity {

    @BindView(R.id.header_btn_left)
    Button headerBtnLeft;
    @BindView(R.id.header_btn_title)
    Button headerBtnTitle;
    @BindView(R.id.header_btn_right)
    Button headerBtnRight;
    @BindView(R.id.header_btn_right_r)
    Button headerBtnRightR;
    @BindView(R.id.cb1)
    CheckBox cb1;
    @BindView(R.id.cb2)
    CheckBox cb2;
    @BindView(R.id.cb3)
    CheckBox cb3;
    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.rl_null)
    RelativeLayout rlNull;
    /**
     * Returned by ButterKnife.bind and released in onDestroy, which clears every bound view field.
     */
    private Unbinder unbinder;
    private ScreenView scr1, scr3;
    private ScreenDateView scr2;
    private PopupWindow pw1, pw2, pw3;
    private DocAdviceManagerAdapter adapter;
    /**
     * Query filters sent on every load through HttpRequest.advice_list; they start null and are
     * changed only by the popups and the search button.
     */
    private String key;
    private String date;
    private String type;
    private String status;
    /**
     * Base-data entries whose args match "advice_type" and "advice_status"; they stay null if
     * getBasedatas has no such entry.
     */
    private Basedates basedatesType, basedatesStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_advice_manager);
        unbinder = ButterKnife.bind(this);

        // Each popup fills the whole window and holds one filter view: type, date range, status.
        scr1 = new ScreenView(this);
        pw1 = new PopupWindow(scr1, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        scr2 = new ScreenDateView(this);
        pw2 = new PopupWindow(scr2, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        scr3 = new ScreenView(this);
        pw3 = new PopupWindow(scr3, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // Entry args are trimmed before the match, so an args value of " advice_type" still fills
        // the type list and the first check box label.
        if (getBasedatas() != null) {
            for (Basedates basedates : getBasedatas()) {
                if (basedates.args.trim().equals("advice_type")) {
                    basedatesType = basedates;
                    scr1.setData(basedates.body);
                    cb1.setText(basedatesType.title);
                }
                if (basedates.args.trim().equals("advice_status")) {
                    basedatesStatus = basedates;
                    scr3.setData(basedates.body);
                    cb3.setText(basedatesStatus.title);
                }
            }
        }

        adapter = (DocAdviceManagerAdapter) new DocAdviceManagerAdapter(This, lv).figList(0, null, 0.0f);
        adapter.build();

        // When any of these three screens reports back, page 1 is reloaded with the current
        // filters and no loading indicator, so the list reflects added, changed or stopped
        // entries.
        watch(DocAdviceDetailActivity.class, DocAdviceManagerActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                upData(1, false);
            }
        });
        watch(DocAdviceReleaseActivity.class, DocAdviceManagerActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                upData(1, false);
            }
        });
        watch(DocAdviceStopActivity.class, DocAdviceManagerActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                upData(1, false);
            }
        });
    }

    @Override
    public void onLoad() {
        initTitle();
        // With a search key set, the button clears the key and type, restores the labels and
        // reloads page 1; otherwise it opens the search screen with the key. Date and status are
        // kept in both cases.
        headerBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw1.dismiss();
                pw2.dismiss();
                pw3.dismiss();
                cb1.setChecked(false);
                cb2.setChecked(false);
                cb3.setChecked(false);
                if (!TextUtils.isEmpty(key)) {
                    key = "";
                    type = "";
                    cb1.setText(basedatesType.title);
                    cb2.setText("日期");
                    cb3.setText(basedatesStatus.title);
                    headerBtnTitle.setText("医嘱管理");
                    upData(1, false);
                } else
                    startActivity(SearchActivity.class, ConsHB.orEmpty(key), ConsHB.FROM_DOC_ADVCICE);
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter's item at the tapped position is handed to the detail screen.
                startActivity(DocAdviceDetailActivity.class, adapter.getDatas().get(position), true);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        scr1.setOnClickListener(new ScreenView.ClickListener() {
            @Override
            public void onClickListener(int i) {
                // Picking the "全部" entry stores an empty type.
                type = basedatesType.body.get(i);
                if (type.equals("全部"))
                    type = "";
                upData(1, false);
                initChecked(null, false);
            }
        });
        scr2.setOnClickListener(new ScreenDateView.ClickListener() {
            @Override
            public void onClickListener(String begin, String end) {
                // A single day gives date = begin; a range gives "begin~end", e.g.
                // "2019-01-01~2019-01-31".
                date = begin;
                if (!TextUtils.isEmpty(end)) {
                    date = date + "~" + end;
                }
                upData(1, false);
                initChecked(null, false);
            }
        });
        scr3.setOnClickListener(new ScreenView.ClickListener() {
            @Override
            public void onClickListener(int i) {
                // The status text is stored as picked, with no "全部" check.
                status = basedatesStatus.body.get(i);
                upData(1, false);
                initChecked(null, false);
            }
        });
        // Tapping a popup's background closes it and unchecks every box.
        scr1.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initChecked(null, false);
            }
        });
        scr2.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initChecked(null, false);
            }
        });
        scr3.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initChecked(null, false);
            }
        });
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // initChecked dismisses every popup, so the popup is shown only after it returns,
                // leaving this box alone checked.
                initChecked(cb1, isChecked);
                if (isChecked)
                    if (Build.VERSION.SDK_INT < 24) {//7.0一下版本
                        pw1.showAsDropDown(line);
                    } else {//7.0系统要用这种兼容包
                        int[] location = new int[2];
                        line.getLocationOnScreen(location);
                        // The popup's top is set to the bottom edge of line in screen coordinates;
                        // a line at y = 300 with height 2 puts it at y = 302.
                        pw1.showAtLocation(line, Gravity.NO_GRAVITY, 0, location[1] + line.getHeight());
                    }
            }
        });
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                initChecked(cb2, isChecked);
                if (isChecked)
                    if (Build.VERSION.SDK_INT < 24) {//7.0一下版本
                        pw2.showAsDropDown(line);
                    } else {//7.0系统要用这种兼容包
                        int[] location = new int[2];
                        line.getLocationOnScreen(location);
                        pw2.showAtLocation(line, Gravity.NO_GRAVITY, 0, location[1] + line.getHeight());
                    }
            }
        });
        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                initChecked(cb3, isChecked);
                if (isChecked)
                    if (Build.VERSION.SDK_INT < 24) {//7.0一下版本
                        pw3.showAsDropDown(line);
                    } else {//7.0系统要用这种兼容包
                        int[] location = new int[2];
                        line.getLocationOnScreen(location);
                        pw3.showAtLocation(line, Gravity.NO_GRAVITY, 0, location[1] + line.getHeight());
                    }
            }
        });
        //下拉刷新
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData(1, false);
            }
        });
        //加载更多
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Assumes 20 rows per page: 20 rows give (20 + 19) / 20 + 1 = 2, and 25 rows give
                // (25 + 19) / 20 + 1 = 3.
                upData((adapter.getDatas().size() + 19) / 20 + 1, false);
            }
        });
    }

    private void initTitle() {
        headerBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title cached under "docadvice_title" gets "管理" appended; with none cached, the
        // layout's text stays.
        String title = (String) CacheValue.get("docadvice_title");
        if (!TextUtils.isEmpty(title))
            headerBtnTitle.setText(title + "管理");
        headerBtnRightR.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_add, 0);
        headerBtnRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search, 0);
        headerBtnRightR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DocAdviceReleaseActivity.class);
                // The add button opens the release screen and closes any open filter.
                initChecked(null, false);
            }
        });

        // Only this first load shows the loading indicator; every later reload passes false.
        upData(1, true);
    }

    /**
     * Unchecks all three boxes and closes all three popups, then checks the given box if one is
     * passed; a null box just closes everything.
     */
    private void initChecked(CheckBox checkBox, boolean isChecked) {
        cb1.setChecked(false);
        cb2.setChecked(false);
        cb3.setChecked(false);
        pw1.dismiss();
        pw2.dismiss();
        pw3.dismiss();
        if (checkBox != null) {
            checkBox.setChecked(isChecked);
        }
    }

    //刷新数据
    private void upData(final int page, boolean loading) {
        // Always sends the current key, type, status and date together, so each filter keeps its
        // value across the others' changes.
        httpPost(HttpRequest.advice_list(key, type, status, date, page), new HttpCallback<List<DocAdviceManager>>(loading) {
            @Override
            public void onResponse(RespEntity<List<DocAdviceManager>> respEntity) {
                List<DocAdviceManager> datas = respEntity.getResult();
                if (page == 1) {
                    adapter.setDatas(datas);
                    refresh.refreshComplete();
                    // Page 1 shows the empty view when the result is null or empty and hides it
                    // otherwise.
                    if (respEntity.getResult() != null && respEntity.getResult().size() > 0)
                        rlNull.setVisibility(View.GONE);
                    else
                        rlNull.setVisibility(View.VISIBLE);
                } else
                    adapter.addDatas(datas);
                // An empty or null page ends the load-more state for any page, including page 1.
                if (datas == null || datas.size() == 0)
                    refresh.loadMoreComplete();
            }

            @Override
            public void handlerFailed(CodeException codeException) {
                super.handlerFailed(codeException);
                // A failed request stops whichever indicator the page number started: refresh for
                // page 1, load-more for the rest.
                if (page == 1)
                    refresh.refreshComplete();
                else
                    refresh.loadMoreComplete();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popups are dismissed before unbind sets the views to null.
        pw1.dismiss();
        pw2.dismiss();
        pw3.dismiss();
        unbinder.unbind();
    }
}
