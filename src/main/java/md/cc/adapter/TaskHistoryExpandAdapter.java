/*
 * Binds dated history groups, each holding a list of answers, to a two-level expandable list.
 * Group rows show the date, an expand arrow and connector lines. Child rows show the answer name,
 * its remark, the chosen options parsed from its value and at most one media block. Voice and
 * video files are downloaded into cache folders through the hosting activity, and each finished
 * file's local path is stored in a view tag, which the playback code reads. Every count and view
 * method reads the shared parentList, and the activity is used to build views, show dialogs and
 * start screens.
 */
package md.cc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import md.cc.base.SectActivity;
import md.cc.bean.TaskOldmanAnswer;
import md.cc.bean.TaskOldmanHistory;
import md.cc.moments.VideoPlayActivity;
import md.cc.utils.HttpRequest;
import md.cc.view.OldmanTaskLayout;
import md.cc.view.VoiceView;

/**
 * 老人端----->历史记录适配器
 */
public class TaskHistoryExpandAdapter extends BaseExpandableListAdapter {


    /**
     * Read by every count and view method. When null, the count methods report no groups, but
     * getGroup and getChild index it directly and need a non-null list and valid positions.
     */
    private List<TaskOldmanHistory> parentList;
    private final LayoutInflater lf;
    private final SectActivity activity;
    public static final String BUG = "OldmanDrugHistoryExpandAdapter";

    /**
     * The context must be a SectActivity or this cast throws. That activity later creates the
     * dynamic views, starts screens, shows dialogs and runs downloads.
     */
    public TaskHistoryExpandAdapter(Context cxt, List<TaskOldmanHistory> parentList) {
        this.lf = LayoutInflater.from(cxt);
        this.activity = (SectActivity) cxt;
        this.parentList = parentList;
    }


    public List<TaskOldmanHistory> getList() {


        return parentList;

    }


    /**
     * Only swaps the reference. Nothing here notifies the list view, so callers must call
     * notifyDataSetChanged for the rows to be rebuilt.
     */
    public void setList(List<TaskOldmanHistory> list) {


        this.parentList = list;

    }


    @Override
    public int getGroupCount() {


        return parentList == null ? 0 : parentList.size();

    }

    @Override
    public int getChildrenCount(int i) {


        if (parentList == null)
            return 0;
        // A group whose answer list is null counts as having zero children, so the list view never
        // requests child positions for it.
        List<TaskOldmanAnswer> temps = parentList.get(i).list;
        return temps != null ? temps.size() : 0;

    }

    @Override
    public TaskOldmanHistory getGroup(int i) {


        return parentList.get(i);

    }

    @Override
    public TaskOldmanAnswer getChild(int i, int i1) {


        return parentList.get(i).list.get(i1);

    }

