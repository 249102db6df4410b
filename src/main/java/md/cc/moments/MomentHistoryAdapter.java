/*
 * Binds each MomentBean in the adapter's data list to one message row: the sender's name and time,
 * a round avatar loaded from a URL, a content area that shows either a cropped image or text, and
 * a reply line that shows either a heart icon or the comment text. Holder looks up the row's six
 * views once per inflated row. getView reads the bean at the given position and sets the content
 * and reply views in every branch, so a reused row never keeps anything from an earlier bean.
 */
package md.cc.moments;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.utils.HttpRequest;

/**
 * 时刻历史
 */
public class MomentHistoryAdapter extends HuiAdapter<MomentBean, MomentHistoryAdapter.Holder> {

    /**
     * The layout given here is the row whose view ids Holder looks up.
     */
    public MomentHistoryAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_moments_msg);
    }

    @Override
    public void getView(Holder holder, int position) {
        MomentBean bean = getDatas().get(position);
        holder.tvName.setText(bean.fullname);
        holder.tvTime.setText(bean.updatetime);

        // The avatar URL is IMAGEURL followed by the bean's image path. default_user_image shows
        // while the picture loads.
        HuiImage
                .getInstance()
                .from(getContext(), HttpRequest.IMAGEURL + bean.image)
                .figLoading(R.drawable.default_user_image)
                .loaderCircle(holder.img);

        // content_life holds either an image reference that starts with "image" or plain text. An
        // empty or null value hides both the text and the image view.
        if (!TextUtils.isEmpty(bean.content_life)) {
            if (bean.content_life.startsWith("image")) {
                // substring(6) drops six characters, one more than the "image" prefix, so a value
                // of "image/a.jpg" loads IMAGEURL + "a.jpg".
                HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + bean.content_life.substring(6))
                        .figLoading(R.drawable.default_image)
                        .loaderCrop(holder.imgView);
                holder.tvContent.setVisibility(View.GONE);
                holder.imgView.setVisibility(View.VISIBLE);
            } else {
                holder.tvContent.setText(bean.content_life);
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.imgView.setVisibility(View.GONE);
            }
        } else {
            holder.tvContent.setVisibility(View.GONE);
            holder.imgView.setVisibility(View.GONE);
        }
        // When the comment is empty, tvMsg is cleared so a recycled row shows no stale text or icon.
        if (!TextUtils.isEmpty(bean.content_comment)) {
            // Only an exact match on this string shows the heart icon with no text. Any other
            // comment is shown as text, and the icon is removed.
            if (TextUtils.equals(bean.content_comment, "赞")) {
                holder.tvMsg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_xin_hui, 0, 0, 0);
                holder.tvMsg.setText(null);
            } else {
                holder.tvMsg.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.tvMsg.setText(bean.content_comment);
            }
        } else {
            holder.tvMsg.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.tvMsg.setText(null);
        }
    }

    /**
     * Its fields are filled once, when the row is created, and are reused for every bean later
     * bound to that row.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView img, imgView;
        TextView tvName, tvTime, tvMsg, tvContent;

        public Holder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvMsg = (TextView) itemView.findViewById(R.id.tv_msg);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            imgView = (ImageView) itemView.findViewById(R.id.img_view);
        }
    }
}
