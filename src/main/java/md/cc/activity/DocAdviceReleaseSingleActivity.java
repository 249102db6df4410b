/*
 * Builds and submits one medical-advice record for a chosen elder, made up of the elder, advice
 * type, start time, doctor, free text, a family checkbox and a list of drugs. Results from other
 * screens arrive through the watch callbacks registered in onCreate and through CacheValue in
 * onResume. Each callback updates the shared fields (oldManDrugManager, submitDrugs, position,
 * tvType) and then calls initView, which redraws the elder block and the drug rows from those
 * fields. onLoad wires the click handlers, and submit posts everything through httpPostToken,
 * tells the manager and history screens to refresh, and closes the screen.
 */
package md.cc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.base.Basedates;
import md.cc.base.SectActivity;
import md.cc.bean.Doctor;
import md.cc.bean.DrugDetail;
import md.cc.bean.OldManDrugManager;
import md.cc.bean.SubmitDrug;
import md.cc.utils.ConsHB;
import md.cc.utils.DateTimePickDialogUtil;
import md.cc.utils.DateUtils;
import md.cc.utils.HttpRequest;

public class DocAdviceReleaseSingleActivity extends SectActivity {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_room)
    TextView tvRoom;
    @BindView(R.id.ll_oldman)
    LinearLayout llOldman;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.ll_select_type)
    LinearLayout llSelectType;
    @BindView(R.id.iv_add_drug)
    ImageView ivAddDrug;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.ll_select_doctor)
    LinearLayout ll_select_doctor;
    @BindView(R.id.tv_doctor)
    TextView tv_doctor;
    @BindView(R.id.ck_family)
    CheckBox ck_family;

    /**
     * The base-data entry whose args is "advice_type"; its body supplies the type options. It
     * stays null when no entry matches, and then the type picker does nothing.
     */
    private Basedates basedatas;
    //获取到的老人
    private OldManDrugManager oldManDrugManager;
    private Doctor mDoctor;
    //添加的药物信息
    private List<SubmitDrug> submitDrugs = new ArrayList<>();
    /**
     * Index of the drug being edited, or -1 when the next drug returned from the add screen should
     * be appended. The add button resets it to -1, and each drug row sets it to that row's index.
     */
    private int position = -1;
    /**
     * Becomes true after the first onResume, so the drug and type carried by the intent are
     * applied only once.
     */
    private boolean intentDrugApplied;

    /**
     * Request code passed when opening the type picker.
     */
    public static final int UP_CODE_YIZHU = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_advice_release2);
        unbinder = ButterKnife.bind(this);
        // The loop does not stop at the first match, so when several entries carry "advice_type"
        // the last one is kept.
        if (getBasedatas() != null) {
            for (Basedates basedate : getBasedatas()) {
                if (basedate.args.trim().equals("advice_type")) {
                    this.basedatas = basedate;
                }
            }
        }
        // Both elder pickers report under the OutLibraryDispensaryActivity key, and either one
        // replaces the elder and redraws the screen.
        watch(SearchActivity.class, OutLibraryDispensaryActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrugManager>() {
            @Override
            public void receive(OldManDrugManager manager) {
                oldManDrugManager = manager;
                initView();
            }
        });
        watch(OldmanList2Activity.class, OutLibraryDispensaryActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrugManager>() {
            @Override
            public void receive(OldManDrugManager manager) {
                oldManDrugManager = manager;
                initView();
            }
        });
        // Picking a type discards the drugs chosen so far and their rows, and shows the add button
        // again even if onResume hid it.
        watch(PublicSelectedActivity.class, DocAdviceReleaseSingleActivity.class.getName(), new ActivityWatch.WatchBack<String>() {
            @Override
            public void receive(String type) {
                tvType.setText(type);
                submitDrugs.clear();
                ll.removeAllViews();
                ivAddDrug.setVisibility(View.VISIBLE);
            }
        });
        // A returned drug is appended or written into the slot that position names. The redraw
        // only rebuilds rows when an elder is set.
        watch(DocAdviceAddDrugActivity.class, DocAdviceReleaseSingleActivity.class.getName(), new ActivityWatch.WatchBack<SubmitDrug>() {
            @Override
            public void receive(SubmitDrug drug) {
                //判断是否是修改的药物信息
                if (position == -1) {
                    submitDrugs.add(drug);
                } else {
                    submitDrugs.set(position, drug);
                }
                initView();
            }
        });
        // This runs after the watchers are registered, and the cached "oldman" value replaces
        // whatever elder the field held.
        oldManDrugManager = (OldManDrugManager) ConsHB.cdaCache.get("oldman");
        tv_doctor.setText(getUserBean().realname);
        // The start time defaults to the current date; the picker later writes it as yyyy-MM-dd
        // HH:mm, which submit extends with seconds.
        tvTime.setText(DateUtils.getCurrentDate());
        // Intent value 1 holds a preset advice type; onResume applies it again on its first run.
        String s = (String) getIntentValue(1);
        tvType.setText(s);
    }

    @Override
    protected void initialHeader(Button header_left, Button header_middle, Button header_right) {
        super.initialHeader(header_left, header_middle, header_right);
        // The cached title, when present, is put after 发布 in the header. The history button is
        // made visible here only when nothing is cached under the history screen's class name.
        String title = (String) CacheValue.get("docadvice_title");
        if (!TextUtils.isEmpty(title)) {
            header_middle.setText("发布" + title);
        }
        String stringCache = (String) CacheValue.get(DocAdviceHistoryActivity.class.getName());
        if (TextUtils.isEmpty(stringCache)) {
            header_right.setVisibility(View.VISIBLE);
            header_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_history_docadvice, 0);
        }

    }

    @Override
    public void onLoad() {
        initView();
        getHeaderRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the history needs a chosen elder, which is passed to that screen.
                if (oldManDrugManager == null) {
                    DocAdviceReleaseSingleActivity.this.showText("请先选择老人");
                } else {
                    startActivity(DocAdviceHistoryActivity.class, oldManDrugManager, true);
                }
            }
        });
        llStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes the chosen time straight into tvTime.
                DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(This, null);
                dateTimePickDialog.setDateFormatTemplate("yyyy-MM-dd HH:mm");
                dateTimePickDialog.dateTimePicKDialog(tvTime);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        ivAddDrug.setOnClickListener(new View.OnClickListener() {//添加药物
            @Override
            public void onClick(View v) {
                // Adding a drug needs both an elder and a type. The type reaches the add screen
                // through a static field, and position is reset so the result is appended.
                if (oldManDrugManager == null) {
                    showText("请先选择老人");
                } else if (TextUtils.isEmpty(tvType.getText().toString())) {
                    showText("请先选择医嘱类型");
                } else {
                    DocAdviceAddDrug2Activity.docType = tvType.getText().toString();
                    position = -1;
                    startActivity(DocAdviceAddDrug2Activity.class, oldManDrugManager);
                }
            }
        });
        llHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        llSelectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without advice_type base data the picker cannot open.
                if (basedatas == null) {
                    return;
                }
                DrugDetail drugDetail = new DrugDetail();
                String title = (String) CacheValue.get("docadvice_title");
                if (!TextUtils.isEmpty(title)) {
                    drugDetail.text = title + "类型";
                }
                drugDetail.select = new ArrayList<>();
                // The loop starts at 1, so body entry 0 is never offered; a body of four entries
                // gives three choices, entries 1 to 3.
                for (int i = 1; i < basedatas.body.size(); i++) {
                    drugDetail.select.add(basedatas.body.get(i));
                }
                drugDetail.value = tvType.getText().toString();
                startActivity(PublicSelectedActivity.class, drugDetail, UP_CODE_YIZHU, ConsHB.FROM_RELEASE_DOCADVICE);
            }
        });
        ll_select_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen doctor comes back through the "Doctor" cache key that onResume reads,
                // not through a watcher.
                startActivity(DocAdviceDoctorActivity.class);
            }
        });
    }

    //提交数据
    private void submit() {
        String title = (String) CacheValue.get("docadvice_title");
        showAlertDialog("确认发布" + (title == null ? "" : title) + "吗?", "确认", "取消", new DialogCallback() {
            @Override
            public void callback() {
                // The drugs are sent as one JSON array string.
                String submitDrugs1 = new Gson().toJson(submitDrugs);

                String elder_id = "";
                // With no elder chosen, the id is sent as an empty string and the request still
                // goes out.
                if (oldManDrugManager != null) {
                    elder_id = oldManDrugManager.id + "";
                }
                int doctor_id;
                // A doctor picked on the doctor screen overrides the logged-in user, whose id is
                // used otherwise.
                if (mDoctor != null) {
                    doctor_id = mDoctor.id;
                } else {
                    doctor_id = getUserBean().id;
                }
                boolean checked = ck_family.isChecked();
                // The checkbox is sent as 1 when checked and 0 otherwise.
                int family = checked ? 1 : 0;
                // Appending ":00" turns the picker's yyyy-MM-dd HH:mm text into yyyy-MM-dd
                // HH:mm:ss.
                httpPostToken(HttpRequest.advice_save(elder_id, doctor_id + "", tvType.getText().toString().trim(),
                        etText.getText().toString().trim(), tvTime.getText().toString().trim() + ":00", submitDrugs1, family), new HttpCallback() {
                    @Override
                    public void onResponse(RespEntity respEntity) {
                        showText(respEntity.getMsg());
                        // Both list screens are told to refresh before this screen closes.
                        broadWatch(DocAdviceManagerActivity.class.getName(), true);
                        broadWatch(DocAdviceHistoryActivity.class.getName(), true);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Redraws the screen from the current fields. It runs after every change to the elder or the
     * drug list, so it clears ll before inflating one row per drug.
     */
    private void initView() {
        if (oldManDrugManager != null) {
            tvHint.setVisibility(View.GONE);
            llOldman.setVisibility(View.VISIBLE);
            tvRoom.setVisibility(View.VISIBLE);
            tvUser.setText(oldManDrugManager.realname);
            HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + oldManDrugManager.image).figLoading(R.drawable.icon_main_user_default).loaderCircle(ivUser);
            // Any gender value other than 男 shows the woman icon.
            tvSex.setCompoundDrawablesWithIntrinsicBounds(oldManDrugManager.gender.equals("男") ? R.drawable.icon_man : R.drawable.icon_woman, 0, 0, 0);
            tvSex.setText(oldManDrugManager.age + "岁");
            tvRoom.setText(oldManDrugManager.areacode);
            ll.removeAllViews();
            if (submitDrugs.size() > 0) {
                for (int i = 0; i < submitDrugs.size(); i++) {
                    SubmitDrug submitDrug = submitDrugs.get(i);
                    View inflate = View.inflate(This, R.layout.item_use_drug_detail, null);
                    TextView tv_name = inflate.findViewById(R.id.tv_name);
                    TextView tv_text = inflate.findViewById(R.id.tv_text);
                    TextView tv_time1 = inflate.findViewById(R.id.tv_time1);
                    tv_name.setText(submitDrug.drug_name);
                    // A 必要时 drug shows only its dose. Otherwise the daily count is the number of
                    // comma-separated entries in day_pers, so "08:00,20:00" shows 2次, and the
                    // times themselves are listed only when there are fewer than three.
                    if (submitDrug.use_when.equals("必要时")) {
                        tv_text.setText(submitDrug.use_per + submitDrug.unit + "/次" + "    必要时");
                    } else {
                        tv_text.setText(submitDrug.use_per + submitDrug.unit + "/次" + "    " + submitDrug.day_pers.split(",").length + "次/" + submitDrug.day_unit_string);
                        if (submitDrug.day_pers.split(",").length < 3) {
                            tv_time1.setText(submitDrug.day_pers);
                        }
                    }
                    inflate.setTag(submitDrug);
                    // The index is copied into a final local so that each row's listener keeps its
                    // own index.
                    final int finalI = i;
                    //为药物信息设置点击事件，可以去进行查看和编辑
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            position = finalI;
                            startActivity(DocAdviceAddDrug2Activity.class, oldManDrugManager, submitDrug);
                        }
                    });
                    inflate.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Returning false leaves the long press unconsumed.
                            return false;
                        }
                    });
                    ll.addView(inflate);
                }
            }
            // The history button is visible only while an elder is set.
            getHeaderRight().setVisibility(View.VISIBLE);
        } else {
            getHeaderRight().setVisibility(View.INVISIBLE);
            tvHint.setVisibility(View.VISIBLE);
            llOldman.setVisibility(View.GONE);
            tvRoom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The doctor chosen on the doctor screen is picked up from the cache here.
        Object consume = CacheValue.consume("Doctor");
        if (consume != null) {
            mDoctor = (Doctor) consume;
            tv_doctor.setText(mDoctor.realname);
        }
        // When the intent carries a drug, the first resume sets the list to just that drug and hides
        // the add button.
        SubmitDrug intentValue = (SubmitDrug) getIntentValue();
        String intentValue1 = (String) getIntentValue(1);
        if (intentValue != null && !intentDrugApplied) {
            submitDrugs.clear();
            submitDrugs.add(intentValue);
            initView();
            ivAddDrug.setVisibility(View.GONE);
        }
        // A type from the intent is written on the first resume, not over one picked since.
        if (intentValue1 != null && !intentDrugApplied) {
            tvType.setText(intentValue1);
        }
        // The flag is set on every resume, so later resumes never apply the intent values again.
        intentDrugApplied = true;
    }
}
