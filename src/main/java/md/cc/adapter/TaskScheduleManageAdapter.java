/*
 * Binds each task subject of a list to a recycled row. The row gets a question view chosen by the
 * subject's type, its title, reminder, time and completion remark, and at most one kind of
 * completion media. Video and voice files are downloaded into local cache folders. Once a file is
 * on disk its local path is stored as the view's tag, which the play handlers read later. Tap and
 * long-press actions on the title exist only for subjects in STATUS_DWC. The constructor casts its
 * context to SectActivity, so the adapter must be created from one.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import java.util.Arrays;
import java.util.List;

import md.cc.R;
import md.cc.activity.ImagePagerActivity;
import md.cc.activity.TaskDetail2Activity;
import md.cc.activity.TaskList3Activity;
import md.cc.base.SectActivity;
import md.cc.bean.TaskOldman;
import md.cc.bean.TaskOldmanSubject;
import md.cc.moments.VideoPlayActivity;
import md.cc.utils.HttpRequest;
import md.cc.view.OldmanTaskLayout;
import md.cc.view.Ques_DateLayout;
import md.cc.view.Ques_drugLayout;
import md.cc.view.Ques_inputLayout;
import md.cc.view.Ques_multipleLayout;
import md.cc.view.Ques_singleLayout;
import md.cc.view.VoiceView;

/**
 * 日程管理
 */
public class TaskScheduleManageAdapter extends HuiAdapter<TaskOldmanSubject, TaskScheduleManageAdapter.Holder> {

    /**
     * Passed along with the task when the title is tapped; stays null until setOldman is called.
     */
    private TaskOldman oldman;
    private SectActivity activity;

    public TaskScheduleManageAdapter(Activity context, RecyclerView rv) {
        super(context, rv, R.layout.item_task_list2);
        // Cast once so SectActivity's startActivity, httpDownLoad, showText and showAlertDialog
        // helpers can be used; any other Activity throws ClassCastException here.
        this.activity = (SectActivity) context;
    }

    public void setOldman(TaskOldman oldman) {
        this.oldman = oldman;
    }

