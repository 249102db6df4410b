/*
 * Shows a paged drug list for the dispensary screen and narrows it by a search key and three
 * filter popups whose entries come from getBasedatas in onCreate. Every change of key, type, sort
 * or order, every pull-down refresh and each result sent back from a watched activity goes through
 * upData, which posts drug_list with the current values and a page number. Page 1 replaces the
 * adapter's list, while later pages are appended to it. The right header button searches while key
 * is empty and clears everything once a key is set, and upData swaps its icon to match. Listeners
 * are attached in onLoad, which uses the popups, ScreenViews and menu views built in onCreate.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import md.cc.adapter.DispensaryManagerAdapter;
import md.cc.base.Basedates;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.library.AnchorPopupWindow;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;
import md.cc.view.AppWindow;
import md.cc.view.ScreenView;

/**
 * 药房管理
 */
public class DispensaryManagerActivity extends SectActivity {

    @BindView(R.id.activity_dispensary_manager)
    LinearLayout activityDispensaryManager;
    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    private DispensaryManagerAdapter adapter;

    @BindView(R.id.header_btn_left)
    Button headerBtnLeft;
    @BindView(R.id.header_btn_title)
    Button headerBtnTitle;
    @BindView(R.id.header_btn_right)
    Button headerBtnRight;
    @BindView(R.id.header_btn_right1)
    Button headerBtnRight1;
    @BindView(R.id.cb1)
    CheckBox cb1;
    @BindView(R.id.cb2)
    CheckBox cb2;
    @BindView(R.id.cb3)
    CheckBox cb3;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.rl_null)
    RelativeLayout rlNull;

    /**
     * Bottom menu inflated once from layout_dispensary_manager_menu; its add entry opens
     * DrugChangeActivity in add mode and its cancel entry only closes the menu.
     */
    private AppWindow appWindow;

    private TextView tvAdd;
    private TextView tvCancel;

    /**
     * One popup per filter checkbox: pw1 goes with cb1 and scr1 for type, pw2 with cb2 and scr2
     * for sort, and pw3 with cb3 and scr3 for order; the checkbox listeners keep only one of them
     * open at a time.
     */
    private AnchorPopupWindow pw1;
    private AnchorPopupWindow pw2;
    private AnchorPopupWindow pw3;

    /**
     * Kept from getBasedatas so the clear action can restore each checkbox to its configured
     * title; each stays null if no entry with that args value arrives, and the label is then left
     * as it is.
     */
    private Basedates typeConfig;
    private Basedates sortConfig;
    private Basedates orderConfig;

    private ScreenView scr1;
    private ScreenView scr2;
    private ScreenView scr3;

    /**
     * Starts empty, so the first tap on the right header button opens search rather than clearing.
     */
    private String key = "";
    /**
     * type, sort and order stay null until a filter entry is picked and become "" after a clear.
     * Each goes through ConsHB.orEmpty before the request.
     */
    private String type;
    private String sort;
    private String order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispensary_manager);
        unbinder = ButterKnife.bind(this);

        adapter = (DispensaryManagerAdapter) new DispensaryManagerAdapter(This, lv).figList(0, null, 0.0F);
        adapter.build();

        headerBtnTitle.setText("药房管理");

        headerBtnRight1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_menu, 0);
        headerBtnRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search, 0);

        View view = View.inflate(This, R.layout.layout_dispensary_manager_menu, null);
        tvAdd = (TextView) view.findViewById(R.id.tv_add);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        appWindow = new AppWindow(This, view);

        // The ScreenViews and popups must exist before the loop below fills them and before onLoad
        // attaches listeners to them.
        scr1 = new ScreenView(this);
        pw1 = new AnchorPopupWindow(scr1, -1, -1);
        scr2 = new ScreenView(this);
        pw2 = new AnchorPopupWindow(scr2, -1, -1);
        scr3 = new ScreenView(this);
        pw3 = new AnchorPopupWindow(scr3, -1, -1);
        // Only the args values sort, type and order are used and any other entry is skipped; a
        // null list leaves all three popups without data.
        if (getBasedatas() != null) {
            for (Basedates dates : getBasedatas()) {
                switch (dates.args) {
                    case "sort":
                        sortConfig = dates;
                        scr2.setData(dates.body);
                        cb2.setText(dates.title);
                        break;
                    case "type":
                        typeConfig = dates;
                        scr1.setData(dates.body);
                        cb1.setText(dates.title);
                        break;
                    case "order":
                        orderConfig = dates;
                        scr3.setData(dates.body);
                        cb3.setText(dates.title);
                        break;
                }
            }
        }

        // First load of page 1, and the only call here that passes true for isShow.
        upData(1, true);

        // Returns from the stock-out, details and stock-in screens all reload page 1, which drops
        // any pages already appended.
        watch(OutLibraryDispensaryActivity.class, DispensaryManagerActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object args) {
                upData(1, false);
            }
        });
        watch(DispensaryDetailsActivity.class, DispensaryManagerActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object args) {
                upData(1, false);
            }
        });
        watch(InLibraryDispensaryActivity.class, DispensaryManagerActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object args) {
                upData(1, false);
            }
        });
        // The four callbacks tagged with DrugChangeActivity's name hand back an edited Drug, which
        // changeItem patches into the list in place.
        watch(PublicInputActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug args) {
                changeItem(args);
            }
        });
        watch(PublicSelectedActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug args) {
                changeItem(args);
            }
        });
        watch(DrugChangeActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug args) {
                changeItem(args);
            }
        });

        watch(InputDrugNameActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug args) {
                changeItem(args);
            }
        });

        // Voice input sets key and the title for any value, even null, but the list reloads only
        // when args is non-null.
        watch(VoiceActivity.class, SearchActivity.class.getName(), new ActivityWatch.WatchBack<String>() {
            @Override
            public void receive(String args) {
                key = args;
                if (TextUtils.isEmpty(key)) {
                    headerBtnTitle.setText("药房管理");
                } else {
                    headerBtnTitle.setText(key);
                }
                if (args != null) {
                    upData(1, false);
                }
            }
        });

        // Ignores args and reads the key from getIntentValue instead, then reloads page 1 whatever
        // the key is.
        watch(SearchActivity.class, SearchActivity.class.getName(), new ActivityWatch.WatchBack<String>() {
            @Override
            public void receive(String args) {
                key = (String) getIntentValue();
                if (TextUtils.isEmpty(key)) {
                    headerBtnTitle.setText("药房管理");
                } else {
                    headerBtnTitle.setText(key);
                }
                upData(1, false);
            }
        });

    }

    @Override
    public void onLoad() {
        // Tapping a popup's backdrop view closes that popup and also unchecks its checkbox, so the
        // checked state matches what is shown.
        scr1.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw1.dismiss();
                cb1.setChecked(false);
            }
        });

        scr2.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw2.dismiss();
                cb2.setChecked(false);
            }
        });

        scr3.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw3.dismiss();
                cb3.setChecked(false);
            }
        });

        // Checking one filter box opens its popup under line and unchecks the other two; those
        // setChecked(false) calls run the other listeners, which only dismiss their popups again.
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pw1.showAsDropDown(line);
                    pw2.dismiss();
                    pw3.dismiss();
                    cb2.setChecked(false);
                    cb3.setChecked(false);
                } else {
                    pw1.dismiss();
                }
            }
        });

        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pw2.showAsDropDown(line);
                    pw1.dismiss();
                    pw3.dismiss();
                    cb1.setChecked(false);
                    cb3.setChecked(false);
                } else {
                    pw2.dismiss();
                }
            }
        });

        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pw3.showAsDropDown(line);
                    pw2.dismiss();
                    pw1.dismiss();
                    cb2.setChecked(false);
                    cb1.setChecked(false);
                } else {
                    pw3.dismiss();
                }
            }
        });

        // The picked entry text itself becomes type and is sent as is, including the 全部 entry, for
        // which only the label switches back to a fixed caption; picking also closes the popup and
        // reloads page 1.
        scr1.setOnClickListener(new ScreenView.ClickListener() {
            @Override
            public void onClickListener(int position) {
                pw1.dismiss();
                cb1.setChecked(false);
                type = scr1.getData().get(position);
                if (type.equals("全部")) {
                    cb1.setText("药品种类");
                } else {
                    cb1.setText(type);
                }
                upData(1, false);
            }
        });

        scr2.setOnClickListener(new ScreenView.ClickListener() {
            @Override
            public void onClickListener(int position) {
                pw2.dismiss();
                cb2.setChecked(false);
                sort = scr2.getData().get(position);
                if (sort.equals("全部")) {
                    cb2.setText("类型");
                } else {
                    cb2.setText(sort);
                }
                upData(1, false);
            }
        });

        // Unlike the other two filters, order has no special entry, so the label always shows the
        // picked text.
        scr3.setOnClickListener(new ScreenView.ClickListener() {
            @Override
            public void onClickListener(int position) {
                pw3.dismiss();
                cb3.setChecked(false);
                order = scr3.getData().get(position);
                cb3.setText(order);
                upData(1, false);
            }
        });

        // Acts on key alone: with a key set, one tap empties the key and all three filters,
        // restores the labels and reloads; with no key it opens SearchActivity, and filters chosen
        // without a key are kept.
        headerBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw1.dismiss();
                pw2.dismiss();
                pw3.dismiss();
                cb1.setChecked(false);
                cb2.setChecked(false);
                cb3.setChecked(false);
                if (!TextUtils.isEmpty(key)) {
                    key = "";
                    type = "";
                    sort = "";
                    order = "";
                    if (typeConfig != null) {
                        cb1.setText(typeConfig.title);
                    }
                    if (sortConfig != null) {
                        cb2.setText(sortConfig.title);
                    }
                    if (orderConfig != null) {
                        cb3.setText(orderConfig.title);
                    }
                    headerBtnTitle.setText("药房管理");
                    upData(1, false);
                } else {
                    startActivity(SearchActivity.class, ConsHB.orEmpty(key), ConsHB.FROM_DRUG);
                }
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appWindow.dismiss();
                startActivity(DrugChangeActivity.class, null, ConsHB.DRUG_ADD);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appWindow.dismiss();
            }
        });

        // Closes any open filter popup and unchecks its box before showing the menu, so no filter
        // popup stays open under it.
        headerBtnRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw1.dismiss();
                pw2.dismiss();
                pw3.dismiss();
                cb1.setChecked(false);
                cb2.setChecked(false);
                cb3.setChecked(false);
                appWindow.show();
            }
        });

        headerBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Pull-down always reloads page 1 and replaces the list.
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData(1, false);
            }
        });

        // Next page is the count of pages already loaded plus one, with a partial page rounded up:
        // 20 items give (20+19)/20+1 = 2, 25 items give 44/20+1 = 3, and an empty list gives 1,
        // which makes the load replace the list instead of appending.
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pages hold 20 items
                upData((adapter.getDatas().size() + 19) / 20 + 1, false);
            }
        });

        // A tap opens the details screen with the Drug at that position; long presses do nothing.
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                startActivity(DispensaryDetailsActivity.class, adapter.getDatas().get(position));
            }

            @Override
            public void onItemLongClick(View itemView, int position) {
            }
        });
    }

    /**
     * Resets both given ScreenViews through their own clearScreen.
     */
    private void clearScreen(ScreenView view1, ScreenView view2) {
        view1.clearScreen();
        view2.clearScreen();
    }

    /**
     * A page of 1 replaces the list and any other value appends; isShow is only handed to
     * HttpCallback.
     */
    private void upData(final int page, boolean isShow) {
        httpPost(HttpRequest.drug_list(ConsHB.orEmpty(key), ConsHB.orEmpty(type), ConsHB.orEmpty(sort), ConsHB.orEmpty(order), page), new HttpCallback<List<Drug>>(isShow) {

            @Override
            public void onResponse(RespEntity<List<Drug>> respEntity) {
                List<Drug> drugs = respEntity.getResult();
                // On page 1 the list is replaced even by a null or empty result, and the
                // empty-state view is shown exactly when the result has no items.
                if (page == 1) {
                    adapter.setDatas(drugs);
                    refresh.refreshComplete();
                    if (respEntity.getResult() != null && respEntity.getResult().size() > 0) {
                        rlNull.setVisibility(View.GONE);
                    } else {
                        rlNull.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty later page ends load-more with a notice; a non-empty page is
                    // appended without calling loadMoreComplete here.
                    if (drugs == null || drugs.size() == 0) {
                        showText("没有更多内容了");
                        refresh.loadMoreComplete();
                    }
                    adapter.addDatas(drugs);
                }
            }

            // The base handling runs first, then whichever indicator this page started is stopped,
            // so a failed request does not leave the refresh or load-more indicator running.
            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                if (page == 1) {
                    refresh.refreshComplete();
                } else {
                    refresh.loadMoreComplete();
                }
            }
        });
        // The icon is switched right after posting rather than in the callback, so it follows key
        // even when the request fails: clear icon with a key, search icon without.
        if (!TextUtils.isEmpty(key)) {
            headerBtnRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_clear_screen, 0);
        } else {
            headerBtnRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search, 0);
        }
    }

    /**
     * Replaces every item whose id equals the returned Drug's id and refreshes the list, without
     * stopping at the first match. If nothing matches, as for a newly added drug, page 1 is
     * reloaded so the list picks it up from the server. A null Drug is ignored.
     */
    private void changeItem(Drug listBean) {
        if (listBean == null) {
            return;
        }
        boolean isAdd = true;
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            if (adapter.getDatas().get(i).id == listBean.id) {
                adapter.getDatas().set(i, listBean);
                adapter.notifyDataSetChanged();
                isAdd = false;
            }
        }
        if (isAdd) {
            upData(1, false);
        }
    }

    /**
     * Closes any filter popup that is still open as the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        pw1.dismiss();
        pw2.dismiss();
        pw3.dismiss();
    }
}
