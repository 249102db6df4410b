/*
 * Binds Knowledge items into item_new_kbm rows with a title, a time and an optional header image.
 * The image is loaded from the files address plus the item's image name. When there is an image,
 * its height is scaled from the screen width; otherwise the image view is removed with GONE.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

import md.cc.R;
import md.cc.bean.Knowledge;

public class NewKbmPagerAdapter extends HuiAdapter<Knowledge, NewKbmPagerAdapter.ViewHolder> {
    public NewKbmPagerAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_new_kbm);

    }

    @Override
    public void getView(ViewHolder holder, int position) {
        Knowledge kbm = getDatas().get(position);
        if (!TextUtils.isEmpty(kbm.image)) {
            holder.ivTitle.setVisibility(View.VISIBLE);
            HuiImage.getInstance()
                    .from(getContext(), md.cc.utils.HttpRequest.FILES_URL + kbm.image)
                    .loader(holder.ivTitle);
            // The cast assumes the image view's parent is a LinearLayout; params from any other
            // parent would throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivTitle.getLayoutParams();
            // Keeps a 348:212 width-to-height ratio based on the screen width. Multiplying before
            // dividing limits integer rounding: 1080 * 212 / 348 = 657 pixels.
            layoutParams.height = HuiToolCtx.getInstance().getScreenWidth() * 212 / 348;
        } else {
            holder.ivTitle.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(kbm.getTitle());
        holder.tvTime.setText(kbm.getTime());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_title)
        ImageView ivTitle;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
