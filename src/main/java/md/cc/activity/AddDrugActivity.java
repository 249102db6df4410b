/*
 * Lets the user enter quantities to add for the drugs of one drug-manager record received through
 * the intent, then forwards them for guardian confirmation. Pages of drugs come from upData, which
 * runs for page 1 on create and on pull-to-refresh, and for the next page on load-more. The
 * adapter's data list is the single store of each drug's adddrug quantity. The quantity dialog
 * writes it, while back-press, submit and the reload merge read it. A header view holds a link to
 * the record screen and three checkboxes that act as one choice kept in way, and callbacks
 * registered through watch either refresh the list or finish the activity.
 */
package md.cc.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.AddDrugAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class AddDrugActivity extends SectActivity {


    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    private AddDrugAdapter adapter;
    /**
     * Holds the last page returned by the server, after quantities have been merged into it from
     * the adapter's list.
     */
    private  List<OldManDrug> oldManDrugs;
    /**
     * Comes from the intent. Its id selects whose drugs upData requests.
     */
    private  OldManDrugManager oldManDrugManager;

    private TextView tv_add_record;
    private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;
    /**
     * Holds the label text of whichever of cb1–cb3 is checked, and submit passes it on.
     */
    private String way;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_drug);
        unbinder= ButterKnife.bind(this);
        refresh.setStyle(0);
        oldManDrugManager= (OldManDrugManager) getIntentValue();
        View  view = View.inflate(This,R.layout.layout_add_drug_top,null);
        tv_add_record = (TextView) view.findViewById(R.id.tv_add_record);
        cb1 = (CheckBox) view.findViewById(R.id.cb1);
        cb2 = (CheckBox) view.findViewById(R.id.cb2);
        cb3 = (CheckBox) view.findViewById(R.id.cb3);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
        adapter = (AddDrugAdapter) new AddDrugAdapter(This,lv).figList(0,null,0.5f);
        adapter.setHeaderView(view);
        adapter.build();
        upData(1);
        // The first two registrations, both tied to DrugChangeActivity, reload the list through
        // autoRefresh. The third registration closes this screen.
        watch(DrugChangeActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object paraValue) {
                refresh.autoRefresh();
            }
        });
        watch(DrugChangeActivity.class,DrugDetailsActivity.class.getName(),new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object paraValue) {
                refresh.autoRefresh();
            }
        });
        watch(GuardianConfirmActivity.class,GuardianConfirmActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object paraValue) {
                finish();
            }
        });
        setFinishOnTouchOutside(false);
        // Starts with the first option selected, setting way from cb1's label alongside the check.
        way = cb1.getText().toString();
        cb1.setChecked(true);
    }

    @Override
    public void onLoad() {
                tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        tv_add_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddDrugRecordActivity.class);
            }
        });
        // Only a change to checked is acted on. When selectChecked unchecks a box, that box's
        // listener fires with false, which is ignored.
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    selectChecked(cb1);
                }
            }
        });
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    selectChecked(cb2);
                }
            }
        });
        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    selectChecked(cb3);
                }
            }
        });
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData(1);
            }
        });

        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Computes the next page for pages of 20, rounding a partly filled page up: 0
                // items gives page 1, 20 gives page 2, and 25 gives (25+19)/20+1 = 3.
                upData((adapter.getDatas().size() + 19) / 20 + 1);
            }
        });

        adapter.setCallBack(new AddDrugAdapter.CallBack() {
            @Override
            public void addDrug(final OldManDrug item) {
                final EditText et = new EditText(This);
                // Input is digits only, at most 7 characters, so the largest typed value, 9999999,
                // fits in the int that Integer.parseInt produces below.
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                adapter.setEditText(et);
                int adddrug = item.adddrug;
                // A quantity of 0 means nothing was added, so the field opens empty instead of
                // showing "0".
                et.setText(adddrug==0?"":adddrug+"");
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                AlertDialog.Builder builder = new AlertDialog.Builder(This);
                // The dialog is not cancelable, so it closes only through its two buttons, and
                // each button also hides the soft keyboard.
                builder.setCancelable(false);
                builder.setTitle("补充数量");
                builder.setView(et);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String s = et.getText().toString();
                        // An empty entry leaves the drug's existing quantity unchanged and only
                        // shows a toast.
                        if (TextUtils.isEmpty(s)){
                            Toast.makeText(getApplicationContext(), "补充数量不能为空！"+s ,Toast.LENGTH_LONG).show();
                            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et.getWindowToken(),0); //强制隐藏键盘
                        }else {
                            // Writes straight into the adapter's item, so onBackPressed, submit
                            // and the reload merge all see the new value. Entering 0 clears it.
                            item.adddrug = Integer.parseInt(et.getText().toString());
                            adapter.notifyDataSetChanged();
                            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et.getWindowToken(),0); //强制隐藏键盘
                        }
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et.getWindowToken(),0); //强制隐藏键盘
                    }
                });
                builder.show();
                HuiToolCtx.getInstance().toggleEditText();
            }
        });
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_center, Button btn_right) {
        super.initialHeader(btn_left, btn_center, btn_right);
        // The title-bar back button goes through onBackPressed, so it gets the same discard
        // confirmation.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_center.setText("补充药品");
    }

    @Override
    public void onBackPressed() {
        // Any drug with a nonzero quantity counts as unsaved input and needs confirmation before
        // the activity finishes.
        boolean isAdd = false;
        List<OldManDrug> datas = adapter.getDatas();
        for (OldManDrug od:datas) {
            if (od.adddrug!=0){
                isAdd = true;
            }
        }
        if (isAdd){
           showAlertDialog("确定放弃本次药品补充吗？", "确定", "取消", new DialogCallback() {
               @Override
               public void callback() {
                   finish();
               }
           });
        }else {
            finish();
        }
    }

    private void upData(final int page) {
        // Results replace the list on page 1 and are appended on later pages.
        httpPost(HttpRequest.drug_oldmandrug(page, oldManDrugManager.id), new HttpCallback<List<OldManDrug>>(false) {
            @Override
            public void onResponse(RespEntity<List<OldManDrug>> resp) {
                oldManDrugs = resp.getResult();
                List<OldManDrug> d2 = adapter.getDatas();
                // keep the quantities already entered for drugs that are reloaded
                if (ConsHB.isNotEmpty(d2)) {
                    for (OldManDrug i:oldManDrugs ) {
                        for (OldManDrug j:d2 ) {
                            // Drugs are matched by id, comparing every new item against every
                            // loaded one. A pull-to-refresh therefore keeps quantities typed in
                            // before it.
                            if (i.id == j.id) {
                                i.adddrug = j.adddrug;
                            }
                        }
                    }
                }

                if (page == 1) {
                    adapter.setDatas(oldManDrugs);
                    refresh.refreshComplete();
                } else {
                    // An empty later page shows a notice and calls loadMoreComplete.
                    if (oldManDrugs == null || oldManDrugs.size() == 0) {
                        showText("没有更多内容了 ");
                        refresh.loadMoreComplete();
                    }
                    adapter.addDatas(oldManDrugs);
                    refresh.loadMoreFailed();
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                // On failure, the indicator for the kind of load that started is reset:
                // pull-to-refresh for page 1, load-more otherwise.
                if (page == 1) {
                    refresh.refreshComplete();
                } else {
                    refresh.loadMoreFailed();
                }
            }
        });
    }
    /**
     * Makes the three boxes act as a single choice: clear all, check the chosen one, and store its
     * label in way.
     */
    private void selectChecked(CheckBox cb){
        cb1.setChecked(false);
        cb2.setChecked(false);
        cb3.setChecked(false);
        cb.setChecked(true);
        way =cb.getText().toString();
    }

    /**
     * Requires at least one drug with a nonzero quantity before going on.
     */
    private void submit() {
        int total=0;
        List<OldManDrug> datas = adapter.getDatas();
        for (OldManDrug od:datas) {
            if (od.adddrug!=0){
                total++;
            }
        }
        if (total!=0){
            // Reads the record cached under "oldman", not the one from the intent, and needs its
            // oldmanFamily to continue.
            OldManDrugManager manager  = (OldManDrugManager) ConsHB.getCdaCache("oldman");
            if (manager.oldmanFamily!=null) {
                // Passes the whole list, including drugs left at 0, together with the record and
                // way.
                startActivity(GuardianConfirmActivity.class, datas, manager,way);
            }else {
                // The dialog callback is empty, so confirming only dismisses the dialog and the
                // user stays on this screen.
                showAlertDialog("暂无监护人信息\n请联系管理员添加监护人信息","确定",new DialogCallback() {
                    @Override
                    public void callback() {

                    }
                });
            }
        }else {
            showText("请补充药品");
        }

    }

}
