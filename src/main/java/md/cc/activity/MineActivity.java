/*
 * Shows a user profile: the logged-in user's own profile when the screen opens without a user, or
 * another user's profile passed in the intent. onCreate reads the intent user and the cached home
 * module JSON, and then setData fills the views. onLoad wires the row click handlers; on the own
 * profile these edit gender or avatar through HTTP posts and redraw via setUser and setData. The
 * organization row switches the stored access token to another organization, and the exit button
 * logs out; both broadcast to MainActivity and finish the screen.
 */
package md.cc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiFuns;
import com.l1512.frame.utils.HuiToolCtx;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.HomeModule;
import md.cc.bean.OrgItem;
import md.cc.bean.UserBean;
import md.cc.utils.HttpRequest;
import md.cc.utils.PreferencesUtils;

public class MineActivity extends SectActivity {

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_office)
    TextView tvOffice;
    @BindView(R.id.btn_exit)
    Button btnExit;
    @BindView(R.id.layout_image)
    LinearLayout layoutImage;
    @BindView(R.id.layout_name)
    LinearLayout layoutName;
    @BindView(R.id.layout_sex)
    LinearLayout layoutSex;
    @BindView(R.id.layout_department)
    LinearLayout layoutDepartment;
    @BindView(R.id.layout_office)
    LinearLayout layoutOffice;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.layout_phone)
    LinearLayout layoutPhone;
    @BindView(R.id.layout_org)
    LinearLayout layout_org;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_org)
    TextView tv_org;
    /**
     * True when no user came in the intent, meaning the screen shows the logged-in user; it
     * decides editability, header buttons and row styling.
     */
    private boolean isMy;
    /**
     * The profile being shown; for the own profile, setData replaces it from getUserBean on every
     * call.
     */
    private UserBean user;

    /**
     * Parsed from the JSON string stored under "module" in the default preferences; only its
     * org.company is used, shown in tv_org.
     */
    private HomeModule mHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // Binding has to follow setContentView, because the binding searches the window's decor
        // view for the layout's ids.
        this.unbinder = ButterKnife.bind(this);
        user = (UserBean) getIntentValue();
        // isMy is decided only from the intent value; setData then reloads only the own user.
        isMy = user == null;

        String homedata = HuiToolCtx.getInstance().getPrefsDefault().getString("module", null);
        Gson gson = new Gson();
        mHome = gson.fromJson(homedata, HomeModule.class);

        setData();

    }


    @Override
    protected void initialHeader(Button lBtn, Button cBtn, Button rBtn) {
        super.initialHeader(lBtn, cBtn, rBtn);
        // The title is 我的 for the own profile and the other user's real name otherwise; the
        // settings button is visible only for the own profile.
        cBtn.setText(isMy ? "我的" : user.realname);
        rBtn.setVisibility(isMy ? View.VISIBLE : View.INVISIBLE);
        rBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_seting, 0);
        rBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SettingActivity.class);
            }
        });
    }

    @Override
    public void onLoad() {

        layoutPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling is offered only on another user's profile; tapping the phone row on the
                // own profile does nothing.
                if (isMy)
                    return;
                HuiComments.showAlertDialog(This, "提示", "是否拨打：" + user.mobile, "是", "否", new DialogCallback() {
                    @Override
                    public void callback() {
                        HuiToolCtx.getInstance().sendTel(This, user.mobile);
                    }
                });
            }
        });
        layoutSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMy) {
                    final String[] sexs = new String[]{"女", "男"};
                    // The dialog index doubles as the gender code: 女 is at 0 and 男 at 1, matching
                    // setData's mapping of gender 0 to 女. With 男 shown, item 1 is preselected, and
                    // picking 女 posts gender "0".
                    int now_sex = TextUtils.equals(tvSex.getText().toString(), "男") ? 1 : 0;
                    AlertDialog alertDialog = new AlertDialog.Builder(MineActivity.this).
                            setTitle("性别").setSingleChoiceItems(sexs, now_sex, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, final int which) {
                                    dialog.dismiss();
                                    // Only the changed field is added to the modify request map;
                                    // the returned UserBean is stored with setUser and then
                                    // redrawn by setData.
                                    HashMap map = HttpRequest.modify();
                                    map.put("gender", which + "");
                                    httpPost(map, new HttpCallback<UserBean>() {
                                        @Override
                                        public void onResponse(RespEntity<UserBean> respData) {
                                            setUser(respData.getResult());
                                            setData();
                                        }
                                    });
                                }
                            }).
                                    show();
                }
            }
        });
        layoutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMy) {
                    HuiFuns.pickImage(getCtxProxy(), true, new HuiFuns.FunsCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap, String path) {
                            // Avatar change takes two requests: the picked file is uploaded under
                            // form field "file" and the reply's shorturl key is read as the
                            // result, then that short URL is posted as img to update the profile.
                            httpUpload(HttpRequest.IMAGE_UPLOAD, null, "file", new File(path), new HttpCallback<String>() {
                                @Override
                                public void onResponse(RespEntity<String> respData) {
                                    String shorturl = respData.getResult();
                                    HashMap map = HttpRequest.modify();
                                    map.put("img", shorturl);
                                    httpPost(map, new HttpCallback<UserBean>() {
                                        @Override
                                        public void onResponse(RespEntity<UserBean> respData) {
                                            setUser(respData.getResult());
                                            setData();
                                            showText(respData.getMsg());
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
                } else {
                    // For another user, the avatar opens full size in the image pager as a
                    // one-item list starting at index 0.
                    ImagePagerActivity.setArgument(Arrays.asList(user.img), 0, false);
                    startActivity(ImagePagerActivity.class);
                }
            }
        });

        layout_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local user shadows the field, so the organization list always comes from
                // getUserBean, whichever profile is on screen.
                UserBean user = getUserBean();
                if (user.otherlist != null && user.otherlist.size() > 0) {
                    List<OrgItem> orgItems = new ArrayList<>();
                    // Entries with an empty orgname are dropped, and orgItems and orgs stay
                    // index-aligned so the dialog index maps back to its item. With otherlist [A,
                    // unnamed, B], orgs is [A, B] and index 1 selects B.
                    for (OrgItem item : user.otherlist)
                        if (!TextUtils.isEmpty(item.orgname))
                            orgItems.add(item);
                    int length = orgItems.size();
                    String[] orgs = new String[length];
                    for (int i = 0; i < length; i++)
                        orgs[i] = orgItems.get(i).orgname;
                    HuiComments.showSelectDialog(null, MineActivity.this, orgs, new HuiComments.SelectCallback() {
                        @Override
                        public void onSelect(int index, String item) {
                            OrgItem orgItem = orgItems.get(index);
                            tv_org.setText(item);
                            // Switching organization stores the chosen item's access_token as the
                            // current token, tells MainActivity the chosen name and closes this
                            // screen.
                            PreferencesUtils.putAccessToken(This, orgItem.access_token);
                            broadWatch(MainActivity.class.getName(), item);
                            finish();
                        }
                    });
                }
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuiComments.showAlertDialog(This, "提示", "是否退出登录", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        // Logout clears the stored user, the insert_pwd setting and the access
                        // token before opening the login screen, then sends null to MainActivity
                        // and CompaniesActivity.
                        setUser(null);
                        getSharedPreferences("app_setting", MODE_PRIVATE).edit().remove("insert_pwd").apply();
                        PreferencesUtils.remove(This, "access_token");
                        startActivity(LoginActivity.class);
                        broadWatch(MainActivity.class.getName(), null);
                        broadWatch(CompaniesActivity.class.getName(), null);
                        finish();
                    }
                });
            }
        });

    }

    private void setData() {
        // Nothing is filled in when no one is logged in.
        if (isLogin()) {
            if (isMy) user = getUserBean();
            // The avatar URL is IMAGEURL followed by user.img; it is drawn as a circle, with the
            // default user image shown while loading.
            HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + user.img).
                    figLoading(R.drawable.default_user_image).loaderCircle(ivImage);
            tvName.setText(user.realname);
            tvSex.setText(user.gender == 0 ? "女" : "男");
            tvPhone.setText(user.mobile);
            tv_org.setText(mHome.org.company);

            // profileInfo may be absent, in which case department and office keep their previous
            // text.
            if (user.profileInfo != null) {
                tvDepartment.setText(user.profileInfo.department_name);
                tvOffice.setText(user.profileInfo.office);
            }

            // On the own profile, exit is visible, the sex row gets an arrow icon and the hint
            // reads tap to change the avatar. On another user's profile, exit is hidden, the arrow
            // is removed with a wider right padding of 32, and the hint reads tap to view the
            // large image.
            if (isMy) {
                btnExit.setVisibility(View.VISIBLE);
                tvSex.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.icon_more, 0);
                tvSex.setPadding(0, 0, HuiToolCtx.getInstance().getPxs(10.0F), 0);
                tvHint.setText("点击修改头像");
            } else {
                btnExit.setVisibility(View.GONE);
                tvHint.setText("点击查看大图");
                tvSex.setCompoundDrawables(null, null, null, null);
                tvSex.setPadding(0, 0, HuiToolCtx.getInstance().getPxs(32.0F), 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views; it must run only once per activity instance, because a
        // second unbind throws.
        unbinder.unbind();
    }
}
