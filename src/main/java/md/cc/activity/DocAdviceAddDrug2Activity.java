/*
 * Edits one drug entry: the list header holds the drug, usage, condition, daily count, dose and
 * type fields, the rows hold dosing times, and the footer adds a time or submits. Fields are
 * filled from the cached OldManDrug and, when a SubmitDrug arrives in the intent, from that entry.
 * Choices come back from PublicSelectedActivity through a watch callback and are routed by the tag
 * set when a field was tapped. The shared DatePickerView edits the row at
 * adapter.selectedPosition. Submit checks the fields, joins the times into one comma-separated
 * string and passes a new SubmitDrug to DocAdviceReleaseSingleActivity.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.adapter.DrugUseAdjustTimeAdapter;
import md.cc.base.Basedates;
import md.cc.base.SectActivity;
import md.cc.bean.DrugDetail;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.bean.SubmitDrug;
import md.cc.utils.ConsHB;
import md.cc.utils.DateUtils;
import md.cc.view.DatePickerView;

/**
 * Besides the two bound views, every field view lives in the adapter's header or footer and is
 * looked up by hand in onCreate.
 */
public class DocAdviceAddDrug2Activity extends SectActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.timePicker)
    DatePickerView timePicker;
    private TextView tv_drug;
    private TextView tv_use;
    private TextView tv_term;
    private TextView tv_day;
    private TextView tv_unit;
    private EditText et_use_per;
    private TextView tv_time_title;
    private TextView tv_type;
    private Button btn_submit;
    private LinearLayout ll_add_time;

    private OldManDrug oldManDrug;
    private DrugUseAdjustTimeAdapter adapter;
    /**
     * Static, so the chosen type outlives this screen and is shown again by initData on the next
     * edit; it also drives the default first time in ll_add_time.
     */
    public static String docType = "";

    public static final String OLDMANDRUG_ = "oldManDrug";
    private SubmitDrug submitDrug;
    private OldManDrugManager oldManDrugManager;

    /**
     * Records which field opened PublicSelectedActivity (1 day, 2 use, 3 term, 4 type), so the
     * returned string lands in the right view; while it is -1 no case matches and the result is
     * dropped.
     */
    private int tag = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_advice_add_drug);
        unbinder = ButterKnife.bind(this);
        oldManDrugManager = (OldManDrugManager) getIntentValue();
        submitDrug = (SubmitDrug) getIntentValue(1);
        // Header and footer are inflated without a parent and handed to the adapter, so their
        // child views must be found on these roots and not on the activity layout.
        View header = View.inflate(this,R.layout.header_druguse_adjust2,null);
        View footer = View.inflate(this,R.layout.footer_druguse_adjust,null);
        tv_drug = (TextView) header.findViewById(R.id.tv_drug);
        tv_use = (TextView) header.findViewById(R.id.tv_use);
        tv_term = (TextView) header.findViewById(R.id.tv_term);
        tv_day = (TextView) header.findViewById(R.id.tv_day);
        tv_unit = (TextView) header.findViewById(R.id.tv_unit);
        et_use_per = (EditText) header.findViewById(R.id.et_use_per);
        tv_time_title = (TextView) header.findViewById(R.id.tv_time_title);
        tv_type = (TextView) header.findViewById(R.id.tv_type);
        ll_add_time = (LinearLayout) footer.findViewById(R.id.ll_add_time);
        btn_submit = (Button) footer.findViewById(R.id.btn_submit);
        // The drug picked earlier is read from the shared cache under OLDMANDRUG_; it may be null,
        // and setData then leaves the header untouched.
        oldManDrug = (OldManDrug) CacheValue.get(DocAdviceAddDrug2Activity.OLDMANDRUG_);
        adapter = (DrugUseAdjustTimeAdapter) new DrugUseAdjustTimeAdapter(this,recyclerView).figList(0,null,0.5f);
        adapter.setHeaderView(header);
        adapter.setFooterView(footer);
        adapter.build();
        // setData runs before initData, so an entry being edited overwrites the cached drug's
        // name, usage and unit.
        setData();
        // 根据当前点击的条目回填选择结果
        watch(PublicSelectedActivity.class, DocAdviceAddDrug2Activity.class.getName(), new ActivityWatch.WatchBack<String>() {
            @Override
            public void receive(String item) {
                switch (tag){
                    case 1:
                        tv_day.setText(item);
                        break;
                    case 2:
                        tv_use.setText(item);
                        break;
                    case 3:
                        tv_term.setText(item);
                        // Choosing a term also decides whether the time section is shown, see
                        // clearTime.
                        clearTime(item);
                        break;
                    case 4:
                        // A different type empties the time rows; picking the same type again
                        // keeps them.
                        if (!tv_type.getText().toString().equals(item)){
                            adapter.getDatas().clear();
                            adapter.notifyDataSetChanged();
                        }
                        tv_type.setText(item);
                        docType = item;
                        break;
                }
            }
        });
        // 更新oldManDrug
        watch(OldManListActivity.class, DocAdviceAddDrug2Activity.class.getName(), new ActivityWatch.WatchBack<OldManDrug>() {
            @Override
            public void receive(OldManDrug item) {
                // Replaces the drug after a pick in OldManListActivity and refreshes only name,
                // usage and unit; the other fields keep their values.
                oldManDrug = item;
                setData();
            }
        });
        initData();//为初始化UI界面;
    }

    private void setData() {
        if (oldManDrug == null)
            return;
        tv_drug.setText(oldManDrug.name);
        tv_use.setText(oldManDrug.use_way);
        // The unit is shown with the "/次" suffix; submit cuts the text back at the first "/" to
        // recover the unit.
        tv_unit.setText(oldManDrug.dose_unit + "/次");
    }

    private void initData(){
        if (submitDrug != null){
            tv_type.setText(docType);
            tv_drug.setText(submitDrug.drug_name);
            tv_use.setText(submitDrug.use_way);
            tv_term.setText(submitDrug.use_when);
            // clearTime runs before the stored times are loaded, so it only toggles visibility and
            // clears the rows still empty at this point.
            clearTime(submitDrug.use_when);
            tv_day.setText(submitDrug.day_unit_string);
            et_use_per.setText(submitDrug.use_per);
            tv_unit.setText(submitDrug.unit + "/次");
            // Items are split on "," and trimmed, so a stored "8:00, 12:00" yields "8:00" and
            // "12:00".
            if (!TextUtils.isEmpty(submitDrug.day_pers)){
                String[] times = submitDrug.day_pers.split(",");
                List<String> list = new ArrayList<>();
                for (String time : times){
                    list.add(time.trim());
                }
                adapter.setDatas(list);
            }
            // A minimal OldManDrug is rebuilt from the entry so submit's null check passes and the
            // drug id is kept without a new drug pick.
            oldManDrug = new OldManDrug();
            oldManDrug.id = submitDrug.drug_id;
            oldManDrug.name = submitDrug.drug_name;
            oldManDrug.unit = submitDrug.unit;
            submitDrug = null;
        }

    }

    @Override
    public void onLoad() {
        tv_drug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                HuiToolCtx.getInstance().hideSoftKeyboard(This);
                // The row text must be "hour:minute" with integer parts, or updateCurrentTime
                // throws.
                String data = adapter.getDatas().get(pos);
                updateCurrentTime(data);
                // Marks the row that onTime will overwrite.
                adapter.selectedPosition = pos;
                adapter.notifyDataSetChanged();
                // Rows are numbered from 1 in the title, so position 0 shows "第1次用药时间".
                timePicker.setTitle("第" + (pos+1) + "次用药时间");
                timePicker.setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });
        timePicker.setOnDatePickerListener(new DatePickerView.OnDatePickerListener() {
            @Override
            public void onTime() {
                // Only an in-range selected row is written; otherwise the picker stays open and
                // the list is unchanged.
                if (adapter.selectedPosition != -1 && adapter.selectedPosition < adapter.getDatas().size()){
                    adapter.getDatas().set(adapter.selectedPosition,timePicker.getStringDate());
                    adapter.notifyDataSetChanged();
                    timePicker.setVisibility(View.GONE);
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 1;
                Basedates day = null;
                // The loop does not break, so if several entries share the "doubles" key the last
                // one is used; the same holds for the other lookups below.
                for (Basedates basedate : getBasedatas()){
                    if (basedate.args.equals("doubles"))
                        day = basedate;
                }
                if (day != null) {
                    // The day choices pass the whole body list, while the use, term and type
                    // selectors below skip the body's first element.
                    DrugDetail detail = new DrugDetail("","","",day.body);
                    detail.value = tv_day.getText().toString().trim();
                    detail.text = day.title;
                    startActivity(PublicSelectedActivity.class,detail,0,ConsHB.DRUG_DOCADVICE_ADD_DRUG);
                }
            }
        });
        tv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 2;
                Basedates use = null;
                for (Basedates basedate : getBasedatas()){
                    if (basedate.args.equals("drug_use"))
                        use = basedate;
                }
                if (use != null) {
                    DrugDetail detail = new DrugDetail();
                    detail.select = new ArrayList<>();
                    // Starting at 1 drops body[0]: a body of four items offers three options.
                    for (int i = 1;i < use.body.size();i++){
                        detail.select.add(use.body.get(i));
                    }
                    detail.value = tv_use.getText().toString().trim();
                    detail.text = use.title;
                    startActivity(PublicSelectedActivity.class,detail,0,ConsHB.DRUG_DOCADVICE_ADD_DRUG);
                }
            }
        });
        tv_term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 3;
                Basedates term = null;
                for (Basedates basedate : getBasedatas()){
                    if (basedate.args.equals("drug_use_when"))
                        term = basedate;
                }
                if (term != null) {
                    DrugDetail detail = new DrugDetail();
                    detail.select = new ArrayList<>();
                    for (int i = 1;i < term.body.size();i++){
                        detail.select.add(term.body.get(i));
                    }
                    detail.value = tv_term.getText().toString().trim();
                    detail.text = term.title;
                    startActivity(PublicSelectedActivity.class,detail,0,ConsHB.DRUG_DOCADVICE_ADD_DRUG);
                }
            }
        });
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 4;
                Basedates type = null;
                for (Basedates basedate : getBasedatas()){
                    if (basedate.args.trim().equals("advice_type"))
                        type = basedate;
                }
                if (type == null)
                    return;
                DrugDetail detail = new DrugDetail();
                // The selector title comes from the cached "docadvice_title" plus "类型" and is left
                // unset when that value is empty.
                String real_title = (String) CacheValue.get("docadvice_title");
                if (!TextUtils.isEmpty(real_title)) detail.text = real_title+"类型";
                detail.select = new ArrayList<>();
                for (int i = 1;i < type.body.size();i++){
                    detail.select.add(type.body.get(i));
                }
                detail.value = tv_type.getText().toString();
                startActivity(PublicSelectedActivity.class,detail,0,ConsHB.DRUG_DOCADVICE_ADD_DRUG);

            }
        });
        ll_add_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time = "";
                // The default depends on how many rows exist: the first is 8:00, or the current
                // time when the type contains "临时", then 12:00, 18:00, 20:00, and every row after
                // the fourth gets 00:00.
                switch (adapter.getDatas().size()){
                    case 0:
                        if (docType.contains("临时")){
                            time = DateUtils.getCurrentTime();
                        }else
                            time = "8:00";
                        break;
                    case 1:
                        time = "12:00";
                        break;
                    case 2:
                        time = "18:00";
                        break;
                    case 3:
                        time = "20:00";
                        break;
                    default:
                        time = "00:00";
                        break;
                }
                adapter.getDatas().add(time);
                // The new row becomes the selected one, so confirming the picker overwrites it in
                // place.
                adapter.selectedPosition = adapter.getDatas().size()-1;
                adapter.notifyDataSetChanged();
                updateCurrentTime(time);
                // 显示时间选择器
                HuiToolCtx.getInstance().hideSoftKeyboard(This);
                timePicker.setTitle("第" + adapter.getDatas().size() + "次用药时间");
                timePicker.setVisibility(View.VISIBLE);
                // 向下滚动一行
                recyclerView.scrollBy(0, HuiToolCtx.getInstance().getPxs(45.0f));
            }
        });
        adapter.setOnDelClickListener(new DrugUseAdjustTimeAdapter.OnDelClickListener() {
            @Override
            public void delClick(int pos) {
                // selectedPosition is not adjusted here; onTime's bounds check keeps a stale index
                // from writing past the end.
                adapter.getDatas().remove(pos);
                adapter.notifyDataSetChanged();
            }
        });
        et_use_per.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 最多保留两位小数
                int posDot = s.toString().indexOf(".");
                // When a dot exists and more than two digits follow it, the third digit after the
                // dot is removed; for "1.234", posDot is 1, 5-1-1 = 3 > 2, and index 4 is deleted,
                // giving "1.23". Editing s here fires this watcher again, so longer tails keep
                // shrinking until two decimals remain.
                if (s.toString().length() - posDot -1 > 2&& posDot!=-1)
                {
                    s.delete(posDot+3,posDot+4);
                }
            }
        });
    }

    @Override
    protected void initialHeader(Button btn_back, Button btn_find, Button btn_search) {
        super.initialHeader(btn_back, btn_find, btn_search);
        btn_find.setText("添加用药");
    }
    /**
     * Checks run in order (drug, usage, condition, dose, type), and the first failure shows its
     * message and stops; the daily count and times are optional.
     */
    private void submit(){
        if (oldManDrug == null){
            showText("请选择药品");
            return;
        }
        if (TextUtils.isEmpty(tv_use.getText().toString().trim())){
            showText("请选择用法");
            return;
        }
        if (tv_term.getText().length() == 0){
            showText("请选择服用条件");
            return;
        }
        if (TextUtils.isEmpty(et_use_per.getText().toString().trim())){
            showText("请输入用量");
            return;
        }
        if (tv_type.getText().length() == 0){
            showText("请选择医嘱类型");
            return;
        }
        String time = "";
        if (ConsHB.isNotEmpty(adapter.getDatas())){
            // List.toString gives "[8:00, 12:00]"; stripping the brackets leaves "8:00, 12:00",
            // the form initData splits on "," and trims when reloading.
            time = adapter.getDatas().toString();
            time = time.substring(1,time.length()-1);
        }
        SubmitDrug submitDrug = new SubmitDrug(oldManDrug.id,tv_drug.getText().toString().trim(),tv_use.getText().toString().trim(),
                tv_term.getText().toString().trim(),et_use_per.getText().toString().trim(),tv_day.getText().toString().trim(),time);
        if (!TextUtils.isEmpty(oldManDrug.day_unit))
            submitDrug.unit = oldManDrug.dose_unit;
        else {
            String unit = tv_unit.getText().toString();
            // With "mg/次" shown, indexOf("/") is 2 and the unit becomes "mg".
            submitDrug.unit = tv_unit.getText().toString().substring(0,unit.indexOf("/"));
        }
        startActivity(DocAdviceReleaseSingleActivity.class,submitDrug,tv_type.getText().toString());
        // Finishing here means the release screen receives the entry and this editor is not
        // returned to.
        finish();
    }
    /**
     * Only the exact term "必要时" hides the time title and add button and empties the rows; any
     * other term shows both again without restoring the rows.
     */
    private void clearTime(String item){
        if (item.equals("必要时")){
            tv_time_title.setVisibility(View.GONE);
            ll_add_time.setVisibility(View.GONE);
            adapter.getDatas().clear();
            adapter.notifyDataSetChanged();
        }else{
            tv_time_title.setVisibility(View.VISIBLE);
            ll_add_time.setVisibility(View.VISIBLE);
        }
    }

    private void updateCurrentTime(String time){
        // Splits "12:00" into hour 12 and minute 0; a string without ":" or with non-numeric parts
        // throws, so callers must pass that format.
        String[] part = time.trim().split(":");
        int hour = Integer.parseInt(part[0]);
        int minute = Integer.parseInt(part[1]);
        timePicker.setTime(hour,minute);
    }
}
