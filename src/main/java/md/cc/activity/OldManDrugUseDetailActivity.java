/*
 * Shows a day's medication tasks grouped per elder in an expandable list, and lets staff narrow
 * them by bed group, time and status, filter by name, tick drugs and mark the ticked ones as taken
 * in one request. onCreate builds the adapter and three selection popups, then getFirstData loads
 * the popup options and the first list. Every later filter change goes through getHttpData with
 * the current date, groupId, mTime and status. Each load hands its list to both the adapter and
 * setSourceMap, and the name filter rebuilds the adapter data from sourceMap alone, without a
 * request. Tick state lives in the intChecked fields of the loaded beans, which the check-all row,
 * the adapter callback and getSubmitTasks all read or write.
 */
package md.cc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import md.cc.R;
import md.cc.adapter.DrugUseDetailExpand2Adapter;
import md.cc.base.SectActivity;
import md.cc.bean.DocAdviceDrug;
import md.cc.bean.DrugGroup;
import md.cc.bean.OldManDrugUseDetail;
import md.cc.utils.HttpRequest;
import md.cc.view.DatePickerViewDialog;
import md.cc.view.PopupSelectionWindow;

public class OldManDrugUseDetailActivity extends SectActivity {
    private static final String BUG = "OldManDrugUseDetailActivity";
    @BindView(R.id.cb1)             CheckBox                        cb1;
    @BindView(R.id.cb2)             CheckBox                        cb2;
    @BindView(R.id.cb3)             CheckBox                        cb3;
    @BindView(R.id.line)            View                            line;
    @BindView(R.id.lv)              ExpandableListView              lv;
    @BindView(R.id.refresh)         PtrClassicFrameLayout           refresh;
    @BindView(R.id.tv_onekey_done)  TextView                        tv_onekey_done;
    @BindView(R.id.ck_checkall)     CheckBox                        ck_checkall;
    @BindView(R.id.ll_check_all)    LinearLayout                    ll_check_all;
    @BindView(R.id.rl_search)       RelativeLayout                  rl_search;
    @BindView(R.id.et_search)       EditText                        et_search;
    /**
     * Each popup is paired with one of cb1, cb2 and cb3: the checkbox opens it in onLoad, and the
     * popup's dismiss listener unchecks that checkbox.
     */
    private PopupSelectionWindow                                    bedSelectionWindow;
    private PopupSelectionWindow                                    timeSelectionWindow;
    private PopupSelectionWindow                                    statusSelectionWindow;
    private DrugUseDetailExpand2Adapter                             adapter;
    /**
     * These are the filter values sent by getHttpData. groupId and mTime stay null until the user
     * picks a bed group or time, and status -1 means no status filter.
     */
    private String                                                  groupId;
    private String                                                  mTime;
    /**
     * Kept in the same order as the bed popup labels, so a popup position indexes the matching id.
     * It is null until getFirstData's response arrives.
     */
    private List<HashMap<String,String>>                            bedGroupMap;
    /**
     * Holds the drug lists of the last loaded result for filterByOldmanName. setSourceMap clears
     * and refills it on every load.
     */
    private HashMap<OldManDrugUseDetail, List<DocAdviceDrug>>        sourceMap = new HashMap<>();
    private int status  = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldman_drug_use_detail2);
        unbinder=ButterKnife.bind(this);

        adapter = new DrugUseDetailExpand2Adapter(This, new ArrayList<OldManDrugUseDetail>());
        lv.setAdapter(adapter);

        bedSelectionWindow = new PopupSelectionWindow(this);
        bedSelectionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cb1.setChecked(false);
            }
        });
        bedSelectionWindow.setOnItemClickListener(new PopupSelectionWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks that arrive before the first response are ignored, because the group ids
                // are not known yet.
                if (bedGroupMap != null) {
                    groupId = bedGroupMap.get(position).get("id");
                    cb1.setText(bedSelectionWindow.getData().get(position));
                    getHttpData();
                }
            }
        });

        timeSelectionWindow = new PopupSelectionWindow(this);
        timeSelectionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cb2.setChecked(false);
            }
        });
        timeSelectionWindow.setOnItemClickListener(new PopupSelectionWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mTime = timeSelectionWindow.getData().get(position);
                cb2.setText(mTime);
                getHttpData();
            }
        });

        statusSelectionWindow = new PopupSelectionWindow(this);
        statusSelectionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cb3.setChecked(false);
            }
        });
        statusSelectionWindow.setOnItemClickListener(new PopupSelectionWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String it = statusSelectionWindow.getData().get(position);
                // Maps the label to the request code: 全部 gives -1, 未完成 gives 0, and any other
                // label gives 1.
                status = it.equals("全部") ? -1 : it.equals("未完成") ? 0 : 1;
                cb3.setText(it);
                getHttpData();
            }
        });

        adapter.setCheckAllListener(new DrugUseDetailExpand2Adapter.OnCheckAllListener() {
            @Override
            public void onCallback() {
                // Check-all shows as checked only when no detail has intChecked 0, so an empty
                // list also leaves it checked.
                boolean checked = true;
                for (OldManDrugUseDetail rr : adapter.getData()) {
                    if (rr.intChecked == 0) {
                        checked = false;
                        break;
                    }
                }
                ck_checkall.setChecked(checked);
            }
        });
        ll_check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is toggled by hand here, so a click on the whole row decides the new
                // state.
                if(ck_checkall.isChecked()){
                    ck_checkall.setChecked(false);
                }else{
                    ck_checkall.setChecked(true);
                }

                int check = ck_checkall.isChecked()?1:0;
                for (OldManDrugUseDetail rr : adapter.getData()) {
                    rr.intChecked = check;
                    // Details always take the new value, but a drug only takes it when waring is 0
                    // and its status is 未服用. Drugs that cannot be submitted keep their old state.
                    for(DocAdviceDrug dd:rr.list){
                        if(dd.waring==0&&dd.status.equals("未服用")){
                            dd.intChecked = check;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke queues another message. The first one to fire filters with the
                // current text and removes whatever is still queued, so keystrokes within 300 ms
                // collapse into one filter pass.
                handler.sendEmptyMessageDelayed(0, 300);
            }
        });

        getFirstData();
    }

    private void getFirstData() {
        // The first load sends no group, time or status filter (status -1) and also returns the
        // option lists for the three popups. If there is no header center view, the date is sent
        // as null.
        httpPostToken(HttpRequest.onekeydruglist(getHeaderCenter()==null ? null
                : getHeaderCenter().getText().toString(), null, null, -1), new HttpCallback<DrugGroup>() {
            @Override
            public void onResponse(RespEntity<DrugGroup> respEntity) {
                DrugGroup dg = respEntity.getResult();
                List<String> beds = new ArrayList<>();
                // Labels are taken in the order of dg.group, which bedGroupMap keeps, so a popup
                // position points to the same entry in both.
                for (HashMap<String, String> s : dg.group) {
                    beds.add(s.get("name"));
                }
                bedSelectionWindow.setData(beds);

                List<String> times = new ArrayList<>();
                for (HashMap<String, String> s : dg.times) {
                    times.add(s.get("time"));
                }
                timeSelectionWindow.setData(times);

                List<String> status = new ArrayList<>();
                for (HashMap<String, String> s : dg.status) {
                    status.add(s.get("status"));
                }
                statusSelectionWindow.setData(status);

                adapter.setData(dg.list);
                // Only the first elder is expanded after a load, and an empty or null list expands
                // nothing.
                if (dg.list != null && !dg.list.isEmpty() ) {
                    lv.expandGroup(0);
                }
                bedGroupMap = dg.group;
                setSourceMap(dg.list);
            }
        });
    }

    private void getHttpData() {
        // Every current filter is sent together, so changing one popup keeps the others in effect.
        // The popup options are not reloaded here.
        httpPostToken(HttpRequest.onekeydruglist(getHeaderCenter().getText().toString(), groupId, mTime, status), new HttpCallback<DrugGroup>() {
            @Override
            public void onResponse(RespEntity<DrugGroup> respEntity) {
                DrugGroup dg = respEntity.getResult();
                adapter.setData(dg.list);
                if (dg.list != null && !dg.list.isEmpty()) {
                    lv.expandGroup(0);
                }
                setSourceMap(dg.list);
            }
        });
    }

    /**
     * A null list leaves the map empty. Entries are keyed by the detail object itself.
     */
    private void setSourceMap(List<OldManDrugUseDetail> list) {
        sourceMap.clear();
        if (list == null) {
            return;
        }
        for (OldManDrugUseDetail rr : list) {
            sourceMap.put(rr, rr.list);
        }
    }

    /**
     * 通过老人名字过滤任务
     */
    private void filterByOldmanName(String name) {
        List<OldManDrugUseDetail> destList = new ArrayList<>();
        // This walks the last loaded data rather than the adapter's data, so clearing the text
        // brings every elder back. Because sourceMap is a HashMap, results need not follow the
        // server's order.
        for (Map.Entry<OldManDrugUseDetail, List<DocAdviceDrug>> entry : sourceMap.entrySet()) {
            OldManDrugUseDetail rr = entry.getKey();
            // Restores each detail's drug list to the value stored at load time before the detail
            // is shown again.
            rr.list = entry.getValue();
            // An empty name keeps everyone. Otherwise any realname containing the text matches,
            // for example 王 matches every name that contains that character.
            if (TextUtils.isEmpty(name)) {
                destList.add(rr);
            } else if (rr.realname.contains(name)) {
                destList.add(rr);
            }
        }
        adapter.setData(destList);
        if (destList.size() > 0) {
            lv.expandGroup(0);
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String name = et_search.getText().toString();
            filterByOldmanName(name);
            handler.removeMessages(0);
            return false;
        }
    });

    @Override
    public void onLoad() {
        // Opening one popup unchecks the other two checkboxes, whose listeners then dismiss their
        // popups, so at most one dropdown shows under line.
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb2.setChecked(false);
                    cb3.setChecked(false);
                    bedSelectionWindow.showAsDropDown(line);
                } else {
                    bedSelectionWindow.dismiss();
                }
            }
        });

        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb1.setChecked(false);
                    cb3.setChecked(false);
                    timeSelectionWindow.showAsDropDown(line);
                } else {
                    timeSelectionWindow.dismiss();
                }
            }
        });

        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb1.setChecked(false);
                    cb2.setChecked(false);
                    statusSelectionWindow.showAsDropDown(line);
                } else {
                    statusSelectionWindow.dismiss();
                }
            }
        });

        tv_onekey_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is confirmed or sent when no drug qualifies.
                final List<HashMap<String, String>> list = getSubmitTasks();
                if (list.isEmpty()) {
                    showText("请选择需要用药的老人");
                    return;
                }
                // This counts elders, not drugs: one elder with three checked drugs and one with
                // none give c = 1.
                int c = 0;
                for (OldManDrugUseDetail oo : adapter.getData()) {
                    for(DocAdviceDrug drug:oo.list){
                        if (drug.intChecked == 1) {
                            c++;
                            break;
                        }
                    }
                }
                // The dialog text is built from the header date and the time checkbox label.
                String str = "确认为" + c + "位长者服用" + getHeaderCenter().getText().toString() +" "+cb2.getText().toString()+ "的用药吗?";
                HuiComments.showAlertDialog(This, null, str, "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        Gson g = new Gson();
                        String json = g.toJson(list);
                        // After a success, the list is reloaded with the same filters so that
                        // finished tasks show their new status.
                        httpPostToken(HttpRequest.onekeydrugdone(json), new HttpCallback() {
                            @Override
                            public void onResponse(RespEntity resp) {
                                getHttpData();
                                showText("用药成功");

                            }
                        });
                    }
                });
            }
        });

        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                refresh.refreshComplete();
            }
        });
    }

    /**
     * Builds one entry per checked drug whose waring is 0 and whose status is 未服用, each holding
     * task_id and operate 1. The submit handler serialises the result to JSON.
     */
    private List<HashMap<String, String>> getSubmitTasks() {
        List<HashMap<String, String>> list = new ArrayList<>();
        for (OldManDrugUseDetail oo : adapter.getData()) {
            for(DocAdviceDrug drug:oo.list){
                if (drug.intChecked == 1&&drug.waring==0&&drug.status.equals("未服用")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("task_id", drug.task_id);
                    map.put("operate", "1");
                    list.add(map);
                }
            }

        }
        return list;
    }

    @Override
    protected void initialHeader(Button btn_return, Button btn_title, Button btn_search) {
        super.initialHeader(btn_return, btn_title, btn_search);
        btn_title.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_white_arrow,0);
        // The header starts at today's date in the default locale, and this is the date the first
        // load sends.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        btn_title.setText(dateFormat.format(new Date()));
        btn_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerViewDialog sd = new DatePickerViewDialog(This, btn_title);
                sd.setDateFormatTemplate("yyyy-MM-dd");
                sd.hideTimePicker();
                sd.show();
                // The callback ignores the picked string and calls getHttpData, which reads the
                // date from the header center text.
                sd.setOnDatePickerListener(onDatePickerListener);
            }
        });

        btn_search.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_search,0);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button only shows or hides the search bar, while the text watcher
                // does the filtering.
                rl_search.setVisibility(rl_search.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
            }
        });
    }

    private DatePickerViewDialog.OnDatePickerListener onDatePickerListener =new DatePickerViewDialog.OnDatePickerListener() {
        @Override
        public void callback(String dateTime) {
            getHttpData();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must come before unbind. Dismissing fires onDismiss, which sets cb1, cb2 and cb3, and
        // those fields are nulled by unbind.
        handler.removeCallbacksAndMessages(null);
        bedSelectionWindow.dismiss();
        timeSelectionWindow.dismiss();
        statusSelectionWindow.dismiss();
        unbinder.unbind();
    }
}
