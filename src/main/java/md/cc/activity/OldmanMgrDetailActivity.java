/*
 * Shows the detail screen for one resident record passed in the intent and keeps it in sync with
 * the server. onCreate inflates a header (avatar, name, area code, gender and age badge, labels)
 * and a footer (contacts list and entry buttons). It hands both to the grid adapter, caches their
 * views, then calls upData(true). upData posts the info request, replaces the oldman field with
 * the response and refills every view; pull-to-refresh reruns it with false. onLoad attaches click
 * listeners, which read oldman at click time and open other screens keyed by its id and the access
 * token.
 */
package md.cc.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiFuns;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.io.File;
import java.util.HashMap;

import md.cc.R;
import md.cc.adapter.OldmanMgrDetailAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Module;
import md.cc.bean.OldManDrugManager;
import md.cc.bean.OldmanFamily;
import md.cc.bean.OldmanInfo;
import md.cc.bean.PrepayDetail;
import md.cc.bean.TaskOldman;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;
import md.cc.utils.PreferencesUtils;

public class OldmanMgrDetailActivity extends SectActivity {
    /**
     * Log tag used when the health page URL is logged.
     */
    public static final String BUG = "OldmanMgrDetailActivity";
    /**
     * Starts as the intent value and is replaced by the server copy on each successful upData; the
     * listeners read this field when clicked, so they use whichever copy is current.
     */
    private OldManDrugManager oldman;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    /**
     * Cast to LinearLayout, so the root of footer_oldman_mgr must be a LinearLayout or onCreate
     * throws ClassCastException.
     */
    private LinearLayout footer;
    private View header;
    private LayoutInflater inflater;
    private OldmanMgrDetailAdapter adapter;
    /**
     * Row that upData clears and refills with one label view per entry in label_list.
     */
    private LinearLayout linear_tag;
    private ImageView imgHead;
    private TextView tvName;
    private TextView tvUid;
    private TextView tv_sex;
    /**
     * Container for the family contact rows, rebuilt on every upData.
     */
    private LinearLayout ll;
    private TextView tv_advice_count;
    private TextView jfjl;
    private TextView xfjl;
    private TextView smtzjc;
    private TextView ygjl;
    private TextView qjjl;
    private TextView fwlsjl;
    private TextView snpg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldman_mgr_detail);
        unbinder = ButterKnife.bind(this);
        // Must be set before upData runs, because the request is built from oldman.id.
        oldman = (OldManDrugManager) getIntentValue();

        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        inflater = LayoutInflater.from(this);
        header = inflater.inflate(R.layout.header_oldman_mgr, null);
        footer = (LinearLayout) inflater.inflate(R.layout.footer_oldman_mgr, null);
        adapter = new OldmanMgrDetailAdapter(this, recyclerView);
        adapter.figGrid(0, null, 0.5f, 2).build();
        adapter.setHeaderView(header);
        adapter.setFooterView(footer);

        // Looked up once from the detached header and footer so that upData can refill the same
        // views on every refresh.
        linear_tag = (LinearLayout) header.findViewById(R.id.linear_tag);
        imgHead = (ImageView) header.findViewById(R.id.img_head);
        tvName = (TextView) header.findViewById(R.id.tv_name);
        tvUid = (TextView) header.findViewById(R.id.tv_uid);
        tv_sex = (TextView) header.findViewById(R.id.tv_sex);

        ll = (LinearLayout) footer.findViewById(R.id.ll);
        tv_advice_count = (TextView) footer.findViewById(R.id.tv_advice_count);
        jfjl = (TextView) footer.findViewById(R.id.jfjl);
        xfjl = (TextView) footer.findViewById(R.id.xfjl);
        smtzjc = (TextView) footer.findViewById(R.id.smtzjc);
        ygjl = (TextView) footer.findViewById(R.id.ygjl);
        qjjl = (TextView) footer.findViewById(R.id.qjjl);
        fwlsjl = (TextView) footer.findViewById(R.id.fwlsjl);
        snpg = (TextView) footer.findViewById(R.id.snpg);
        // Only this first load passes true; pull-to-refresh passes false.
        upData(true);
    }

    @Override
    protected void initialHeader(Button btnBack, Button lblTitle, Button btnAction) {
        super.initialHeader(btnBack, lblTitle, btnAction);
        lblTitle.setText("老人详情");
    }

    @Override
    public void onLoad() {
        // A tap anywhere on the header opens the resident's web page, titled with the current
        // realname.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module module = new Module();
                module.name = oldman.realname;
                startActivity(PublicWebActivity.class, HttpRequest.oldman_webInfo(PreferencesUtils.getAccessToken(This), oldman.id, 1), module);
            }
        });
        smtzjc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module module = new Module();
                module.name = smtzjc.getText().toString();
                // Unlike the other web entries, this one passes the resident id as a string as its
                // third argument.
                startActivity(VitalSignsWebActivity.class, HttpRequest.oldman_webInfo(PreferencesUtils.getAccessToken(This), oldman.id, 6), oldman.id + "");
            }
        });
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar change runs in sequence: pick an image, upload the file, show it, then
                // save the returned path on the resident with a modify request.
                HuiFuns.pickImage(getCtxProxy(), true, new HuiFuns.FunsCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap, String filePath) {
                        httpUpload(HttpRequest.IMAGE_UPLOAD, null, "file", new File(filePath), new HttpCallback<String>() {
                            @Override
                            public void onResponse(RespEntity<String> result) {
                                // The upload result is a path relative to IMAGEURL; it is both
                                // displayed with that prefix and saved unprefixed as the image
                                // field.
                                final String url = result.getResult();
                                // The avatar is redrawn before the modify request is sent, so the
                                // new image is on screen whatever that request returns.
                                HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + url).figLoading(R.drawable.icon_main_user_default).loaderCircle(imgHead);

                                HashMap<String, String> map = HttpRequest.oldman_modify();
                                map.put("image", url);
                                map.put("oldman_id", "" + oldman.id);
                                httpPost(map, new HttpCallback() {
                                    @Override
                                    public void onResponse(RespEntity result) {
                                        showText(result.getMsg());
                                        // Notifies the listing screen, addressed by its class
                                        // name, passing the modify result as text.
                                        broadWatch(OldManManagerActivity.class.getName(), result.getResult().toString());
                                    }
                                });
                            }
                        }.figResultKey("shorturl"));
                    }

                    @Override
                    public void onFailed(String msg) {
                        HuiComments.showText(This, msg);
                    }
                });
            }
        });
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData(false);
            }
        });
        tv_advice_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开老人的医嘱
                startActivity(DocAdviceHistoryActivity.class, oldman, false);
            }
        });
        snpg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The access token travels in the query string; the logged copy below leaves it
                // out.
                String url = HttpRequest.URL + "/service/oldman/oldmanHealth?access_token=" + PreferencesUtils.getAccessToken(This) + "&oldman_id=" + oldman.id;
                Log.d(BUG, "URL: " + HttpRequest.URL + "/service/oldman/oldmanHealth?oldman_id=" + oldman.id);
                startActivity(WebViewActivity.class, url);
            }
        });
        jfjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CostHistoryActivity takes a PrepayDetail, so only its id is filled, with the
                // resident id.
                PrepayDetail detail = new PrepayDetail();
                detail.id = oldman.id;
                startActivity(CostHistoryActivity.class, detail);
            }
        });
        xfjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module module = new Module();
                module.name = xfjl.getText().toString();
                startActivity(PublicWebActivity.class, HttpRequest.oldman_webInfo(PreferencesUtils.getAccessToken(This), oldman.id, 2), module);
            }
        });
        ygjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module module = new Module();
                module.name = ygjl.getText().toString();
                startActivity(PublicWebActivity.class, HttpRequest.oldman_webInfo(PreferencesUtils.getAccessToken(This), oldman.id, 3), module);

            }
        });
        qjjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module module = new Module();
                module.name = qjjl.getText().toString();
                startActivity(PublicWebActivity.class, HttpRequest.oldman_webInfo(PreferencesUtils.getAccessToken(This), oldman.id, 4), module);
            }
        });
        fwlsjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only id and realname are copied into the TaskOldman handed to the task list.
                TaskOldman o = new TaskOldman();
                o.id = oldman.id;
                o.realname = oldman.realname;
                startActivity(TaskListActivity.class, o);
            }
        });
    }

    /**
     * Builds one white, centered label for the header tag row. -2 is WRAP_CONTENT for width and
     * height. Padding and margin are raw pixels while the text size 12 is in sp. Only labels after
     * the first get a 20 px left margin, so positions 0, 1 and 2 get margins 0, 20 and 20, with no
     * gap before the first.
     */
    private TextView getLabelView(String text, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        if (position > 0) {
            params.leftMargin = 20;
        }
        TextView textView = new TextView(this);
        textView.setLayoutParams(params);
        textView.setPadding(10, 5, 10, 5);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.shape_oldman_label);
        textView.setText(text);
        textView.setTextSize(12);
        return textView;
    }

    /**
     * Fetches the resident info by oldman.id and redraws the header, contacts, labels, grid and
     * advice count. loading is handed to the callback. Both the success and the failure path call
     * refreshComplete, so the pull indicator stops on either outcome.
     */
    private void upData(boolean loading) {
        httpPostToken(HttpRequest.oldman_info(oldman.id), new HttpCallback<OldmanInfo>(loading) {
            @Override
            public void onResponse(RespEntity<OldmanInfo> result) {
                // Replaced before any view is filled, so both the views and later clicks use the
                // fresh record.
                oldman = result.getResult().oldman;
                imageLoaderCircleDefault(imgHead, HttpRequest.IMAGEURL + oldman.image, R.drawable.icon_main_user_default);
                tvName.setText(oldman.realname);
                tvUid.setText(oldman.areacode);
                // Only the two listed gender values restyle the badge; any other value keeps the
                // badge's previous background and color, and the age is shown either way.
                switch (ConsHB.orEmpty(oldman.gender)) {
                    case "男":
                        tv_sex.setBackgroundResource(R.drawable.icon_sex_nan);
                        tv_sex.setTextColor(0xff81daff);
                        break;
                    case "女":
                        tv_sex.setBackgroundResource(R.drawable.icon_sex_nv);
                        tv_sex.setTextColor(0xffDA5A60);
                        break;
                }
                tv_sex.setText(oldman.age + "");
                OldmanInfo info = result.getResult();
                // Cleared first so that a refresh rebuilds the contacts instead of appending a
                // second copy.
                ll.removeAllViews();
                if (info.family != null && info.family.size() > 0) {
                    for (int i = 0; i < info.family.size(); i++) {
                        final OldmanFamily family = info.family.get(i);
                        View view = inflater.inflate(R.layout.item_oldman_guardian, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        TextView tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
                        TextView tv_addr = (TextView) view.findViewById(R.id.tv_addr);
                        View line = view.findViewById(R.id.line);

                        // The relation is appended in parentheses only when present; with no
                        // relation text only the name is shown.
                        tv_name.setText(family.realname + (TextUtils.isEmpty(family.relationText) ? "" : "(" + family.relationText + ")"));
                        tv_mobile.setText(family.mobile);
                        tv_addr.setText(TextUtils.isEmpty(family.addr) ? "暂无地址信息" : family.addr);
                        // Hides the divider under the last contact only; with three contacts, only
                        // the row at i = 2 has no line.
                        if (i == info.family.size() - 1) {
                            line.setVisibility(View.GONE);
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //家庭联系人

                            }
                        });
                        ll.addView(view);
                        // The number is made tappable only when one exists, and it dials only
                        // after the confirm button in the dialog is pressed.
                        if (!TextUtils.isEmpty(family.mobile)) {
                            tv_mobile.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showAlertDialog("是否拨打电话", "确定", "取消", new DialogCallback() {
                                        @Override
                                        public void callback() {
                                            HuiToolCtx.getInstance().sendCall(OldmanMgrDetailActivity.this, family.mobile);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
                // Cleared for the same reason as the contacts list, so labels do not pile up
                // across refreshes.
                linear_tag.removeAllViews();
                if (info.label_list != null && info.label_list.size() > 0) {
                    for (int i = 0; i < info.label_list.size(); i++) {
                        OldManDrugManager.OldmanLabel label = info.label_list.get(i);
                        linear_tag.addView(getLabelView(label.name, i));
                    }
                }
                // The grid below the header is filled from info.list.
                adapter.setDatas(info.list);
                // Hidden when the count is below 1, shown otherwise.
                tv_advice_count.setText("医嘱管理(" + oldman.advice_count + ")");
                if (oldman.advice_count < 1) {
                    tv_advice_count.setVisibility(View.GONE);
                } else {
                    tv_advice_count.setVisibility(View.VISIBLE);
                }
                refresh.refreshComplete();
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                refresh.refreshComplete();
            }
        });
    }
}