    /**
     * Ids are bare positions, so child ids repeat across groups and hasStableIds reports false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View i, ViewGroup viewGroup) {
        // A row is inflated only when no recycled view is passed in. Its Holder is kept in the
        // tag, so later binds skip the findViewById lookups.
        if (i == null) {
            i = lf.inflate(R.layout.item_task_history_parent, viewGroup, false);
            i.setTag(new Holder(i));
        }
        TaskOldmanHistory task = parentList.get(groupPosition);
        Holder holder = (Holder) i.getTag();
        holder.tvDate.setText(task.date);
        holder.ivExpand.setImageResource(isExpanded ? R.drawable.ic_drug_down : R.drawable.ic_drug_up);

        // The upper connector of the first group is made INVISIBLE rather than GONE, so it keeps
        // its space while not being drawn.
        if (groupPosition == 0)
            holder.line_red.setVisibility(View.INVISIBLE);
        else
            holder.line_red.setVisibility(View.VISIBLE);

        // The lower connector is dropped only for the last group while it is collapsed. For
        // example, with 3 groups, group 2 hides line_red2 when collapsed and shows it when
        // expanded.
        if (!isExpanded && groupPosition == (parentList.size() - 1)) {
            holder.line_red2.setVisibility(View.GONE);
        } else {
            holder.line_red2.setVisibility(View.VISIBLE);
        }
        return i;

    }

    @Override
    public View getChildView(int groupPosition, int index, boolean b, View i, ViewGroup viewGroup) {
        if (null == i) {
            i = lf.inflate(R.layout.item_task_history_child, viewGroup, false);
            i.setTag(new ChildHolder(i));
        }
        ChildHolder holder = (ChildHolder) i.getTag();
        TaskOldmanAnswer answer = parentList.get(groupPosition).list.get(index);
        holder.tv_name.setText(answer.name);
        holder.tv_value.setText(answer.remark);
        // A remark that is null or empty hides the text view, so it takes no space.
        if (TextUtils.isEmpty(answer.remark)) {
            holder.tv_value.setVisibility(View.GONE);
        } else {
            holder.tv_value.setVisibility(View.VISIBLE);
        }

        // A recycled row still holds the option rows of the answer it showed before. Clearing them
        // first keeps options from piling up on each rebind.
        holder.ll_subject.removeAllViews();
        if (TextUtils.isEmpty(answer.value)) {
            holder.ll_subject.setVisibility(View.GONE);
        } else {
            // One params object is shared by every option row, each 30 scaled units high. params2
            // adds a 6-unit gap between the check icon and the text.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, HuiToolCtx.getInstance().getPxs(30));

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, HuiToolCtx.getInstance().getPxs(30));
            params2.leftMargin = HuiToolCtx.getInstance().getPxs(6);

            // The value is split on the literal separator "$_$", so "A$_$B" yields two rows, each
            // with a check icon. A value with no separator yields a single row.
            String[] sArr = answer.value.split("\\$_\\$");
            for (int f = 0; f < sArr.length; f++) {
                ImageView imgv = new ImageView(activity);
                imgv.setLayoutParams(params1);
                imgv.setImageResource(R.drawable.ic_them_gou);

                TextView tvName = new TextView(activity);
                tvName.setLayoutParams(params2);
                tvName.setGravity(Gravity.CENTER);
                tvName.setText(sArr[f]);

                LinearLayout llSub = new LinearLayout(activity);
                llSub.setGravity(Gravity.CENTER_VERTICAL);
                llSub.setLayoutParams(params);
                llSub.addView(imgv);
                llSub.addView(tvName);
                holder.ll_subject.addView(llSub);
            }

            holder.ll_subject.setVisibility(View.VISIBLE);
        }

        // Media views are cleared for the same recycling reason. Only one kind is shown, checked
        // in the order video, voice, image. With a video, image serves as the cover, not as
        // thumbnails.
        holder.ll_media.removeAllViews();
        if (!TextUtils.isEmpty(answer.video)) {
            setVideo(holder.ll_media, answer.video, answer.image);
        } else if (!TextUtils.isEmpty(answer.voice)) {
            // The fixed text "5" is given to the voice view as its duration.
            setVoice(answer.voice, holder.ll_media, "5");
        } else if (!TextUtils.isEmpty(answer.image)) {
            setImage(answer.image, holder.ll_media);
        }

        return i;

    }

    @Override
    public boolean isChildSelectable(int i, int i1) {


        return true;

    }

    class Holder {


        ImageView ivExpand;
        TextView tvDate;
        View line_red, line_red2;


        public Holder(View view) {


            ivExpand = (ImageView) view.findViewById(R.id.iv_expand);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            line_red = view.findViewById(R.id.line_red);
            line_red2 = view.findViewById(R.id.line_red2);
        }

    }

    /**
     * Cached lookups for a child row. ll_subject receives the option rows and ll_media receives
     * the media block.
     */
    class ChildHolder {
        TextView tv_name, tv_value;

        LinearLayout ll_media, ll_subject;
        View line_red;

