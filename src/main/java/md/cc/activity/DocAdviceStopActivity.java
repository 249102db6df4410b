/*
 * Shows the details of an advice record, or of one drug within it, fetched from the server, and
 * lets the user stop it. The record and the optional drug come from the intent. The detail
 * response fills a list header and builds a footer holding the stopping doctor and the end time.
 * Submitting asks for confirmation and then posts a stop request: for the drug when one was
 * passed, otherwise for the whole record. It then notifies the detail screens by broadcast and
 * closes. The doctor sent can be replaced by one cached under "Doctor", which is read on every
 * resume and cleared on destroy.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import md.cc.R;
import md.cc.adapter.DocAdviceDetailAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.DocAdviceDetail;
import md.cc.bean.DocAdviceDrug;
import md.cc.bean.DocAdviceManager;
import md.cc.bean.Doctor;
import md.cc.utils.DateTimePickDialogUtil;
import md.cc.utils.DateUtils;
import md.cc.utils.HttpRequest;

public class DocAdviceStopActivity extends SectActivity {
    private static final String BUG = "DocAdviceStopActivity";
    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private DocAdviceManager docAdviceMgr;
    private DocAdviceDrug drug;
    private DocAdviceDetail result;
    private DocAdviceDetailAdapter adapter;
    private Doctor mDoctor;
    TextView tv_doctor;
    TextView tv_endtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_doc_advice);
        unbinder = ButterKnife.bind(this);

        // The record arrives under DocAdviceDetailActivity's class name and the drug under the
        // default key. Either may be null, and a missing one is sent to the detail request as id
        // 0.
        docAdviceMgr = (DocAdviceManager) getIntentValue(DocAdviceDetailActivity.class.getName());
        drug = (DocAdviceDrug) getIntentValue();

        adapter = (DocAdviceDetailAdapter) new DocAdviceDetailAdapter(This, lv).figList(0, null, 0.0F);
        adapter.build();
        httpPostToken(HttpRequest.advice_advicedetail(docAdviceMgr == null ? 0 : docAdviceMgr.id,
                drug == null ? 0 : drug.id), new HttpCallback<DocAdviceDetail>() {
            @Override
            public void onResponse(RespEntity<DocAdviceDetail> resp) {
                // result must be set before setTop and setFooter, which both read it. setFooter is
                // also what creates tv_doctor and tv_endtime.
                result = resp.getResult();
                setTop();
                adapter.setDatas(result.list);
                setFooter();
            }
        });
    }

    @Override
    public void onLoad() {
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Falls back to "医嘱" when no title is cached. The prompt then names the drug if
                // there is one, otherwise this title.
                String title = (String) CacheValue.get("docadvice_title");
                if (TextUtils.isEmpty(title)) {
                    title = "医嘱";
                }
                String prompt;
                if (drug != null) {
                    prompt = "确定要停止服用" + drug.name + "吗? ";
                } else {
                    prompt = "确定要停止" + title + "吗？";
                }
                showAlertDialog(prompt, "确认", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        // tv_endtime exists only after the detail response has built the footer,
                        // so confirming before that sends nothing.
                        if (tv_endtime == null) {
                            return;
                        }
                        if (drug != null) {
                            stopAdviceDrug();
                        } else {
                            stopAdviceMgr();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so that a doctor cached while another screen was in front is used
        // by the stop requests. The label is updated only once the footer exists.
        mDoctor = (Doctor) CacheValue.get("Doctor");

        if (mDoctor != null) {
            if (tv_doctor != null) {
                tv_doctor.setText(mDoctor.realname);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the cached doctor keeps a later instance from inheriting it. Without one, the
        // stop requests fall back to the logged-in user's id.
        CacheValue.clear("Doctor");
    }

    /**
     * 比较停止时间是否 大于现在的时间
     *
     * @param date 前一个时间
     * @return boolean 比较的结果
     */
    private boolean comparTime(String date) {
        boolean result = false;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date2 = df.parse(date);
            Date date1 = new Date();
            if (date2.getTime() >= date1.getTime()) {
                result = true;
            } else {
                result = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /*停止用药 只传mgr*/
    private void stopAdviceMgr() {
        // Drug id 0 asks to stop the whole record. The footer time has minute precision, so ":00"
        // is appended, turning text ending in "08:30" into "08:30:00".
        int doctorId = mDoctor != null ? mDoctor.id : getUserBean().id;
        String endTime = tv_endtime.getText().toString() + ":00";
        httpPostToken(HttpRequest.advice_adviceend(docAdviceMgr.id, 0, doctorId, endTime), new HttpCallback() {
            @Override
            public void onResponse(RespEntity resp) {
                // Unlike the drug path, this one shows the server message and sends the detail
                // screen the string "finish" rather than true.
                showText(resp.getMsg());
                broadWatch(DocAdviceDetailActivity.class.getName(), "finish");
                CacheValue.push("DocAdviceHistoryActivity", "DocAdviceHistoryActivity");

                finish();
            }
        });
    }

    /*停止用药 同时传mgr drug*/
    private void stopAdviceDrug() {
        int doctorId = mDoctor != null ? mDoctor.id : getUserBean().id;
        // Here the record may be missing, so id 0 is sent in its place. The doctor and end time
        // follow the same rules as stopAdviceMgr.
        int docadviceMgrId = docAdviceMgr == null ? 0 : docAdviceMgr.id;
        String endTime = tv_endtime.getText().toString() + ":00";
        httpPostToken(
                HttpRequest.advice_adviceend(docadviceMgrId, drug.id, doctorId, endTime),
                new HttpCallback<DocAdviceDetail>() {
                    @Override
                    public void onResponse(RespEntity<DocAdviceDetail> resp) {
                        // Both the record detail screen and the drug detail screen are signalled
                        // with true, and the same history marker is cached.
                        broadWatch(DocAdviceDetailActivity.class.getName(), true);
                        broadWatch(DrugDetailsActivity.class.getName(), true);
                        CacheValue.push("DocAdviceHistoryActivity", "DocAdviceHistoryActivity");
                        finish();
                    }
                });
    }

    @Override
    protected void initialHeader(Button btnReturn, Button btnTitle, Button btnSubmit) {
        super.initialHeader(btnReturn, btnTitle, btnSubmit);
        // Without a cached title, the header title keeps its existing text.
        String title = (String) CacheValue.get("docadvice_title");
        if (!TextUtils.isEmpty(title)) {
            btnTitle.setText("停止" + title);
        }
    }

    private void setTop() {
        // A new header view is inflated on each call and handed to the adapter before its fields
        // are filled from result.
        View top = View.inflate(This, R.layout.layout_doc_advice_stop_top, null);
        TextView tv_type = (TextView) top.findViewById(R.id.tv_type);
        TextView tv_time = (TextView) top.findViewById(R.id.tv_time);
        TextView tv_doctor_name = (TextView) top.findViewById(R.id.tv_doctor_name);
        TextView tv_user = (TextView) top.findViewById(R.id.tv_user);
        TextView tv_text = (TextView) top.findViewById(R.id.tv_text);
        TextView tv_status = (TextView) top.findViewById(R.id.tv_status);
        TextView tv_responsible = (TextView) top.findViewById(R.id.tv_responsible);
        LinearLayout ll_text = (LinearLayout) top.findViewById(R.id.ll_text);
        adapter.setHeaderView(top);
        /*设置状态*/
        tv_status.setText(result.status);
        /*设置类型*/
        if (result.from_family == 1) {
            tv_type.setText(result.advice_type + "(自备药)");
        } else {
            tv_type.setText(result.advice_type);
        }
        /*设置时间*/
        tv_time.setText(DateUtils.subYearHHmm(result.begintime));
        /*设置医生*/
        tv_doctor_name.setText("医生 : " + result.doctor_name);
        /*设置用户*/
        tv_user.setText(result.oldman_name);
        /*抄写人和开嘱人是同一个人时不显示抄写人*/
        if (!TextUtils.isEmpty(result.starttranscribe_name) && !result.starttranscribe_name.equals
                (result.doctor_name)) {
            tv_responsible.setText("誊抄 : " + result.starttranscribe_name);
        }
        // The content row is hidden entirely when the content is empty or null.
        if (TextUtils.isEmpty(result.content)) {
            ll_text.setVisibility(View.GONE);
        } else {
            tv_text.setText(result.content);
            ll_text.setVisibility(View.VISIBLE);
        }

    }

    private void setFooter() {
        // The default end time is the current minute, in the same "yyyy-MM-dd HH:mm" pattern the
        // date picker is given. The stop methods extend it with ":00".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String nowTime = format.format(new Date());
        View bottom = View.inflate(This, R.layout.layout_stop_doc_advice_bottom, null);
        tv_doctor = (TextView) bottom.findViewById(R.id.tv_doctor_name);
        tv_endtime = (TextView) bottom.findViewById(R.id.tv_endtime);
        // Defaults to the logged-in user's name, matching the id the stop requests fall back to
        // when no doctor is cached.
        tv_doctor.setText(getUserBean().realname);
        tv_endtime.setText(nowTime);
        adapter.setFooterView(bottom);

        tv_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen picks up a different doctor only through the "Doctor" cache entry
                // read in onResume.
                startActivity(DocAdviceDoctorActivity.class);
            }
        });

        tv_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(This, null);
                dateTimePickDialogUtil.setDateFormatTemplate("yyyy-MM-dd HH:mm");
                // The picker receives tv_endtime. The stop methods read the end time from that
                // label's text, so it has to stay in the "yyyy-MM-dd HH:mm" form for the ":00"
                // suffix to produce seconds.
                dateTimePickDialogUtil.dateTimePicKDialog(tv_endtime);
            }
        });
    }
}
