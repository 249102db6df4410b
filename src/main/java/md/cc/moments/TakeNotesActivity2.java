/*
 * Shows a feed of care-record posts under a cover header that zooms when pulled, and supports
 * comments, replies, comment deletion and gift rewards. onCreate reads the viewed user, module and
 * config from CacheValue and the intent, builds the reward popup, and registers watches that
 * reload the first page when other screens submit or delete. onInit builds the adapter and header
 * view, links scrolling to header fading and pull zoom, and opens the comment bar or reward popup
 * when an item is clicked. onLoad sets up pull refresh and paging and starts the first load. The
 * fields index, indexId, reply_id, rewardPosition and takeNoteBean carry the clicked row from the
 * click handlers to the send buttons.
 */
package md.cc.moments;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.util.Log;
import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.BitmapCallback;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.UserBean;
import md.cc.utils.HttpRequest;
import md.cc.view.AppWindowTransparent;

/**
 * 照护记录首页/朋友圈
 */
public class TakeNotesActivity2 extends SectActivity {

    /**
     * Custom list whose drag callbacks, move flag and zoom-view hooks drive the header zoom set up
     * in refreshAnim and onInit.
     */
    @BindView(R.id.lv1)
    MyRecyclerView lv;

    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    @BindView(R.id.tv_send)
    TextView tv_send;

    @BindView(R.id.et_content)
    EditText et_content;

    /**
     * Comment input bar, shown by the adapter click handler and hidden by dimmisComment after
     * sending or on any list scroll.
     */
    @BindView(R.id.ll_sendmessage)
    RelativeLayout ll_sendmessage;

    @BindView(R.id.ll_big)
    RelativeLayout ll_big;

    public static final String BUG = "TakeNotesActivity";
    private TakeNotesAdapter adapter;
    private ImageView user;
    private TextView name;
    private ImageView title;
    private ImageView title1;
    private RelativeLayout top;
    RelativeLayout rl_loading;
    private RelativeLayout rl_new_msg;
    private RelativeLayout rl;
    private View line;
    private ImageView iv_loading;
    private TextView text;
    private ImageView iv_image_user;
    private ImageView iv_text;
    /**
     * Row index in the adapter's data list that receives the server's updated record after a
     * comment is sent.
     */
    private int index;
    /**
     * Position reported by the adapter click and sent as the first argument of old_life_comment.
     */
    private int indexId;
    @BindView(R.id.iv_null)
    ImageView iv_null;
    /**
     * Set when another screen stored a user under "TakeUser". When present, queries use "-1" plus
     * that user's userinfo_id instead of oldmanId.
     */
    private UserBean takeUser;

    private ViewPager vp;
    private LinearLayout ll_dian;
    private RelativeLayout tv_send_reward;
    private TextView privce;
    /**
     * Id of the comment being replied to, or 0 for a plain comment on the post.
     */
    private int reply_id;
    private TakeNoteBean takeNoteBean;
    private AppWindowTransparent appWindow;
    /**
     * Row index whose record is replaced after a successful reward. It is set together with
     * takeNoteBean when the reward popup opens.
     */
    private int rewardPosition;
    private RewardAdapter rewardAdapter;

    private md.cc.bean.Module moduleBean;
    private int page;
    private View topView;
    private View footView;
    private RelativeLayout.LayoutParams layoutParams1;
    /**
     * Resting top margin of the cover header rl. setZoom adds the pull offset to it.
     */
    private int topMagin;
    /**
     * Screen width, used as the cover header's resting height. setZoom adds the pull offset to it.
     */
    private int defout_w;
    /**
     * Number of downScroll events in the current gesture. Zero marks the first event, and actionUp
     * resets it.
     */
    private int scroll;
    /**
     * Permissions checked together before opening RecordVideoActivity. Those not yet granted are
     * gathered in NO_VIDEO_PERMISSION.
     */
    private String[] VIDEO_PERMISSION = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private List<String> NO_VIDEO_PERMISSION = new ArrayList();
    private static final int REQUEST_CAMERA = 0;
    private String title_image;
    /**
     * Stays -1 in the shown code and is sent as the oldman filter whenever takeUser is null.
     */
    private int oldmanId = -1;

