/*
 * Shows one medical advice record. The entry passed in the intent decides whether the stop button
 * appears, then upData fetches the full detail, rebuilds the list adapter and picks one of two
 * header layouts depending on whether the advice has an ending doctor. DocAdviceStopActivity
 * reports back through watch, and the result is passed on to the history and manager screens
 * through broadWatch. The adapter and result fields are replaced on every fetch and are read by
 * the header builders and the item click handler, so setTop1 and setTop2 may run only after both
 * are assigned.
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
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;

import md.cc.R;
import md.cc.adapter.DocAdviceDetailAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.DocAdviceDetail;
import md.cc.bean.DocAdviceDrug;
import md.cc.bean.DocAdviceManager;
import md.cc.utils.DateUtils;
import md.cc.utils.HttpRequest;

/**
 * 医嘱详情
 */

public class DocAdviceDetailActivity extends SectActivity {


    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Recreated on every successful fetch rather than refilled.
     */
    private DocAdviceDetailAdapter adapter;
    private DocAdviceManager docAdviceManager;
    /**
     * Latest detail from the server; it stays null until the first response arrives.
     */
    private DocAdviceDetail result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_advice_detail);
        unbinder = ButterKnife.bind(this);

        // Intent value 0 must be a DocAdviceManager. Its id keys the detail request, and its
        // advice_type and status gate the stop button.
        docAdviceManager = (DocAdviceManager) getIntentValue();
        // The stop button is hidden for the "临时" type and when the trimmed status equals "已结束".
        // Otherwise it is shown only when the user's all_module string contains "fn010".
        if(docAdviceManager.advice_type.equals("临时")){
            tvSubmit.setVisibility(View.GONE);
        }else {
            if(docAdviceManager.status.trim().equals("已结束")){
                tvSubmit.setVisibility(View.GONE);
            }else {
                if(getUserBean().all_module.contains("fn010")){
                    tvSubmit.setVisibility(View.VISIBLE);
                }else{
                    tvSubmit.setVisibility(View.GONE);
                }
            }
        }



        // A String reply from the stop screen makes the history screen reload, and then this
        // screen closes. Any other reply reloads the detail in place.
        watch(DocAdviceStopActivity.class, DocAdviceDetailActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                if(obj instanceof String){
                    broadWatch(DocAdviceHistoryActivity.class.getName(),true);
                    finish();
                }else {
                    upData();
                }
                // Runs in both branches, even after finish(), because finish only schedules the
                // close.
                broadWatch(DocAdviceManagerActivity.class.getName(),true);
            }
        });

        upData();
    }


    @Override
    public void onLoad() {
        // Opens the stop screen with no drug argument, unlike the item click below, which passes a
        // single drug.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DocAdviceStopActivity.class);
            }
        });

    }


    @Override
    protected void initialHeader(Button exit, Button text, Button save) {
        super.initialHeader(exit, text, save);
        // Read with get rather than consume. When the value is empty, the layout's default title
        // and button text stay.
        String re= (String) CacheValue.get("docadvice_title");
        if(!TextUtils.isEmpty(re)){
            // For example, a cached value "X" gives the title "X详情" and the button text "停止X".
            text.setText(re+"详情");
            tvSubmit.setText("停止"+re);
        }
    }

    private void upData() {

        httpPostToken(HttpRequest.advice_advicedetail(docAdviceManager.id,-1), new HttpCallback<DocAdviceDetail>() {
            @Override
            public void onResponse(RespEntity<DocAdviceDetail> resp) {
                // A new adapter is built on every response, and the header chosen below is
                // attached to it together with result.list.
                result = resp.getResult();
                adapter = (DocAdviceDetailAdapter) new DocAdviceDetailAdapter(This, lv).figList(0, null,0f);
                adapter.build();
                // A non-empty end_doctor_name selects setTop2, which shows both the start and end
                // doctors. Otherwise setTop1 shows the start side together with the status.
                if(!TextUtils.isEmpty(result.end_doctor_name)){
                    setTop2();
                }else {
                    setTop1();
                }

                // The fetched status can only hide the button, never show it. The decision made in
                // onCreate stands unless the status is "已结束".
                if(result.status.equals("已结束")){
                    tvSubmit.setVisibility(View.GONE);
                }

                adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int pos) {
                        // pos indexes getDatas directly.
                        DocAdviceDrug drug= adapter.getDatas().get(pos);
                        // A drug opens the stop screen only when its isend is not 1 and the advice
                        // type is not "临时"; in every other case the tap does nothing.
                        if(drug.isend!=1){
                            if(!docAdviceManager.advice_type.equals("临时")){
                                startActivity(DocAdviceStopActivity.class,drug);
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(View v, int pos) {

                    }
                });
            }
        });
    }

    /**
     * Builds the header for an advice without an ending doctor: type, start time, doctor, person,
     * status, and an optional transcriber and content. It attaches the header and rows to the
     * freshly built adapter, so adapter and result must already be set.
     */
    private void setTop1() {
        View view=View.inflate(This,R.layout.layout_doc_advice_detail_top1,null);

        TextView tv_type= (TextView) view.findViewById(R.id.tv_type);
        TextView tv_time= (TextView) view.findViewById(R.id.tv_time);
        TextView tv_doctor_name= (TextView) view.findViewById(R.id.tv_doctor_name);
        TextView tv_user= (TextView) view.findViewById(R.id.tv_user);
        TextView tv_text= (TextView) view.findViewById(R.id.tv_text);
        TextView tv_status= (TextView) view.findViewById(R.id.tv_status);
        TextView tv_responsible= (TextView) view.findViewById(R.id.tv_responsible);
        LinearLayout ll_text= (LinearLayout) view.findViewById(R.id.ll_text);

        adapter.setHeaderView(view);
        adapter.setDatas(result.list);
        tv_status.setText(result.status);

        // A from_family of 1 appends "(自备药)" to the type; any other value shows the type alone.
        if(result.from_family==1) {
            tv_type.setText(result.advice_type+"(自备药)");
        }else {
            tv_type.setText(result.advice_type);
        }
        tv_time.setText(DateUtils.subYearHHmm(result.begintime));
        tv_doctor_name.setText("医生 : "+result.doctor_name);
        tv_user.setText(result.oldman_name);

        // The transcriber line is filled only when a name exists and differs from the prescribing
        // doctor; otherwise tv_responsible keeps its layout text.
        if(!TextUtils.isEmpty(result.starttranscribe_name) && !result.starttranscribe_name.equals(result.doctor_name)){
            tv_responsible.setText("誊抄 : "+result.starttranscribe_name);
        }

        // Empty or null content hides the whole content row instead of showing a blank one.
        if(TextUtils.isEmpty(result.content)){
            ll_text.setVisibility(View.GONE);
        }else {
            tv_text.setText(result.content);
            ll_text.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the header for an ended advice. The start and end lines each join a formatted time
     * with a doctor, e.g. the formatted begintime + " 医生 : " + doctor_name.
     */
    private void setTop2() {
        View view=View.inflate(This,R.layout.layout_doc_advice_detail_top2,null);

        TextView tv_start_doctor= (TextView) view.findViewById(R.id.tv_start_doctor);
        TextView tv_end_doctor= (TextView) view.findViewById(R.id.tv_end_doctor);
        TextView tv_starttranscribe= (TextView) view.findViewById(R.id.tv_starttranscribe);
        TextView tv_endtranscribe= (TextView) view.findViewById(R.id.tv_endtranscribe);
        TextView tv_type= (TextView) view.findViewById(R.id.tv_type);
        TextView tv_user= (TextView) view.findViewById(R.id.tv_user);
        TextView tv_text= (TextView) view.findViewById(R.id.tv_text);
        LinearLayout ll_text= (LinearLayout) view.findViewById(R.id.ll_text);

        adapter.setHeaderView(view);
        adapter.setDatas(result.list);
        tv_start_doctor.setText(DateUtils.subYearHHmm(result.begintime) + " 医生 : " + result.doctor_name);
        tv_end_doctor.setText(DateUtils.subYearHHmm(result.endtime) + " 医生 : " + result.end_doctor_name);

        if(!TextUtils.isEmpty(result.starttranscribe_name) && !result.starttranscribe_name.equals(result.doctor_name)){
            tv_starttranscribe.setText("誊抄 : "+result.starttranscribe_name);
        }

        // Same rule as on the start side, but compared against end_doctor_name.
        if(!TextUtils.isEmpty(result.endtranscribe_name) &&  !result.endtranscribe_name.equals(result.end_doctor_name)){
            tv_endtranscribe.setText("誊抄 : "+result.endtranscribe_name);
        }

        if(result.from_family==1) {
            tv_type.setText(result.advice_type+"(自备药)");
        }else {
            tv_type.setText(result.advice_type);
        }
        tv_user.setText(result.oldman_name);
        if(TextUtils.isEmpty(result.content)){
            ll_text.setVisibility(View.GONE);
        }else {
            tv_text.setText(result.content);
            ll_text.setVisibility(View.VISIBLE);
        }

    }

}
