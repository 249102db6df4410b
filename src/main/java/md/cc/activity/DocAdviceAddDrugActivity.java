/*
 * Screen that builds one drug entry (drug, usage, timing, repeat days, dose per time, advice type
 * and a list of daily dose times) and hands it to DocAdviceReleaseActivity as a SubmitDrug. The
 * drug comes from a cached OldManDrug, from OldManListActivity through a watch callback, or, when
 * editing, from a SubmitDrug passed in the intent. Choices made in PublicSelectedActivity and
 * DocAdviceRepeatDayActivity return through watch callbacks; the tag field tells the shared
 * PublicSelectedActivity callback which field to fill. Dose times live in the adapter's string
 * list, the DatePickerView edits the entry at adapter.selectedPosition, and submit joins the list
 * into one string.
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

public class DocAdviceAddDrugActivity extends SectActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.timePicker)
    DatePickerView timePicker;

    private TextView tv_drug;
    private TextView tv_use;
    private TextView tv_term;
    private TextView tv_day;
    private TextView tv_unit;
    private TextView tv_type;
    private EditText et_use_per;

    /**
     * The chosen drug; submit refuses to continue while it is null, and the drug label only opens
     * the drug list while it is null.
     */
    private OldManDrug oldManDrug;
    private OldManDrugManager oldManDrugManager;
    private DrugUseAdjustTimeAdapter adapter;
    /**
     * Which field the next PublicSelectedActivity result belongs to: 2 for usage, 3 for timing, 4
     * for advice type; -1 until one of those labels is clicked.
     */
    private int tag = -1;
    public static final String OLDMANDRUG_ = "oldManDrug";
    private Button btn_submit;
    /**
     * Entry being edited, read from intent slot 1; initData copies it into the form and then sets
     * it to null so it is applied once.
     */
    private SubmitDrug submitDrug;
    private LinearLayout ll_add_time;
    private TextView tv_time_title;
    private LinearLayout ll_select_type;
    /**
     * Static, so the last chosen advice type is shared by every instance and is also what submit
     * pushes as "is_start".
     */
    public static String docType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_advice_add_drug);
        unbinder = ButterKnife.bind(this);
        // Intent slot 0 is only forwarded to OldManListActivity when the drug label is clicked.
        oldManDrugManager = (OldManDrugManager) getIntentValue();
        submitDrug = (SubmitDrug) getIntentValue(1);
        View header = View.inflate(this, R.layout.header_druguse_adjust2, null);
        tv_drug = (TextView) header.findViewById(R.id.tv_drug);
        tv_use = (TextView) header.findViewById(R.id.tv_use);
        tv_term = (TextView) header.findViewById(R.id.tv_term);
        tv_day = (TextView) header.findViewById(R.id.tv_day);
        tv_unit = (TextView) header.findViewById(R.id.tv_unit);
        tv_type = (TextView) header.findViewById(R.id.tv_type);
        et_use_per = (EditText) header.findViewById(R.id.et_use_per);
        tv_time_title = (TextView) header.findViewById(R.id.tv_time_title);
        ll_select_type = (LinearLayout) header.findViewById(R.id.ll_select_type);
        View footer = View.inflate(this, R.layout.footer_druguse_adjust, null);
        ll_add_time = (LinearLayout) footer.findViewById(R.id.ll_add_time);
        btn_submit = (Button) footer.findViewById(R.id.btn_submit);

        //选择药品返回
        oldManDrug = (OldManDrug) CacheValue.consume(OLDMANDRUG_);
        // With a preselected drug the advice-type row is shown; without one the drug label gets a
        // more icon instead, since it then works as a picker.
        if (oldManDrug != null){
            ll_select_type.setVisibility(View.VISIBLE);
            setData();
        }else{
            ll_select_type.setVisibility(View.GONE);
            tv_drug.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_more, 0);
        }

        //初始化适配器
        adapter = (DrugUseAdjustTimeAdapter) new DrugUseAdjustTimeAdapter(this, recyclerView)
                .figList(0, null, 0.5f);
        adapter.setHeaderView(header);
        adapter.setFooterView(footer);
        // The adapter must be built before initData and clearTime run, because both write to
        // adapter.getDatas().
        adapter.build();

        watch(PublicSelectedActivity.class, DocAdviceAddDrugActivity.class.getName(), new ActivityWatch.WatchBack<String>() {
            @Override
            public void receive(String data) {
                // Only tags 2, 3 and 4 are handled; a result arriving while tag is still -1 is
                // ignored.
                switch (tag) {
                    case 2:
                        tv_use.setText(data);
                        break;
                    case 3:
                        tv_term.setText(data);
                        // Timing controls whether dose times apply at all; see clearTime.
                        clearTime(data);
                        break;
                    case 4:
                        // Switching to a different advice type drops the times already entered,
                        // because the default first time depends on the type.
                        if (!tv_type.getText().toString().equals(data)) {
                            adapter.getDatas().clear();
                            adapter.notifyDataSetChanged();
                        }
                        tv_type.setText(data);
                        docType = data;
                        break;
                }
            }
        });

        watch(OldManListActivity.class, DocAdviceAddDrugActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrug>() {
            @Override
            public void receive(OldManDrug data) {
                // Replaces the drug but leaves dose per time and times as they are.
                oldManDrug = data;
                setData();
            }
        });
        watch(DocAdviceRepeatDayActivity.class, DocAdviceAddDrugActivity.class.getName(), new ActivityWatch.WatchBack<String>() {
            @Override
            public void receive(String data) {
                tv_day.setText(data);
            }
        });

        // Runs last so the times loaded from submitDrug land in the built adapter.
        initData();
    }

    private void setData() {
        if (oldManDrug == null)return;
        tv_drug.setText(oldManDrug.name);
        tv_use.setText(oldManDrug.use_way);
        // The "/次" suffix is relied on by submit, which cuts the unit back out before the slash.
        tv_unit.setText(oldManDrug.dose_unit + "/次");
    }

    /**
     * Loads an existing entry into the form when one was passed in; with no submitDrug nothing
     * happens.
     */
    private void initData() {

        if (submitDrug != null) {
            tv_drug.setText(submitDrug.drug_name);
            tv_use.setText(submitDrug.use_way);
            tv_term.setText(submitDrug.use_when);
            clearTime(submitDrug.use_when);
            tv_day.setText(submitDrug.day_unit_string);
            et_use_per.setText(submitDrug.use_per);
            tv_unit.setText(submitDrug.unit + "/次");
            if (!TextUtils.isEmpty(submitDrug.day_pers)) {
                // Times arrive joined by ", " (see submit), so each item is trimmed of its leading space.
                // updateCurrentTime trims before parsing.
                String[] split = submitDrug.day_pers.split(",");
                List<String> list = new ArrayList<>();
                for (String spli : split) {
                    list.add(spli.trim());
                }
                adapter.setDatas(list);
            }
            // Rebuilds a minimal OldManDrug so submit's null check passes and the drug id is kept;
            // its day_unit stays unset, so submit takes the unit from the label text.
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
            public void onClick(View view) {
                if (oldManDrug == null){
                    startActivity(OldManListActivity.class,oldManDrugManager,ConsHB.DRUG_DOCADVICE_ADD_DRUG);
                }
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Hides the keyboard so it does not cover the picker, then loads the tapped time,
                // e.g. "12:00" sets the picker to 12 and 0.
                HuiToolCtx.getInstance().hideSoftKeyboard(This);
                String s = adapter.getDatas().get(position);
                updateCurrentTime(s);

                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                // The title uses a 1-based count, so position 0 reads as the first dose time.
                timePicker.setTitle("第" + (position + 1) + "次用药时间");
                timePicker.setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        timePicker.setOnDatePickerListener(new DatePickerView.OnDatePickerListener() {
            @Override
            public void onTime() {
                // Writes back only when a row is selected and that index still exists, since
                // deletes shrink the list.
                if (adapter.selectedPosition != -1 && adapter.selectedPosition < adapter.getDatas().size()){
                    adapter.getDatas().set(adapter.selectedPosition, timePicker.getStringDate());
                    adapter.notifyDataSetChanged();
                    timePicker.setVisibility(View.GONE);
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current repeat-days text so the next screen can start from it; the
                // reply arrives in the DocAdviceRepeatDayActivity watch.
                startActivity(DocAdviceRepeatDayActivity.class, tv_day.getText().toString());
            }
        });

        tv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before launching so the shared PublicSelectedActivity callback knows the
                // result is the usage.
                tag = 2;
                Basedates srcEntity = null;
                List<Basedates> intentValue = getBasedatas();
                // No break, so if several entries have args "drug_use" the last one is used.
                for (Basedates en : intentValue) {
                    if (en.args.equals("drug_use")) {
                        srcEntity = en;
                    }
                }
                if (srcEntity != null) {
                    DrugDetail drugDetail = new DrugDetail();
                    drugDetail.select = new ArrayList<>();
                    // Starts at index 1, so the first body entry never appears in the choice list.
                    for (int i = 1; i < srcEntity.body.size(); i++) {
                        drugDetail.select.add(srcEntity.body.get(i));
                    }
                    drugDetail.value = tv_use.getText().toString().trim();
                    drugDetail.text = srcEntity.title;
                    // Nothing is launched when no "drug_use" entry exists.
                    startActivity(PublicSelectedActivity.class, drugDetail,0,ConsHB.DRUG_DOCADVICE_ADD_DRUG);
                }
            }
        });
        tv_term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 3;
                Basedates srcEntity = null;
                List<Basedates> intentValue = getBasedatas();
                for (Basedates en : intentValue) {
                    if (en.args.equals("drug_use_when")) {
                        srcEntity = en;
                    }
                }
                if (srcEntity != null) {
                    DrugDetail drugDetail = new DrugDetail();
                    drugDetail.select = new ArrayList<>();
                    for (int i = 1; i < srcEntity.body.size(); i++) {
                        drugDetail.select.add(srcEntity.body.get(i));
                    }
                    drugDetail.value = tv_term.getText().toString().trim();
                    drugDetail.text = srcEntity.title;
                    startActivity(PublicSelectedActivity.class, drugDetail,0,ConsHB.DRUG_DOCADVICE_ADD_DRUG);
                }
            }
        });

        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 4;
                Basedates srcEntity = null;
                List<Basedates> intentValue = getBasedatas();
                for (Basedates en : intentValue) {
                    // args is trimmed here before matching, unlike the usage and timing lookups.
                    if (en.args.trim().equals("advice_type")) {
                        srcEntity = en;
                    }
                }
                DrugDetail drugDetail = new DrugDetail();
                String title = (String) CacheValue.get("docadvice_title");
                // The dialog title is the cached "docadvice_title" plus "类型" when one is cached,
                // otherwise it is left unset.
                if (!TextUtils.isEmpty(title)) {
                    drugDetail.text = title + "类型";
                }
                drugDetail.select = new ArrayList<>();
                for (int i = 1; i < srcEntity.body.size(); i++) {
                    drugDetail.select.add(srcEntity.body.get(i));
                }
                drugDetail.value = tv_type.getText().toString();
                startActivity(PublicSelectedActivity.class, drugDetail,0,ConsHB.DRUG_DOCADVICE_ADD_DRUG);
            }
        });

        ll_add_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // When the advice-type row is shown, a type must be chosen first, because the
                // first default time depends on it.
                if (ll_select_type.getVisibility() == View.VISIBLE){
                    if (tv_type.length() == 0){
                        showText("请选择医嘱类型");
                        return;
                    }
                }

                String defaultTime;
                // The default depends on how many times already exist: 8:00 for the first (or the
                // current time when docType contains "临时"), then 12:00, 18:00, 20:00, and 00:00
                // from the fifth on.
                switch (adapter.getDatas().size()) {
                    case 0:
                        if (!TextUtils.isEmpty(docType) && docType.contains("临时")){
                            defaultTime = DateUtils.getCurrentTime();
                        }else
                        defaultTime = "8:00";
                        break;
                    case 1:
                        defaultTime = "12:00";
                        break;
                    case 2:
                        defaultTime = "18:00";
                        break;
                    case 3:
                        defaultTime = "20:00";
                        break;
                    default:
                        defaultTime = "00:00";

                }
                adapter.getDatas().add(defaultTime);
                // The new row becomes the selection so the picker's confirm overwrites it.
                adapter.selectedPosition = adapter.getDatas().size() - 1;
                adapter.notifyDataSetChanged();
                updateCurrentTime(defaultTime);

                HuiToolCtx.getInstance().hideSoftKeyboard(This);
                timePicker.setTitle("第" + adapter.getDatas().size() + "次用药时间");
                timePicker.setVisibility(View.VISIBLE);
                // Scrolls down by getPxs(45) pixels so the newly added row moves into view.
                recyclerView.scrollBy(0,HuiToolCtx.getInstance().getPxs(45));
            }
        });
        adapter.setOnDelClickListener(new DrugUseAdjustTimeAdapter.OnDelClickListener() {
            @Override
            public void delClick(int position) {
                adapter.getDatas().remove(position);
                // Clearing the selection and hiding the picker keeps a later confirm from writing
                // into whichever row moved into the deleted index.
                adapter.selectedPosition = -1;
                timePicker.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
        et_use_per.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // keep at most two decimal places
                int posDot = s.toString().indexOf(".");
                // Example "1.234": the dot is at 1, so 5-1-1 = 3 digits follow it, and the
                // character at index 4 is deleted, giving "1.23"; each deletion fires this watcher
                // again, so a longer pasted tail is cut one character at a time.
                if (s.toString().length() - posDot - 1 > 2) {

                    // Without a dot posDot is -1 and the length test passes for any text longer
                    // than two characters, so this guard leaves whole numbers alone.
                    if (posDot != -1) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
    }

    @Override
    protected void initialHeader(Button header_left, Button header_center, Button header_right) {
        super.initialHeader(header_left, header_center, header_right);
        header_center.setText("添加用药");
    }

    /**
     * Checks drug, usage and dose in that order and stops at the first one missing with a message;
     * timing, days and times may be empty.
     */
    private void submit() {
        if (oldManDrug == null){
            showText("请选择药品");
            return;
        }
        if (tv_use.length() == 0){
            showText("请选择用法");
            return;
        }
        if (et_use_per.length() == 0){
            showText("请输入用量");
            return;
        }
        String timePoint = "";
        if (ConsHB.isNotEmpty(adapter.getDatas())) {
            // List.toString gives "[8:00, 12:00]"; stripping the brackets leaves "8:00, 12:00",
            // the form initData splits again on ",".
            timePoint = adapter.getDatas().toString();
            timePoint = timePoint.substring(1, timePoint.length() - 1);
        }

        SubmitDrug drug = new SubmitDrug(oldManDrug.id, tv_drug.getText().toString().trim(),
                tv_use.getText().toString().trim(), tv_term.getText().toString().trim(),
                et_use_per.getText().toString().trim(), tv_day.getText()
                        .toString().trim(), timePoint);
        // With day_unit set, the unit comes from dose_unit; otherwise it is cut from the label,
        // e.g. "片/次" gives "片".
        if (!TextUtils.isEmpty(oldManDrug.day_unit)){
            drug.unit = oldManDrug.dose_unit;
        }else {
            String string = tv_unit.getText().toString();
            drug.unit = tv_unit.getText().toString().substring(0,string.indexOf("/"));
        }

        // A live release screen receives the drug through broadWatch; otherwise the drug and
        // docType go through the cache and a new release screen is started.
        if (DocAdviceReleaseActivity.isCreate){
            broadWatch(DocAdviceReleaseActivity.class.getName(), drug);
        }else {
            CacheValue.push("ReleaseActivity",drug);
            CacheValue.push("is_start", docType);
            startActivity(DocAdviceReleaseActivity.class);
        }
        // Finishes in both branches, so this screen is done after any successful submit.
        finish();
    }

    private void clearTime(String data) {
        // Choosing "必要时" hides the time section and discards every time already entered; any other
        // timing shows the section again.
        if (data.equals("必要时")) {
            tv_time_title.setVisibility(View.GONE);
            ll_add_time.setVisibility(View.GONE);
            adapter.getDatas().clear();
            adapter.notifyDataSetChanged();
        } else {
            tv_time_title.setVisibility(View.VISIBLE);
            ll_add_time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects "H:MM" text; a value without a colon or with non-numeric parts throws from the array
     * access or parseInt.
     */
    private void updateCurrentTime(String str) {
        String[] s = str.trim().split(":");
        int time_hour = Integer.parseInt(s[0]);
        int time_minute = Integer.parseInt(s[1]);
        timePicker.setTime(time_hour, time_minute);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