    @Override
    public void getView(final Holder holder, int position) {
        final TaskOldmanSubject task = getDatas().get(position);
        // Rows are recycled, so the previous subject's question view is removed before this
        // subject's view is built.
        holder.ll_task.removeAllViews();
        // Only single and multiple choice views are made editable, and only while the status is
        // STATUS_DWC; every unlisted type falls to the free-text input view. The number passed is
        // 1-based, so position 0 shows as question 1.
        switch (task.type) {
            case TaskOldmanSubject.SINGLE_CHOICE:
                Ques_singleLayout sg = new Ques_singleLayout(activity);
                sg.setUsable(task.status==TaskOldmanSubject.STATUS_DWC);
                sg.setData(task, position + 1);
                holder.ll_task.addView(sg);
                break;
            case TaskOldmanSubject.DRUG_CHOICE:
                Ques_drugLayout dl = new Ques_drugLayout(activity);
                dl.setData(task, position + 1);
                holder.ll_task.addView(dl);
                break;
            case TaskOldmanSubject.MULTI_CHOICE:
                Ques_multipleLayout m = new Ques_multipleLayout(activity);
                m.setUsable(task.status==TaskOldmanSubject.STATUS_DWC);
                m.setData(task, position + 1);
                holder.ll_task.addView(m);
                break;
            case TaskOldmanSubject.TEXT_DATE://日期
                Ques_DateLayout d = new Ques_DateLayout(activity);
                d.setData(task, position + 1);
                holder.ll_task.addView(d);
                break;
            default:
                Ques_inputLayout i = new Ques_inputLayout(activity);
                i.setData(task, position + 1);
                holder.ll_task.addView(i);
        }

        holder.tv_title_subject.setText(task.name);
        holder.tv_remindmsg.setText(task.remindmsg);
        holder.tv_date.setText(task.time);

        // A null or empty remark hides the field rather than leaving an empty line.
        if (TextUtils.isEmpty(task.doneremark)) {
            holder.tv_remark.setVisibility(View.GONE);
        } else {
            holder.tv_remark.setText(task.doneremark);
            holder.tv_remark.setVisibility(View.VISIBLE);
        }

        // Cleared on every bind for the same recycling reason; hidden only when video, voice and
        // image are all null or empty.
        holder.ll_media_add.removeAllViews();
        if (TextUtils.isEmpty(task.doneimage) && TextUtils.isEmpty(task.donevoice)
                && TextUtils.isEmpty(task.donevideo)) {
            holder.ll_media_add.setVisibility(View.GONE);
        } else {
            holder.ll_media_add.setVisibility(View.VISIBLE);
            // Only one media kind is shown: video wins over voice, and voice over images, so a
            // subject with both a video and images shows just the video.
            if (!TextUtils.isEmpty(task.donevideo)) {
                setVideo(task.donevideo, holder.ll_media_add, task.donevideoimage,task.name);
            } else if (!TextUtils.isEmpty(task.donevoice)) {
                setVoice(task.donevoice, holder.ll_media_add, task.voicelength);
            } else {
                setImage(task.doneimage, holder.ll_media_add);
            }
        }
        // Listeners are cleared explicitly in the else branch because a recycled row could still
        // hold the listeners of an earlier STATUS_DWC subject.
        if (task.status == TaskOldmanSubject.STATUS_DWC) {
            holder.tv_title_subject.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    activity.startActivity(TaskDetail2Activity.class, task, TaskScheduleManageAdapter.this.oldman);
                }
            });
            holder.tv_title_subject.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Cancelling works only when the host is TaskList3Activity; elsewhere the long
                    // press is still consumed (returns true) but does nothing.
                    if (activity instanceof TaskList3Activity)
                        ((TaskList3Activity) activity).cancel(task);
                    return true;
                }
            });
            holder.iv_more.setVisibility(View.VISIBLE);
        } else {
            holder.tv_title_subject.setOnClickListener(null);
            holder.tv_title_subject.setOnLongClickListener(null);
            holder.iv_more.setVisibility(View.GONE);
        }
    }

    //图片
    private void setImage(final String everyimg, LinearLayout ll_media_add) {
        // Builds square thumbnails from a comma-separated list of relative image paths; an empty
        // string adds nothing.
        if (TextUtils.isEmpty(everyimg))
            return;

        //默认4列
        int imgWidth = (HuiToolCtx.getInstance().getScreenWidth()
                - HuiToolCtx.getInstance().getPxs(37.0F)) / 4;
        // Side length is a quarter of the screen width minus getPxs(37); for example, a 1080 px
        // screen where getPxs(37) gives 111 yields (1080 - 111) / 4 = 242 px, using integer
        // division.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.width = imgWidth;
        llp.height = imgWidth;
        // One LayoutParams object is shared by every thumbnail, so all of them get the same size
        // and right margin.
        llp.rightMargin = HuiToolCtx.getInstance().getPxs(4.0F);
        // At most four thumbnails are drawn: "a,b,c,d,e" gives five entries and count 4. The click
        // handler still passes the whole list, so the pager can reach the fifth image.
        final List<String> images = Arrays.asList(everyimg.split(","));
        int count = images.size() > 4 ? 4 : images.size();
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the thumbnail's index from the loop below and is used as the
                // pager's starting page.
                Integer p = (Integer) v.getTag();
                ImagePagerActivity.setArgument(images, p, false);
                activity.startActivity(ImagePagerActivity.class);
            }
        };
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(activity);
            iv.setLayoutParams(llp);
            // Stored paths are relative and are prefixed with HttpRequest.IMAGEURL to form the
            // request address.
            HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + images.get(i))
                    .figLoading(R.drawable.icon_default_img)
                    .loaderCrop(iv);
            iv.setTag(i);
            iv.setOnClickListener(l);
            ll_media_add.addView(iv);
        }
    }

    //录音
    private void setVoice(String shorturl, LinearLayout ll_media_add, String voicelength) {
        final VoiceView vv = new VoiceView(getContext());
        vv.setDuration(voicelength);
        // The download check runs first; for an already cached file it tags the VoiceView with the
        // local path before the view is added.
        downLoadVoice(shorturl, vv);
        vv.setVoicePath(OldmanTaskLayout.getFilePathIfFileExist(shorturl, 5));
        ll_media_add.addView(vv);
    }

    //下载录音
    public void downLoadVoice(final String shorturl, final View iv) {
        // A blank path returns without setting any tag.
        if (HuiToolUtils.isBlank(shorturl)) {
            return;
        }
        // The cached file is named by the relative path itself inside the audio cache folder. The
        // existence check and the download target therefore point to the same file, and a later
        // bind reuses it without a request.
        final String filePath = HuiCache.getInstance().getPathToAudio();
        File f = new File(filePath + shorturl);
        if (f.exists()) {
            iv.setTag(filePath + shorturl);
            return;
        }
        // The tag is set only in onResponse; a failed download leaves the view untagged and
        // changes nothing on screen.
        activity.httpDownLoad(HttpRequest.IMAGEURL + shorturl, null, filePath, shorturl, new HttpCallback(false) {
            public void onResponse(RespEntity entity) {
                HuiComments.showLog(entity.getCode() + entity.getMsg() + entity.getResult());
                iv.setTag(filePath + shorturl);
            }

            public void handlerFailed(CodeException code) {
            }

            public void inProgress(float progreess) {
            }

            @Override
            public void onStart() {

            }
        });
    }

    //视频
    private void setVideo(final String shorturl, LinearLayout ll_media_add, String imageUrl, final String name) {
        // An empty video path adds nothing, so the media container stays visible but empty.
        if (TextUtils.isEmpty(shorturl))
            return;
        View v = View.inflate(getContext(), R.layout.item_video_image, null);
        final ImageView image = (ImageView) v.findViewById(R.id.image);
        final ProgressBar progressBar_loading = (ProgressBar) v.findViewById(R.id.progressBar_loading);
        // The preview picture comes from a separate relative image path, shown with a default
        // video icon while it loads.
        HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + imageUrl)
                .figLoading(R.drawable.icon_default_video)
                .loader(image);
        // Sets the image's tag to the local file path and hides the progress bar once the file is
        // on disk.
        downLoadVideo(shorturl, image, progressBar_loading);
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps are ignored while the progress bar is visible. After a failed download the
                // bar is hidden but no tag was set, so the user is told to long press to retry.
                if (progressBar_loading.getVisibility() == View.GONE) {
                    String videoPath = image.getTag() instanceof String ? (String) image.getTag() : "";
                    if (TextUtils.isEmpty(videoPath)) {
                        activity.showText("视频不存在，长按重新下载");
                        return;
                    }
                    VideoPlayActivity.startThis(activity, videoPath);
                }
            }
        });
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.showAlertDialog("是否重新下载视频", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        // Deleting the cached file and rebinding makes downLoadVideo find no file
                        // and fetch it again. If no file exists, the rebind still fetches it.
                        String path = HuiCache.getInstance().getPathToVideo() + shorturl;
                        File f = new File(path);
                        if (f.exists()) {
                            f.delete();
                        }
                        notifyDataSetChanged();
                    }
                });
                return true;
            }
        });
        ll_media_add.addView(v);
    }

    //下载视频
    public void downLoadVideo(final String shorturl, final ImageView iv, final ProgressBar progressBar_loading) {
        // Follows the same cache-or-download pattern as downLoadVoice, but uses the video cache
        // folder and drives a progress bar.
        if (HuiToolUtils.isBlank(shorturl)) {
            return;
        }
        final String path = HuiCache.getInstance().getPathToVideo() + shorturl;
        File f = new File(path);
        // A cached file needs no request, so the bar is hidden right away and the tag is set
        // synchronously.
        if (f.exists()) {
            iv.setTag(path);
            progressBar_loading.setVisibility(View.GONE);
            return;
        }

        activity.httpDownLoad(HttpRequest.IMAGEURL + shorturl, null, HuiCache.getInstance().getPathToVideo(), shorturl, new HttpCallback(false) {
            @Override
            public void onStart() {
                // The bar stays visible until the request either succeeds or fails.
                progressBar_loading.setVisibility(View.VISIBLE);
            }

            public void onResponse(RespEntity entity) {
                HuiComments.showLog(entity.getCode() + entity.getMsg() + entity.getResult());
                iv.setTag(path);
                progressBar_loading.setVisibility(View.GONE);
            }

            public void handlerFailed(CodeException code) {
                // Failure hides the bar without tagging, which is exactly the state the tap
                // handler reports as a missing video.
                progressBar_loading.setVisibility(View.GONE);
            }

            public void inProgress(float progreess) {
            }
        });
    }

    /**
     * Looks up the row's child views once, so each bind reuses them.
     */
    class Holder extends RecyclerView.ViewHolder {
        LinearLayout ll_task, ll_media_add;
        TextView tv_title_subject, tv_remark, tv_date;
        ImageView iv_more;
        TextView tv_remindmsg;

        public Holder(View v) {
            super(v);
            ll_task = (LinearLayout) v.findViewById(R.id.ll_task);
            ll_media_add = (LinearLayout) v.findViewById(R.id.ll_media_add);
            tv_title_subject = (TextView) v.findViewById(R.id.tv_title_subject);
            tv_remark = (TextView) v.findViewById(R.id.tv_remark);
            tv_date = (TextView) v.findViewById(R.id.tv_date);
            iv_more = (ImageView) v.findViewById(R.id.iv_more);
            tv_remindmsg = (TextView) v.findViewById(R.id.tv_remindmsg);
        }
    }
}
