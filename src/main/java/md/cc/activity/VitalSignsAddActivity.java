/*
 * Adds a vital signs record for the oldmanId passed in the intent. onCreate requests the question
 * list, gives it to the adapter and attaches an empty Answer tied to each question id. Saving asks
 * for confirmation first. submit then serialises every answer with Gson and posts it with the
 * chosen date and the current user's real name.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.adapter.VitalSignsAddAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.VitalSignsQuestion;
import md.cc.utils.DateUtils;
import md.cc.utils.HttpRequest;
import md.cc.view.DatePickerViewDialog;

/**
 * Describe:添加生命体征
 */

public class VitalSignsAddActivity extends SectActivity {
    private static final String BUG = "VitalSignsAddActivity";
    private RecyclerView rv;
    private VitalSignsAddAdapter adapter;
    private TextView tv_date;
    private String oldmanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vitalsigns_add);
        rv = (RecyclerView) findViewById(R.id.recyclerView);
        tv_date = (TextView) findViewById(R.id.tv_date);
        // Defaults to the current date from DateUtils; the picker below can replace it.
        tv_date.setText(DateUtils.getCurrentDate());
        adapter = new VitalSignsAddAdapter(this, rv);
        adapter.figList(ActivityCompat.getColor(this, R.color.default_background), null, 6).build();
        oldmanId = (String) getIntentValue();
        httpPostToken(HttpRequest.vitalSignsQuestion(oldmanId), new HttpCallback<List<VitalSignsQuestion>>() {
            @Override
            public void onResponse(RespEntity<List<VitalSignsQuestion>> respEntity) {
                List<VitalSignsQuestion> result = respEntity.getResult();
                // Each question then gets a fresh Answer that carries its id as a string in
                // question_id.
                adapter.setDatas(result);
                for (VitalSignsQuestion question : result) {
                    question.answer = new VitalSignsQuestion.Answer();
                    question.answer.question_id = question.id + "";
                }
            }
        });
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the register screen, no format template is set on this picker.
                DatePickerViewDialog datePicker = new DatePickerViewDialog(VitalSignsAddActivity.this, tv_date);
                datePicker.show();
            }
        });
    }

    private void submit() {
        List<VitalSignsQuestion.Answer> answerList = new ArrayList<>();
        // Collects answers in adapter order, one per question, including any left unchanged.
        for (VitalSignsQuestion bean : adapter.getDatas()) {
            VitalSignsQuestion.Answer answer = bean.answer;
            answerList.add(answer);
        }
        String date = tv_date.getText().toString() + ":00";
        String json = new Gson().toJson(answerList);
        // In the response callback, the server's message is shown, the screen closes, and a
        // broadcast keyed by VitalSignsWebActivity's class name goes out with no data.
        httpPostToken(HttpRequest.addVitalSigns(oldmanId, getUserBean().realname, date, json), new HttpCallback() {
            @Override
            public void onResponse(RespEntity respEntity) {
                showText(respEntity.getMsg());
                finish();
                broadWatch(VitalSignsWebActivity.class.getName(), null);
            }
        });
    }

    @Override
    protected void initialHeader(Button headerLeft, Button headerCenter, Button headerRight) {
        super.initialHeader(headerLeft, headerCenter, headerRight);
        headerCenter.setText("添加生命体征");
        headerRight.setText("保存");
        headerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submit runs only from this confirmation's callback.
                showAlertDialog("是否添加生命体征记录?", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        submit();
                    }
                });
            }
        });
    }

    @Override
    public void onLoad() {

    }
}
