/*
 * Shows local media items in a checkable grid, each cell a square-ish image with a checkbox and,
 * for videos (mime_type 1), a duration label. Tapping a cell toggles its isChecked flag, reports
 * the change to the owning GalleryActivity through notifyMap and redraws that cell. The activity
 * sets the selection limit: checking a new item is refused once isOverflowMaxCount reports the
 * limit reached, while unchecking always works. The constructor casts the activity, so this
 * adapter only works inside GalleryActivity.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

import md.cc.R;
import md.cc.activity.GalleryActivity;
import md.cc.bean.ImageInfo;

public class GalleryAdapter extends HuiAdapter<ImageInfo, GalleryAdapter.Holder> {
    public static final String BUG = "GalleryAdapter";
    private FrameLayout.LayoutParams layoutParams;
    private GalleryActivity activity;

    public GalleryAdapter(Activity act, RecyclerView rv) {
        super(act, rv, R.layout.item_gallery);
        // Cell height is a third of the screen width less 6 px, and width is -1 (MATCH_PARENT);
        // for example, a width of 1080 gives 1080 / 3 - 6 = 354.
        int size = HuiToolCtx.getInstance().getScreenWidth() / 3 - 6;
        layoutParams = new FrameLayout.LayoutParams(-1,
                size);
        activity= (GalleryActivity) act;

    }


    @Override
    public void getView(final Holder holder, final int position) {
        final ImageInfo info = getDatas().get(position);
        // The same params object is shared by every cell, since all cells have the same size.
        holder.imgView.setLayoutParams(layoutParams);
        HuiImage.getInstance().from(getContext(), info.imgPath).figLoading(R.drawable.icon_default_img).loader(holder.imgView);
        // The checkbox only mirrors info.isChecked; the click handler below is what changes state.
        holder.checkBox.setChecked(info.isChecked);
        // mime_type 1 shows a duration. duration must be a numeric string in milliseconds, shown
        // as minutes and whole seconds, seconds padded below 10. For example, "7500" shows "0:07" and
        // "42000" shows "0:42".
        if (info.mime_type == 1) {
            holder.tv_duration.setText(Long.parseLong(info.duration) / 1000 / 60 + (Long.parseLong(info.duration) / 1000 % 60 >= 10 ?
                    ":" : ":0") + (Long.parseLong(info.duration) / 1000 % 60));
            holder.tv_duration.setVisibility(View.VISIBLE);
        } else {
            holder.tv_duration.setVisibility(View.GONE);
        }
        holder.layout_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit check only applies when checking; an already checked item can always
                // be unchecked, even at the limit.
                if (!info.isChecked && activity.isOverflowMaxCount()) {
                    activity.showText("最多选择" + activity.maxCount + "个文件");
                    return;
                }
                info.isChecked = !info.isChecked;
                activity.notifyMap(info);
                // The item is updated before notifying, so the rebind reads the new isChecked
                // value.
                notifyItemChanged(position);
            }
        });

    }


    class Holder extends RecyclerView.ViewHolder {
        FrameLayout layout_check;
        ImageView imgView;
        CheckBox checkBox;
        TextView tv_duration;

        public Holder(View itemView) {
            super(itemView);
            layout_check = (FrameLayout) itemView.findViewById(R.id.layout_check);
            imgView = (ImageView) itemView.findViewById(R.id.iv);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
        }
    }
}
