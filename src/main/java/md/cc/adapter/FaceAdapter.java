/*
 * Lists face-recognition member records in a RecyclerView built on HuiAdapter. Each row shows the
 * member's name, mobile number and tag titles, and loads the face image from verifyface cropped
 * into the head view. If that image fails to load, a default user picture is shown. The holder
 * finds its views by id when a row is created, and getView refills the text and image for that row
 * on every bind.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.activity.face.bean.ModianUser;
import md.cc.base.SectActivity;

/**
 * 人脸识别记录
 */
public class FaceAdapter extends HuiAdapter<ModianUser, FaceAdapter.ViewHolder> {
    SectActivity activity;
    public int type = 0;

    /**
     * The cast throws ClassCastException if the Activity is not a SectActivity.
     */
    public FaceAdapter(Activity activity, RecyclerView rv) {
        super(activity, rv, R.layout.item_face_record);
        this.activity = (SectActivity) activity;
    }

    @Override
    public void getView(ViewHolder holder, final int i) {
        ModianUser group = getDatas().get(i);
        holder.tv_name.setText(group.membername);
        holder.tv_mobile.setText(group.mobile);
        holder.tv_modian_tag.setText(group.tag_titles);

        // verifyface is used as the full image address, with no prefix added.
        HuiImage.getInstance().from(getContext(),
                group.verifyface)
                .figError(R.drawable.default_user_image)
                .loaderCrop(holder.iv_head);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_bed;
        TextView tv_mobile;
        TextView tv_modian_tag;

        /**
         * The generic findViewById returns the field's view type, so no casts are needed.
         */
        ViewHolder(View rootView) {
            super(rootView);
            iv_head = rootView.findViewById(R.id.iv_head);
            tv_name = rootView.findViewById(R.id.tv_name);
            tv_mobile = rootView.findViewById(R.id.tv_mobile);
            tv_bed = rootView.findViewById(R.id.tv_bed);
            tv_modian_tag = rootView.findViewById(R.id.tv_modian_tag);
        }
    }
}
