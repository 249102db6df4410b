/*
 * Binds feedback entries to list rows: each row shows submit time, text, sender name, a status
 * label chosen by whether a reply exists, the reply text and time, and up to four image thumbnails
 * from a comma-separated path list. A delete button opens a confirmation dialog, sends a
 * token-authenticated POST with the entry id and, on response, removes the row locally. Rows are
 * recycled, so getView resets visibility and the image container on every bind. Dialogs, HTTP
 * calls, image loading and navigation all go through the SectActivity passed in.
 */
package md.cc.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.Arrays;

import md.cc.R;
import md.cc.activity.ImagePagerActivity;
import md.cc.base.SectActivity;
import md.cc.bean.FeedbackAnswerBean;
import md.cc.utils.HttpRequest;

public class FeedBackAdapter extends HuiAdapter<FeedbackAnswerBean, FeedBackAdapter.ViewHolder> {
    private final SectActivity activity;
    /**
     * Side length in pixels of each square thumbnail, computed once in the constructor.
     */
    private final int dp1;
    private final int history;

    public FeedBackAdapter(SectActivity activity, RecyclerView r, int history) {
        super(activity, r, R.layout.item_feed_back);
        this.history = history;
        this.activity = activity;
        // Screen width minus getPxs(95), split into three equal squares; for example, a width of
        // 1080 and getPxs(95) of 285 give (1080 - 285) / 3 = 265.
        dp1 = (HuiToolCtx.getInstance().getScreenWidth() - HuiToolCtx.getInstance().getPxs(95)) / 3;
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        FeedbackAnswerBean answer = getDatas().get(position);
        // Visibility is set on every bind so a recycled holder never keeps a previous row's state;
        // the reply button is hidden and delete is shown for all rows.
        holder.tvHfBtn.setVisibility(View.GONE);
        holder.tvDelete.setVisibility(View.VISIBLE);
        holder.tvTime.setText(answer.submittime);
        holder.tvText.setText(answer.content);
        // privately equal to 0 shows the submitter's name; any other value shows a fixed
        // placeholder text in its place.
        if (answer.privately == 0) {
            holder.tvName.setText(answer.submiter);
        } else {
            holder.tvName.setText("匿名用户");
        }
        holder.tvHfTime.setText(answer.feedtime);
        holder.tvHfContent.setText(answer.feedback);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing reply hides the reply
        // time and shows the ThemeColor status text, while any reply shows the grey status text.
        if (TextUtils.isEmpty(answer.feedback)) {
            holder.tvHfTime.setVisibility(View.GONE);
            holder.tvClzt.setText("待处理");
            holder.tvClzt.setTextColor(activity.getResources().getColor(R.color.ThemeColor));
        } else {
            holder.tvHfTime.setVisibility(View.VISIBLE);
            holder.tvClzt.setText("已处理");
            holder.tvClzt.setTextColor(activity.getResources().getColor(R.color.defaultTextColor666666));
        }

        // Deleting is a three-step chain: confirm in the dialog, POST feedback_answer_delete with
        // this entry's id, then in onResponse show the server message, remove the item at the
        // position captured when the row was bound and redraw the whole list.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showAlertDialog("确定删除吗？", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        activity.httpPostToken(HttpRequest.feedback_answer_delete(answer.id), new HttpCallback<FeedbackAnswerBean>() {

                            @Override
                            public void onResponse(RespEntity<FeedbackAnswerBean> entity) {
                                activity.showText(entity.getMsg());
                                getDatas().remove(position);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void handlerFailed(CodeException excpt) {
                                super.handlerFailed(excpt);
                            }
                        });
                    }
                });
            }
        });
        // Clearing first is needed because a recycled holder may still hold the previous row's
        // image block; without it, blocks would pile up.
        holder.ll_content.removeAllViews();
        if (!TextUtils.isEmpty(getDatas().get(position).images)) {
            holder.ll_content.setVisibility(View.VISIBLE);
            // images is a comma-separated list of relative paths; for example, "a.jpg,b.jpg" gives
            // two entries. The array is final so the click listeners below can capture it.
            final String[] images_source = getDatas().get(position).images.split(",");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp1, dp1);
            // The fourth slot gets 0x0 params, so it takes no space even when a fourth image is
            // loaded into it.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, 0);
            // The right margin of getPxs(5) spaces the thumbnails apart.
            lp.setMargins(0, 0, HuiToolCtx.getInstance().getPxs(5), 0);


            View view = View.inflate(getContext(), R.layout.layout_four_image, null);
            ImageView image1 = view.findViewById(R.id.iv_1);
            ImageView image2 = view.findViewById(R.id.iv_2);
            ImageView image3 = view.findViewById(R.id.iv_3);
            ImageView image4 = view.findViewById(R.id.iv_4);
            // Each slot opens the pager on the full list, starting at its own index; setArgument
            // is a static call and must come before startActivity so the pager reads the new list.
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImagePagerActivity.setArgument(Arrays.asList(images_source), 0, false);
                    activity.startActivity(ImagePagerActivity.class);
                }
            });
            image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImagePagerActivity.setArgument(Arrays.asList(images_source), 1, false);
                    activity.startActivity(ImagePagerActivity.class);
                }
            });
            image3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImagePagerActivity.setArgument(Arrays.asList(images_source), 2, false);
                    activity.startActivity(ImagePagerActivity.class);
                }
            });
            image4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImagePagerActivity.setArgument(Arrays.asList(images_source), 3, false);
                    activity.startActivity(ImagePagerActivity.class);
                }
            });
            image1.setLayoutParams(lp);
            image2.setLayoutParams(lp);
            image3.setLayoutParams(lp);
            image4.setLayoutParams(lp2);
            // Only slots that have an entry are loaded, and entries past the fourth fall through
            // the switch; with "a.jpg,b.jpg", image1 and image2 load and image3 keeps what the
            // layout defines.
            for (int i = 0; i < images_source.length; i++) {
                switch (i) {
                    case 0:
                        // The full URL is HttpRequest.IMAGEURL followed by the entry, with
                        // icon_default_img used as the placeholder.
                        activity.imageLoader(image1, HttpRequest.IMAGEURL + images_source[i], R.drawable.icon_default_img, "");
                        break;
                    case 1:
                        activity.imageLoader(image2, HttpRequest.IMAGEURL + images_source[i], R.drawable.icon_default_img, "");
                        break;
                    case 2:
                        activity.imageLoader(image3, HttpRequest.IMAGEURL + images_source[i], R.drawable.icon_default_img, "");
                        break;
                    case 3:
                        activity.imageLoader(image4, HttpRequest.IMAGEURL + images_source[i], R.drawable.icon_default_img, "");
                        break;
                }
            }
            holder.ll_content.addView(view);

        }
    }


    /**
     * Fields are package-visible so the generated ViewBinding class can assign them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_clzt)
        TextView tvClzt;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_hf_btn)
        TextView tvHfBtn;
        @BindView(R.id.ll_content)
        LinearLayout ll_content;
        @BindView(R.id.line)
        TextView line;
        @BindView(R.id.tv_hf_content)
        TextView tvHfContent;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.layout_delete)
        LinearLayout layout_delete;
        @BindView(R.id.tv_hf_time)
        TextView tvHfTime;
        @BindView(R.id.ll_hf)
        LinearLayout ll_hf;

        ViewHolder(View view) {
            super(view);
            // Fills the annotated fields through FeedBackAdapter$ViewHolder_ViewBinding and throws
            // if any required view is missing.
            ButterKnife.bind(this, view);
        }
    }
}
