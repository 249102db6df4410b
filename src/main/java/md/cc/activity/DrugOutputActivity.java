/*
 * Shows the drugs one elder uses and lets the user mark which ones are taken this time and over
 * how many days, then posts that choice. The elder comes from the first intent value, and its id
 * keys both the list request in onCreate and the submit request. onCreate builds the list with a
 * header and fetches the drugs, and it also subscribes to the day picker's result. That result
 * updates `way`, the header label and the adapter's day mode together. onLoad wires the label,
 * which reopens the picker with the number parsed from the label, the per-row dialog that flips a
 * drug's enable flag, and the submit button, which sends every drug whose enable is 0.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiComments;

import java.util.List;

import md.cc.R;
import md.cc.adapter.DrugOutputAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.HttpRequest;

public class DrugOutputActivity extends SectActivity {
    
    @BindView(R.id.recyclerView)
    RecyclerView lv;
    
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    
    private OldManDrugManager oldmanMgr;
    
    private DrugOutputAdapter adapter;
    
    private TextView tv_add_type;
    
    /**
     * Day count from the picker, 0 meaning a single time; it stays 0 until the picker answers and
     * is sent unchanged with the submit request.
     */
    private int way;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_output);
        unbinder = ButterKnife.bind(this);
        
        oldmanMgr = (OldManDrugManager) getIntentValue(0);
        
        View header = View.inflate(this, R.layout.layout_drug_output_top, null);
        tv_add_type = (TextView) header.findViewById(R.id.tv_add_type);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and
        // takes its own height.
        header.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
        adapter = new DrugOutputAdapter(this, lv);
        adapter.figList(0, null, .5f)
                .setHeaderView(header);
        adapter.build();
        
        // The server's list replaces the adapter data, and each drug's enable flag in it is what
        // submit later filters on.
        httpPostToken(HttpRequest.drug_oldmanusedruglist(oldmanMgr.id),
                new HttpCallback<List<OldManDrug>>() {
                    @Override
                    public void onResponse(RespEntity<List<OldManDrug>> response) {
                        adapter.setDatas(response.getResult());
                    }
                });
        
        // Runs whenever the picker broadcasts under its class name: 0 means once, and n means n
        // days. For example, 3 sets the label to 添加3天, turns the adapter's day mode on and redraws
        // every row.
        watch(SelectedUseDrugDayActivity.class,
                SelectedUseDrugDayActivity.class.getName(), new ActivityWatch.WatchBack<Integer>() {
                    @Override
                    public void receive(Integer integer) {
                        way = integer;
                        // This label format is what the click handler in onLoad parses back into a
                        // number, so the two must stay in step.
                        tv_add_type.setText(integer == 0 ? "添加一次" : "添加" + integer + "天");
                        adapter.day = integer;
                        adapter.isDay(integer != 0);
                        adapter.notifyDataSetChanged();
                    }
                });
        
    }
    
    @Override
    protected void initialHeader(Button btn_left, Button btn_center, Button btn_right) {
        super.initialHeader(btn_left, btn_center, btn_right);
        btn_center.setText("老人用药");
    }
    
    @Override
    public void onLoad() {
        tv_add_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = (String) tv_add_type.getText();
                // The count is read between "添加" and "天" of the label, e.g. "添加12天" gives
                // 12. Either "once" label gives 0. The value is passed to the picker as its current
                // selection.
                int i = s.equals("用药一次") || s.equals("添加一次") ? 0 : Integer.parseInt(s.substring(2, s.length() - 1));
                startActivity(SelectedUseDrugDayActivity.class, i);
            }
        });
        
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position indexes the adapter's data list directly, and the same
                // object is passed on so the dialog edits it in place.
                OldManDrug drug = adapter.getDatas().get(position);
                showDialog(drug);
            }
            
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is collected or sent until the user confirms this dialog.
                showAlertDialog("确认使用本次药品吗?", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        List<OldManDrug> datas = adapter.getDatas();
                        StringBuilder sb = new StringBuilder();
                        
                        // Collects the ids whose enable is 0 into a comma list. For example, ids 4
                        // and 9 give "4,9," before the trailing comma is dropped.
                        for (OldManDrug data : datas) {
                            if (data.enable == 0) {
                                sb.append(data.id).append(",");
                            }
                        }
    
                        // With nothing selected the user is prompted and no request is sent, which
                        // also keeps deleteCharAt below off an empty builder.
                        if (sb.length() == 0) {
                            showText("请选择要使用的药品");
                            return;
                        }
                        
                        String str = sb.deleteCharAt(sb.length() - 1).toString();
                        httpPostToken(HttpRequest.drug_oldmanusedrug(oldmanMgr.id, str, way),
                                new HttpCallback() {
                                    @Override
                                    public void onResponse(RespEntity entity) {
                                        showText(entity.getMsg());
                                        // Broadcasts true under this class's name for any watcher
                                        // before the screen closes.
                                        broadWatch(DrugOutputActivity.class.getName(),true);
                                        finish();
                                    }
                                });
                        
                    }
                });
            }
        });
    }
    
    /**
     * The second option's label is chosen from the drug's current enable flag, so it always offers
     * the opposite state.
     */
    private void showDialog(final OldManDrug drug) {
        //drug.enable 0 表示此次服用
        String[] strs = new String[] {
                "用药规则调整",
                drug.enable == 0 ? "此次暂不服用" : "恢复此次服用"};
        HuiComments.showSelectDialog("", This, strs, new HuiComments.SelectCallback() {
            @Override
            public void onSelect(int position, String s) {
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        // Flips enable between 0 and 1 on the adapter's own object, so submit sees
                        // the change, and the redraw shows it.
                        drug.enable = drug.enable == 0 ? 1 : 0;
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
    }
    
}
