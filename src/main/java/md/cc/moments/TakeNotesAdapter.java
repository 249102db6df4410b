/*
 * Renders a list of notes: the author header, the text, then an image grid, a video thumbnail or a
 * link card, and a footer listing likes, reds, comments and gifts. getView rebuilds every
 * dynamically added child on each bind and attaches the tap handlers. Likes and deletes go to the
 * server through the hosting SectActivity and refresh the list from the reply, while comment, gift
 * and share taps are passed out through ClickListener and AdapterCallback. The public index field
 * marks the one row whose action panel is open, and most handlers reset it and redraw with
 * notifyDataSetChanged. Videos are cached on disk by downLoadFile, and the local path is stored as
 * the thumbnail's tag for playback.
 */
package md.cc.moments;

import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.activity.ImagePagerActivity;
import md.cc.base.SectActivity;
import md.cc.bean.UserBean;
import md.cc.utils.GridLayoutHelper;
import md.cc.utils.HttpRequest;

public class   TakeNotesAdapter extends HuiAdapter<TakeNoteBean,TakeNotesAdapter.ViewHolder> {
    SectActivity mContext;
    private boolean click=false;
    /**
     * One LayoutParams instance is shared by every image grid this adapter creates.
     */
    private final LinearLayout.LayoutParams gridLayoutParams;
    /**
     * Cell width computed once in the constructor from the screen width. It sizes the single-image
     * and video views.
     */
    private int imgW;
    private final RelativeLayout.LayoutParams videoParams;
    private final LinearLayout.LayoutParams imgParams;
    /**
     * Position of the row whose ll_comment action panel should be toggled on the next bind. -1
     * means no row, so every panel is hidden.
     */
    public  int  index =-1;
    public  ClickListener clickListener;
    /**
     * Video cache directory from HuiCache. A video's short URL is appended to it directly to form
     * the local file path, both here and in getView.
     */
    private String filePath;
    private AdapterCallback adapterCallback;
    public  TakeNotesAdapter(SectActivity context, RecyclerView mRecyclerView){
        super(context,mRecyclerView,R.layout.item_take_notes);
        this.mContext=context;
        gridLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Example: with a 1080 px screen and getPxs(80) giving 240, imgW is (1080 - 240 - 10) / 3
        // = 276.
        imgW=((HuiToolCtx.getInstance().getScreenWidth()-HuiToolCtx.getInstance().getPxs(80)-10)/3);
        // The video thumbnail is two cells wide at a 4:3 ratio. With imgW 276 that is 552 by 414
        // (552 * 3 / 4).
        videoParams=new RelativeLayout.LayoutParams(imgW*2,imgW*2*3/4);
        // A lone image is shown as a square two cells wide, 552 by 552 in the same example.
        imgParams=new LinearLayout.LayoutParams(imgW*2,imgW*2);
        filePath= HuiCache.getInstance().getPathToVideo();
    }
    @Override
    public void getView(ViewHolder holder, final int position) {
        final TakeNoteBean bean= getDatas().get(position);
        final UserBean bee=bean.getBee();
        // Holds null when the note has no images. Each branch below that indexes it first checks
        // that getImages() is non-empty.
        final  String [] images_source =getImgs(bean.getImages());
        // Drops the last three characters of the update time, so "12:34:56" is shown as "12:34".
        holder.tvTime.setText(bean.getUpdatetime().substring(0,bean.getUpdatetime().length()-3));
        holder.tvName.setText(bee.fullname);


        mContext.imageLoaderCircleDefault(holder.ivImage, HttpRequest.IMAGEURL+bee.image,R.drawable.default_user_image);

        if(TextUtils.isEmpty(bean.getContent())){
            holder.tvText.setVisibility(View.GONE);
        } else {
            holder.tvText.setVisibility(View.VISIBLE);
        }
        holder.tvText.setText(bean.getContent());
        // The delete action is offered only when the note's author record has editable equal to 1.
        holder.tv_delete.setVisibility(bean.getBee().editable==1?View.VISIBLE:View.GONE);

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On confirmation the note is read again from the list at the bound position. That
                // read happens when the dialog is confirmed, not when the row was bound.
                HuiComments.showAlertDialog(getContext(), "提示", "是否确定删除该条记录？", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        doDelete(getDatas().get(position));
                    }
                });
            }
        });
        // For the chosen row the panel flips from its current state. Tapping the comment icon
        // twice on the same row therefore opens and then closes it. Every other row is forced
        // closed, which also resets panels left open in recycled holders.
        if(index==position){
            if(holder.ll_comment.getVisibility()==View.VISIBLE){
                holder.ll_comment.setVisibility(View.GONE);
            } else {
                holder.ll_comment.setVisibility(View.VISIBLE);
            }

        }else {
            holder.ll_comment.setVisibility(View.GONE);
        }
        if(click) {
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // Sharing happens only when a callback is registered. It passes a null string, the
        // position and the note, then closes any open panel.
        holder.tv_share_moments .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapterCallback!=null) {
                    adapterCallback.onCallback(null,position,bean);
                    index=-1;
                    notifyDataSetChanged();
                }
            }
        });
        // Opens this row's panel by marking it as index. The rebind triggered by
        // notifyDataSetChanged performs the actual toggle described above.
        holder.iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index=position;
                notifyDataSetChanged();
            }
        });
        holder.tv_messsage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onClickListener(bean.getId(),position);
                }
                // Hides the panel directly, without a rebind. index is cleared, so the next
                // rebind keeps this row's panel closed.
                index=-1;
                holder.ll_comment.setVisibility(View.INVISIBLE);
            }
        });
        // Unlike the message tap, this passes the constant -1713 where the note id would go, and
        // it also closes the panel without a rebind.
        holder.tv_liwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onClickListener(-1713,position);
                }
                index=-1;
                holder.ll_comment.setVisibility(View.INVISIBLE);
            }
        });
        // Sends a like request for this note. Both success and failure clear index and redraw, so
        // the panel closes whatever the outcome.
        holder.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.httpPost(HttpRequest.old_life_pop(bean.getId()+""), new HttpCallback<TakeNoteBean>(false) {
                    @Override
                    public void onResponse(RespEntity<TakeNoteBean> response) {
                        Toast.makeText(getContext(),response.getMsg(),Toast.LENGTH_SHORT).show();
                        // The server's copy of the note replaces the liked item wherever it now sits.
                        int current=getDatas().indexOf(bean);
                        if(current>=0) getDatas().set(current,response.getResult());
                        index=-1;
                        notifyDataSetChanged();
                    }
                    @Override
                    public void handlerFailed(CodeException ex) {
                        index=-1;
                        notifyDataSetChanged();
                        super.handlerFailed(ex);
                    }
                });
            }
        });
        // Recycled holders still hold the comment and gift views added for a previous note, so
        // both containers are emptied before being refilled.
        holder.ll_comments.removeAllViews();
        holder.ll_gift.removeAllViews();
       // The footer is hidden only when there are no pops, no comments, gifts is null and reds is
       // empty. A non-null but empty gifts list still shows the footer.
       if(TextUtils.isEmpty(bean.pops)&&((bean.comments.size()<=0)&&bean.gifts==null)&&TextUtils.isEmpty(bean.reds)){
           holder.ll_foot.setVisibility(View.GONE);
       }else {
           holder.ll_foot.setVisibility(View.VISIBLE);

           if(!TextUtils.isEmpty(bean.reds)){
               holder.tv_reds.setVisibility(View.VISIBLE);
               String[] reds=bean.reds.split(",");
               // With more than three names only the first three are shown, followed by the total.
               // Example: "a,b,c,d" becomes "a,b,c等4人已领取". Three or fewer names are shown whole.
               if(reds.length>3){
                   StringBuilder red=new StringBuilder();
                   // This branch needs more than three names, so length is always 3 here.
                   int length=reds.length>3?3:reds.length;
                   for(int i=0;i<length;i++){
                       red.append(reds[i]).append(",");
                   }
                // deleteCharAt removes the comma appended after the third name.
                holder.tv_reds.setText(String.format("%s等%s人已领取",red.deleteCharAt(red.length()-1),reds.length));
               }else {
                   holder.tv_reds.setText(bean.reds + "已领取");
               }
           }else {
               holder.tv_reds.setVisibility(View.GONE);
           }
           if(!TextUtils.isEmpty(bean.pops)){
                holder.tv_zan_list.setText(bean.pops);
               holder.ll_zan_list.setVisibility(View.VISIBLE);
               holder.tv_zan_list.setVisibility(View.VISIBLE);
           }else {
               holder.ll_zan_list.setVisibility(View.GONE);
               holder.tv_zan_list.setVisibility(View.GONE);

           }

           // The comment and gift lists are built only when at least one of them has entries. The
           // divider line shows only if a likes list is also present above them.
           if(bean.comments.size()>0||(bean.gifts!=null&&bean.gifts.size()>0)){
               SpannableStringBuilder span = new SpannableStringBuilder();
               SpannableStringBuilder spans = new SpannableStringBuilder();
               if(!TextUtils.isEmpty(bean.pops)){
                holder.line.setVisibility(View.VISIBLE);
               }else {
                   holder.line.setVisibility(View.GONE);
               }
               if(bean.comments.size()>0){
                   for(final CommentsBean cb:bean.comments){
                       // One builder is reused for all comments and cleared before each one.
                       span.clear();
                       // A comment with no replyname is shown as "name：content". Otherwise it is
                       // shown as "name 回复 reply：content".
                       if(TextUtils.isEmpty(cb.replyname)){
                           TextView tv=new TextView(getContext());
                           LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                           layoutParams.setMargins(0, HuiToolCtx.getInstance().getPxs(4),0,0);
                           tv.setLayoutParams(layoutParams);
                           span.append(cb.fullname+"："+cb.content);
                           ForegroundColorSpan fcsFullName = new ForegroundColorSpan(mContext.getResources().getColor(R.color.weixin_comment_color));
                           if(!TextUtils.isEmpty(cb.fullname))
                           span.setSpan(fcsFullName, 0, cb.fullname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                           tv.setTextSize(14);
                           tv.setText(span);
                           tv.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   if(clickListener!=null){
                                       clickListener.onClickListener(bean.getId(),position,cb);
                                   }
                               }
                           });
                           holder.ll_comments.addView(tv);

                       }else {
                           TextView tv=new TextView(getContext());
                           LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                           layoutParams.setMargins(0, HuiToolCtx.getInstance().getPxs(4),0,0);
                           tv.setLayoutParams(layoutParams);
                           span.append(cb.fullname+" 回复 "+cb.replyname+"："+cb.content);
                           ForegroundColorSpan fcsFullName = new ForegroundColorSpan(mContext.getResources().getColor(R.color.weixin_comment_color));
                           ForegroundColorSpan fcsReplyName = new ForegroundColorSpan(mContext.getResources().getColor(R.color.weixin_comment_color));
                           if(!TextUtils.isEmpty(cb.fullname))
                           span.setSpan(fcsFullName, 0, cb.fullname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                           // " 回复 " is four characters long, so the reply name starts at fullname
                           // length + 4. Example: fullname "Ann" and replyname "Bo" give the range
                           // 7 to 9, which covers "Bo".
                           if(!TextUtils.isEmpty(cb.replyname))
                           span.setSpan(fcsReplyName, 4+cb.fullname.length(),4+cb.replyname.length()+cb.fullname.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                           tv.setTextSize(14);
                           tv.setText(span);
                           // Tapping a comment passes the CommentsBean as the varargs argument, so
                           // listeners can tell a comment tap from a message tap, which passes
                           // none.
                           tv.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   if(clickListener!=null){
                                       clickListener.onClickListener(bean.getId(),position,cb);
                                   }
                               }
                           });
                           holder.ll_comments.addView(tv);
                       }
                   }
               }
               if(bean.gifts!=null&&bean.gifts.size()>0){
                   for(final GiftsBean gb:bean.gifts){
                       spans.clear();
                       TextView tv=new TextView(getContext());
                       LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                       layoutParams.setMargins(0, HuiToolCtx.getInstance().getPxs(4),0,0);
                       tv.setLayoutParams(layoutParams);
                       // Gift rows read "fullname 赠送了1unit gift_name tail". " 赠送了1" is five
                       // characters long, which sets the offsets used below.
                       spans.append(gb.fullname+" 赠送了1"+gb.gift_unit+" "+gb.gift_name+" "+gb.tail);
                       ForegroundColorSpan fcsfname = new ForegroundColorSpan(mContext.getResources().getColor(R.color.weixin_comment_color));
                       ForegroundColorSpan fcsName = new ForegroundColorSpan(mContext.getResources().getColor(R.color.primary_yellow));

                       if(!TextUtils.isEmpty(gb.fullname))
                           spans.setSpan(fcsfname, 0, gb.fullname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                       // The gift name starts after the name, five characters, the unit and one
                       // space. Example: fullname "Li", unit of 1 char and name of 1 char give the
                       // range 9 to 10.
                       if(!TextUtils.isEmpty(gb.gift_name))
                           spans.setSpan(fcsName, 5+gb.fullname.length()+gb.gift_unit.length()+1,5+gb.fullname.length()+1+gb.gift_unit.length()+gb.gift_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                       tv.setTextSize(14);
                       tv.setText(spans);
                       holder.ll_gift.addView(tv);
                   }
               }
           }else {
               holder.line.setVisibility(View.GONE);
           }}


        // The content area is forced visible and emptied on every bind. Rows of an unknown type
        // therefore show an empty area instead of a stale one.
        holder.ll_content.setVisibility(View.VISIBLE);
        holder.ll_content.removeAllViews();

        // 0: images, 1: video, 2/3: link card
        switch (bean.type){
            case 0:
                if (!TextUtils.isEmpty(bean.getImages())) {
                    // A single image gets the square two-cell view and opens the pager at index 0.
                    if (images_source.length == 1) {
                        ImageView imageView = new ImageView(getContext());
                        imageView.setLayoutParams(imgParams);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        HuiImage.getInstance().from(mContext, HttpRequest.IMAGEURL + images_source[0])
                                .figLoading(R.drawable.icon_default_img).loaderCrop(imageView);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("urls", Arrays.asList(images_source));
                        map.put("position", 0);
                        imageView.setTag(map);
                        imageView.setOnClickListener(imageClickListener);
                        holder.ll_content.addView(imageView);
                    } else {
                        int column = 3;
                        // Two columns are used only for even counts other than 6 and 8. Example: 4
                        // images give 2 columns, while 6, 8 or 9 images give 3.
                        if (images_source.length == 6 || images_source.length == 8 || images_source.length % 2 != 0) {
                            column = 3;
                        } else {
                            column = 2;
                        }

                        // The width is always divided by 3, even with 2 columns, so 2-column grids
                        // keep third-width cells. Example: 1080 px screen with getPxs(80) = 240: 2
                        // columns give (840 - 5) / 3 = 278, and 3 columns give (840 - 10) / 3 =
                        // 276.
                        int itemW = ((HuiToolCtx.getInstance().getScreenWidth() - HuiToolCtx.getInstance().getPxs(80) - 5 * (column - 1)) / 3);

                        GridLayout scrollLinearLayout = new GridLayout(mContext);
                        scrollLinearLayout.setLayoutParams(gridLayoutParams);
                        GridLayoutHelper layoutHelper = new GridLayoutHelper(column, 5, 5);
                        layoutHelper.setHeight(itemW);
                        layoutHelper.setWidth(itemW);
                        for (int j = 0; j < images_source.length; j++) {
                            ImageView imageView1 = new ImageView(mContext);
                            imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            scrollLinearLayout.addView(imageView1, layoutHelper.getLayoutParamsFixed(j));
                            HuiImage.getInstance().from(mContext, HttpRequest.IMAGEURL + images_source[j]).figLoading(R.drawable.icon_default_img).loader(imageView1);
                            // Each image carries the full URL list and its own index as a tag,
                            // which imageClickListener reads to open the pager at that image.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("urls", Arrays.asList(images_source));
                            map.put("position", j);
                            imageView1.setTag(map);
                            imageView1.setOnClickListener(imageClickListener);
                        }
                        holder.ll_content.addView(scrollLinearLayout);
                    }
                }
                break;
            case 1:
                // For video notes the images string holds the video short URL first and the cover
                // image second.
                if (!TextUtils.isEmpty(bean.getImages())) {
                    android.view.View view = View.inflate(getContext(), R.layout.item_video_image, null);
                    final ImageView image = (ImageView) view.findViewById(R.id.image);
                    image.setLayoutParams(videoParams);
                    final ProgressBar progressBar_loading = (ProgressBar) view.findViewById(R.id.progressBar_loading);
                    mContext.imageLoader(image, HttpRequest.IMAGEURL + images_source[1], R.drawable.icon_default_img, "");
                    // If the video is already cached, its local path is played directly. Otherwise
                    // downLoadFile fetches it and stores the path as the thumbnail's tag.
                    File file = HuiCache.getInstance().getVideo(images_source[0]);

                    // local path of an already cached video, played directly
                    String videoPath=null;
                    if (file != null && file.exists()) {
                        videoPath = HuiCache.getInstance().getPathToVideo() + images_source[0];
                        progressBar_loading.setVisibility(android.view.View.GONE);
                    } else {
                        downLoadFile(images_source[0], image, progressBar_loading);

                    }
                    // A final copy is made so the click handler can capture the path. It stays
                    // null when the file was not cached at bind time.
                    final String finalVideoPath = videoPath;
                    image.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            // Taps are ignored while the progress bar shows. handlerFailed hides
                            // the bar, so after a failed download taps play the remote URL.
                            if (progressBar_loading.getVisibility() == View.GONE) {
                                if (TextUtils.isEmpty(finalVideoPath)) {
                                    // A String tag is the local path set by downLoadFile once it
                                    // has the file. Without one, the remote URL is played.
                                    if (image.getTag() != null && image.getTag() instanceof String) {
                                        VideoPlayActivity.startThis(getContext(), (String) image.getTag());
                                    } else {
                                        VideoPlayActivity.startThis(getContext(), HttpRequest.IMAGEURL + images_source[0]);
                                    }
                                }else {
                                    VideoPlayActivity.startThis(getContext(),finalVideoPath);
                                }
                            }
                            // Every tap closes any open panel, even one ignored while the download
                            // is running.
                            index = -1;
                            notifyDataSetChanged();
                        }
                    });
                    image.setOnLongClickListener(new android.view.View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(android.view.View v) {
                            // The short URL is split again from the current list item at the bound
                            // position, rather than taken from images_source.
                            final String[] images = getDatas().get(position).getImages().split(",");
                            mContext.showAlertDialog("是否重新下载视频", "确定", "取消", new DialogCallback() {
                                @Override
                                public void callback() {
                                    // Deleting the cached file and redrawing makes the rebind find
                                    // no file, so downLoadFile starts a fresh download. If the
                                    // file is absent, nothing happens.
                                    String path = HuiCache.getInstance().getPathToVideo() + images[0];
                                    File file = new File(path);
                                    if (file.exists()) {
                                        mContext.showLog(path);
                                        file.delete();
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                            // Returning true consumes the long press, so the tap handler does not
                            // run on release.
                            return true;
                        }
                    });
                    holder.ll_content.addView(view);
                }
                break;
            case 2:
            case 3:
                // Type 2 and 3 notes show a link card: the images string is used as a single cover
                // URL, and the content as its title.
                android.view.View url = View.inflate(getContext(), R.layout.item_take_url, null);
                url.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ImageView iv_title = ((ImageView) url.findViewById(R.id.iv_title));
                TextView tv_uil_title = ((TextView) url.findViewById(R.id.tv_title));
                LinearLayout ll_title = ((LinearLayout) url.findViewById(R.id.ll_title));
                if (!TextUtils.isEmpty(bean.getImages())) {
                    String imgs = bean.getImages();
                    HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + imgs).loader(iv_title);
                    iv_title.setVisibility(View.VISIBLE);
                } else {
                    iv_title.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.getContent()))
                    tv_uil_title.setText(bean.getContent());
                ll_title.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                    }
                });
                holder.ll_content.addView(url);
                break;
        }



    }
    /**
     * Splits a comma-separated list of short URLs. Empty or null input gives null rather than an
     * empty array.
     */
    private  String [] getImgs(String s){
        if(!TextUtils.isEmpty(s))
            return s.split(",");
        return null;

    }
    /**
     * Shared by all image views, and relies on the urls/position map that getView stores as each
     * view's tag.
     */
    private android.view.View.OnClickListener imageClickListener =new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
                HashMap<String,Object> tag=(HashMap)v.getTag();
            // The pager's arguments are set statically before the activity is started, so this
            // call must come first.
            ImagePagerActivity.setArgument((List)tag.get("urls"),(Integer)tag.get("position"),false);
            mContext.startActivity(ImagePagerActivity.class);
                index=-1;
                notifyDataSetChanged();
            }
    };
    /**
     * Asks the server to delete the note by id. Only on success is it removed from the list by
     * object equality and the list redrawn, so a failed request leaves the row in place.
     */
    private void doDelete(final TakeNoteBean bean) {
        mContext.httpPostToken(HttpRequest.old_life_delete(bean.id+"","1"),new HttpCallback() {
            @Override
            public void onResponse(RespEntity response) {
                HuiComments.showText(getContext(),response.getMsg());
                getDatas().remove(bean);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Holds the row views. ButterKnife.bind fills every annotated field from the item layout, and
     * a missing id fails at construction.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.ll_content)
        LinearLayout ll_content;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.ll_comment)
        LinearLayout ll_comment;
        @BindView(R.id.ll_zan_list)
        LinearLayout ll_zan_list;
        @BindView(R.id.iv_comment)
        ImageView iv_comment;
        @BindView(R.id.tv_zan)
        TextView tv_zan;
        @BindView(R.id.tv_messsage)
        TextView tv_messsage;
        @BindView(R.id.tv_zan_list)
        TextView tv_zan_list;
        @BindView(R.id.line)
        TextView line;
        @BindView(R.id.tv_liwu)
        TextView tv_liwu;
        @BindView(R.id.ll_foot)
        LinearLayout ll_foot;
        @BindView(R.id.ll_comments)
        LinearLayout ll_comments;
        @BindView(R.id.tv_delete)
        TextView tv_delete;
        @BindView(R.id.ll_gift)
        LinearLayout ll_gift;
        @BindView(R.id.tv_reds)
        TextView tv_reds;
        @BindView(R.id.tv_share_moments)
        TextView tv_share_moments;

        ViewHolder(android.view.View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the note id (or the fixed gift-tap id) and the row position. cb is empty except for
     * taps on a comment line, where it holds that comment.
     */
    public interface ClickListener {
        void onClickListener(int id, int position, CommentsBean... cb);
    }
    public void setAdapterCallback(AdapterCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    /**
     * Called only by the share tap, which passes null as the string argument.
     */
    public interface AdapterCallback {
        void onCallback(String b, int p,TakeNoteBean takeNoteBean);
    }
    /**
     * Ensures the video for shorturl exists under filePath and records its local path as iv's tag.
     * Blank URLs are ignored. A file already on disk is tagged at once without a request, and
     * otherwise the download runs with the progress bar visible until it ends.
     */
    public void downLoadFile(final String shorturl, final ImageView iv, final ProgressBar progressBar_loading) {

        if (HuiToolUtils.isBlank(shorturl)) return;
        File file = new File(filePath+shorturl);
        if(file.exists()){
            iv.setTag(filePath+shorturl);
            progressBar_loading.setVisibility(android.view.View.GONE);
            return;
        }
        // onStart shows the bar. Success tags the local path and hides the bar. Failure hides it
        // and reports the error.
        mContext.httpDownLoad(HttpRequest.IMAGEURL+shorturl, null, filePath, shorturl, new HttpCallback(false) {
            @Override
            public void onStart() {
                progressBar_loading.setVisibility(android.view.View.VISIBLE);

            }

            @Override
            public void inProgress(float progress) {
            }

            @Override
            public void onResponse(RespEntity response) {
               HuiComments.showLog(response.getCode()+response.getMsg()+response.getResult());
                // Tagging the thumbnail with the local path lets the tap handler play the
                // downloaded file, even though getView captured a null path when it bound the row.
                iv.setTag(TakeNotesAdapter.this.filePath+shorturl);
                progressBar_loading.setVisibility(android.view.View.GONE);
            }
            @Override
            public void handlerFailed(CodeException ex) {
                progressBar_loading.setVisibility(android.view.View.GONE);
                super.handlerFailed(ex);
            }
        });
    }

    }
