/*
 * Shows a feed of posts with a stretchable cover header, and lets the user comment on posts, reply
 * to or delete comments, send gift rewards and share posts. Pages of post records come from HTTP
 * requests into a TakeNotesAdapter shown in a MyRecyclerView. The header view holds a cover image,
 * the user's avatar and a new-message banner. Pulling down at the top enlarges the cover through
 * setZoom, and releasing animates it back. The adapter's click callback stores which post, row and
 * comment are targeted, and the send button and reward popup read that state later. Watches on
 * other activities reload the first page or patch one post in place.
 */
package md.cc.moments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.ViewPropertyAnimator;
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
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.UserBean;
import md.cc.utils.HttpRequest;
import md.cc.view.AppWindow;
import md.cc.view.AppWindowTransparent;
import md.cc.view.ShareView;

/**
 * 生活圈
 */
public class TakeNotesActivity extends SectActivity {

    public static final String BUG = "TakeNotesActivity";
    /**
     * Watch key shared by the red packet open and red packet send screens, both watched in
     * onCreate.
     */
    public static final String WATCH_REDPKG = "redpkg";

    private TakeNotesAdapter adapter;
    @BindView(R.id.lv)
    MyRecyclerView lv;
    private ImageView title, title1, user, iv_loading, iv_text;
    private RelativeLayout top, rl, rl_new_msg;
    private TextView name, text;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    RelativeLayout rl_loading;
    private ViewPager vp;
    private LinearLayout ll_dian;
    private AppWindowTransparent appWindow;
    private RelativeLayout tv_send_reward;
    private RewardAdapter rewardAdapter;
    /**
     * Row of the post being rewarded, set when the reward popup opens and read when the gift reply
     * arrives.
     */
    private int rewardPosition;
    /**
     * Post being rewarded, set together with rewardPosition; its id is sent with the chosen gift
     * id.
     */
    private TakeNoteBean takeNoteBean;
    private TextView privce;
    private String title_image;