        public ChildHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_value = (TextView) view.findViewById(R.id.tv_value);
            ll_media = (LinearLayout) view.findViewById(R.id.ll_media);
            ll_subject = (LinearLayout) view.findViewById(R.id.ll_subject);
            line_red = view.findViewById(R.id.line_red);
        }
    }

    /**
     * Lays out thumbnails in one row of square views, each sized so that four fit across the
     * screen.
     */
    private void setImage(String image, LinearLayout ll_media) {
        if (TextUtils.isEmpty(image))
            return;
        // Width example: with a 1080 px screen and a 59-unit reserve that converts to 180 px, each
        // side is (1080 - 180) / 4 = 225 px.
        int width = (HuiToolCtx.getInstance().getScreenWidth() - HuiToolCtx
                .getInstance().getPxs(59))
                / 4;
        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(width, width);
        parm.rightMargin = HuiToolCtx.getInstance().getPxs(4);
        // The image field holds comma-separated relative paths. Each path is appended to IMAGEURL
        // for loading.
        final List<String> thumbList = Arrays.asList(image.split(","));

        // Caps the thumbnails at four. With 6 paths, four are drawn and with 2 paths, two are
        // drawn.
        int max_count = 4;
        if (thumbList.size() <= 4) {
            max_count = thumbList.size();
        }

        for (int m = 0; m < max_count; m++) {
            final int finalM = m;
            ImageView im = new ImageView(activity);
            im.setLayoutParams(parm);

            HuiImage.getInstance().from(activity, HttpRequest.IMAGEURL + thumbList.get(m)).figLoading(R.drawable.icon_default_img).loaderCrop(im);
            im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager receives the full path list, not just the four shown, plus the
                    // tapped index. Tapping the third thumbnail opens index 2.
                    ImagePagerActivity.setArgument(thumbList, finalM, false);
                    activity.startActivity(ImagePagerActivity.class);
                }
            });
            ll_media.addView(im);
        }

    }

    /**
     * Builds one voice view, starts or reuses its audio download and adds the view to the media
     * row.
     */
    private void setVoice(final String voice, LinearLayout ll_media, String tag) {

        VoiceView voiceView = new VoiceView(activity);
        voiceView.setDuration(tag);

        // When the audio is already cached, the download call sets the view's tag right away.
        // Otherwise the tag is set only after the download succeeds.
        downLoadVoice(voice, voiceView);

        voiceView.setVoicePath(OldmanTaskLayout.getFilePathIfFileExist(voice, 5));

        ll_media.addView(voiceView);
    }

    /**
     * Stores the local audio path in the view's tag. A blank url returns at once and leaves the
     * tag untouched.
     */
    public void downLoadVoice(final String shorturl, final View view) {
        if (HuiToolUtils.isBlank(shorturl)) return;
        final String filePath = HuiCache.getInstance().getPathToAudio();
        // The file is named by the short url inside the audio cache folder, so the same url maps
        // to the same file.
        File file = new File(filePath + shorturl);
        if (file.exists()) {
            view.setTag(filePath + shorturl);
            return;
        }
        // On failure the callbacks do nothing, so the tag stays unset.
        activity.httpDownLoad(HttpRequest.IMAGEURL + shorturl, null, filePath, shorturl, new HttpCallback(false) {

            @Override
            public void onStart() {
            }

            @Override
            public void inProgress(float progress) {
            }

            @Override
            public void onResponse(RespEntity resp) {
                HuiComments.showLog(resp.getCode() + resp.getMsg() + resp.getResult());
                view.setTag(filePath + shorturl);
            }

            @Override
            public void handlerFailed(CodeException codeEx) {
            }
        });
    }

    /**
     * Shows a video cover with a progress bar. A tap plays the cached file, and a long press
     * offers to delete it so it is fetched again.
     */
    private void setVideo(LinearLayout ll_media, final String text, final String image) {
        if (TextUtils.isEmpty(text))
            return;
        View view = View.inflate(activity, R.layout.item_video_image, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.image);
        final ProgressBar progressBar_loading = (ProgressBar) view.findViewById(R.id.progressBar_loading);
        // The cover comes from the answer's image path, not from the video itself.
        HuiImage.getInstance().from(activity, HttpRequest.IMAGEURL + image).figLoading(R.drawable.icon_default_video).loader(imageView);

        downLoadVideo(text, imageView, progressBar_loading);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进度条显示时，说明视频还没下载完成。
                if (progressBar_loading.getVisibility() == View.GONE) {
                    // The tag holds a path only after downLoadVideo has found or finished the
                    // file. Any other tag value becomes an empty path.
                    String path = (imageView.getTag() instanceof String) ? (String) imageView.getTag() : "";
                    if (!TextUtils.isEmpty(path)) {
                        VideoPlayActivity.startThis(activity, path);
                    } else {
                        // Confirming deletes the cached file and calls notifyDataSetChanged. The
                        // rebind then reaches downLoadVideo, which finds no file and downloads it
                        // again. If no file exists, confirming does nothing.
                        activity.showAlertDialog("是否重新下载视频", "确定", "取消", new DialogCallback() {
                            @Override
                            public void callback() {
                                String pathfile = HuiCache.getInstance().getPathToVideo() + text;
                                File file = new File(pathfile);
                                if (file.exists()) {
                                    activity.showLog(pathfile);
                                    file.delete();
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        });
        // The long press offers the same reload in any state, including while the progress bar is
        // still showing.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.showAlertDialog("是否重新下载视频", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        String pathfile = HuiCache.getInstance().getPathToVideo() + text;
                        File file = new File(pathfile);
                        if (file.exists()) {
                            activity.showLog(pathfile);
                            file.delete();
                            notifyDataSetChanged();
                        }
                    }
                });
                // Returning true consumes the long press, so the click listener does not also run
                // when the press ends.
                return true;
            }
        });
        ll_media.addView(view);
    }

    /**
     * Once the video exists locally, its path goes into the cover's tag and the progress bar is
     * hidden. A blank url returns without touching either view.
     */
    public void downLoadVideo(final String shorturl, final ImageView imageView, final ProgressBar progressBar_loading) {
        if (HuiToolUtils.isBlank(shorturl)) return;
        final String filePath = HuiCache.getInstance().getPathToVideo();
        File file = new File(filePath + shorturl);
        // A cached file skips the network and hides the bar at once, so the cover can be tapped
        // straight away.
        if (file.exists()) {
            imageView.setTag(filePath + shorturl);
            progressBar_loading.setVisibility(View.GONE);
            return;
        }
        activity.httpDownLoad(HttpRequest.IMAGEURL + shorturl, null, filePath, shorturl, new HttpCallback(false) {

            @Override
            public void onStart() {
                // The bar shows while downloading, and the click handler ignores taps while it is
                // visible.
                progressBar_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void inProgress(float progress) {
            }

            @Override
            public void onResponse(RespEntity resp) {
                HuiComments.showLog(resp.getCode() + resp.getMsg() + resp.getResult());
                // The tag is set only on success, so a failed download leaves the path empty.
                imageView.setTag(filePath + shorturl);
                progressBar_loading.setVisibility(View.GONE);
            }

            @Override
            public void handlerFailed(CodeException codeEx) {
                // A failed download hides the progress bar, so a tap on the cover offers to fetch
                // it again.
                progressBar_loading.setVisibility(View.GONE);
            }
        });
    }
}
