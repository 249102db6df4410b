/*
 * Lists image folders to pick from. Each row shows the folder's first image, its name and the
 * count of its list, and a radio button marks the row at selectedIndex.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.bean.ImageFolder;

/**
 * 图片文件夹的
 */
public class ImageFolderAdapter extends HuiAdapter<ImageFolder, ImageFolderAdapter.Holder> {

    /**
     * Position of the marked folder, 0 by default so the first row starts selected. getView reads
     * it on each bind, so a new value shows only on rows bound afterwards.
     */
    public int selectedIndex = 0;

    public ImageFolderAdapter(Activity context, RecyclerView listview) {
        super(context, listview, R.layout.list_dir_item);
    }

    @Override
    public void getView(Holder holder, int pos) {

        ImageFolder folder = getDatas().get(pos);

        HuiImage.getInstance().from(getContext(), folder.firstImgPath).figLoading(R.drawable.icon_default_img)
                .loader(holder.img_view);
        holder.tvImageFolder.setText(folder.folderName);
        // The count is the size of folder.list; for example, 12 entries show "12张" (12 pictures).
        holder.tvCount.setText(folder.list.size() + "张");

        // The button's checked state and visibility are both set on every bind, so only the
        // selected row shows it and recycled rows lose any earlier check.
        if (pos == selectedIndex) {
            holder.selectedBtn.setChecked(true);
            holder.selectedBtn.setVisibility(View.VISIBLE);
        } else {
            holder.selectedBtn.setChecked(false);
            holder.selectedBtn.setVisibility(View.GONE);
        }


    }


    class Holder extends RecyclerView.ViewHolder {
        ImageView img_view;
        TextView tvImageFolder;
        TextView tvCount;
        RadioButton selectedBtn;

        public Holder(View view) {
            super(view);
            img_view = (ImageView) view.findViewById(R.id.iv);
            tvImageFolder = (TextView) view.findViewById(R.id.tv_imageFolder);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
            selectedBtn = (RadioButton) view.findViewById(R.id.selectedBtn);
        }
    }


}
