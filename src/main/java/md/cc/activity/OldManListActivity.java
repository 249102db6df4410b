/*
 * Shows one resident's drug list, fetched from the server page by page, and lets the user open,
 * edit or delete entries. onCreate reads the resident record and a mode tag from the intent,
 * stores the record under "oldman" in ConsHB.cdaCache, builds the list header and the pop-up menu,
 * and registers watches that reload the list when other screens report changes. onLoad then wires
 * the clicks and the pull-down and load-more listeners, which both go through upData. When the tag
 * equals ConsHB.DRUG_DOCADVICE_ADD_DRUG the screen works as a picker: the header and the
 * stock-in/stock-out menu items are hidden, and tapping a drug sends it back and closes the
 * screen.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.OldManListAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;
import md.cc.view.AppWindow;

/**
 * The resident record is shared through the "oldman" cache entry while this screen is alive; it is
 * put in onCreate and onResume and removed in onDestroy.
 */
public class OldManListActivity extends SectActivity {
    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.rl_null)
    RelativeLayout ivNull;
    private OldManListAdapter adapter;

    /**
     * Header views: tv_top opens the drug-use history and tv_yizhumgr opens the order history;
     * they exist only in the inflated header, not in the activity layout.
     */
    private TextView tv_top, tv_yizhumgr;

    /**
     * Items of the pop-up menu opened from the right header button; in picker mode only
     * tv_add_drug and tv_cancel stay visible.
     */
    private TextView tv_drug_in, tv_drug_out, tv_cancel, tv_add_drug;
    //弹出窗口
    private AppWindow appWindowMenu;
    //老人药物信息
    private OldManDrugManager oldManDrugManager;
    /**
     * Mode passed as the second intent value; it is compared with ConsHB.DRUG_DOCADVICE_ADD_DRUG
     * to switch picker behaviour on or off.
     */
    private int tag;

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the record again each time the screen comes back, so the shared entry points at
        // this resident even if another screen changed or removed it meanwhile.
        if (oldManDrugManager != null)
            ConsHB.cdaCache.put("oldman", oldManDrugManager);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_man_list);
        unbinder = ButterKnife.bind(this);
        // The first intent value is the resident record, and later code depends on it:
        // initialHeader, upData and delete read its fields without a null check.
        oldManDrugManager = (OldManDrugManager) getIntentValue();
        // The cast to int unboxes the second intent value, so a missing value throws a
        // NullPointerException here.
        tag = (int) getIntentValue(1);
        if (oldManDrugManager != null)
            ConsHB.cdaCache.put("oldman", oldManDrugManager);
        View header = View.inflate(This, R.layout.layout_oldman_list_top, null);
        tv_top = header.findViewById(R.id.tv_top);
        //老人医嘱管理
        tv_yizhumgr = header.findViewById(R.id.tv_yizhumgr);
        // When a custom title is cached under "docadvice_title", the header label becomes "老人"
        // followed by that title. Otherwise the layout's own text stays.
        String dal = (String) CacheValue.get("docadvice_title");
        if (!TextUtils.isEmpty(dal)) {
            tv_yizhumgr.setText("老人" + dal);
        }
        
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and
        // takes only the height it needs.
        header.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        //含有老人医嘱单权限才显示
        tv_yizhumgr.setVisibility(getUserBean().all_module.contains("fn010") ? View.VISIBLE : View.GONE);
        adapter = (OldManListAdapter) new OldManListAdapter(This, lv).figList(0, null, 0.5F);
        // The header is attached only outside picker mode, and it is attached before build() is
        // called.
        if (tag != ConsHB.DRUG_DOCADVICE_ADD_DRUG)
            adapter.setHeaderView(header);
        adapter.build();

        View viewMenu = View.inflate(This, R.layout.layout_drug_library_menu, null);
        tv_drug_in = viewMenu.findViewById(R.id.tv_drug_in);
        tv_drug_out = viewMenu.findViewById(R.id.tv_drug_out);
        tv_cancel = viewMenu.findViewById(R.id.tv_cancel);
        tv_add_drug = viewMenu.findViewById(R.id.tv_add_drug);
        appWindowMenu = new AppWindow(This, viewMenu);
        if (tag == ConsHB.DRUG_DOCADVICE_ADD_DRUG) {
            tv_drug_in.setVisibility(View.GONE);
            tv_drug_out.setVisibility(View.GONE);
        }
        // Starts the first load with the refresh animation. The pull-down listener set in onLoad
        // answers it with upData(1).
        refresh.autoRefresh(true);
        // Each watch below reloads the list when the named screen broadcasts under the given key.
        // The payload is ignored, and every reload restarts from page 1.
        watch(DrugChangeActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                refresh.autoRefresh();
            }
        });
        watch(InputDrugNameActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                refresh.autoRefresh();
            }
        });

        watch(PublicSelectedActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                refresh.autoRefresh();
            }
        });
        watch(PublicInputActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                refresh.autoRefresh();
            }
        });
        watch(DrugDetailsActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                refresh.autoRefresh();
            }
        });
        watch(GuardianConfirmActivity.class, GuardianConfirmActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                refresh.autoRefresh();
            }
        });
        watch(DrugLibraryAdjustActivity.class, DrugLibraryAdjustActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                refresh.autoRefresh();
            }
        });
        watch(DrugOutputActivity.class, DrugOutputActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                refresh.autoRefresh();
            }
        });
        // This watch differs from the one above it: it listens for DrugDetailsActivity messages
        // addressed to this class's own name rather than to DrugDetailsActivity's name.
        watch(DrugDetailsActivity.class, getClass().getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                refresh.autoRefresh();
            }
        });
    }

    @Override
    public void onLoad() {
        //菜单添加药品点击
        tv_add_drug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appWindowMenu.dismiss();
                // Opens the drug editor with no drug object and the DRUG_ADD_OLD mode, so it
                // starts as a new-drug form.
                startActivity(DrugChangeActivity.class, null, ConsHB.DRUG_ADD_OLD);
            }
        });

        tv_yizhumgr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the resident record, false, and the title text shown on the history
                // screen.
                startActivity(DocAdviceHistoryActivity.class, oldManDrugManager, false, "老人医嘱管理");
            }
        });
        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(OldmanDrugUseHistoryActivity.class, oldManDrugManager);
            }
        });

        tv_drug_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appWindowMenu.dismiss();
                startActivity(AddDrugActivity.class, oldManDrugManager);
            }
        });

        tv_drug_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appWindowMenu.dismiss();
                startActivity(DrugOutputActivity.class, oldManDrugManager);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appWindowMenu.dismiss();
            }
        });

        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // A pull-down always reloads from page 1, which replaces the whole list in upData.
                upData(1);
            }
        });

        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages hold 20 items, and the next page is the current item count divided by 20,
                // rounded up, plus one. For example, 20 items give (20+19)/20 = 1, so page 2 is
                // requested; 25 items give 44/20 = 2, so page 3 is requested.
                int pos = (adapter.getDatas().size() + 19) / 20;
                upData(pos + 1);
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int posL) {
                // In picker mode the tapped drug is broadcast to DocAdviceAddDrugActivity and this
                // screen closes. Otherwise the drug's detail screen opens.
                if (tag == ConsHB.DRUG_DOCADVICE_ADD_DRUG) {
                    broadWatch(DocAdviceAddDrugActivity.class.getName(), adapter.getDatas().get(posL));
                    finish();
                } else {
                    startActivity(DrugDetailsActivity.class, adapter.getDatas().get(posL));
                }
            }

            @Override
            public void onItemLongClick(View view, final int index) {
                // In picker mode a long press offers Edit or Delete. Otherwise it goes straight to
                // the delete confirmation.
                if (tag == ConsHB.DRUG_DOCADVICE_ADD_DRUG) {
                    String[] arrays = {"编辑", "删除"};
                    HuiComments.showSelectDialog(adapter.getDatas().get(index).name, This, arrays, new HuiComments.SelectCallback() {
                        @Override
                        public void onSelect(int pos, String str) {
                            switch (pos) {
                                case 0://编辑
                                    // The editor receives a fresh Drug carrying only the id,
                                    // together with the DRUG_CHANGE_OLD mode.
                                    Drug drug = new Drug();
                                    drug.id = adapter.getDatas().get(index).id;
                                    startActivity(DrugChangeActivity.class, drug, ConsHB.DRUG_CHANGE_OLD);
                                    break;
                                case 1://删除
                                    showAlertDialog("确定删除当前药品吗？", "确定", "取消", new DialogCallback() {
                                        @Override
                                        public void callback() {
                                            // The row is looked up again when the user confirms,
                                            // using the index captured at the long press, so the
                                            // list must not have changed size in between.
                                            delete(adapter.getDatas().get(index).id);
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                } else {
                    showAlertDialog("确定删除当前药品吗？", "确定", "取消", new DialogCallback() {
                        @Override
                        public void callback() {
                            delete(adapter.getDatas().get(index).id);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initialHeader(final Button layLeft, final Button tvTitle, final Button layRight) {
        super.initialHeader(layLeft, tvTitle, layRight);
        // Uses the resident's real name as the title, which needs the intent record to be
        // non-null.
        tvTitle.setText(oldManDrugManager.realname);
        layRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_menu, 0);
        layRight.setVisibility(View.VISIBLE);
        layRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //菜单点击
                appWindowMenu.show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared record so that later screens do not see this resident.
        ConsHB.cdaCache.remove("oldman");
    }

    /**
     * 老人药物列表
     */
    private void upData(final int page) {
        // Requests one page of the resident's drugs by page number and resident id.
        httpPost(HttpRequest.drug_oldmandrug(page, oldManDrugManager.id), new HttpCallback<List<OldManDrug>>(false) {
            @Override
            public void onResponse(RespEntity<List<OldManDrug>> entity) {
                List<OldManDrug> datas = entity.getResult();
                // Page 1 replaces the list, stops the pull-down indicator, and shows the
                // empty-state view when the result is null or empty.
                if (page == 1) {
                    adapter.setDatas(datas);
                    refresh.refreshComplete();
                    if (entity.getResult() != null && entity.getResult().size() > 0) {
                        ivNull.setVisibility(View.GONE);
                    } else {
                        ivNull.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For later pages, an empty or null result shows a "no more content" toast and
                    // ends the load-more state. The result is then appended either way.
                    if (datas == null || datas.size() == 0) {
                        showText("没有更多内容了");
                        refresh.loadMoreComplete();
                    }
                    adapter.addDatas(datas);
                }
            }

            @Override
            public void handlerFailed(CodeException code) {
                super.handlerFailed(code);
                // On failure, ends whichever indicator started this request: the pull-down
                // indicator for page 1, the load-more indicator for any later page.
                if (page == 1)
                    refresh.refreshComplete();
                else
                    refresh.loadMoreComplete();
            }
        });
    }

    /**
     * 弹出框删除
     */
    private void delete(int id) {
        // Disables the given drug for this resident. The server's returned list replaces the
        // adapter contents, and the server's message is shown as a toast.
        httpPost(HttpRequest.drug_oldmandrugdisabled(oldManDrugManager.id, id), new HttpCallback<List<OldManDrug>>() {
            @Override
            public void onResponse(RespEntity<List<OldManDrug>> entity) {
                List<OldManDrug> datas = entity.getResult();
                adapter.setDatas(datas);
                showText(entity.getMsg());
            }
        });
    }

}
