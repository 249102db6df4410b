/*
 * Binds each TaskOldmanDetail record to a row that shows its name, operator, time, remark, an
 * optional list of drug sub-rows, and one attachment. The record's type picks the attachment: an
 * image grid, a voice player or a video thumbnail. Voice and video files download into the cache
 * folders under their short names, and the local path is written into the view's tag once the file
 * exists. The video tap handler reads that tag later to play the file or to offer deleting it.
 * Deleting triggers a full rebind, which finds no file and starts the download again.
 */
package md.cc.adapter;

import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.util.Log;
import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiCache;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.utils.HuiToolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import md.cc.R;
import md.cc.activity.ImagePagerActivity;
import md.cc.base.SectActivity;
import md.cc.bean.TaskOldmanDetail;
import md.cc.bean.TaskOldmanDrug;
import md.cc.moments.VideoPlayActivity;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;
import md.cc.utils.MediaPlayerUtils;
import md.cc.view.OldmanTaskLayout;
import md.cc.view.VoiceView;

public class TaskListRightAdapter extends HuiAdapter<TaskOldmanDetail, TaskListRightAdapter.ViewHolder> {
    /**
     * Kept as SectActivity because the adapter uses its startActivity(Class), alert dialog, log,
     * message and download helpers.
     */
    private final SectActivity mContext;

    public TaskListRightAdapter(SectActivity context, RecyclerView view) {
        super(context, view, R.layout.item_task_list_right);
        mContext = context;
    }