    @Override
    public void onCreate(Bundle mm) {
        super.onCreate(mm);
        setContentView(R.layout.activity_take_notes_new);
        unbinder = ButterKnife.bind(this);
        refresh.setStyle(4);
        // Reads the viewed user before any view is built, because initialHeader and onInit decide
        // the title, avatar and queries from takeUser.
        takeUser = (UserBean) CacheValue.consume("TakeUser");
        moduleBean = (md.cc.bean.Module) getIntentValue();
        ConfigBean config = (ConfigBean) CacheValue.get("module_config");
        if (config != null) {
            title_image = config.url_life;
        }

        rewardView();
        // These watches reload page one whenever the details or video preview screen submits, or
        // this screen posts a delete, so the feed reflects the change.
        watch(TakeNoteDetailsActivity.class, "submit", new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                refreshData(oldmanId);
            }
        });
        watch(VideoPreviewActivity.class, "submit", new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                refreshData(oldmanId);
            }
        });
        watch(TakeNotesActivity2.class, "delete", new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                refreshData(oldmanId);
            }
        });
        defout_w = HuiToolCtx.getInstance().getScreenWidth();
    }

    /**
     * Builds the gift popup: one ViewPager page per 8 gifts, a dot per page, and a send button
     * that posts the selected gift for the record in takeNoteBean. It runs from onCreate and again
     * in onResume, so it rebuilds with the current balance.
     */
    private void rewardView() {
        View view = View.inflate(This, R.layout.layout_reward, null);
        appWindow = new AppWindowTransparent(This, view);
        vp = view.findViewById(R.id.vp);
        ll_dian = view.findViewById(R.id.ll_dian);
        tv_send_reward = view.findViewById(R.id.tv_send);
        privce = view.findViewById(R.id.privce);

        List<View> views = new ArrayList<>();// 滑动界面集合
        int count;// 有多少页
        UserBean bean = getUserBean();
        // Without a cached gift list the method stops here. The popup window exists but has no
        // pages and no send handler.
        List basedatas_gifts = (List) CacheValue.get("basedatas_gifts");
        if(basedatas_gifts == null){
            return;
        }
        if (bean != null) {
            privce.setText(bean.money + "元");
        }

        // Rounds the page count up. For example, 16 gifts give 2 pages and 17 gifts give 17/8 + 1
        // = 3 pages.
        if (basedatas_gifts.size() % 8 == 0) {
            count = basedatas_gifts.size() / 8;
        } else {
            count = basedatas_gifts.size() / 8 + 1;
        }
        for (int i = 0; i < count; i++) {
            views.add(View.inflate(This, R.layout.item_reward_vp, null));
            ImageView dian = new ImageView(This);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 20, 0);
            dian.setLayoutParams(layoutParams);
            dian.setImageResource(R.drawable.ic_dian_hui);
            // The first dot starts red to match the ViewPager's initial page 0. The others stay
            // grey.
            if (i == 0) {
                dian.setImageResource(R.drawable.ic_dian_red);
            }
            if (count > 1) {// 超过一页才有点
                ll_dian.addView(dian);
            }
        }
        rewardAdapter = new RewardAdapter(this, views, basedatas_gifts);
        vp.setAdapter(rewardAdapter);

        tv_send_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's bean is the gift the user selected. Without one, nothing is sent.
                if (rewardAdapter.bean != null) {
                    // Disabled until the request finishes, so a second tap cannot send the gift
                    // twice. Both callbacks re-enable it.
                    tv_send_reward.setEnabled(false);
                    httpPost(HttpRequest.old_life_enjoy(rewardAdapter.bean.id, takeNoteBean.getId()), new HttpCallback<TakeNoteBean>() {//打赏
                        @Override
                        public void onResponse(RespEntity<TakeNoteBean> obj) {
                            appWindow.dismiss();
                            showText(obj.getMsg());
                            // The server returns the updated record, which replaces the row at
                            // rewardPosition. The balance is then re-read from getUserBean.
                            adapter.getDatas().set(rewardPosition, obj.getResult());
                            UserBean bean = getUserBean();
                            privce.setText(bean.money + "元");
                            // Setting index to -1 collapses any row the adapter has expanded
                            // before it redraws.
                            adapter.index = -1;
                            adapter.notifyDataSetChanged();
                            tv_send_reward.setEnabled(true);
                        }

                        @Override
                        public void handlerFailed(CodeException ee) {
                            tv_send_reward.setEnabled(true);
                            // A code of 0 with a message containing "请充值" is treated as low
                            // balance. Both dialog buttons only close the popup.
                            if (ee.getCode() == 0 && ee.getMsg().contains("请充值")) {
                                showAlertDialog("当前账户余额不足，是否充值", "是", "否", new DialogCallback() {
                                    @Override
                                    public void callback() {
                                        appWindow.dismiss();
                                    }
                                }, new DialogCallback() {
                                    @Override
                                    public void callback() {
                                        appWindow.dismiss();
                                    }
                                });
                            } else {
                                appWindow.dismiss();
                                super.handlerFailed(ee);
                            }
                        }
                    });
                } else {
                    showText("请选择礼物后再发送！");
                }
            }
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Repaints every dot grey, then marks the selected page's dot red, so exactly one
                // dot is highlighted.
                ImageView view = (ImageView) ll_dian.getChildAt(position);
                for (int i = 0; i < ll_dian.getChildCount(); i++) {
                    ImageView view1 = (ImageView) ll_dian.getChildAt(i);
                    view1.setImageResource(R.drawable.ic_dian_hui);
                }
                view.setImageResource(R.drawable.ic_dian_red);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        rewardView();
    }

    @Override
    protected void initialHeader(Button leftButton, Button centerButton, Button rightButton) {
        super.initialHeader(leftButton, centerButton, rightButton);
        // The title stays hidden until the list scrolls past 170dp (see onInit). Its text comes
        // from takeUser's name, else the module name, else "生活圈".
        centerButton.setVisibility(View.GONE);
        if(moduleBean != null) {
            centerButton.setText(moduleBean.name);
        }else {
            centerButton.setText("生活圈");
        }
        if (takeUser != null) {
            centerButton.setText(takeUser.realname);
        }
        leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
    }

    /**
     * 滚动的距离
     *
     * @return
     */
    private int getScollYDistance() {
        // Estimates the scroll offset as rows above the first visible one times that row's height,
        // minus its top. For example, position 2, height 300 and top -50 give 2*300+50 = 650 px.
        LinearLayoutManager linearLayout = (LinearLayoutManager) lv.getLayoutManager();
        int position = linearLayout.findFirstVisibleItemPosition();
        View firstVisiableChildView = linearLayout.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        int y = (position) * itemHeight - firstVisiableChildView.getTop();
        return y;
    }

    /**
     * Connects list drags to header zoom. downScroll enlarges the header while the list is at the
     * top, upScroll shrinks it while it is still stretched, and actionUp animates it back to rest.
     * y holds the last applied offset, so the release animation starts from there.
     */
    private void refreshAnim() {
        lv.setScrollListener(new MyRecyclerView.ScrollListener() {
            float y;
            @Override
            public void downScroll(float scollY) {
                if (scrollTop) {
                    // On the first event of a gesture, the list is told it is scrolling up and the
                    // offset starts from 0, so the header does not jump.
                    if (scroll == 0) {
                        lv.scrollUp = true;
                        scollY = 0;
                    }
                    scroll++;
                    // Zoom is only applied while the drag stays below screen width + 200 px. The
                    // header moves by a quarter of the drag.
                    if (scollY < HuiToolCtx.getInstance().getScreenWidth() + 200) {
                        setZoom(scollY / 4, scollY / 3);
                        y = scollY;
                    }
                }
            }

            @Override
            public void upScroll(float dy) {
                if (dy < 0) {
                    // Only shrinks while the header is lower than the list's firstTopMargin.
                    // firstScrollTop limits this to gestures that began with the list at the very
                    // top.
                    if (layoutParams1.topMargin > lv.firstTopMargin) {
                        float scollY = Math.abs(dy);
                        if (scrollTop) {
                            if (firstScrollTop) {
                                if (scollY < HuiToolCtx.getInstance().getScreenWidth()) {
                                    float move = scollY / 4.0f;
                                    if (move > lv.firstTopMargin) {
                                        setZoom(move, scollY / 3);
                                        y = scollY;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void actionUp() {
                scroll = 0;
                float scollY = y;
                if (scollY != 0) {
                    ValueAnimator animator;
                    // Runs the offset from its last value back to 0 over 200 ms, calling setZoom
                    // each frame so the header settles at its resting size.
                    animator = ValueAnimator.ofFloat(new float[]{scollY, 0});
                    animator.setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float scollY1 = (Float) animation.getAnimatedValue();
                            setZoom(scollY1 / 4, scollY1 / 3);
                            y = 0;
                        }
                    });
                    animator.start();
                }
            }
        });
    }

    /**
     * Grows the cover header by scollY1 px in both height and top margin, and fades in title1 once
     * the offset passes 20dp. Alpha is (dp - 20) * 4, capped at 255. At density 2, 100 px is 50dp,
     * giving alpha 120.
     */
    private void setZoom(float scollY1, float dy) {
        lv.setImageY(scollY1);
        layoutParams1.height = (int) (defout_w + scollY1);
        layoutParams1.topMargin = (int) (topMagin + scollY1);
        if(px2dip(This, scollY1) > 20){
            int app = (px2dip(This, scollY1) - 20) * 4;
            title1.setImageAlpha( app >= 255 ? 255 : app);
        }else {
            title1.setImageAlpha(0);
        }
        // Layout params must be set again for the new height and margin to take effect.
        // layoutParams1 is only assigned at the end of onInit.
        rl.setLayoutParams(layoutParams1);
    }

    boolean scrollTop = true;
    boolean firstScrollTop = false;

    @Override
    public void onInit() {
        super.onInit();
        Log.e("TAG", "onInit:");
        refreshAnim();

        // A pull refresh hides the right header button. refreshData fades it back in over 500 ms
        // when the request ends.
        lv.setRefreshListener(new MyRecyclerView.RefreshListener() {
            @Override
            public void refresh() {
                getHeaderRight().setVisibility(View.INVISIBLE);
                refreshData(oldmanId);
            }
        });

        lv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Works in dp so the thresholds below are the same on every density.
                int scrollY = getScollYDistance();// 滚动的高度
                scrollY = px2dip(This, scrollY);
                Log.e("TAG", "scrollY:" + scrollY);
                LinearLayout headerLayout = getHeaderLayout();

                // The header colour fades in as the list scrolls past 80dp: alpha is (scrollY -
                // 80) * 2, so 120dp gives 80. It becomes fully opaque, with the title shown, past
                // 170dp.
                int aplph = (scrollY - 80) * 2;
                headerLayout.setBackgroundColor(Color.argb(aplph >= 255 ? 254 : aplph, 0x29, 0xc0, 0xd3));
                if (scrollY < 80) {
                    getHeaderLayout().setBackgroundColor(Color.argb(0, 0x29, 0xc0, 0xd3));
                    // Pull zoom is only allowed at exactly 0dp. Any other offset below 80dp turns
                    // it off and clears the list's action_down and the two top flags read by
                    // refreshAnim.
                    if (scrollY == 0) {
                        lv.setMove(true);
                        scrollTop = true;
                        firstScrollTop = true;
                    } else {
                        lv.setMove(false);
                        scrollTop = false;
                        lv.action_down = false;
                        firstScrollTop = false;
                    }
                }

                if (scrollY > 170) {
                    getHeaderCenter().setVisibility(View.VISIBLE);
                    getHeaderLayout().setBackgroundColor(Color.rgb(0x29, 0xc0, 0xd3));
                } else {
                    getHeaderCenter().setVisibility(View.INVISIBLE);
                }
            }
        });

        lv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //newState: 0 停止滚动, 1 正在滚动, 2 惯性滚动
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll collapses an expanded row, hides the keyboard and closes the comment
                // bar, so a half-written comment never stays attached to a row that scrolled away.
                if (adapter.index != -1) {
                    adapter.notifyDataSetChanged();
                    adapter.index = -1;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0); //强制隐藏键盘
                if (ll_sendmessage.getVisibility() == View.VISIBLE) {
                    dimmisComment();
                }
            }
        });

        adapter = new TakeNotesAdapter(this, lv);
        adapter.figList(0, null, 0.f);
        topView = getLayoutInflater().inflate(R.layout.item_take_top_new, null);
        footView = getLayoutInflater().inflate(R.layout.item_take_foot, null);
        title = topView.findViewById(R.id.title);
        title1 = topView.findViewById(R.id.title1);
        top = topView.findViewById(R.id.top1);
        user = topView.findViewById(R.id.user);
        name = topView.findViewById(R.id.name);
        rl_loading = topView.findViewById(R.id.rl_loading);
        rl_new_msg = topView.findViewById(R.id.rl_new_msg);
        rl = topView.findViewById(R.id.rl1);
        iv_image_user = topView.findViewById(R.id.iv_image_user);
        text = topView.findViewById(R.id.text);
        line = topView.findViewById(R.id.line);
        iv_loading = topView.findViewById(R.id.iv_loading);
        iv_text = topView.findViewById(R.id.iv_text);

        title1.setImageAlpha(0);
        lv.setBitmap(title1);

        // The cover header is as tall as the screen width and is shifted up by half of it, less
        // 100 px. For example, a width of 1080 gives -440.
        topMagin = -(HuiToolCtx.getInstance().getScreenWidth() / 2) + 100;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        layoutParams.topMargin = topMagin;
        layoutParams.height = HuiToolCtx.getInstance().getScreenWidth();
        rl.setLayoutParams(layoutParams);

        // Gives the list the cover header and loading views it animates during pull zoom and
        // refresh.
        lv.setZoomImageView(rl, iv_loading, iv_text);

        refresh.setDispatch(true);
        if (!TextUtils.isEmpty(title_image)) {
            HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + title_image).figLoading(R.drawable.default_image).loaderBitmap(new BitmapCallback() {
                @Override
                public void onBitmapLoader(Bitmap bitmap) {
                    title.setImageBitmap(bitmap);
                }

                @Override
                public void onFailed(Exception e) {

                }
            });
        }

        // Shows the logged-in user's avatar and name. Otherwise it uses takeUser, which must then
        // be set.
        UserBean bean = getUserBean();
        if (bean != null) {
            HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + bean.img).figLoading(R.drawable.default_user_image).loader(user);
            name.setText(bean.realname);
        } else {
            HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + takeUser.img).figLoading(R.drawable.default_user_image).loader(user);
            name.setText(takeUser.realname);
        }

        // 设置表头
        adapter.build();
        adapter.setHeaderView(topView);
        if (moduleBean != null) {
            if (moduleBean.hasnew > 0) {
                rl_new_msg.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                // Counts above 20 are shown as "20+".
                text.setText(String.format("%s条新消息", moduleBean.hasnew > 20 ? "20+" : moduleBean.hasnew));
            }
        }
        watch(TakeNoteDetailsActivity.class, "old_life_edit", new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                refreshData(oldmanId);
            }
        });
        adapter.setOnClickListener(new TakeNotesAdapter.ClickListener() {
            @Override
            public void onClickListener(int position, final int index, CommentsBean... bean) {
                if (bean != null && bean.length > 0) {
                    // Clicking a comment whose editable is not 1 starts a reply to it. Clicking
                    // one with editable 1 offers to delete it, and the server's updated record
                    // replaces the row at index.
                    if (bean[0].editable != 1) {
                        reply_id = bean[0].id;
                        indexId = position;
                        TakeNotesActivity2.this.index = index;
                        ll_sendmessage.setVisibility(View.VISIBLE);
                        et_content.setFocusable(true);
                        et_content.setFocusableInTouchMode(true);
                        et_content.requestFocus();
                        et_content.setHint("回复" + bean[0].fullname);
                        InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    } else if (bean[0].editable == 1) {
                        showAlertDialog("是否删除此评论", "确定", "取消", new DialogCallback() {
                            @Override
                            public void callback() {
                                HttpRequest.HashMap hashMap = HttpRequest.old_life_comment_remove("" + adapter.getDatas().get(index).getId(), "" + bean[0].id);
                                httpPostToken(hashMap, new HttpCallback<TakeNoteBean>() {
                                    @Override
                                    public void onResponse(RespEntity<TakeNoteBean> obj) {
                                        adapter.getDatas().set(index, obj.getResult());
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // A position of -1713 opens the reward popup for the row at index and
                    // remembers that row for the reward send button.
                    if (position == -1713) {// 打赏界面
                        appWindow.show();
                        rewardPosition = index;
                        takeNoteBean = adapter.getDatas().get(index);
                    } else {
                        // Any other click starts a plain comment on the post, so reply_id is
                        // cleared.
                        reply_id = 0;
                        indexId = position;
                        TakeNotesActivity2.this.index = index;
                        ll_sendmessage.setVisibility(View.VISIBLE);
                        et_content.setFocusable(true);
                        et_content.setFocusableInTouchMode(true);
                        et_content.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is rejected with a toast before anything is sent. The button is
                // disabled while a request is in flight.
                if (!TextUtils.isEmpty(et_content.getText().toString())) {
                    tv_send.setEnabled(false);
                    HttpRequest.HashMap hashMap = HttpRequest.old_life_comment("" + indexId, et_content.getText().toString());
                    // A non-zero reply_id turns the comment into a reply. It is reset to 0 after
                    // a successful send or when a plain comment is started.
                    if (reply_id != 0) {
                        hashMap.put("reply_id", reply_id);
                        et_content.setHint("");
                    }
                    httpPost(hashMap, new HttpCallback<TakeNoteBean>(false) {
                        @Override
                        public void onResponse(RespEntity<TakeNoteBean> obj) {
                            // After a successful send, the bar is closed and cleared, and the row
                            // at index is replaced with the returned record.
                            dimmisComment();
                            InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(tv_send.getWindowToken(), 0); //强制隐藏键盘
                            adapter.getDatas().set(index, obj.getResult());
                            adapter.notifyDataSetChanged();
                            reply_id = 0;
                            tv_send.setEnabled(true);
                        }

                        @Override
                        public void handlerFailed(CodeException e) {
                            tv_send.setEnabled(true);
                            super.handlerFailed(e);
                        }
                    });
                } else {
                    Toast.makeText(This, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    tv_send.setEnabled(true);
                }
            }
        });


        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Clicking a row only collapses any expanded row.
                adapter.index = -1;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });

        rl_new_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the unread count so the banner stays hidden, then opens the history
                // screen.
                moduleBean.hasnew = 0;
                startActivity(MomentsHistoryActivity.class);
                rl_new_msg.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        });
        // Captured last, after rl's margin and height are set, so setZoom starts from the resting
        // header layout.
        layoutParams1 = (RelativeLayout.LayoutParams) rl.getLayoutParams();
    }

    /**
     * Shrinks the bitmap to 1/25 of each side before a radius-8 blur, which keeps the blur cheap.
     * The result is 1/25 of the source size.
     */
    public Bitmap getBlurBitmap(Bitmap srcBit) {
        Bitmap resultBit = Bitmap.createScaledBitmap(srcBit, srcBit.getWidth() / 25, srcBit.getHeight() / 25, false);
        return FastBlur.doBlur(resultBit, 8, true);
    }

    public void blur(Bitmap bkg, ImageView view) {
        System.currentTimeMillis();

        // Draws the full bitmap scaled into a canvas 1/20 of its size, with bitmap filtering, then
        // blurs it with radius 20 and shows the small result in the view.
        Bitmap overlay = Bitmap.createScaledBitmap(bkg, bkg.getWidth() / 20, bkg.getHeight() / 20, false);
        Canvas canvas = new Canvas(overlay);
        canvas.scale(overlay.getWidth() / (float) bkg.getWidth(), overlay.getHeight() / (float) bkg.getHeight());
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, 20, true);
        Drawable drawable = new BitmapDrawable(getResources(), overlay);
        view.setImageDrawable(drawable);

    }

    /**
     * Hides and empties the comment bar and collapses the expanded row. reply_id is left
     * unchanged.
     */
    private void dimmisComment() {
        ll_sendmessage.setVisibility(View.GONE);
        adapter.index = -1;
        et_content.setText("");
    }

    @Override
    public void onLoad() {
        // Pull-down reloads page one. Load-more requests the next page of 20.
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                refreshData(oldmanId);
            }
        });
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                HttpRequest.HashMap hashMap = null;
                if (takeUser != null) {
                    // Next page number from the rows loaded: 20 rows give (20+19)/20 + 1 = 2, and
                    // 40 rows give 3.
                    hashMap = HttpRequest.old_life_records("-1", (adapter.getDatas().size() + 19) / 20 + 1, 0);
                    hashMap.put("userinfo_id", "" + takeUser.id);
                } else {
                    hashMap = HttpRequest.old_life_records("" + oldmanId, (adapter.getDatas().size() + 19) / 20 + 1, 0);
                }
                httpPostToken(hashMap, new HttpCallback<List<TakeNoteBean>>(false) {
                    @Override
                    public void handlerFailed(CodeException e) {
                        refresh.loadMoreFailed();
                        super.handlerFailed(e);
                    }

                    @Override
                    public void onResponse(RespEntity<List<TakeNoteBean>> obj) {
                        adapter.addDatas(obj.getResult());
                        // A page with fewer than 20 records is taken as the last one, so load-more
                        // stops.
                        if (obj.getResult().size() < 20) {
                            refresh.loadMoreComplete();
                        }
                    }
                });
            }
        });
        refreshData(oldmanId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads page one and replaces all rows. On success or failure it re-enables the list, ends the
     * refresh spinner and fades the right header button back in.
     */
    private void refreshData(int oldmanId) {

        HttpRequest.HashMap hashMap = null;
        if (takeUser != null) {
            hashMap = HttpRequest.old_life_records("-1", 1, 0);
            hashMap.put("userinfo_id", "" + takeUser.id);
        } else {
            hashMap = HttpRequest.old_life_records("" + oldmanId, 1, 0);
        }
        httpPostToken(hashMap, new HttpCallback<List<TakeNoteBean>>(false) {
            @Override
            public void handlerFailed(CodeException e) {
                lv.setEnabled(true);
                refresh.refreshComplete();
                getHeaderRight().setAlpha(0);
                getHeaderRight().setVisibility(View.VISIBLE);
                getHeaderRight().animate().alpha(1.f).setDuration(500);
                lv.isRefresh(true);
                super.handlerFailed(e);
            }

            @Override
            public void onResponse(RespEntity<List<TakeNoteBean>> obj) {
                lv.setEnabled(true);
                getHeaderRight().setAlpha(0);
                getHeaderRight().setVisibility(View.VISIBLE);
                getHeaderRight().animate().alpha(1.f).setDuration(500);
                lv.isRefresh(true);
                // An empty or missing result clears the rows and shows iv_null.
                if (obj.getResult() != null && obj.getResult().size() > 0) {
                    adapter.setDatas(obj.getResult());
                    if (obj.getResult() == null || obj.getResult().size() < 1) {
                        footView.setVisibility(View.VISIBLE);
                    } else {
                        footView.setVisibility(View.GONE);
                    }
                    iv_null.setVisibility(View.GONE);
                    topView.setVisibility(View.VISIBLE);
                } else {
                    adapter.setDatas(new ArrayList<TakeNoteBean>());
                    iv_null.setVisibility(View.VISIBLE);
                }
                refresh.refreshComplete();
            }
        });
    }

    /**
     * Returns available bytes on external storage as block size times available blocks. API 18 and
     * later use the long getters.
     */
    public long getFreeSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long totalBlocks;
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
            availableBlocks = stat.getAvailableBlocks();
        }
        return blockSize * availableBlocks;
    }

    /**
     * Gathers which of the three video permissions are still missing. It opens RecordVideoActivity
     * only when none are, and otherwise asks for the missing ones with request code
     * REQUEST_CAMERA. Before Android M permissions are granted at install, so it opens the
     * recorder directly.
     */
    private void checkCameraPermission() {
        NO_VIDEO_PERMISSION.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < VIDEO_PERMISSION.length; i++) {
                if (ActivityCompat.checkSelfPermission(this, VIDEO_PERMISSION[i]) != PackageManager.PERMISSION_GRANTED) {
                    NO_VIDEO_PERMISSION.add(VIDEO_PERMISSION[i]);
                }
            }
            if (NO_VIDEO_PERMISSION.size() == 0) {
                startActivity(new Intent(TakeNotesActivity2.this, RecordVideoActivity.class));
            } else {
                ActivityCompat.requestPermissions(this, NO_VIDEO_PERMISSION.toArray(new String[NO_VIDEO_PERMISSION.size()]), REQUEST_CAMERA);
            }
        } else {
            startActivity(new Intent(TakeNotesActivity2.this, RecordVideoActivity.class));
        }
    }

    /**
     * px转为dip
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest dp. At density 2, 45 px gives 22.5 +
        // 0.5, which is 23.
        return (int) (pxValue / scale + 0.5f);
    }

}
