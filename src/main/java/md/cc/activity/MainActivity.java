/*
 * Shows the home screen: a grid of function modules below a header panel with the user's avatar,
 * name, signature, date, latest message title, weather and company title. onCreate binds the views
 * and builds the grid adapter with that header. It fills the screen first from JSON cached in
 * default preferences (setData), then fetches fresh data: modules (upData), weather (getWeather)
 * and version info (checkVersion). upData rewrites the "module" cache, rebuilds the grid through
 * updateAdapter and decides whether the switch-organisation link shows. Results that other screens
 * report through watch either reload the data or close this screen. onLoad attaches click handlers
 * that need the views and adapter set up in onCreate.
 */
package md.cc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import md.cc.R;
import md.cc.adapter.MainAdapter;
import md.cc.base.Basedates;
import md.cc.base.SectActivity;
import md.cc.bean.DrugDetail;
import md.cc.bean.HomeModule;
import md.cc.bean.UserBean;
import md.cc.bean.Version;
import md.cc.bean.Weather;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;
import md.cc.utils.PreferencesUtils;
import md.cc.utils.VersionUtils;

/**
 * 主界面
 */
public class MainActivity extends SectActivity {
    public static final String BUG = "MainActivity";
    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    /**
     * Grid of modules; after updateAdapter its last item is always the synthetic "全部" entry, which
     * the item click handler recognises by position.
     */
    public MainAdapter adapter;
    @BindView(R.id.btn_title)
    Button btnTitle;
    @BindView(R.id.iv_zxing)
    ImageView iv_zxing;
    /**
     * Header panel inflated in onCreate; the header fields below are looked up from it by hand
     * because they are not in the activity layout that ButterKnife binds.
     */
    private View topView;
    private ImageView iv_user;
    private TextView tv_name;
    private TextView tv_temperature;
    private TextView tv_weather;
    private TextView tv_message;
    private TextView tv_sign;
    private TextView tvDay;
    /**
     * Latest module response from the server; it stays null until the first upData succeeds,
     * because setData shows cached data through a local variable and never sets this field.
     */
    private HomeModule result;
    private LinearLayout layout_my;
    private LinearLayout layout_message;
    /**
     * Serialises the module and weather responses into preferences and reads them back in setData.
     */
    private Gson gson;
    private TextView tv_switch_org;
    private LinearLayout ll_hand_over;
    private LinearLayout ll_be_on_duty;
    private LinearLayout ll_address_book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binds the @BindView fields; this must come after setContentView so the views exist.
        unbinder = ButterKnife.bind(this);
        gson = new Gson();
        btnTitle.setText("示例单位");
        topView = View.inflate(this, R.layout.layout_main_top, null);
        // The grid is configured with a translucent black colour (alpha 25 of 255) before build is
        // called.
        adapter = ((MainAdapter) new MainAdapter(this, lv).figGrid(Color.argb(25, 0, 0, 0), null, 0.5f, 4));
        adapter.setHeaderView(topView);
        adapter.build();

        iv_user = (ImageView) topView.findViewById(R.id.iv_user);
        tv_name = (TextView) topView.findViewById(R.id.tv_name);
        tv_temperature = (TextView) topView.findViewById(R.id.tv_temperature);
        tv_weather = (TextView) topView.findViewById(R.id.tv_weather);
        tv_message = (TextView) topView.findViewById(R.id.tv_message);
        tv_sign = (TextView) topView.findViewById(R.id.tv_sign1);
        layout_my = (LinearLayout) topView.findViewById(R.id.layout_my);
        ll_hand_over = (LinearLayout) topView.findViewById(R.id.ll_hand_over);
        ll_be_on_duty = (LinearLayout) topView.findViewById(R.id.ll_be_on_duty);
        ll_address_book = (LinearLayout) topView.findViewById(R.id.ll_address_book);
        tvDay = (TextView) topView.findViewById(R.id.tv_day);
        layout_message = (LinearLayout) topView.findViewById(R.id.layout_message);
        // Looked up on the activity, not on topView, so this link lives in the main layout rather
        // than in the grid header.
        tv_switch_org = (TextView) findViewById(R.id.tv_switch_org);

