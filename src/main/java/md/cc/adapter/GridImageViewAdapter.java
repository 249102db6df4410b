/*
 * Shows a list of strings as a grid of images, loading every entry but the last as a cropped image
 * from its path or URL. The last entry is instead parsed as a drawable resource ID and shown
 * directly, so callers must always end the list with a numeric resource-ID string. Each cell's
 * height is set to a third of the usable screen width.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

import md.cc.R;

public class GridImageViewAdapter extends HuiAdapter<String, GridImageViewAdapter.Holder> {
    private Activity activity;
    private int mWidth;

    public GridImageViewAdapter(Activity act, RecyclerView rv) {
        super(act, rv, R.layout.item_grid_imgview);
        int dp1 = HuiToolCtx.getInstance().getPxs(8);
        // For example, a width of 1080 with getPxs(8) = 24 and getPxs(24) = 72 gives (1080 - 24 -
        // 72) / 3 = 328.
        mWidth = (HuiToolCtx.getInstance().getScreenWidth() - dp1 - HuiToolCtx.getInstance().getPxs(24)) / 3;
        this.activity = act;
    }


    @Override
    public void getView(final Holder holder, final int position) {
        // Only height is set here; the width comes from the item layout.
        holder.imageView.getLayoutParams().height = mWidth;
        String s = getDatas().get(position);
        // Integer.parseInt throws NumberFormatException if the last entry is not numeric.
        if (position == getDatas().size() - 1) {
            holder.imageView.setImageResource(Integer.parseInt(s));
        } else {
            HuiImage.getInstance().from(activity, s).loaderCrop(holder.imageView);
        }
    }


    class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