    //获取权限
    private String[] VIDEO_PERMISSION = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Rebuilt on every checkCameraPermission call with just the permissions not yet granted.
     */
    private List<String> NO_VIDEO_PERMISSION = new ArrayList<>();
    private static final int REQUEST_CAMERA = 0;
    private md.cc.bean.Module moduleBean;
    /**
     * Id of the post a new comment is sent to, set by the adapter click callback.
     */
    private int indexId;
    /**
     * Id of the comment being replied to; 0 means the comment is a top-level one, and the send
     * button then adds no reply_id field.
     */
    private int reply_id;
    private View line;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.ll_sendmessage)
    LinearLayout ll_sendmessage;
    /**
     * Screen width in pixels, the cover's resting height that setZoom adds its stretch to.
     */
    private int defout_w;
    /**
     * The cover's own layout params, taken in onInit and changed in place by each setZoom call, so
     * setZoom needs onInit to have run.
     */
    private RelativeLayout.LayoutParams layoutParams1;
    /**
     * Resting top margin of the cover, half a screen width up plus 100 px, set in onInit.
     */
    private int topMagin;
    private ShareView shareView;
    private AppWindow shareWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_notes);
        unbinder = ButterKnife.bind(this);
        refresh.setStyle(4);
        // May be null; the header title and the new-message banner both check for that.
        moduleBean = (md.cc.bean.Module) getIntentValue();
        // Cover image path from the cached module config; when it is missing or empty, onInit
        // shows a bundled drawable instead.
        ConfigBean bean = (ConfigBean) CacheValue.get("module_config");
        if (bean != null) {
            title_image = bean.url_life;
        }
        rewardView();
        // A post submitted from the photo or video editor, or a delete, reloads only the first
        // page of the list.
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
        watch(TakeNotesActivity.class, "delete", new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                refreshData(oldmanId);
            }
        });
        // An opened red packet sends back the updated post; it replaces the first row with the
        // same id without a new request, and nothing changes if no row matches.
        watch(RedPacketOpenActivity.class, TakeNotesActivity.WATCH_REDPKG,new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                TakeNoteBean bean = (TakeNoteBean) obj;
                List<TakeNoteBean> data = adapter.getDatas();
                for (int i=0;i<data.size();i++){
                    if (bean.id == data.get(i).id){
                        data.set(i,bean);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
        //发布红包
        watch(RedPacketSendActivity.class, TakeNotesActivity.WATCH_REDPKG,new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                refreshData(oldmanId);
            }
        });
        // Read once here; setZoom adds the stretch amount to this base height.
        defout_w = HuiToolCtx.getInstance().getScreenWidth();

        setSharListener();
    }

    /**
     * Builds the share popup once; both its share and cancel callbacks only close the window.
     */
    private void setSharListener() {
        shareView = new ShareView(this);
        shareWindow = new AppWindow(this, shareView);
        shareView.setShareOnClickListener(new ShareView.ShareOnClickListener() {
            @Override
            public void setShareOnClickListener(View view) {
                shareWindow.dismiss();
            }
        });
        shareView.setCancelOnClickListener(new ShareView.CancelOnClickListener() {
            @Override
            public void setCancelOnClickListener(View view) {
                shareWindow.dismiss();
            }
        });
    }

    /**
     * Builds the gift reward popup: a ViewPager of gift pages plus a row of page dots, and the
     * send button that posts the reward. It returns early, before any pager adapter or listener is
     * set, when no gift list is cached.
     */
    private void rewardView() {
        View inflate = View.inflate(This, R.layout.layout_reward, null);
        appWindow = new AppWindowTransparent(This, inflate);
        vp = ((ViewPager) inflate.findViewById(R.id.vp));
        ll_dian = ((LinearLayout) inflate.findViewById(R.id.ll_dian));
        tv_send_reward = ((RelativeLayout) inflate.findViewById(R.id.tv_send));
        privce = ((TextView) inflate.findViewById(R.id.privce));

        List<View> itemViews = new ArrayList<>();
        UserBean user = getUserBean();
        List gifts = (List) CacheValue.get("basedatas_gifts");
        if (gifts == null)
            return;
        // Shows the logged-in user's current balance, followed by the yuan unit.
        if (user != null)
            privce.setText(user.money + "元");
        // One page per 8 gifts, rounded up: 16 gifts give 2 pages and 17 gifts give 16/8 + 1 = 3
        // pages.
        int count;
        if (gifts.size() % 8 == 0)
            count = gifts.size() / 8;
        else
            count = gifts.size() / 8 + 1;
        for (int i = 0; i < count; i++) {
            View itemRewardVp = View.inflate(This, R.layout.item_reward_vp, null);
            itemViews.add(itemRewardVp);
            ImageView imageViewCache = new ImageView(This);
            LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            flp.setMargins(0, 0, 20, 0);
            imageViewCache.setLayoutParams(flp);
            imageViewCache.setImageResource(R.drawable.ic_dian_hui);
            // The first page's dot starts highlighted; the page change listener moves the
            // highlight later.
            if (i == 0) {
                imageViewCache.setImageResource(R.drawable.ic_dian_red);
            }
            // Dots are added only when there is more than one page, so a single page shows none.
            if (count > 1)
                ll_dian.addView(imageViewCache);
        }

        rewardAdapter = new RewardAdapter(this,itemViews,gifts);
        vp.setAdapter(rewardAdapter);
        //发送打赏
        tv_send_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rewardAdapter.bean is the gift the user picked in the pager, and stays null
                // until one is chosen.
                if(rewardAdapter.bean != null){
                    // Disabled until the reply or the failure arrives, so one tap cannot send the
                    // gift twice.
                    tv_send_reward.setEnabled(false);
                    httpPost(HttpRequest.old_life_enjoy(rewardAdapter.bean.id,takeNoteBean.getId()),
                            new HttpCallback<TakeNoteBean>() {
                        @Override
                        public void onResponse(RespEntity<TakeNoteBean> entity) {
                            appWindow.dismiss();
                            showText(entity.getMsg());
                            // Replaces the rewarded row with the server's copy and stores the
                            // returned user, so the balance text below reads the new money.
                            adapter.getDatas().set(rewardPosition,entity.getResult());
                            setUser(entity.getResult().user);
                            privce.setText(getUserBean().money+"元");
                            // Resets adapter.index to -1, the same reset done on scroll and item
                            // tap, then redraws the list.
                            adapter.index = -1;
                            adapter.notifyDataSetChanged();
                            tv_send_reward.setEnabled(true);
                        }

                        @Override
                        public void handlerFailed(CodeException e) {
                            tv_send_reward.setEnabled(true);
                            //余额不足时提示充值
                            if (e.getCode()==0 && e.getMsg().contains("请充值")){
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
                            }else {
                                appWindow.dismiss();
                                super.handlerFailed(e);
                            }
                        }
                    });
                }else{
                    showText("请选择礼物后再发送！");
                }
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Greys every dot first, then marks the selected page's dot red, so exactly one dot is
            // highlighted.
            @Override
            public void onPageSelected(int position) {
                // 取得该控件
                ImageView view = (ImageView) ll_dian.getChildAt(position);
                for (int i = 0; i < ll_dian.getChildCount(); i++) {
                    ImageView viewRe = (ImageView) ll_dian.getChildAt(i);
                    viewRe.setImageResource(R.drawable.ic_dian_hui);
                }
                // 将颜色设置为高亮
                view.setImageResource(R.drawable.ic_dian_red);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * Rebuilds the reward popup on every resume, so the balance and gift pages come from the
     * current cache.
     */
    @Override
    protected void onResume() {
        super.onResume();
        rewardView();
    }

    /**
     * The centre title starts hidden and is shown by the scroll listener once the list is more
     * than 170 dp down. The right camera button opens a chooser: choice 0 starts the photo post
     * editor and choice 1 starts the video editor.
     */
    @Override
    protected void initialHeader(Button headerLeft, Button headerCenter, Button headerRight) {
        super.initialHeader(headerLeft, headerCenter, headerRight);
        headerCenter.setVisibility(View.GONE);
        headerCenter.setText(moduleBean == null ? "生活圈" : moduleBean.name);
        headerRight.setVisibility(View.VISIBLE);
        headerRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_camera, 0);
        headerRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HuiComments.showSelectDialog("添加方式", This, new String[]{"添加图片", "添加小视频"}, new HuiComments.SelectCallback() {
                    @Override
                    public void onSelect(int position, String name) {
                        if (position == 0) {
                            Intent intent = new Intent(This, TakeNoteDetailsActivity.class);
                            startActivity(intent);
                        } else if (position == 1) {
                            startActivity(VideoPreviewActivity.class);
                        }else{
                            startActivity(RedPacketSendActivity.class);
                        }
                    }
                });
            }
        });
        // Starts fully transparent; refreshData fades it in over 500 ms after each load.
        headerRight.setAlpha(0);
    }

    /**
     * Counts downScroll events in the current drag; actionUp resets it to 0.
     */
    private int scroll;


    /**
     * Estimates the scroll offset in pixels, assuming every row is as tall as the first visible
     * one. For example, first visible row 2, height 300 and top -50 give 2*300 + 50 = 650. At the
     * very top, row 0 with top 0 gives 0.
     */
    private int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) lv.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * Installs the pull-to-zoom listener on the list. The field y keeps the last stretch distance,
     * so actionUp knows whether there is anything to animate back.
     */
    private void refreshAnim() {

        lv.setScrollListener(new MyRecyclerView.ScrollListener() {
            float y;

            @Override
            public void downScroll(float ys) {

                // Stretching only happens while the list is at its top. The first event of a drag
                // sets lv.scrollUp and treats its distance as 0, so the cover does not jump.
                if (scrollTop){//首个列表显示置顶
                    if (scroll == 0) {
                        lv.scrollUp = true;
                        ys = 0;
                    }
                    scroll++;
                    // Under one screen width of drag, the cover grows by a quarter of the
                    // distance: a 400 px drag gives a width of 100. setZoom sizes the cover from
                    // this first value only.
                    if (ys < HuiToolCtx.getInstance().getScreenWidth()) {
                        float width = ys/4;
                        float height = ys/3;
                        setZoom(width,height);

                        y = ys;
                        lv.refresh = true;
                        return;
                    }
                }
                // Past a screen width of drag, or away from the top, the list's refresh flags are
                // cleared.
                lv.refresh = false;
                lv.refresh1 = false;
            }

            @Override
            public void upScroll(float ys) {
                //当大于原宽高时不执行
                if (ys<0&&layoutParams1.topMargin>lv.firstTopMargin){
                    float y = Math.abs(ys);
                    // The next if, without braces, is the whole body of this if.
                    if (scrollTop&&firstScrollTop) //首个列表显示置顶和第一次下滑
                    if (y < HuiToolCtx.getInstance().getScreenWidth()){
                        float width = y/4;
                        float height = y/3;
                        if (width>lv.firstTopMargin){
                            setZoom(width,height);
                            this.y = y;
                        }
                    }
                }else {
                    lv.scrollUp = true;
                }


            }

            @Override
            public void actionUp() {
                scroll = 0;
                if (y != 0) {
                    lv.refresh = true;
                    lv.refresh1 = true;
                    //图片形变副效果
                    ValueAnimator refresh = ObjectAnimator.ofFloat(y, 0).setDuration(200);
                    refresh.setInterpolator(new AccelerateDecelerateInterpolator());
                    refresh.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            lv.setEnabled(false);
                            float value = (float) animation.getAnimatedValue();
                            float width = value/4;
                            float height = value/3;
                            setZoom(width,height);
                            // y is zeroed on the first frame, so a second release during the
                            // animation does not start another one.
                            y = 0;
                        }
                    });
                    refresh.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            lv.setEnabled(true);
                            lv.refresh = false;
                            lv.refresh1 = false;
                        }
                    });
                    refresh.start();
                }
            }
        });

    }

    /**
     * Sets the cover height to screen width plus width and pushes its top margin down by the same
     * amount. The second cover image fades in once the stretch passes 20 dp, at 4 alpha units per
     * dp, capped at 255. For example, 60 dp gives (60-20)*4 = 160, and 84 dp gives 256, which is
     * capped to 255.
     */
    private void setZoom(float width,float height){
        lv.setImageY(width);
        layoutParams1.height = (int) (defout_w + width);
        layoutParams1.topMargin = (int) (topMagin+ width);
        if (px2dip(This,width)>20){
            int a = (px2dip(This,width)-20)*4;
            title1.setImageAlpha(a>=255?255:a);
        }else {
            title1.setImageAlpha(0);
        }
        rl.setLayoutParams(layoutParams1);
    }


    @Override
    public void onInit() {
        super.onInit();

        refreshAnim();
        lv.setRefreshListener(new MyRecyclerView.RefreshListener() {
            @Override
            public void refresh() {
                getHeaderRight().setVisibility(View.INVISIBLE);
                // A release from the list's own pull-refresh hides the camera button until
                // refreshData fades it back in.
                refreshData(oldmanId);
            }
        });
        lv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Converts the scroll offset to dp. An offset of 0 dp marks the list as at its
                // top, which enables stretching; any other value disables it and clears the
                // down-press flag.
                int scollYDistance = getScollYDistance();
                int px2dip = px2dip(This, scollYDistance);

                if (px2dip==0){
                    lv.setMove(true);
                    scrollTop = true;
                    firstScrollTop = true;
                }else {
                    lv.setMove(false);
                    scrollTop = false;
                    lv.action_down = false;
                    firstScrollTop = false;
                }

                // The header background stays transparent below 80 dp. Above that, its alpha is
                // (dp-80)*2, capped at 254: 120 dp gives 80. Past 170 dp it is opaque and the
                // centre title shows.
                int alpha = px2dip - 80;
                getHeaderLayout().setBackgroundColor(Color.argb(alpha*2>=255?254:alpha*2,41,192,211));
                if (px2dip<80)
                    getHeaderLayout().setBackgroundColor(Color.argb(0,41,192,211));
                if (px2dip>170){
                    getHeaderCenter().setVisibility(View.VISIBLE);
                    getHeaderLayout().setBackgroundColor(Color.rgb(41,192,211));
                }else {
                    getHeaderCenter().setVisibility(View.INVISIBLE);
                }
            }
        });
        adapter = new TakeNotesAdapter(this, lv);
        adapter.figList(0, null, 0);
        topView = getLayoutInflater().inflate(R.layout.item_take_top, null);
        footView = getLayoutInflater().inflate(R.layout.item_take_foot, null);
        title = (ImageView) topView.findViewById(R.id.title);
        title1 = (ImageView) topView.findViewById(R.id.title1);
        top = (RelativeLayout) topView.findViewById(R.id.top);
        user = (ImageView) topView.findViewById(R.id.user);
        name = (TextView) topView.findViewById(R.id.name);
        rl_loading = (RelativeLayout) topView.findViewById(R.id.rl_loading);
        rl_new_msg = (RelativeLayout) topView.findViewById(R.id.rl_new_msg);
        rl = (RelativeLayout) topView.findViewById(R.id.rl);
        text = (TextView) topView.findViewById(R.id.text);
        line = topView.findViewById(R.id.line);
        iv_loading = (ImageView) topView.findViewById(R.id.iv_loading);
        iv_text = (ImageView) topView.findViewById(R.id.iv_text);
        title1.setImageAlpha(0);
        lv.setBitmap(title1);
        // With a 1080 px screen this is -540 + 100 = -440, so the square cover is pulled up and
        // only its lower part shows at rest.
        topMagin = -(HuiToolCtx.getInstance().getScreenWidth()/2)+100;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        layoutParams.topMargin = topMagin;
        layoutParams.height = HuiToolCtx.getInstance().getScreenWidth();
        rl.setLayoutParams(layoutParams);
        lv.setZoomImageView(rl, iv_loading, iv_text);
        refresh.setDispatch(true);

        // Loads the cover from the server when the config gave a path, else decodes the bundled
        // image; a load failure leaves the cover unset.
        if (!TextUtils.isEmpty(title_image))
            HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + title_image).loaderBitmap(new BitmapCallback() {
                @Override
                public void onBitmapLoader(Bitmap bitmap) {
                    title.setImageBitmap(bitmap);
                }

                @Override
                public void onFailed(Exception e) {

                }
            });
        else
            title.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_takenote));
        UserBean user_2 = getUserBean();
        if (user_2 != null) {
            HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + user_2.img)
                    .figLoading(R.drawable.default_user_image)
                    .loader(user);
            name.setText(user_2.realname);
        }
        adapter.build();
        adapter.setHeaderView(topView);
        if (moduleBean != null && moduleBean.hasnew > 0) {
            rl_new_msg.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            // Counts above 20 are shown as "20+".
            text.setText(String.format("%s条新消息", moduleBean.hasnew > 20 ? "20+" : moduleBean.hasnew));
        }
        user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The avatar tap passes the current user through the cache under "TakeUser" to the
                // next screen.
                CacheValue.push("TakeUser",getUserBean());
                startActivity(TakeNotesActivity2.class);
            }
        });
        // Any scroll clears adapter.index, hides the keyboard and closes an open comment box.
        lv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (adapter.index != -1){
                    adapter.notifyDataSetChanged();
                    adapter.index = -1;
                }
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                if (ll_sendmessage.getVisibility() == View.VISIBLE) {
                    dimmisComment();
                }
            }
        });

        adapter.setOnClickListener(new TakeNotesAdapter.ClickListener() {
            @Override
            public void onClickListener(int id, final int position, final CommentsBean... comments) {
                // Stores the tapped row first, so the comment and send callbacks know which row to
                // replace.
                index = position;
                if(comments!=null&&comments.length>0) {
                    // A comment the user cannot edit (editable not 1) is a reply target: its id
                    // becomes reply_id and the box opens with a hint naming its author.
                    if (comments[0].editable !=1){
                        reply_id = comments[0].id;
                        indexId = id;
                        ll_sendmessage.setVisibility(View.VISIBLE);
                        et_content.setFocusable(true);
                        et_content.setFocusableInTouchMode(true);
                        et_content.requestFocus();
                        et_content.setHint("回复" + comments[0].fullname);
                        InputMethodManager inputManager =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }else if (comments[0].editable ==1){
                        showAlertDialog("是否删除此评论？", "确定", "取消", new DialogCallback() {
                            @Override
                            public void callback() {
                                httpPostToken(HttpRequest.old_life_comment_remove(""+adapter.getDatas().get(position).getId(), ""+comments[0].id), new HttpCallback<TakeNoteBean>() {
                                    @Override
                                    public void onResponse(RespEntity<TakeNoteBean> entity) {
                                        adapter.getDatas().set(position,entity.getResult());
                                        adapter.notifyDataSetChanged();

                                    }
                                });
                            }
                        });
                    }
                }else{
                    // With no comment passed, id -1713 opens the reward popup for this post. Any
                    // other id starts a top-level comment on that post with reply_id 0.
                    if (id == -1713){
                        appWindow.show();
                        rewardPosition = position;
                        takeNoteBean = adapter.getDatas().get(position);
                    }else{
                        indexId = id;
                        index = position;
                        reply_id = 0;
                        ll_sendmessage.setVisibility(View.VISIBLE);
                        et_content.setFocusable(true);
                        et_content.setFocusableInTouchMode(true);
                        et_content.requestFocus();
                        InputMethodManager inputManager =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        // An empty box only shows a toast. Otherwise the text goes to indexId, with reply_id added
        // when it is not 0. The button stays disabled until the reply or failure re-enables it.
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(et_content.getText().toString())){
                    tv_send.setEnabled(false);
                    HttpRequest.HashMap hashMap = HttpRequest.old_life_comment("" + indexId, et_content.getText().toString());
                    if (reply_id != 0) {
                        hashMap.put("reply_id", reply_id);
                        et_content.setHint("");
                    }
                    httpPost(hashMap, new HttpCallback<TakeNoteBean>(false) {
                        @Override
                        public void onResponse(RespEntity<TakeNoteBean> entity) {
                            dimmisComment();
                            InputMethodManager inputManager =
                                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(tv_send.getWindowToken(), 0);
                            // Replaces the commented row with the server's copy; reply_id returns
                            // to 0, so the next comment is top-level unless a comment is tapped
                            // again.
                            adapter.getDatas().set(index,entity.getResult());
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
                }else{
                    Toast.makeText(This, "请输入评论内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                adapter.index = -1;
                adapter.notifyDataSetChanged();
            }
        });
        rl_new_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the module's unread count before opening the history screen and hides the
                // banner and its divider.
                moduleBean.hasnew = 0;
                startActivity(MomentsHistoryActivity.class);
                rl_new_msg.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

        });
        // The same params object that rl uses, so setZoom's changes take effect when they are set
        // back on rl.
        layoutParams1 = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        adapter.setAdapterCallback(new TakeNotesAdapter.AdapterCallback() {
            @Override
            public void onCallback(String callBackType, final int position, final TakeNoteBean bean) {
                UMImage image;
                // Only a null callback type is handled, as a share. The image is taken from the
                // comma-separated images: type 1 uses the second entry and other types the first.
                // With no images it falls back to the author's image, then to a bundled default.
                if (callBackType == null){ //分享
                    if (!TextUtils.isEmpty(bean.images)) {
                        String[] split = bean.images.split("\\,");
                        image  = new UMImage(TakeNotesActivity.this,
                                HttpRequest.IMAGEURL + (bean.type == 1 ? split[1] : split[0]));
                    } else {
                        if (!TextUtils.isEmpty(bean.bee.image)) {
                            image  = new UMImage(TakeNotesActivity.this, HttpRequest.IMAGEURL + bean.bee.image);
                        } else {
                            image  = new UMImage(TakeNotesActivity.this, R.drawable.icon_main_user_default);
                        }
                    }
                    // The title is the post text or a default label. The subtitle names the
                    // logged-in user's organisation, or the author's name when no user is stored.
                    // The link is the share page with the post id.
                    shareView.setData(TextUtils.isEmpty(bean.content) ? "生活圈" : bean.content,
                            String.format("来自%s最新动态", getUserBean() == null ? bean.bee.fullname : getUserBean().orgname),
                            HttpRequest.URL + "/mobile/home/shareMoments?id=" + bean.id,
                            image
                    );
                    shareWindow.show();
                }
            }
        });
    }

    /**
     * Shrinks the bitmap to 1/25 of each side before blurring with radius 8, so 1000x500 becomes
     * 40x20 and the blur works on few pixels.
     */
    public Bitmap getBlurBitmap(Bitmap bitmap){
        Bitmap overlay = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 25, bitmap.getHeight() / 25, false);
        return FastBlur.doBlur(overlay, 8, true);
    }
    /**
     * Makes a 1/20-size copy, draws the original onto it through a canvas scaled by 1/20 with
     * bitmap filtering, blurs that with radius 20 and shows the result in view.
     */
    public void blur(Bitmap bkg, ImageView view) {
        long startMs = System.currentTimeMillis();

        float radius = 20;
        float scaleFactor = 20;

        Bitmap overlay = Bitmap.createScaledBitmap(bkg, (int) (bkg.getWidth() / scaleFactor), (int) (bkg.getHeight() / scaleFactor), false);

        Canvas canvas = new Canvas(overlay);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        Drawable drawable = new BitmapDrawable(getResources(), overlay);


        view.setImageDrawable(drawable);
    }

    /**
     * Hides the comment box, clears adapter.index and empties the text; reply_id is reset by the
     * send reply, not here.
     */
    private void dimmisComment() {
        ll_sendmessage.setVisibility(View.GONE);
        adapter.index = -1;
        et_content.setText("");

    }

    private View footView;
    private View topView;
    /**
     * Row of the post whose comment is being written.
     */
    private int index;

    /**
     * Builds a key such as "<class name>/5/old_life_records" for a given id.
     */
    private String getCacheKey(int id) {

        return TakeNotesActivity.class.getName() + "/" + id + "/old_life_records";
    }

    /**
     * Wires the outer pull-down to reload page 1 and the load-more trigger to fetch the next page,
     * then loads page 1.
     */
    @Override
    public void onLoad() {

        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                refreshData(oldmanId);
            }
        });
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages hold 10 records, and the size is rounded up to whole pages before adding
                // 1: 20 rows ask for page 3 and 25 rows ask for page 4. The flag 0 is passed
                // unchanged.
                httpPostToken(HttpRequest.old_life_records("" + oldmanId, (adapter.getDatas().size() + 9) / 10 + 1, 0), new HttpCallback<List<TakeNoteBean>>(false) {
                    @Override
                    public void handlerFailed(CodeException e) {
                        refresh.loadMoreFailed();
                        super.handlerFailed(e);
                    }

                    @Override
                    public void onResponse(RespEntity<List<TakeNoteBean>> entity) {
                        adapter.addDatas(entity.getResult());
                        // Fewer than 10 records means the last page was reached, so loading more
                        // is marked complete.
                        if (entity.getResult().size() < 10)
                            refresh.loadMoreComplete();
                    }
                });
            }
        });
        refreshData(oldmanId);
    }

    /**
     * Always loads page 1 for the given id. On either outcome it fades the camera button in over
     * 500 ms, tells the list refreshing ended and closes the pull-refresh.
     */
    private void refreshData(int id) {
        httpPostToken(HttpRequest.old_life_records("" + id, 1, 0), new HttpCallback<List<TakeNoteBean>>(false) {
            @Override
            public void handlerFailed(CodeException e) {
                refresh.refreshComplete();
                getHeaderRight().setAlpha(0);
                getHeaderRight().setVisibility(View.VISIBLE);
                ViewPropertyAnimator animate = getHeaderRight().animate();
                animate.alpha(1).setDuration(500);
                lv.isRefresh(true);
                super.handlerFailed(e);
            }
            @Override
            public void onResponse(RespEntity<List<TakeNoteBean>> entity) {
                getHeaderRight().setAlpha(0);
                getHeaderRight().setVisibility(View.VISIBLE);
                ViewPropertyAnimator animate = getHeaderRight().animate();
                animate.alpha(1).setDuration(500);
                lv.isRefresh(true);
                // A null result keeps the current rows. An empty list replaces them and shows the
                // footer view.
                if (entity.getResult() != null) {
                    adapter.setDatas(entity.getResult());
                    if (entity.getResult() != null ? entity.getResult().size() < 1 : true)
                        footView.setVisibility(View.VISIBLE);
                    else
                        footView.setVisibility(View.GONE);

                    entity.getResult().size();
                }
                topView.setVisibility(View.VISIBLE);
                refresh.refreshComplete();
            }
        });
    }

    /**
     * Free bytes on external storage, the block size times the available blocks, using the long
     * getters on API 18 and above.
     */
    public long getFreeSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            stat.getBlockCountLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            stat.getBlockCount();
            availableBlocks = stat.getAvailableBlocks();
        }
        return blockSize * availableBlocks;
    }

    /**
     * Below Android 6.0 it starts video recording directly. Otherwise it collects the permissions
     * not granted, starts recording when none are missing, or requests the missing ones with
     * REQUEST_CAMERA.
     */
    private void checkCameraPermission() {

        //判断权限
        NO_VIDEO_PERMISSION.clear();   //缺少权限先清空，再重新添加
        //检查SDK版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < VIDEO_PERMISSION.length; i++) {
                if (ActivityCompat.checkSelfPermission(this, VIDEO_PERMISSION[i]) != PackageManager.PERMISSION_GRANTED) {
                    //没有授权，编辑数组
                    NO_VIDEO_PERMISSION.add(VIDEO_PERMISSION[i]);
                }
            }
            //判断集合
            if (NO_VIDEO_PERMISSION.size() == 0) {
                Intent intent = new Intent(this,RecordVideoActivity.class);
                startActivity(intent);
                return;
            } else {
                //请求权限方法
                ActivityCompat.requestPermissions(this, NO_VIDEO_PERMISSION.toArray(new String[NO_VIDEO_PERMISSION.size()]), REQUEST_CAMERA);
            }
        } else {
            Intent intent = new Intent(this,RecordVideoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Divides pixels by screen density and adds 0.5 so the int cast rounds to nearest: 301 px at
     * density 2 gives 150.5 + 0.5, which becomes 151 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Only set here, so every records request in this class sends "-1".
     */
    private int oldmanId = -1;

    /**
     * Set by the first scroll listener when the offset is 0 dp, and read by the zoom listener to
     * allow stretching.
     */
    boolean scrollTop = true;//滑动到最顶层
    boolean firstScrollTop = false;//滑动到最顶层

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Umeng share API, which handles the result of sharing
        // screens it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        unbinder.unbind();
    }
}
