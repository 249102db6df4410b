/*
 * Lets the user pick and reorder "my applications". A header grid (adapterTop) holds the chosen
 * modules in saved order, and a full grid (adapter) lists every module. setData fetches the module
 * list and the user, rebuilds both lists and marks chosen modules with enabled = 1. The header
 * button text doubles as mode state: "管理" is normal mode, where taps open a module, and "完成" is
 * edit mode, where modules can be added, removed and dragged. Leaving edit mode saves the header
 * order as comma-separated module numbers and reloads.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.adapter.AllApplicationAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.HomeModule;
import md.cc.bean.Module;
import md.cc.bean.UserBean;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class AllApplicationActivity extends SectActivity {
    @BindView(R.id.lv)
    RecyclerView lv;
    /**
     * This view is not bound by ButterKnife. It is found inside the inflated header layout in
     * onCreate and exists only after that.
     */
    RecyclerView lv_top;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    private AllApplicationAdapter adapter;
    private AllApplicationAdapter adapterTop;
    private ItemTouchHelper itemTouchHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_application);
        unbinder = ButterKnife.bind(this);
        adapter = (AllApplicationAdapter) new AllApplicationAdapter(This, lv).figGrid(0, null, 0.0f, 4);


        // The header grid lives inside the full grid's header view, so both scroll together as one
        // list. adapterTop is built before the header is attached.
        View inflate = View.inflate(This, R.layout.layout_top_all_application, null);
        lv_top = (RecyclerView) inflate.findViewById(R.id.lv_top);
        adapterTop = (AllApplicationAdapter) new AllApplicationAdapter(This, lv_top).figGrid(0, null, 0.0f, 4);
        adapterTop.build();
        adapter.setHeaderView(inflate);
        adapter.build();


        // The first load shows a progress dialog, while pull-to-refresh later calls
        // setData(false).
        setData(true);

    }

    @Override
    public void onLoad() {
        // Dragging applies only to the header grid (attached to lv_top below). The mode is read
        // from the header button text on every gesture, so switching mode needs no reattach.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //首先回调的方法 返回int表示是否监听该方向
                if (btn_right.getText().equals("管理")) {
                    return makeMovementFlags(ItemTouchHelper.ACTION_STATE_IDLE, 0);
                } else {
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    return makeMovementFlags(dragFlags, 0);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                //滑动事件
                if (btn_right.getText().equals("管理"))
                    return true;
                // Moving by single swaps shifts the items in between by one place. For example,
                // from 1 to 3 swaps (1,2) then (2,3), so the item lands at 3 and the former items
                // 2 and 3 move up to 1 and 2.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(adapterTop.getDatas(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(adapterTop.getDatas(), i, i - 1);
                    }
                }
                // The data list is already reordered, so this only animates the move. The new
                // order stays in memory until the header button saves it.
                adapterTop.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                //移动过程中移除的view
            }
        });

        //调用ItemTouchHelper
        itemTouchHelper.attachToRecyclerView(lv_top);


        adapter.setCallBack(new AllApplicationAdapter.CallBack() {
            @Override
            public void rightTopClick(int position, int type) {
                switch (type) {
                    case 0:
                        boolean exist = false;
                        Module module = adapter.getDatas().get(position);
                        // Duplicates are detected by id, and a module already in the header grid
                        // is left as it is.
                        for (Module item : adapterTop.getDatas()) {
                            if (item.id == module.id) {
                                exist = true;
                            }
                        }
                        if (!exist) {
                            // enabled = 1 marks the module as chosen, the same mark setData gives
                            // saved modules. Both grids are then redrawn.
                            module.enabled = 1;
                            adapterTop.getDatas().add(module);
                            adapterTop.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case -2:
                        enabledAdapter(true);
                        break;
                }

            }
        });

        adapterTop.setCallBack(new AllApplicationAdapter.CallBack() {
            @Override
            public void rightTopClick(int position, int type) {
                // At least one module must stay in the header grid. With a single entry the
                // removal is refused with a message.
                if (adapterTop.getDatas().size() > 1) {
                    // The matching full-grid entry is found by number, not id, and unmarked before
                    // the header entry is removed. This order matters because the loop reads the
                    // header entry at position on every pass.
                    for (Module item : adapter.getDatas()) {
                        if (adapterTop.getDatas().get(position).number.equals(item.number)) {
                            item.enabled = 0;
                        }
                    }
                    adapterTop.getDatas().remove(position);
                    adapterTop.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                } else
                    showText("至少预留一个应用");
            }
        });


        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Taps open a module only outside edit mode and are ignored in edit mode.
                if (!adapter.enabled)
                    ConsHB.startUnitModule(adapter.getDatas().get(position), AllApplicationActivity.this);
            }

            @Override
            public void onItemLongClick(View v, int position) {
                // A long press on the full grid is a shortcut into edit mode.
                enabledAdapter(true);
            }
        });
        adapterTop.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (!adapterTop.enabled)
                    ConsHB.startUnitModule(adapterTop.getDatas().get(position), AllApplicationActivity.this);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                setData(false);
            }
        });
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_title.setText("全部应用");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("管理");
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button enters edit mode and, when it reads "完成", leaves edit mode and
                // saves.
                if (btn_right.getText().equals("管理")) {
                    enabledAdapter(true);
                } else {
                    enabledAdapter(false);
                    HashMap<String, String> map = HttpRequest.modify();
                    String s = "";
                    for (Module item : adapterTop.getDatas()) {
                        // For example, header numbers 12 and 7 build "12,7,", which is trimmed to
                        // "12,7" below.
                        s += item.number + ",";
                    }
                    // drop the trailing comma, if any
                    String module = s.length() > 0 ? s.substring(0, s.length() - 1) : s;
                    // An empty string here means the header grid had no modules. Edit mode has
                    // already been left when this returns.
                    if (TextUtils.isEmpty(module)) {
                        showText("我的应用不能为空！");
                        return;
                    }
                    map.put("module", module);
                    httpPost(map, new HttpCallback<UserBean>() {
                        @Override
                        public void onResponse(RespEntity<UserBean> body) {
                            // The returned user is stored before setData(true) reloads, so the
                            // rebuilt header order comes from the newly saved module string.
                            // MainActivity's watchers are then notified.
                            setUser(body.getResult());
                            setData(true);
                            showText(body.getMsg());
                            broadWatch(MainActivity.class.getName(), true);
                        }
                    });
                }
            }
        });
    }

    private void setData(boolean dialog) {
        //http请求数据
        httpPost(HttpRequest.module(), new HttpCallback<HomeModule>(dialog) {
            @Override
            public void onResponse(RespEntity<HomeModule> body) {
                HomeModule result = body.getResult();

                // The user is stored before the saved module order is read from getUserBean() below.
                setUser(result.userinfo);

                // Every module is first unmarked, and only those named in the saved list are
                // marked again below.
                for (Module item : result.module) {
                    item.enabled = 0;
                }

                List<Module> moduleList1 = new ArrayList<>();
                // The saved string fixes the header order. For example, saved "3,1" with modules
                // numbered 1, 2 and 3 gives a header of [3, 1] and marks modules 1 and 3. A number
                // with no matching module is skipped.
                for (String num : getUserBean().module.split(",")) {
                    for (Module item : result.module) {
                        if (num.equals(item.number)) {
                            moduleList1.add(item);
                            item.enabled = 1;
                        }
                    }
                }

                adapterTop.setDatas(moduleList1);
                adapterTop.type = -1;
                adapter.setDatas(result.module);
                refresh.refreshComplete();

            }

            @Override
            public void handlerFailed(CodeException e) {
                // The spinner is stopped after a failure too.
                super.handlerFailed(e);
                refresh.refreshComplete();
            }
        });
    }

    /**
     * Sets edit mode on both adapters and updates the button text that getMovementFlags, onMove
     * and the header click read as the current mode. Both grids are then redrawn so each item
     * reflects the mode.
     */
    private void enabledAdapter(boolean b) {
        adapter.enabled = b;
        adapterTop.enabled = b;
        getHeaderRight().setText(b ? "完成" : "管理");
        adapter.notifyDataSetChanged();
        adapterTop.notifyDataSetChanged();
    }
}
