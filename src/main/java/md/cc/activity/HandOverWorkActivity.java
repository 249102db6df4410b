/*
 * Loads the shift-handover checklist for one care group from the server and lets the user perform
 * the step that matches the schedule's status: confirm handover (-1), confirm takeover (0) or
 * confirm completion (1). setData is the single refresh path. It runs on create, after a group is
 * picked, and whenever HandOverWorkAddActivity reports back through watch, and it stores the
 * response in result, group_id and status, which every click handler reads later. Row builders
 * inflate one view per item and attach playback and long-press delete handlers. All voice rows
 * share one MediaPlayer and the animationDrawable field. start plays a cached clip or offers to
 * download it through downFile and then retries.
 */
package md.cc.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiCache;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.utils.HuiToolUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.DocAdviceManager;
import md.cc.bean.HandOverWork;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;
import md.cc.view.OldmanTaskLayout;

/**
 * 交班清单
 **/
public class HandOverWorkActivity extends SectActivity {

    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_shift_user)
    TextView tv_shift_user;
    @BindView(R.id.tv_user)
    TextView tv_user;
    @BindView(R.id.sl)
    ScrollView sl;
    @BindView(R.id.tv_text)
    TextView tvText;

    @BindView(R.id.tv_count_all)
    TextView tv_count_all;
    @BindView(R.id.tv_count_in)
    TextView tv_count_in;
    @BindView(R.id.tv_count_leave)
    TextView tv_count_leave;
    @BindView(R.id.tv_count_out)
    TextView tv_count_out;
    @BindView(R.id.tv_sex_count)
    TextView tv_sex_count;
    @BindView(R.id.tv_org_person)
    TextView tv_org_person;

    @BindView(R.id.tv_group_name)
    TextView tv_group_name;
    //交班事项
    @BindView(R.id.ll_jbsx)
    LinearLayout llJbsx;
    //特殊事项
    @BindView(R.id.ll_add_zysx)
    LinearLayout llAddZysx;

    @BindView(R.id.cb_over)
    CheckBox cbOver;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iv_add_special)
    ImageView iv_add_special;
    @BindView(R.id.iv_add_temp)
    ImageView iv_add_temp;

    private HandOverWork result;//服务器返回的结果
    private int status;//接班是处于什么状态
    /**
     * Starts as null and is passed as-is to the first request; after each successful load it is
     * replaced by the server's schedule.group_id, and picking another group sets it before the
     * reload.
     */
    private String group_id;//当前组id
    //播放录音
    private AnimationDrawable animationDrawable;
    /**
     * The play icon of the voice row started last, so start can reset its image when a different
     * row begins playing.
     */
    private ImageView iv;
    //显示录音下载进度条
    private ProgressDialog progressDialog;
    /**
     * One player shared by every voice row; it is released in onDestroy and cannot be used after
     * that.
     */
    private MediaPlayer mPlayer = new MediaPlayer();
    /**
     * Type codes passed to the OldmanTaskLayout file lookups and to downFile, where they select
     * the cache directory.
     */
    private final int FILE_TYPE_INTENT_VIDEO = 4;//视频
    private final int FILE_TYPE_INTENT_AUDIO = 5;//音频
    private final int FILE_TYPE_INTENT_IMG = 6;//图片

    //控制什么不能操作
    private boolean enabled = true;

    /**
     * Binds views, starts the first load and subscribes to HandOverWorkAddActivity so that
     * anything it sends back triggers a full reload; the object it sends is ignored.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_over_work);
        // unbinder is inherited; it is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        setData();
        watch(HandOverWorkAddActivity.class, HandOverWorkActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                setData();
            }
        });

        // Hides the content until a response arrives; both branches of setData's onResponse and
        // the code-0 failure path decide what becomes visible.
        sl.setVisibility(View.GONE);
    }

    /**
     * Wires the group switch, the two add buttons and submit; every handler reads result, group_id
     * and status as they were left by the latest setData.
     */
    @Override
    public void onLoad() {
        //切换组
        tv_group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no other groups the tap does nothing; setData also hides the arrow icon in
                // that case, so the two checks must stay in step.
                if(result.other_group==null||result.other_group.isEmpty()) return;
                // Labels are built in list order, so the dialog index maps back to the same entry;
                // e.g. other_group [{group_name A, group_id 7}, {group_name B, group_id 9}] and a
                // pick of B gives which 1 and group_id "9".
                String[] s=new String[result.other_group.size()];
                for (int i=0;i< result.other_group.size();i++) {
                    s[i]= result.other_group.get(i).get("group_name");
                }
                HuiComments.showSelectDialog("",This,s, new HuiComments.SelectCallback() {
                    @Override
                    public void onSelect(int which, String select) {
                        tv_group_name.setText(select);
                        group_id= result.other_group.get(which).get("group_id");
                        // Reloads for the chosen group; setData then overwrites group_id with the
                        // server's value for the returned schedule.
                        setData();
                    }
                });
            }
        });
        //添加特殊事项
        iv_add_special.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the add screen with mode 1; the add-handover button passes 2, and an
                // "other" row in setHandlistBeanView passes 0. Any change comes back through the
                // watch registered in onCreate.
                startActivity(HandOverWorkAddActivity.class, 1,group_id, result.schedule.schedule_id);
            }
        });
        //添加交班事项
        iv_add_temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(HandOverWorkAddActivity.class, 2,group_id, result.schedule.schedule_id);
            }
        });
        //提交
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The action is chosen by status at the moment of confirming; -2 and any value
                // other than -1, 0 or 1 match no case, so confirming then does nothing.
                showAlertDialog("确认提交吗？", "确认", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        // Guards against a submit before any response has been stored.
                        if(result==null) return;
                        switch (status) {
                            case -1://交班中，确认交班
                                // The first entry of users is taken as the successor, the same one
                                // shown in tv_user. The checkbox maps to 1 when checked and 0
                                // otherwise, and it is pre-checked only when oneKeyDone is 1.
                                if(ConsHB.isNotEmpty(result.users)){
                                    HttpRequest.HashMap map= HttpRequest.schedule_subhandover(result.users.get(0).id,result.schedule.group_id,result.schedule.schedule_id,
                                            result.schedule.starttime,result.schedule.endtime,cbOver.isChecked()?1:0);
                                    httpPostToken(map, new HttpCallback() {
                                        @Override
                                        public void onResponse(RespEntity r) {
                                            // Success closes the screen instead of reloading it.
                                            finish();
                                        }
                                    });
                                }else{
                                    showText("没有接班人，无法交班");
                                }
                                break;
                            case 0://接班中，确认接班
                                // Takeover and completion are keyed by schedule.id, while handover
                                // and the add screen use schedule.schedule_id.
                                httpPostToken(HttpRequest.schedule_handovercomform(result.schedule.id), new HttpCallback() {
                                    @Override
                                    public void onResponse(RespEntity r) {
                                        finish();
                                    }
                                });
                                break;
                            case 1://交班完成，确认完成
                                httpPostToken(HttpRequest.schedule_handoverdone(result.schedule.id), new HttpCallback() {
                                    @Override
                                    public void onResponse(RespEntity r) {
                                        finish();
                                    }
                                });
                                break;
                        }
                    }
                });



            }
        });
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText("交班清单");
    }

    /*** 设置数据 ***/
    private void setData() {
        // The server's code selects the rendering: 1 fills the whole checklist, 2 shows only a
        // message that offers to call the first user, and a failure with code 0 shows the
        // exception message. Any other failure code leaves the screen as it was.
        httpPostToken(HttpRequest.schedule_handover(group_id),new HttpCallback<HandOverWork>() {
            public void onResponse(RespEntity<HandOverWork> r) {
                int code=r.getCode();
                // Stored before the code check, so for code 2 result still holds that response and
                // the submit handler will act on it.
                result= r.getResult();
                // Made visible up front; the code-2 branch hides it again.
                sl.setVisibility(View.VISIBLE);
                if(code==1){//成功显示
                    tv_date.setText(result.today_date);
                    // Adopts the server's group id, converting the number to a String by
                    // concatenation.
                    group_id=result.schedule.group_id+"";
                    // status must be set before the row builders run, because setHandlistBeanView
                    // reads it while building to decide the tv_right icon; the row click listeners
                    // read it again at click time.
                    status=result.schedule.status;
                    tv_shift_user.setText(result.schedule.shift_user);
                    sl.setVisibility(View.VISIBLE);
                    tvText.setVisibility(View.GONE);
                    //接班人
                    if (ConsHB.isNotEmpty(result.users)) {
                        tv_user.setText(result.users.get(0).realname);
                    } else {
                        tv_user.setText("暂无");
                    }
                    //接班事项
                    setHandlistBeanView(result.handlist);
                    //特殊交班
                    setNoticelistBeanView2(result.noticelist);

                    //根据状态设置相应的按钮
                    switch (status) {
                        case -2:
                            //隐藏提交按钮，禁止编辑
                            tvSubmit.setVisibility(View.GONE);
                            getHeaderCenter().setText("交班清单");
                            iv_add_special.setVisibility(View.GONE);
                            enabled=false;
                            break;
                        case -1://交班中，可编辑
                            enabled=true;
                            tvSubmit.setText("内容无误，我确认交班");
                            getHeaderCenter().setText("交班清单");
                            iv_add_special.setVisibility(View.VISIBLE);
                            break;
                        case 0://接班中
                            tvSubmit.setText("我已清楚，确认接班");
                            getHeaderCenter().setText("接班清单");
                            iv_add_special.setVisibility(View.GONE);

                            break;
                        case 1://交班完成
                            tvSubmit.setText("以上待办，确认完成");
                            getHeaderCenter().setText("接班清单");
                            iv_add_special.setVisibility(View.GONE);
                            break;
                    }
                    //组长显示提交，组员显示其他
                    if(result.schedule.isleader==1){
                        tvSubmit.setVisibility(View.VISIBLE);
                    }else{
                        tvSubmit.setVisibility(View.GONE);
                    }
                    //如果可以操作交班事项
                    if(result.schedule.is_manager==1){
                        iv_add_temp.setVisibility(View.VISIBLE);
                        tvSubmit.setVisibility(View.GONE);
                    }else{
                        iv_add_temp.setVisibility(View.GONE);
                    }

                    //一键完成按钮
                    if(result.schedule.oneKeyDone==1){
                        cbOver.setVisibility(View.VISIBLE);
                        cbOver.setChecked(true);
                    }else{
                        cbOver.setVisibility(View.GONE);
                        cbOver.setChecked(false);
                    }
                    //在院统计
                    HashMap<String,String> in_org=result.in_org;
                    tv_count_in.setText(in_org.get("count_in_org"));
                    tv_count_leave.setText(in_org.get("count_leave"));
                    tv_count_out.setText(in_org.get("count_out_org"));

                    tv_count_all.setText(result.statistics.count_all);
                    tv_sex_count.setText(appendSex(result.statistics));
                    //老人级别
                    tv_org_person.setText(appendOrgperson(result.statistics));

                    tv_group_name.setText(result.schedule.group_name);
                    // The arrow on the group name is shown only when other groups exist, matching
                    // the guard in the click handler.
                    if (result.other_group==null||result.other_group.size()==0) {
                        tv_group_name.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    } else {
                        tv_group_name.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_more,0);
                    }
                    /**判断接班人是否自己 若是自己接班或者交班显示为红色 不是显示为灰色**/
                    if(getUserBean()!=null && getUserBean().id==result.schedule.shift_user_id){
                        tv_shift_user.setTextColor(Color.parseColor("#d81e06"));
                    }else{
                        tv_shift_user.setTextColor(Color.parseColor("#666666"));
                    }

                }else if(code==2){
                    // Code 2 replaces the checklist with the server message; tapping it asks for
                    // confirmation, then dials the first user's mobile.
                    sl.setVisibility(View.GONE);
                    tvText.setVisibility(View.VISIBLE);
                    tvText.setText(r.getMsg());
                    SpannableStringBuilder style=new SpannableStringBuilder(tvText.getText().toString());
                    // Read once here for the dial callback; the dialog text reads the same field
                    // again from the response.
                    String mobile= r.getResult().users.get(0).mobile;
                    tvText.setText(style);
                    tvText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HuiComments.showAlertDialog(This, "提示", "是否拨打："+r.getResult().users.get(0).mobile, "是", "否", new DialogCallback() {
                                @Override
                                public void callback() {
                                    HuiToolCtx.getInstance().sendTel(This, mobile);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void handlerFailed(CodeException exception) {
                // Only failure code 0 switches to the message view.
                if (exception.getCode()==0) {
                    sl.setVisibility(View.GONE);
                    tvText.setVisibility(View.VISIBLE);
                    tvText.setText(exception.getMsg());
                }
            }
        });
    }

    /**
     * Joins each listAbility entry as name, count and a unit suffix, separated by commas, and
     * drops the final comma; e.g. [{name A, count 3}, {name B, count 5}] gives "A3人,B5人", and an
     * empty list gives "".
     */
    private String appendOrgperson(HandOverWork.Statistics s) {
        StringBuilder sb=new StringBuilder();
        for (HashMap<String,String> l:s.listAbility) {
            sb.append(l.get("name"));
            sb.append(l.get("count"));
            sb.append("人");
            sb.append(",");
        }
        // 去掉末尾的逗号
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    /**
     * Uses exactly the first two listGender entries, so the list must hold at least two and
     * further entries are ignored; e.g. A/3 and B/5 give "( A3人 | B5人 )".
     */
    private String appendSex(HandOverWork.Statistics s) {
        HashMap<String,String> l0= s.listGender.get(0);
        String name0=l0.get("name");
        String count0=l0.get("count");
        HashMap<String,String> l1= s.listGender.get(1);
        String name1=l1.get("name");
        String count1=l1.get("count");
        return  "( "+name0+count0+"人 | "+name1+count1+"人 )";
    }

    /** 接班事项 **/
    private void setHandlistBeanView(List<HandOverWork.HandlistBean> listBeans) {
        // Clears earlier rows first so repeated loads do not stack duplicates; a null or empty
        // list leaves the section empty.
        llJbsx.removeAllViews();
        if(listBeans==null||listBeans.isEmpty()) return;
        for (HandOverWork.HandlistBean b:listBeans) {
            // Each bean becomes one group view with a title, a pending count and an inner
            // container ll for its items.
            View v=View.inflate(This, R.layout.layout_hand_over_work_1, null);
            TextView title=(TextView) v.findViewById(R.id.title);
            TextView num=(TextView) v.findViewById(R.id.tv_num);
            TextView tv_right=(TextView) v.findViewById(R.id.tv_right);
            LinearLayout ll_title=(LinearLayout) v.findViewById(R.id.ll_title);
            LinearLayout ll=(LinearLayout) v.findViewById(R.id.ll);
            // Reads status when tapped. At -1 a "usedrug" group opens the drug screen with uid,
            // and an "other" group opens the add screen in mode 0 only while enabled. At any other
            // status only "usedrug" groups react.
            ll_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch(status){
                        case -1:
                            switch(b.type){
                                case "usedrug":
                                    startActivity(HandOverWorkDrugActivity.class,b.uid);
                                    break;
                                case "other":
                                    if(enabled){
                                        startActivity(HandOverWorkAddActivity.class, 0,group_id, result.schedule.schedule_id);
                                    }
                                    break;
                            }
                            break;
                        default:
                            if(b.type.equals("usedrug")){
                                startActivity(HandOverWorkDrugActivity.class,b.uid);
                            }
                            break;
                    }
                }
            });
            //改变右边图标
            if(b.type.equals("server")||(b.type.equals("other")&&status!=-1)) {
                tv_right.setVisibility(View.INVISIBLE);
            }else{
                tv_right.setVisibility(View.VISIBLE);
            }
            title.setText(b.title);
            num.setText(b.not_do+"个待办");
            //遍历事项
            List<HandOverWork.NoticelistBean> list=b.list;
            // Only items of an "other" group get the long-press delete; the null check makes a
            // missing type count as not "other".
            setListBeanView(list,ll,(b.type!=null&&b.type.equals("other")));
            llJbsx.addView(v);
        }
    }

    /**填充数据**/
    private void setListBeanView(List<HandOverWork.NoticelistBean> list, LinearLayout ll, boolean b) {
        // Clears the container, then picks a layout per l.type. "1" shows value with name and bed;
        // "2" is a voice row playing value; "3" shows a missed-medication count; "8" shows name
        // and oldman with time. Any other type uses a text row, or a voice row when l.voice is
        // set, and that voice row plays l.value.
        ll.removeAllViews();
        if (list==null||list.isEmpty()) return;
        for (HandOverWork.NoticelistBean l:list) {
            View v=null;
            switch (l.type){
                case "1":
                    v=View.inflate(This, R.layout.layout_hand_over_work_1_4, null);
                    TextView tv_text=(TextView) v.findViewById(R.id.tv_text);
                    TextView tv_user=(TextView) v.findViewById(R.id.tv_name);
                    tv_text.setText(l.value);
                    tv_user.setText(l.name+"("+l.bed_area+")");
                    ll.addView(v);
                    break;
                case "2":
                    v=View.inflate(This, R.layout.layout_hand_over_work_1_2, null);
                    TextView tv_num=(TextView) v.findViewById(R.id.tv_num);
                    TextView tv_user2=(TextView) v.findViewById(R.id.tv_user);
                    ImageView iv_player=(ImageView) v.findViewById(R.id.iv_player);
                    tv_num.setText(l.time);
                    tv_user2.setText((TextUtils.isEmpty(l.name)?"语音事项":l.name));
                    // Stops whatever is playing before starting this row's clip, so only one clip
                    // plays at a time.
                    tv_num.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPlayerStop();
                            start(l.value,iv_player);
                        }
                    });
                    // Overwrites the shared animationDrawable with this row's drawable; after the
                    // loop the field refers to the last voice row built. The cast requires the
                    // layout's image to be an AnimationDrawable.
                    animationDrawable = (AnimationDrawable) iv_player.getDrawable();
                    animationDrawable.stop();
                    ll.addView(v);
                    break;
                case "3":
                    v=View.inflate(This, R.layout.layout_hand_over_work_1_1, null);
                    TextView tv_user3=(TextView) v.findViewById(R.id.tv_user);
                    TextView tv_bed=(TextView) v.findViewById(R.id.tv_bed);
                    TextView tv_num2=(TextView) v.findViewById(R.id.tv_num);
                    tv_user3.setText(l.name);
                    tv_bed.setText("("+l.bed_area+")");
                    tv_num2.setText(l.not_do+"次未用药");
                    ll.addView(v);
                    break;
                case "8":
                    v=View.inflate(This, R.layout.layout_hand_over_work_1_5, null);
                    TextView tv_time5=(TextView) v.findViewById(R.id.tv_time);
                    TextView tv_user5=(TextView) v.findViewById(R.id.tv_name);
                    tv_user5.setText(l.name);
                    tv_time5.setText(l.oldman+"("+l.time+")");
                    ll.addView(v);
                    break;
                default:
                    if(TextUtils.isEmpty(l.voice)){
                        v=View.inflate(This, R.layout.layout_hand_over_work_1_4, null);
                        TextView tv_text2=(TextView) v.findViewById(R.id.tv_text);
                        TextView tv_user6=(TextView) v.findViewById(R.id.tv_name);
                        tv_user6.setText((TextUtils.isEmpty(l.name)?"":l.name+"("+l.bed_area+")"));
                        tv_text2.setText(l.value);
                        ll.addView(v);
                    }else{
                        v=View.inflate(This, R.layout.layout_hand_over_work_1_2, null);
                        TextView tv_num3=(TextView) v.findViewById(R.id.tv_num);
                        TextView tv_user7=(TextView) v.findViewById(R.id.tv_user);
                        ImageView iv_player7=(ImageView) v.findViewById(R.id.iv_player);
                        tv_num3.setText(l.time);
                        tv_user7.setText((TextUtils.isEmpty(l.name)?"语音事项":l.name));
                        tv_num3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPlayerStop();
                                start(l.value,iv_player7);
                            }
                        });
                        animationDrawable = (AnimationDrawable) iv_player7.getDrawable();
                        animationDrawable.stop();
                        ll.addView(v);
                    }
                    break;
            }
            // b is true only for items of an "other" group, as passed by setHandlistBeanView.
            if(b){//长按删除
                // Captured because the listener's own parameter shadows v.
                final View w=v;
                v.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showAlertDialog("确定删除此条事项吗？","确定","取消",new DialogCallback() {
                            @Override
                            public void callback() {
                                // On success only this row is removed from ll; result is not
                                // reloaded, so the pending count in the group title stays as it
                                // was.
                                httpPostToken(HttpRequest.schedule_handoverotherdelete(l.id), new HttpCallback() {
                                    public void onResponse(RespEntity r) {
                                        ll.removeView(w);
                                        mPlayerStop();
                                    }
                                });
                            }
                        });
                        // Returns false, so the long press is not reported as consumed.
                        return false;
                    }
                });
            }
        }
    }


    /**绑定特殊事项数据**/
    private void setNoticelistBeanView2(List<HandOverWork.NoticelistBean> list) {
        // Clears and rebuilds the special-items section. Type "5" is a tappable advice row and "4"
        // a missed-medication row. Other types depend on is_notice and on whether voice is set:
        // notice rows show sort as text and play voice, while the rest show value as text and play
        // value. Every row gets a long-press delete that acts only while status is -1.
        llAddZysx.removeAllViews();
        if (list==null||list.isEmpty()) return;
        for (HandOverWork.NoticelistBean l:list) {
        //根据不同类型加载不同布局
            View v = null;
            // l.type must be non-null here, since equals is called on it.
            if(l.type.equals("5")){//医嘱事项
                v=View.inflate(This, R.layout.layout_hand_over_work_1_3, null);
                TextView user=(TextView) v.findViewById(R.id.tv_user);
                TextView bed=(TextView) v.findViewById(R.id.tv_bed);
                TextView num=(TextView) v.findViewById(R.id.tv_num);
                user.setText(l.name);
                // Brackets around the bed are added only when bed_area is non-empty; the type "4"
                // row below adds them unconditionally.
                if(!TextUtils.isEmpty(l.bed_area))
                    bed.setText("("+l.bed_area+")");
                num.setText(l.text);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        /**打开医嘱详情**/

                        DocAdviceManager advice = new DocAdviceManager();
                        // Only the advice id is filled in; type and status are left empty for the
                        // detail screen, and false is passed along with it.
                        advice.id = l.advice_id;
                        advice.advice_type = "";
                        advice.status = "";
                        startActivity(DocAdviceDetailActivity.class, advice,false);
                    }
                });
                llAddZysx.addView(v);
            }else if(l.type.equals("4")){//未用药
                v=View.inflate(This, R.layout.layout_hand_over_work_1_1, null);
                TextView user=(TextView) v.findViewById(R.id.tv_user);
                TextView bed=(TextView) v.findViewById(R.id.tv_bed);
                TextView num=(TextView) v.findViewById(R.id.tv_num);
                user.setText(l.name);
                bed.setText("("+l.bed_area+")");
                num.setText(l.text);
                llAddZysx.addView(v);
            }else{//其他
                if(l.is_notice==1){//事项
                    if(TextUtils.isEmpty(l.voice)){
                        v=View.inflate(This, R.layout.layout_hand_over_work_1_4, null);
                        TextView tv_text=(TextView) v.findViewById(R.id.tv_text);
                        TextView tv_user=(TextView) v.findViewById(R.id.tv_name);
                        tv_user.setText(TextUtils.isEmpty(l.name)?"":l.name+"("+l.bed_area+")");
                        tv_text.setText(l.sort);
                        llAddZysx.addView(v);
                    }else{
                        v=View.inflate(This, R.layout.layout_hand_over_work_1_2, null);
                        TextView tv_user=(TextView) v.findViewById(R.id.tv_user);
                        TextView tv_num=(TextView) v.findViewById(R.id.tv_num);
                        ImageView iv_player=(ImageView) v.findViewById(R.id.iv_player);
                        tv_user.setText(TextUtils.isEmpty(l.name)?"语音事项":l.name);
                        // Falls back to a fixed label when no duration is given.
                        tv_num.setText(l.time==null?"语音":l.time);
                        tv_num.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPlayerStop();
                                start(l.voice,iv_player);
                            }
                        });
                        animationDrawable = (AnimationDrawable) iv_player.getDrawable();
                        animationDrawable.stop();
                        llAddZysx.addView(v);
                    }
                }else{//交班事项
                    if(TextUtils.isEmpty(l.voice)){
                        v=View.inflate(This, R.layout.layout_hand_over_work_1_4, null);
                        TextView tv_text=(TextView) v.findViewById(R.id.tv_text);
                        TextView tv_user=(TextView) v.findViewById(R.id.tv_name);
                        tv_user.setText(TextUtils.isEmpty(l.name)?"":l.name+"("+l.bed_area+")");
                        tv_text.setText(l.value);
                        llAddZysx.addView(v);
                    }else{
                        v=View.inflate(This, R.layout.layout_hand_over_work_1_2, null);
                        TextView tv_user=(TextView) v.findViewById(R.id.tv_user);
                        TextView tv_num=(TextView) v.findViewById(R.id.tv_num);
                        ImageView iv_player=(ImageView) v.findViewById(R.id.iv_player);
                        tv_user.setText(TextUtils.isEmpty(l.name)?"语音事项":l.name);
                        // This branch labels the voice row with sort and plays value, unlike the
                        // notice branch above, which uses time and voice.
                        tv_num.setText(l.sort);
                        tv_num.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPlayerStop();
                                start(l.value,iv_player);
                            }
                        });
                        animationDrawable = (AnimationDrawable) iv_player.getDrawable();
                        animationDrawable.stop();
                        llAddZysx.addView(v);
                    }
                }
            }
            //删除内容，仅可以在交班状态下操作
            final View w=v;
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // status is checked when the row is pressed, not when it is built, so after a
                    // reload that changes status the same kind of row stops offering delete.
                    if(status==-1){
                        showAlertDialog("确认删除这条记录吗？","确认","取消",new DialogCallback() {
                            @Override
                            public void callback() {
                                httpPostToken(HttpRequest.schedule_handoverotherdelete(l.id), new HttpCallback() {
                                    @Override
                                    public void onResponse(RespEntity r) {
                                        // Shows the server message, then drops only this row
                                        // without reloading.
                                        showText(r.getMsg());
                                        llAddZysx.removeView(w);
                                        mPlayerStop();
                                    }
                                });
                            }
                        });

                    }
                    return false;
                }
            });

        }
    }

    /**控制播放和停止播放**/
    private void start(final String shorturl, final ImageView iv) {
        // A cached clip is toggled in place; otherwise the user is offered a download. On success
        // start runs again with the value downFile returns, which is the same short url, so the
        // cache check then finds the file and plays it.
        if (OldmanTaskLayout.isFileExist(shorturl, FILE_TYPE_INTENT_AUDIO)) {
            // 本地存在，直接播放
            // 先停止正在播放的效果
            if (animationDrawable != null) {
                mPlayerStop();
                animationDrawable.stop();
                if(this.iv!=null)
                    this.iv.setImageResource(R.drawable.icon_start);
            }
            // Remembers this row as the current one for the next call.
            this.iv = iv;
            if (mPlayer.isPlaying()) {//播放暂停
                mPlayerStop();
                iv.setImageResource(R.drawable.anim_player_start);
                animationDrawable = (AnimationDrawable) iv.getDrawable();
                animationDrawable.stop();
            } else {//播放音频
                // The animation starts only if the player is actually playing afterwards, so a
                // failed prepare leaves the icon still.
                mPlayerStart(OldmanTaskLayout.getFilePathIfFileExist(shorturl, FILE_TYPE_INTENT_AUDIO), iv);
                iv.setImageResource(R.drawable.anim_player_start);
                animationDrawable = (AnimationDrawable) iv.getDrawable();
                if (mPlayer.isPlaying())
                    animationDrawable.start();
            }
        } else {// 询问是否下载录音
            HuiComments.showAlertDialog(This, "标题", "是否下载该录音？", "确定", "取消", new DialogCallback() {
                @Override
                public void callback() {
                    downFile(shorturl, FILE_TYPE_INTENT_AUDIO, new OldmanTaskLayout.DownCallback() {
                        @Override
                        public void success(String filePath) {
                            start(filePath,iv);
                        }

                        @Override
                        public void failed() {
                            // 删除文件
                            if (OldmanTaskLayout.isFileExist(shorturl, FILE_TYPE_INTENT_AUDIO)) {
                                File file = new File(OldmanTaskLayout.getFilePathIfFileExist(shorturl, FILE_TYPE_INTENT_AUDIO));
                                file.delete();
                            }
                        }
                    });
                }
            });
        }
    }

    // 停止播放
    public void mPlayerStop() {
        // Only stops; the player is reset in mPlayerStart before it is reused.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    /**
     * reset is required before setDataSource on a player that has been used. prepare is
     * synchronous, so start follows only a successful prepare. On completion this row's animation
     * stops and its image is set again.
     */
    public void mPlayerStart(String Savename, final ImageView iv) {
        try {
            if (mPlayer.isPlaying())
                mPlayer.stop();
            mPlayer.reset();
            mPlayer.setDataSource(Savename);
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    animationDrawable = (AnimationDrawable) iv.getDrawable();
                    animationDrawable.stop();
                    iv.setImageResource(R.drawable.anim_player_start);
                }
            });
        } catch (IOException e) {
            // IO and runtime errors are logged and swallowed; the player is then not playing,
            // which start checks before animating.
            Log.e("cqy", "播放失败aaa" + e.toString());
        } catch (RuntimeException e) {
            HuiComments.showLog(e.getMessage() + "=====>" + e.toString());
        }
    }

    /**
     * Rejects a blank url and unknown type codes with a message. If the file already exists it
     * shows a message and returns without calling the callback. Otherwise it downloads IMAGEURL
     * plus the short url into the cache directory chosen by fileType.
     */
    public void downFile(final String shorturl, final int fileType, final OldmanTaskLayout.DownCallback callback) {
        String logFileName;

        if (HuiToolUtils.isBlank(shorturl)) {
            showText("没有找到要下载的文件");
            return;
        }
        switch (fileType) {
            case FILE_TYPE_INTENT_VIDEO:// 视频
                logFileName = HuiCache.getInstance().getPathToVideo();
                break;
            case FILE_TYPE_INTENT_AUDIO:// 音频
                logFileName = HuiCache.getInstance().getPathToAudio();
                break;
            case FILE_TYPE_INTENT_IMG:// 图片
                logFileName = HuiCache.getInstance().getPathToBitmaps();
                break;
            default:
                showText("没有文件分类");
                return;
        }
        // Joins the cache directory and the short url directly, without adding a separator.
        File file = new File(logFileName + shorturl);
        if (file.exists()) {
            showText("文件已存在");
            return;
        }
        // The short url is used both as part of the remote address and as the local file name,
        // which is how the OldmanTaskLayout lookups find it afterwards.
        httpDownLoad(HttpRequest.IMAGEURL + shorturl, null, logFileName, shorturl, new HttpCallback(false) {
            @Override
            public void onStart() {
                // The dialog created here is the progressDialog field that the later callbacks
                // dismiss and update.
                onCreateDialog();
            }

            @Override
            public void onResponse(RespEntity r) {
                Toast.makeText(This, "下载成功", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

                if (callback != null) {
                    // Hands back the short url, not a full path; start resolves it to the cached
                    // path itself.
                    callback.success(shorturl);
                }
            }

            @Override
            public void handlerFailed(CodeException exception) {
                // Keeps the base failure handling, then closes the dialog and reports the failure.
                super.handlerFailed(exception);
                progressDialog.dismiss();
                if (callback != null)
                    callback.failed();
            }

            @Override
            public void inProgress(float progress) {
                // The code scales progress by 100, e.g. 0.42 becomes 42 on the horizontal bar.
                progressDialog.setProgress((int) (progress * 100));
            }
        });
    }

    /**
     * 下载进度布局
     **/
    private ProgressDialog onCreateDialog() {
        // Creates a new dialog for every download and replaces the field. It cannot be cancelled,
        // so it stays until the download succeeds or fails.
        progressDialog = new ProgressDialog(This);
        progressDialog.setMessage("下载中……");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }


    @Override
    protected void onDestroy() {
        // Unbinds the views, stops playback and releases the player; mPlayer must not be used
        // after this.
        super.onDestroy();
        unbinder.unbind();
        //播放器断开
        mPlayerStop();
        mPlayer.release();
    }
}