    @Override
    public void getView(ViewHolder viewHolder, int position) {
        TaskOldmanDetail bean = getDatas().get(position);
        // Recycled holders still carry earlier drug rows, so ll is emptied before any rows are
        // added.
        viewHolder.ll.removeAllViews();
        if (ConsHB.isNotEmpty(bean.list)) {
            viewHolder.ll.removeAllViews();
            // Drug rows are added only while isOpen is false, so an open record or an empty list
            // leaves ll empty.
            if (!bean.isOpen) {
                for (TaskOldmanDrug drug : bean.list) {
                    viewHolder.ll.addView(getTypeView3(drug));
                }
            }
        }
        // The done count is appended only when it is above 1: name "A" with donecount 3 gives
        // "A(3)", and with donecount 1 gives "A".
        String name = bean.name + (bean.donecount > 1 ? "(" + bean.donecount + ")" : "");
        // Status "-1" shows the name struck through in grey, and any other status uses the theme
        // colour. status must be non-null here because equals is called on it.
        if (bean.status.equals("-1")) {
            Spannable span = new SpannableString(name);
            span.setSpan(new StrikethroughSpan(), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.tvName.setText(span);
            viewHolder.tvName.setTextColor(ActivityCompat.getColor(getContext(), R.color.defaultTextColor999999));

        } else {
            viewHolder.tvName.setText(name);
            viewHolder.tvName.setTextColor(ActivityCompat.getColor(getContext(), R.color.ThemeColor));
        }

        viewHolder.tvUser.setText(bean.perator);
        viewHolder.tvDateTime.setText(bean.donetime);
        viewHolder.tvText.setText(bean.remark);
        // The remark view is hidden when the remark is null or empty, so it takes no space in the
        // row.
        viewHolder.tvText.setVisibility(TextUtils.isEmpty(bean.remark) ? View.GONE : View.VISIBLE);

        // A recycled row may still hold a previous attachment, so rlBottom is cleared first. Types
        // other than image, video and voice leave it empty, and type must be non-null for the
        // string switch.
        viewHolder.rlBottom.removeAllViews();
        switch (bean.type) {
            case "image":
                setImage(bean.value, viewHolder.rlBottom);
                break;
            case "video":
                setVideo(bean.value, viewHolder.rlBottom, bean.videoimage, bean.name);
                break;
            case "voice":
                // An empty or null voice length falls back to "0" before it is passed to the
                // player.
                setVoice(bean.value, viewHolder.rlBottom, TextUtils.isEmpty(bean.voicelength) ? "0" : bean.voicelength);
                break;
        }
    }

    /**
     * Inflates a new, unattached drug row on each call and always hides tvRight. Type 1 strikes
     * the name through, type 2 colours it with oldThemeColor, and 0 or any other value keeps the
     * layout's default look.
     */
    public View getTypeView3(TaskOldmanDrug mBean) {
        View view3 = View.inflate(getContext(), R.layout.layout_task_list_left_3, null);
        TextView tvName = (TextView) view3.findViewById(R.id.tv_name);
        TextView tvCount = (TextView) view3.findViewById(R.id.tv_count);
        TextView tvType = (TextView) view3.findViewById(R.id.tv_type);
        TextView tvRight = (TextView) view3.findViewById(R.id.tv_right);
        tvRight.setVisibility(View.GONE);
        tvType.setText(mBean.use_way);
        // Dose and unit are joined with no space, so use_per 2 and unit "mg" show as "2mg".
        tvCount.setText(mBean.use_per + mBean.unit);
        tvName.setText(mBean.name);
        switch (mBean.type) {
            case 0:
                break;
            case 1:
                Spannable span = new SpannableString(mBean.name);
                span.setSpan(new StrikethroughSpan(), 0, mBean.name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvName.setText(span);
                break;
            case 2:
                tvName.setTextColor(getContext().getResources().getColor(R.color.oldThemeColor));
                break;
        }
        return view3;
    }


    /**
     * Shows up to six thumbnails from the comma-separated short names in value, and names past the
     * sixth are ignored. The layout's bottom row is hidden when there are four images or fewer.
     * value must be non-null because it is split.
     */
    private void setImage(String value, RelativeLayout rlBottom) {
        final List<String> images = Arrays.asList(value.split(","));
        if (images.size() <= 0) return;
        View view = View.inflate(getContext(), R.layout.layout_task_six_image, null);
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add((ImageView) view.findViewById(R.id.iv_1));
        imageViews.add((ImageView) view.findViewById(R.id.iv_2));
        imageViews.add((ImageView) view.findViewById(R.id.iv_3));
        imageViews.add((ImageView) view.findViewById(R.id.iv_4));
        imageViews.add((ImageView) view.findViewById(R.id.iv_5));
        imageViews.add((ImageView) view.findViewById(R.id.iv_6));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        // Each thumbnail is a square of a quarter of the screen width less getPxs(50). For
        // example, with a 1080 px screen where getPxs(50) returns 150, each side is (1080 - 150) /
        // 4 = 232 px. The single lp object is shared by every thumbnail.
        lp.width = (HuiToolCtx.getInstance().getScreenWidth() - HuiToolCtx.getInstance().getPxs(50.0F)) / 4;
        lp.height = lp.width;
        lp.rightMargin = HuiToolCtx.getInstance().getPxs(6.0F);
        LinearLayout ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(images.size() <= 4 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < images.size(); i++) {
            if (i < 6) {
                imageViews.get(i).setLayoutParams(lp);
                HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + images.get(i)).figLoading(R.drawable.icon_default_img).loader(imageViews.get(i));
                // The listener needs a final copy of the loop index to know which image was
                // tapped.
                final int finalI = i;
                imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pager gets its arguments through a static setter before it starts,
                        // using the short names as stored rather than the prefixed URLs.
                        ImagePagerActivity.setArgument(images, finalI, false);
                        mContext.startActivity(ImagePagerActivity.class);
                    }
                });
            }
        }
        rlBottom.addView(view);
    }


    /**
     * Builds a VoiceView with the given duration and starts a download of value into the audio
     * cache unless the file is already there. When a download is needed, its result arrives
     * through callbacks and only updates the view's tag, while setVoicePath is fed separately from
     * OldmanTaskLayout.
     */
    private void setVoice(String value, RelativeLayout rlBottom, String voicelength) {
        final VoiceView voiceView = new VoiceView(getContext());
        voiceView.setDuration(voicelength);
        downLoadVoice(value, voiceView);
        voiceView.setVoicePath(OldmanTaskLayout.getFilePathIfFileExist(value, 5));

        rlBottom.addView(voiceView);
    }

    /**
     * Nothing is shown when value is empty. Otherwise the thumbnail loads from images_source, the
     * video download starts, and tap and long-press handlers are attached.
     */
    private void setVideo(final String value, final RelativeLayout rlBottom, final String images_source, final String title) {
        if (TextUtils.isEmpty(value)) return;
        View videoImageLayout = View.inflate(getContext(), R.layout.item_video_image, null);
        final ImageView image = (ImageView) videoImageLayout.findViewById(R.id.image);
        final ProgressBar progressBar_loading = (ProgressBar) videoImageLayout.findViewById(R.id.progressBar_loading);

        HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + images_source).figLoading(R.drawable.icon_default_video).loader(image);
        downLoadVideo(value, image, progressBar_loading);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while the progress bar is visible. After a success the tag holds
                // the local path, so the tap plays the video. After a failure the bar is hidden
                // but the tag stays empty, so the tap offers a re-download instead.
                if (progressBar_loading.getVisibility() == View.GONE) {
                    String videoPath = "";
                    if (image.getTag() instanceof String) videoPath = (String) image.getTag();
                    if (!TextUtils.isEmpty(videoPath)) {
                        VideoPlayActivity.startThis(getContext(), videoPath);
                    } else {
                        mContext.showAlertDialog("是否重新下载视频", "确定", "取消", new DialogCallback() {
                            @Override
                            public void callback() {
                                // The file is deleted only if it exists. The rebind that follows
                                // then finds no file and downloads it again.
                                String path = HuiCache.getInstance().getPathToVideo() + value;
                                File file = new File(path);
                                if (file.exists()) {
                                    mContext.showLog(path);
                                    file.delete();
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
                // This rebind runs on every tap, whichever branch was taken above.
                notifyDataSetChanged();
            }
        });
        // Returning true consumes the long press, so the tap handler does not run on release.
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press offers the same delete-and-redownload dialog whether or not a
                // download is in progress.
                mContext.showAlertDialog("是否重新下载视频", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        String path = HuiCache.getInstance().getPathToVideo() + value;
                        File file = new File(path);
                        if (file.exists()) {
                            mContext.showLog(path);
                            file.delete();
                            notifyDataSetChanged();
                        }
                    }
                });
                return true;
            }
        });
        rlBottom.addView(videoImageLayout);
    }

    /**
     * Does nothing when shorturl is blank. A cached file is used as it is: the tag is set at once
     * and nothing is fetched. Otherwise the file is fetched from IMAGEURL + shorturl into the
     * audio folder under the same name. The tag is set only on success, so a failure leaves it
     * unset.
     */
    public void downLoadVoice(final String shorturl, final View iv) {
        if (HuiToolUtils.isBlank(shorturl)) return;
        final String path = HuiCache.getInstance().getPathToAudio();
        File file = new File(path + shorturl);
        if (file.exists()) {
            iv.setTag(path + shorturl);
            return;
        }
        mContext.httpDownLoad(HttpRequest.IMAGEURL + shorturl, null, path, shorturl, new HttpCallback(false) {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(RespEntity res) {
                HuiComments.showLog(res.getCode() + res.getMsg() + res.getResult());
                iv.setTag(path + shorturl);
            }

            @Override
            public void handlerFailed(CodeException e) {
            }

            @Override
            public void inProgress(float progress) {
            }
        });
    }

    /**
     * Follows the same cache-or-download flow as downLoadVoice but uses the video folder. It also
     * drives the progress bar, which is shown when the download starts and hidden on success, on
     * failure, or at once when the file is already cached.
     */
    public void downLoadVideo(final String shorturl, final ImageView iv, final ProgressBar progressBar_loading) {
        if (HuiToolUtils.isBlank(shorturl)) return;
        final String path = HuiCache.getInstance().getPathToVideo();
        File file = new File(path + shorturl);
        if (file.exists()) {
            iv.setTag(path + shorturl);
            progressBar_loading.setVisibility(View.GONE);
            return;
        }
        mContext.httpDownLoad(HttpRequest.IMAGEURL + shorturl, null, path, shorturl, new HttpCallback(false) {
            @Override
            public void onStart() {
                progressBar_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(RespEntity res) {
                HuiComments.showLog(res.getCode() + res.getMsg() + res.getResult());
                iv.setTag(path + shorturl);
                progressBar_loading.setVisibility(View.GONE);
            }

            @Override
            public void handlerFailed(CodeException e) {
                Log.e("asdasd", "---------------handlerFailed-");
                progressBar_loading.setVisibility(View.GONE);
            }

            @Override
            public void inProgress(float progress) {
            }
        });
    }


    /**
     * Plays the cached file for code through the shared MediaPlayerUtils player, or shows a
     * message when there is no local file.
     */
    private void start(String code) {
        if (OldmanTaskLayout.isFileExist(code, 5)) {
            MediaPlayerUtils.getInstance().start(
                    OldmanTaskLayout.getFilePathIfFileExist(code, 5));
        } else {
            mContext.showText("本地无文件");
        }
    }






    /**
     * ButterKnife.bind fills these fields through the generated binding class, so every listed id
     * must exist in item_task_list_right with the matching view class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_user)
        TextView tvUser;
        @BindView(R.id.ll)
        LinearLayout ll;
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.rl_bottom)
        RelativeLayout rlBottom;
        @BindView(R.id.tv_date_time)
        TextView tvDateTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