        refresh.setStyle(1);
        // Cached content is shown at once, then upData(true) replaces it with fresh data behind a
        // progress dialog.
        setData();
        upData(true);
        // When the watched screens report back, the data is reloaded without a dialog; this watch
        // is registered under MineActivity's name while the others use MainActivity's.
        watch(PublicSelectedActivity.class, MineActivity.class.getName(), s -> upData(false));
        watch(PublicInputActivity.class, MainActivity.class.getName(), s -> upData(false));
        watch(AllApplicationActivity.class, MainActivity.class.getName(), s -> upData(false));
        // Switching company closes this screen rather than reloading it.
        watch(CompaniesSwitchActivity.class, MainActivity.class.getName(), s -> finish());
        // A null payload from MineActivity closes this screen; any other payload reloads the data.
        watch(MineActivity.class, MainActivity.class.getName(), s -> {
            if (s == null) {
                finish();
            } else upData(false);
        });
        getWeather();
        checkVersion();

        iv_zxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(QRCodeActivity.class);
            }
        });

    }

    @Override
    public void onLoad() {
        // Pull-down reloads without a dialog; both upData callbacks call refreshComplete so the
        // indicator is always reset.
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData(false);
            }
        });
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the input screen pre-filled with the current signature; its result comes
                // back through the PublicInputActivity watch, which reloads the header.
                DrugDetail drugDetail = new DrugDetail("编辑签名", "请输入您的签名", "", null);
                drugDetail.value = tv_sign.getText().toString();
                startActivity(PublicInputActivity.class, drugDetail, 0, ConsHB.FROM_INDEX);
            }
        });

        ll_hand_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RoomManagerActivity1.class);
            }
        });
        ll_be_on_duty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a module response has arrived or if no module is named "值班";
                // the first matching module is passed to the web screen along with the duty URL
                // plus access token.
                if (result != null) {
                    if (ConsHB.isNotEmpty(result.module)) {
                        for (md.cc.bean.Module module : result.module) {
                            if (module.name.equals("值班")) {
                                startActivity(PublicWebActivity.class, HttpRequest.BEONDUTY + PreferencesUtils.getAccessToken(This), module);
                                break;
                            }
                        }
                    }
                }
            }
        });

        ll_address_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contacts page authenticates through the access token in the query string.
                startActivity(WebViewActivity.class, HttpRequest.URL +
                        "/admin/cloud/H5/contacts?access_token=" + PreferencesUtils.getAccessToken(This));
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                md.cc.bean.Module module = adapter.getDatas().get(position);
                // updateAdapter always appends "全部" last, so the final position opens the full
                // application list with the whole response instead of a single module.
                if (position == adapter.getDatas().size() - 1) {
                    startActivity(AllApplicationActivity.class, result);
                } else {
                    ConsHB.startUnitModule(module, MainActivity.this);
                    // Clears the new-item badge on the module object in memory and redraws; the
                    // "module" preferences cache is not rewritten, so setData can show the badge
                    // again on a later start.
                    if(module.isNew>0) {
                        module.isNew = 0;
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        layout_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MineActivity.class);
            }
        });
        layout_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The messages page is opened with the access token in the query string.
                String url = HttpRequest.URL +
                        "/mobile/Home/messages?access_token=" + PreferencesUtils.getAccessToken(This);

                startActivity(WebViewActivity.class, url);
            }
        });

        tv_switch_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CompaniesSwitchActivity.class);
            }
        });

    }

    /**
     * 初始化展示缓存
     */
    private void setData() {
        // Restores the screen only when both the weather and module caches are non-empty; on a
        // first start neither exists and the header keeps its defaults until the network responses
        // arrive.
        SharedPreferences prefsDefault = HuiToolCtx.getInstance().getPrefsDefault();
        String home_weather = prefsDefault.getString("home_weather", "");
        String module = HuiToolCtx.getInstance().getPrefsDefault().getString("module", "");
        if (!TextUtils.isEmpty(home_weather) && !TextUtils.isEmpty(module)) {
            HomeModule result = gson.fromJson(module, HomeModule.class);
            Weather weather = gson.fromJson(home_weather, Weather.class);
            this.tv_weather.setText(weather.weather);
            tv_temperature.setText(weather.temperature);
            // The avatar URL is IMAGEURL plus the user's image path; a default icon shows while it
            // loads and the result is cropped to a circle.
            HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + result.userinfo.img).figLoading(R.drawable.icon_main_user_default).loaderCircle(iv_user);
            this.tvDay.setText(result.userinfo.currentdate);
            this.tv_sign.setText(result.userinfo.sign);
            tv_message.setText(result.message != null ? result.message.title : "");
            btnTitle.setText(result.org.company);
            // Without profile info only the real name shows; otherwise the office follows in
            // brackets, e.g. "Name (Office)".
            if (result.userinfo.profileInfo == null) {
                tv_name.setText(result.userinfo.realname);
            } else {
                tv_name.setText(result.userinfo.realname + " (" + result.userinfo.profileInfo.office + ")");
            }
            updateAdapter(result, result.userinfo);
        }
    }

    /**
     * Becomes true only after a successful base-data response, so until then every upData call
     * requests base data again.
     */
    private boolean isBasedata = false;

    private void upData(boolean progressDialog) {
        httpPost(HttpRequest.module(), new HttpCallback<HomeModule>(progressDialog) {
            @Override
            public void onResponse(RespEntity<HomeModule> resp) {
                result = resp.getResult();
                // The response is cached as JSON under "module" so setData can show it on the next
                // start; commit writes synchronously.
                HuiToolCtx.getInstance().getPrefsDefault().edit().putString("module", gson.toJson(result)).commit();
                // setUser stores the user before getUserBean is read for the avatar and the
                // organisation checks below.
                setUser(result.userinfo);
                HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + getUserBean().img).figLoading(R.drawable.icon_main_user_default).loaderCircle(iv_user);
                tvDay.setText(result.userinfo.currentdate);
                tv_sign.setText(result.userinfo.sign);
                tv_message.setText(result.message == null ? "" : result.message.title);
                btnTitle.setText(result.org.company);
                if (result.userinfo.profileInfo == null) {
                    tv_name.setText(result.userinfo.realname);
                } else {
                    tv_name.setText(result.userinfo.realname + "(" + result.userinfo.profileInfo.office + ")");
                }
                updateAdapter(result, result.userinfo);
                // Module config and the subtitle of the first module numbered "fn010" are
                // published through CacheValue for other screens to read.
                CacheValue.push("module_config", result.config);
                for (md.cc.bean.Module module : result.module) {
                    if (module.number.equals("fn010")) {
                        CacheValue.push("docadvice_title", module.subtitle);
                        break;
                    }
                }
                UserBean userBean = getUserBean();
                // The switch link shows when both organisation lists are non-empty, or either list
                // has more than one entry. For example otherlist of size 1 with otherUnionList
                // null gives INVISIBLE, while otherlist of size 2 gives VISIBLE; INVISIBLE keeps
                // the link's layout space.
                if (userBean.otherlist != null && userBean.otherlist.size() > 0 && userBean.otherUnionList != null && userBean.otherUnionList.size() > 0) {
                    tv_switch_org.setVisibility(View.VISIBLE);
                } else if (userBean.otherUnionList != null && userBean.otherUnionList.size() > 1) {
                    tv_switch_org.setVisibility(View.VISIBLE);
                } else if (userBean.otherlist != null && userBean.otherlist.size() > 1) {
                    tv_switch_org.setVisibility(View.VISIBLE);
                } else {
                    tv_switch_org.setVisibility(View.INVISIBLE);
                }
                refresh.refreshComplete();
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                // A failed request also stops the pull-down indicator, so it does not spin
                // forever.
                refresh.refreshComplete();
            }
        });
        // Checked right after the module request is sent, not after it completes, so overlapping
        // calls before the first success can each request base data.
        if (!isBasedata) {
            getBasedata();
        }

    }

    private void checkVersion() {
        // Runs without a progress dialog; a required update takes the forced path, anything else
        // the optional dialog.
        httpPost(HttpRequest.checkVersion(), new HttpCallback<Version>(false) {
            @Override
            public void onResponse(RespEntity<Version> resp) {
                Version version = resp.getResult();
                if (version.require) {
                    //强制更新
                    forcedUpdata(version);
                } else {
                    //建议更新
                    getVersion(version);
                }
            }
        });

    }

    /**
     * 查询天气
     */
    private void getWeather() {
        httpPost(HttpRequest.home_weather(), new HttpCallback<Weather>(false) {
            @Override
            public void onResponse(RespEntity<Weather> resp) {
                Weather weather = resp.getResult();
                // The weather is cached under "home_weather"; setData restores only when both this
                // and the module cache exist.
                HuiToolCtx.getInstance().getPrefsDefault().edit().putString("home_weather", gson.toJson(weather)).commit();
                MainActivity.this.tv_weather.setText(weather.weather);
                tv_temperature.setText(weather.temperature);
            }
        });
    }


    /**
     * 获取基础数据
     */
    private void getBasedata() {
        httpPost(HttpRequest.basedatas(), new HttpCallback<List<Basedates>>(false) {
            @Override
            public void onResponse(RespEntity<List<Basedates>> resp) {
                List<Basedates> result = resp.getResult();
                // The flag is set only on success, so a failed request is retried on the next
                // upData.
                setBasedatas(result);
                isBasedata = true;
            }
        });
    }


    /**
     * 更新功能模块
     */
    private void updateAdapter(HomeModule result, UserBean userinfo) {
        // Leaves the grid unchanged when the user has no module codes or the response has no
        // module list.
        if (!TextUtils.isEmpty(userinfo.module) && result.module != null) {
            // The user's comma-separated codes set both which modules show and their order. Twelve
            // or more codes are cut to the first eleven, so with "全部" the grid holds at most
            // twelve items; for example 15 codes give 11 plus "全部".
            List<String> modules = Arrays.asList(userinfo.module.split(",")); // 配置
            if (modules.size() >= 12) {
                //不少于十二个module
                modules = modules.subList(0, 11);  //截取前十一个模块
            }
            List<md.cc.bean.Module> andDatas = new ArrayList<>();
            // Each code takes the first module with the same number; codes with no match are
            // dropped, so the grid can be shorter than the code list.
            for (String moduleStr : modules) {
                for (md.cc.bean.Module module : result.module) {
                    if (moduleStr.equals(module.number)) {
                        andDatas.add(module);
                        break;
                    }
                }
            }
            // Synthetic entry whose image is a drawable resource id turned into a string; it has
            // no number, so taps on it are recognised by position.
            md.cc.bean.Module module = new md.cc.bean.Module();
            module.name = "全部";
            module.image = R.drawable.icon_main_all + "";
            andDatas.add(module);
            adapter.setDatas(andDatas);
        }
    }

    /**
     * Compares the installed and server version names as decimals, e.g. "1.9" against "2.0" shows
     * the dialog; equal or older shows nothing, and any parse failure shows a toast instead.
     */
    private void getVersion(Version version) {
        String verName = VersionUtils.getVerName(This);
        try {
            if (Double.parseDouble(verName) < Double.parseDouble(version.version)) {
                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                        .setTitle("新版本" + version.version)
                        .setMessage(version.summary)
                        .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The download button installs the APK from a fixed URL and passes
                                // the server version along.
                                ConsHB.installAPK(MainActivity.this, "https://www.app.example/views/mobile/yun.apk", version.version);
                            }
                        })
                        .setNegativeButton("查看更新", null)
                        .setNeutralButton("取消", new DialogInterface.OnClickListener() {//添加取消
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
                // The listener is replaced after show() so that "查看更新" opens the update-notes page
                // without closing the non-cancelable dialog, which a normal dialog button would
                // do.
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(WebViewActivity.class, HttpRequest.URL +
                                "/admin/cloud/H5/showUpdate/?os=android&version=" + version.version);
                    }
                });

            }
        } catch (Exception e) {
            showText("版本号解析失败");
        }
    }

    /**
     * Uses the same decimal comparison as getVersion; when an update is needed, confirming sets
     * the APK URL on the version bean and passes it to LoginActivity.
     */
    private void forcedUpdata(Version versionBean) {
        String verName = VersionUtils.getVerName(This);
        String version;
        try {
            version = versionBean.version;
            if (Double.parseDouble(verName) < Double.parseDouble(version)) {
                HuiComments.showAlertDialog(This, "版本更新", "为保证正常使用，请立即更新：" + versionBean.version, "立即更新", new DialogCallback() {
                    @Override
                    public void callback() {
                        versionBean.url = HttpRequest.URL + "/views/mobile/yun.apk";
                        startActivity(LoginActivity.class, versionBean);
                    }
                });
            }
        } catch (Exception e) {
            showText("版本号解析失败");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 监听返回键-退出应用提示框
     */
    @Override
    public void onBackPressed() {
        // Back never leaves directly; it shows an exit confirmation instead.
        exitDialog();
    }

    private void exitDialog() {
        HuiComments.showAlertDialog(this, "提示", "是否退出应用程序?", "确定", "取消", new DialogCallback() {
            @Override
            public void callback() {
                // Only confirming exit clears the shared CacheValue entries before closing.
                CacheValue.clearAll();
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-entering this running screen through a new intent reloads the modules without a
        // dialog.
        upData(false);
    }
}
