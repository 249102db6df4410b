/*
 * Lets a user compose and publish an advice record for a selected old man. The screen shows the
 * old man, an advice type, free text, a start time, a doctor and a list of drug rows, then posts
 * them together. Selections come back from other screens through watch callbacks and the
 * CacheValue store. Each callback updates fields, then calls initView to rebuild the old-man panel
 * and the drug rows. The submitDrugs list is shared by the add, edit and delete paths, and
 * position tells the drug-screen callback whether to append or replace. Submitting asks for
 * confirmation, serializes the drugs to JSON, posts, notifies three other screens and finishes.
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

/********************************************
 * @名称：DocAdviceReleaseActivity
 * @包名：md.cc.activity
 * @类型：Activity
 * @描述：发布医嘱
 *********************************************/

public class DocAdviceReleaseActivity extends SectActivity {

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

    @BindView(R.id.ll_select_type)
    LinearLayout llSelectType;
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
    @BindView(R.id.iv_add_drug)
    ImageView ivAddDrug;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.iv_select_oldman)
    ImageView iv_select_oldman;
    @BindView(R.id.ll_select_doctor)
    LinearLayout ll_select_doctor;
    @BindView(R.id.tv_doctor)
    TextView tv_doctor;
    @BindView(R.id.ck_family)
    CheckBox ck_family;
    
    //医嘱类型基础数据
    private Basedates basedatas;
    //当前医生对象
    private Doctor mDoctor;
    //老人对象
    private OldManDrugManager oldManDrugManager;
    //药品数据集合
    private List<SubmitDrug> submitDrugs = new ArrayList<>();
    /**
     * Index of the drug row being edited, or -1 when the next drug returned from
     * DocAdviceAddDrugActivity should be appended. The add button resets it to -1, and a row click
     * sets it to that row's index.
     */
    private int position = -1;
    //是否是刚创建
    public static boolean isCreate = false;
    /**
     * Cache key for a SubmitDrug that onLoad appends to the list; onDestroy clears this key.
     */
    public static final String releaseActivity = "ReleaseActivity";
    /**
     * Value consumed from the cache under is_start in onCreate. When it is non-null, the old-man
     * selector is hidden and disabled, and the add-drug button shows only while no drug has been
     * added.
     */
    private String start;
    public static final String is_start = "is_start";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_advice_release);
        unbinder = ButterKnife.bind(this);
        // Static flag, true for the life of this screen and reset in onDestroy, so other classes
        // can read it.
        isCreate = true;
        // Picks the base-data entry whose args is advice_type. The loop does not stop at a match,
        // so if several match, the last one is kept; if none match, basedatas stays null and the
        // type picker does nothing.
        if (getBasedatas() != null) {
            for (Basedates basedates : getBasedatas()) {
                if (basedates.args.trim().equals("advice_type")) {
                    basedatas = basedates;
                }
            }
        }
        //监听搜索选择的老人
        watch(SearchActivity.class, OutLibraryDispensaryActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrugManager>() {
            @Override
            public void receive(OldManDrugManager param) {
                // A search result replaces the old man but keeps the drugs already added.
                oldManDrugManager = param;
                initView();
            }
        });

        //跟OldmanList2Activity交换数据
        watch(OldmanList2Activity.class, OutLibraryDispensaryActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrugManager>() {
            @Override
            public void receive(OldManDrugManager param) {
                oldManDrugManager = param;
                // Choosing from the list discards the drugs added for the previous old man before
                // redrawing.
                submitDrugs.clear();
                initView();
            }
        });
        //监听医嘱类型
        watch(PublicSelectedActivity.class, DocAdviceReleaseActivity.class.getName(), new ActivityWatch.WatchBack<String>() {
            @Override
            public void receive(String param) {
                // A new advice type clears both the text and the drug list, so drugs chosen under
                // another type are not submitted with it.
                tvType.setText(param);
                etText.setText(null);
                submitDrugs.clear();
                initView();
            }
        });
        //添加药品
        watch(DocAdviceAddDrugActivity.class, DocAdviceReleaseActivity.class.getName(), new ActivityWatch.WatchBack<SubmitDrug>() {
            @Override
            public void receive(SubmitDrug param) {
                if (position == -1) {//新添加
                    submitDrugs.add(param);
                } else {//更新
                    submitDrugs.set(position, param);
                }
                initView();
            }
        });

        // The starting old man comes from the shared cache under oldman. It may be null, in which
        // case initView shows the hint instead of the old-man panel.
        oldManDrugManager = (OldManDrugManager) ConsHB.cdaCache.get("oldman");

        // The current user is shown as the doctor until onResume reads a Doctor from the cache.
        tv_doctor.setText(getUserBean().realname);

        //默认今天时间
        tvTime.setText(DateUtils.getCurrentDate());
        start = (String) CacheValue.consume(is_start);

        //选择开始时间
        llStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(This, null);
                // The picker returns minutes only; submit appends :00 for the seconds.
                dateTimePicKDialog.setDateFormatTemplate("yyyy-MM-dd HH:mm");
                // A throwaway TextView is passed in; the chosen value reaches tvTime only through
                // the callback below.
                dateTimePicKDialog.dateTimePicKDialog(new TextView(This));
                dateTimePicKDialog.setDateTimePickCallback(new DateTimePickDialogUtil.DateTimePickCallback() {
                    @Override
                    public void onDateChanged(String dateTime) {
                        tvTime.setText(dateTime);
                    }
                });
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发布
                submit();
            }
        });

        //添加药品
        ivAddDrug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a drug needs both an old man and an advice type. The type is handed over
                // through the static docType field, and position is reset so the result is
                // appended.
                if (oldManDrugManager == null) {
                    showText("\u8bf7\u5148\u9009\u62e9\u8001\u4eba");
                    return;
                }
                //判断医嘱类型
                if (TextUtils.isEmpty(tvType.getText().toString())) {
                    showText("\u8bf7\u5148\u9009\u62e9\u533b\u5631\u7c7b\u578b");
                    return;
                }

                DocAdviceAddDrugActivity.docType = tvType.getText().toString();
                position = -1;
                startActivity(DocAdviceAddDrugActivity.class, oldManDrugManager);
                if (oldManDrugManager == null) {
                    showText("\u8bf7\u5148\u9009\u62e9\u8001\u4eba");
                }
            }
        });

        //选择老人
        llHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old-man list opens only when no value is cached under
                // DocAdviceHistoryActivity's name and no start value was consumed. These are the
                // same conditions under which initialHeader shows the selector arrow.
                if (TextUtils.isEmpty((String) CacheValue.get(DocAdviceHistoryActivity.class.getName())) && start == null) {
                    startActivity(OldmanList2Activity.class, oldManDrugManager);
                }
            }
        });

        //选择医嘱类型
        llSelectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without advice_type base data there is nothing to offer.
                if (basedatas == null) {
                    return;
                }
                DrugDetail drugDetail = new DrugDetail();
                String title = (String) CacheValue.get("docadvice_title");
                if (!TextUtils.isEmpty(title)) {
                    drugDetail.text = title + "\u7c7b\u578b";
                }
                drugDetail.select = new ArrayList<>();
                // Copies body entries from index 1 onward, so the first entry is never listed. A
                // body of size 3 yields entries 1 and 2; a body of size 0 or 1 yields an empty
                // list.
                for (int i = 1; i < basedatas.body.size(); i++) {
                    drugDetail.select.add(basedatas.body.get(i));
                }
                // The current type is passed as the preselected value.
                drugDetail.value = tvType.getText().toString();
                startActivity(PublicSelectedActivity.class, drugDetail, 0, ConsHB.FROM_RELEASE_DOCADVICE);
            }
        });

        ll_select_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择医生
                startActivity(DocAdviceDoctorActivity.class);

            }
        });

    }

    @Override
    protected void initialHeader(Button life, Button center, Button right) {
        super.initialHeader(life, center, right);
        // Appends the cached title to a fixed prefix for the header text; without a title, the
        // header text set by super stays.
        String title = (String) CacheValue.get("docadvice_title");
        if (!TextUtils.isEmpty(title)) {
            center.setText("\u53d1\u5e03" + title);
        }
        // The history button and the old-man selector arrow appear only when nothing is cached
        // under DocAdviceHistoryActivity's name. A non-null start hides the arrow either way.
        if (TextUtils.isEmpty((String) CacheValue.get(DocAdviceHistoryActivity.class.getName()))) {
            right.setVisibility(View.VISIBLE);
            right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_history_docadvice, 0);
            iv_select_oldman.setVisibility(View.VISIBLE);
        } else {
            iv_select_oldman.setVisibility(View.GONE);
        }
        if (start != null) {
            iv_select_oldman.setVisibility(View.GONE);
        }
    }

    /**
     * 发布提交
     */
    private void submit() {
        showAlertDialog("\u786e\u8ba4\u53d1\u5e03" + ((String) CacheValue.get("docadvice_title")) + "\u5417?", "\u786e\u8ba4", "\u53d6\u6d88", new DialogCallback() {
            @Override
            public void callback() {
                // An empty list serializes as [].
                String drugs = new Gson().toJson(submitDrugs);
                // A missing old man is sent as an empty id rather than blocking the post.
                String oldman_id = oldManDrugManager != null ? oldManDrugManager.id + "" : "";
                // A doctor read in onResume takes precedence over the logged-in user.
                String doctor_id = mDoctor != null ? mDoctor.id + "" : getUserBean().id + "";
                int is_family_doctor = ck_family.isChecked() ? 1 : 0;
                // The time gets :00 appended, turning a yyyy-MM-dd HH:mm value into one with
                // seconds. The family-doctor flag is sent as 1 when checked and 0 otherwise.
                httpPostToken(HttpRequest.advice_save(oldman_id, doctor_id, tvType.getText().toString().trim(), etText.getText().toString().trim(), tvTime.getText().toString().trim() + ":00", drugs, is_family_doctor), new HttpCallback() {
                    @Override
                    public void onResponse(RespEntity resp) {
                        showText(resp.getMsg());
                        // All three watchers are told to refresh before this screen closes.
                        broadWatch(DocAdviceManagerActivity.class.getName(), true);
                        broadWatch(DocAdviceHistoryActivity.class.getName(), true);
                        //刷新药品详情
                        broadWatch(DrugDetailsActivity.class.getName(), true);
                        finish();
                    }
                });
            }
        });


    }

    /**
     * Redraws the screen from oldManDrugManager and submitDrugs. It can be called repeatedly
     * because the drug rows are removed and rebuilt each time, which also refreshes the indices
     * captured by the row listeners.
     */
    private void initView() {
        if (oldManDrugManager != null) {
            tvHint.setVisibility(View.GONE);
            llOldman.setVisibility(View.VISIBLE);
            tvRoom.setVisibility(View.VISIBLE);
            tvUser.setText(oldManDrugManager.realname);
            HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + oldManDrugManager.image).
                    figLoading(R.drawable.icon_main_user_default).loaderCircle(ivUser);

            // Only the two matching gender strings set an icon; any other value leaves the
            // previous drawable.
            switch (oldManDrugManager.gender) {
                case "\u7537":
                    tvSex.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_man, 0, 0, 0);
                    break;
                case "\u5973":
                    tvSex.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_woman, 0, 0, 0);
                    break;
            }
            tvSex.setText(oldManDrugManager.age + "\u5c81");
            tvRoom.setText(oldManDrugManager.areacode);

            ll.removeAllViews();
            if (ConsHB.isNotEmpty(submitDrugs)) {
                for (int i = 0; i < submitDrugs.size(); i++) {
                    SubmitDrug sd = submitDrugs.get(i);
                    View view = View.inflate(This, R.layout.item_use_drug_detail, null);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
                    TextView tv_time1 = (TextView) view.findViewById(R.id.tv_time1);
                    tv_name.setText(sd.drug_name);
                    // One special use_when value shows just the per-dose amount. Otherwise, the
                    // count of comma-separated day_pers entries gives the times per period:
                    // day_pers a,b,c shows 3 per day_unit_string. The entries themselves are shown
                    // only when there are fewer than 3.
                    if (sd.use_when.equals("\u5fc5\u8981\u65f6")) {
                        tv_text.setText(sd.use_per + sd.unit + "/\u6b21    \u5fc5\u8981\u65f6");
                    } else {
                        tv_text.setText(sd.use_per + sd.unit + "/\u6b21    " + sd.day_pers.split(",").length + "\u6b21/" + sd.day_unit_string);
                        if (sd.day_pers.split(",").length < 3) {
                            tv_time1.setText(sd.day_pers);
                        }
                    }
                    // Copy of the row index for the listeners. It matches the list only until the
                    // list changes, which is why every change calls initView.
                    int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks this row for replacement when the drug screen returns.
                            position = finalI;
                            startActivity(DocAdviceAddDrugActivity.class, oldManDrugManager, sd);
                        }
                    });

                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showAlertDialog("\u786e\u8ba4\u5220\u9664\u8fd9\u4e2a\u836f\u54c1\u5417\uff1f", "\u786e\u8ba4", "\u53d6\u6d88", new DialogCallback() {
                                @Override
                                public void callback() {
                                    // Removes by index and rebuilds, so the remaining rows get
                                    // fresh indices. The add button reappears when start is null
                                    // or the list is now empty.
                                    submitDrugs.remove(finalI);
                                    initView();
                                    ivAddDrug.setVisibility(start == null || submitDrugs.size() == 0 ? View.VISIBLE : View.GONE);
                                }
                            });

                            // Returning true consumes the long press.
                            return true;
                        }
                    });
                    ll.addView(view);
                }
            }
            // The history button is shown only once an old man is present.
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
        // A Doctor read from the cache under Doctor replaces the shown doctor and is later sent as
        // doctor_id. When it is null, the earlier choice stays.
        Object doctor = CacheValue.consume("Doctor");
        if (doctor != null) {
            mDoctor = (Doctor) doctor;
            tv_doctor.setText(mDoctor.realname);
        }
        // With start null, the add button always shows. Otherwise it shows only while the list is
        // empty, so in that case no second drug can be added from here.
        if (start == null) {
            ivAddDrug.setVisibility(View.VISIBLE);
        } else {
            if (submitDrugs.size() == 0) {
                ivAddDrug.setVisibility(View.VISIBLE);
            } else {
                ivAddDrug.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoad() {
        // The history button needs an old man; it opens DocAdviceHistoryActivity with the old man
        // and true.
        getHeaderRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oldManDrugManager == null) {
                    showText("\u8bf7\u5148\u9009\u62e9\u8001\u4eba");
                    return;
                } else {
                    //医嘱历史数据
                    startActivity(DocAdviceHistoryActivity.class, oldManDrugManager, true);
                }
            }
        });

        //用药信息
        Object consume = CacheValue.get(releaseActivity);
        // A SubmitDrug cached under releaseActivity is appended. It is read with get, not consume,
        // and only onDestroy clears the key.
        if (consume != null) {
            submitDrugs.add((SubmitDrug) consume);
        }

        //显示医嘱类型
        if (!TextUtils.isEmpty(DocAdviceAddDrugActivity.docType)) {
            tvType.setText(DocAdviceAddDrugActivity.docType);
        }
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static flag and clears the cached drug key.
        isCreate = false;
        CacheValue.clear(releaseActivity);
    }
}
