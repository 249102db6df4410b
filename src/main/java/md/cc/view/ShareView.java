/*
 * The layout is built in code: a row of four equal-width platform buttons above a full-width
 * cancel button. A tap on a platform builds a UMWeb from the fields held by setData and starts a
 * ShareAction for that platform from the hosting Activity. Result toasts come from one shared
 * UMShareListener. The two click listeners are optional and may be set at any time before the tap.
 */
package md.cc.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Share panel shown in an AppWindow: one button per platform and a cancel button. A platform
 * button shares the link set by setData, then calls the share listener (the screens close the
 * window there); cancel only calls the cancel listener.
 */
public class ShareView extends LinearLayout {

    /**
     * NAMES and PLATFORMS are parallel: button i shows NAMES[i] and shares to PLATFORMS[i]. The
     * loop runs over NAMES.length, so both arrays must keep the same length.
     */
    private static final String[] NAMES = {"微信好友", "朋友圈", "QQ", "QQ空间"};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    /**
     * These stay null until setData runs; share uses whatever values are held at the moment of the
     * tap.
     */
    private String title, text, url;
    private UMImage image;
    private ShareOnClickListener shareOnClickListener;
    private CancelOnClickListener cancelOnClickListener;

    /**
     * No toast is shown on start; success, error and cancel each show a short toast in this view's
     * context.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getContext(), "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The context must be an Activity: the share action is started from it.
     */
    public ShareView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // 15 dp in pixels; at density 2.0 this is 30 px of top and bottom padding on every button.
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < NAMES.length; i++) {
            // Copied to a final local so each button's listener keeps its own platform.
            final SHARE_MEDIA platform = PLATFORMS[i];
            TextView tv = newButton(context, NAMES[i], pad);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share is started before the share listener is called.
                    share(platform);
                    if (shareOnClickListener != null) shareOnClickListener.setShareOnClickListener(v);
                }
            });
            // Zero width with weight 1 splits the row into four equal parts.
            row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row);
        TextView cancel = newButton(context, "取消", pad);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOnClickListener != null) cancelOnClickListener.setCancelOnClickListener(v);
            }
        });
        addView(cancel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Centered text with vertical padding only; horizontal size comes from the layout params given
     * at addView.
     */
    private TextView newButton(Context context, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    /**
     * @param title 标题
     * @param text  描述
     * @param url   分享的链接
     * @param image 缩略图
     */
    public void setData(String title, String text, String url, UMImage image) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.image = image;
    }

    private void share(SHARE_MEDIA platform) {
        // The link, title, description and thumbnail all come from the last setData call.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        web.setThumb(image);
        // The cast requires the view's context to be an Activity; any other context makes a tap
        // throw ClassCastException.
        new ShareAction((Activity) getContext()).setPlatform(platform).withMedia(web).setCallback(shareListener).share();
    }

    public void setShareOnClickListener(ShareOnClickListener shareOnClickListener) {
        this.shareOnClickListener = shareOnClickListener;
    }

    public void setCancelOnClickListener(CancelOnClickListener cancelOnClickListener) {
        this.cancelOnClickListener = cancelOnClickListener;
    }

    /**
     * Despite its name, this is the callback, and it receives the tapped platform button.
     */
    public interface ShareOnClickListener {
        void setShareOnClickListener(View view);
    }

    public interface CancelOnClickListener {
        void setCancelOnClickListener(View view);
    }
}
