/*
 * Collects a family member's confirmation for a batch of drug additions for one elder. The drug
 * list, a manager record and a way string come from the intent, and the family name and phone are
 * filled in the form. An SMS code request is sent first, then a submit carrying that code, and
 * both send only the drugs whose adddrug is nonzero, built the same way. The family member can be
 * picked from a fetched list or added through a dialog, and either path fills the same two fields.
 * TimerCount locks the send-code control for sixty seconds after a code request, and onDestroy
 * cancels it.
 */
package md.cc.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.bean.OldmanDrugHistory;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 *
 * 家属确认
 */
public class GuardianConfirmActivity extends SectActivity {


    private List<OldManDrug> oldManDrugs;
    /**
     * Sixty-second countdown with one tick per second, started after each code-request response.
     */
    private TimerCount timer;
    private OldManDrugManager oldManDrugManager;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_codes)
    EditText etCodes;
    @BindView(R.id.tv_sendcodes)
    TextView tvSendcodes;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Third intent value, passed through ConsHB.orEmpty when submitting.
     */
    private String way;
    @BindView(R.id.iv_add_family)
    ImageView iv_add_family;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardian_confirm);
        unbinder = ButterKnife.bind(this);
        // Intent values are read by position: 0 is the drug list, 1 the manager record, 2 way; the
        // casts fail if the caller passes other types.
        oldManDrugs = (List<OldManDrug>) getIntentValue();
        oldManDrugManager = (OldManDrugManager) getIntentValue(1);
        way = (String) getIntentValue(2);
        timer = new TimerCount(60000, 1000);
        // Name and phone are prefilled only when the record carries a family member; otherwise the
        // fields stay empty until one is picked or added.
        if(oldManDrugManager.oldmanFamily!=null){
            etName.setText(oldManDrugManager.oldmanFamily.realname);
            etPhone.setText(oldManDrugManager.oldmanFamily.mobile);
        }
    }



    @Override
    protected void onDestroy() {
        // Cancelled before teardown so pending ticks do not write to the send-code view after the
        // activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onLoad() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code is checked here; the phone is sent as typed, trimmed.
                if (TextUtils.isEmpty(etCodes.getText().toString())) {
                    showText("请填写验证码");
                    return;
                }
                submit();
            }
        });

        tvSendcodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone must be exactly 11 characters; no other format check is made.
                if (TextUtils.isEmpty(etPhone.getText().toString()) || etPhone.getText().length() != 11) {
                    showText("手机号不合法");
                    return;
                }
                sendCode();
            }
        });

        iv_add_family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddFamilyDialog();
            }
        });
    }

    @Override
    protected void initialHeader(Button btn_left, Button tv_title, Button btn_right) {
        super.initialHeader(btn_left, tv_title, btn_right);
        tv_title.setText("家属确认");
        btn_right.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_select_oldman,0);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the family list for this manager id and opens the picker only when the
                // list is non-empty; a null or empty result leaves the form unchanged.
                httpPostToken(HttpRequest.oldmanFamilys(""+oldManDrugManager.id), new HttpCallback<List<OldManDrugManager>>() {
                    @Override
                    public void onResponse(RespEntity<List<OldManDrugManager>> respEntity) {
                        List<OldManDrugManager> list = respEntity.getResult();
                        if(list!=null && list.size()>0){
                            showFamliys(list);
                        }
                    }
                });
            }
        });
    }

    private void showAddFamilyDialog() {
        // One params object, 200 wide through getPxs with a 20 top margin, is shared by both
        // inputs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(HuiToolCtx.getInstance().getPxs(200), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = HuiToolCtx.getInstance().getPxs(20);

        final EditText et_name = new EditText(GuardianConfirmActivity.this);
        et_name.setLayoutParams(params);
        et_name.setHint("家属姓名");
        et_name.setTextSize(14);

        et_name.setSingleLine();
        // The name is capped at 6 characters.
        et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        final EditText et_mobile = new EditText(GuardianConfirmActivity.this);
        et_mobile.setLayoutParams(params);
        et_mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        et_mobile.setHint("家属手机号");
        et_mobile.setTextSize(14);

        et_mobile.setSingleLine();
        // The mobile is capped at 11 characters, matching the length check below.
        et_mobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        LinearLayout ll = new LinearLayout(GuardianConfirmActivity.this);
        ll.setGravity(Gravity.CENTER);
        ll.setOrientation(LinearLayout.VERTICAL);

        ll.addView(et_name);
        ll.addView(et_mobile);

        AlertDialog.Builder builder = new AlertDialog.Builder(This);
        builder.setCancelable(false);
        builder.setTitle("添加家属");
        builder.setView(ll);
        // A null listener here and a listener set on the button after show(): the builder's
        // listener would close the dialog on every tap, while the later one keeps it open until
        // both fields pass.
        builder.setPositiveButton("确定", null);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // getButton needs the shown dialog, so the validating listener is attached only after
        // show().
        final AlertDialog ad = builder.show();
        ad.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString();
                String mobile = et_mobile.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    et_name.setError("输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    et_mobile.setError("输入11位手机号");
                    return;
                }
                // The dialog closes before the request; the response copies the new name and
                // mobile into the main form so a code can be requested for them.
                ad.dismiss();
                httpPostToken(HttpRequest.addFamily(oldManDrugManager.id, name, mobile), new HttpCallback() {
                    @Override
                    public void onResponse(RespEntity respEntity) {
                        showText(respEntity.getMsg());
                        etName.setText(name);
                        etPhone.setText(mobile);
                    }
                });
            }
        });
    }

    private void showFamliys(final List<OldManDrugManager> list) {
        // Options are built in list order, so the picked index maps straight back to its record.
        String[] options = new String[list.size()];
        for(int i=0;i<list.size();i++){
            options[i] = list.get(i).realname;
        }

        HuiComments.showSelectDialog("选择家属", GuardianConfirmActivity.this, options, new HuiComments.SelectCallback() {
            @Override
            public void onSelect(int index, String option) {
                OldManDrugManager temp = list.get(index);
                etName.setText(temp.realname);
                etPhone.setText(temp.mobile);
            }
        });
    }

    private void submit() {
        // Only drugs with a nonzero adddrug are sent; three drugs with 2, 0 and 1 give two
        // entries, each with drug_id and count.
        List<Map<String, String>> drugs = new ArrayList<>();
        for (OldManDrug oldManDrug : oldManDrugs) {
            if (oldManDrug.adddrug != 0) {
                Map<String, String> drug = new HttpRequest.HashMap();
                drug.put("drug_id", oldManDrug.id + "");
                drug.put("count", oldManDrug.adddrug + "");
                drugs.add(drug);
            }
        }

        // The drug list is sent as its string form, which comes from HttpRequest.HashMap's
        // toString.
        httpPostToken(HttpRequest.drug_oldmandrugadd(etPhone.getText().toString().trim(), etCodes.getText().toString().trim(), oldManDrugManager.id, drugs.toString(),ConsHB.orEmpty(way)), new HttpCallback<List<OldmanDrugHistory>>() {
            @Override
            public void onResponse(RespEntity<List<OldmanDrugHistory>> respEntity) {
                // Broadcasts true under this class's name, shows the server message, then closes.
                broadWatch(GuardianConfirmActivity.class.getName(), true);
                showText(respEntity.getMsg());
                finish();
            }
        });
    }

    private void sendCode() {
        // Same filtering as submit, so the code request and the submit describe the same drugs.
        List<Map<String, String>> drugs = new ArrayList<>();
        for (OldManDrug oldManDrug : oldManDrugs) {
            if (oldManDrug.adddrug != 0) {
                Map<String, String> drug = new HttpRequest.HashMap();
                drug.put("drug_id", oldManDrug.id + "");
                drug.put("count", oldManDrug.adddrug + "");
                drugs.add(drug);
            }
        }
        httpPost(HttpRequest.drug_oldmandrugsendcode(etPhone.getText().toString().trim(), drugs.toString()), new HttpCallback<String>() {
            @Override
            public void onResponse(RespEntity<String> respEntity) {
                showText(respEntity.getMsg());
                // The countdown starts only once the response arrives.
                timer.start();
            }
        });
    }

    class TimerCount extends CountDownTimer {

        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Re-disables the view on each tick; 59500 ms left shows 剩余59秒 through integer
            // division.
            tvSendcodes.setClickable(false);
            tvSendcodes.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the label and lets a new code be requested.
            tvSendcodes.setText("获取验证码");
            tvSendcodes.setClickable(true);
        }
    }
}
