/*
 * Lists room occupants, one RoomDetail per row, with a circular avatar, name, age, check-in time,
 * care type and room name. The row's views are filled by ButterKnife.bind through the generated
 * binding class. Tapping the avatar passes its image path to ImagePagerActivity through a static
 * setter and then starts that activity from the stored SectActivity. The argument must therefore
 * be set before the start call.
 */
package md.cc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import java.util.Arrays;

import md.cc.R;
import md.cc.activity.ImagePagerActivity;
import md.cc.base.SectActivity;
import md.cc.bean.RoomDetail;
import md.cc.utils.HttpRequest;

public class RoomDetailAdapter extends HuiAdapter<RoomDetail, RoomDetailAdapter.ViewHolder> {

    /**
     * Kept as a SectActivity rather than a plain Context because the click handler uses its
     * startActivity(Class) overload.
     */
    private SectActivity mContext;

    public RoomDetailAdapter(SectActivity context, RecyclerView view) {
        super(context, view, R.layout.item_room_detail);
        mContext = context;
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        final RoomDetail roomDetail = getDatas().get(position);
        // The avatar URL is the IMAGEURL prefix plus the relative user_img path, and the default
        // user icon shows while it loads.
        HuiImage.getInstance()
                .from(getContext(), HttpRequest.IMAGEURL + roomDetail.user_img)
                .figLoading(R.drawable.icon_main_user_default)
                .loaderCircle(holder.ivTitle);

        holder.tvName.setText(roomDetail.user_name);
        // The age text is put on the check box, whose checked state is set separately below.
        holder.cbSex.setText(roomDetail.user_birth + "岁");
        holder.tvTime.setText(roomDetail.updatetime + "入住");
        holder.tvType.setText(roomDetail.user_ability);
        holder.tvRoom.setText(roomDetail.name);

        // Checked only when user_gender equals "男". A null user_gender leaves it unchecked.
        holder.cbSex.setChecked("男".equals(roomDetail.user_gender));

        holder.ivTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // roomDetail is final, so each listener keeps its own row's item. The viewer
                // receives a one-element list opened at index 0.
                ImagePagerActivity.setArgument(Arrays.asList(roomDetail.user_img), 0, false);
                mContext.startActivity(ImagePagerActivity.class);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_title)
        ImageView ivTitle;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_room)
        TextView tvRoom;
        @BindView(R.id.cb_sex)
        CheckBox cbSex;
        @BindView(R.id.tv_location)
        TextView tvLocation;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_time)
        TextView tvTime;
        /**
         * Binding runs once per created holder; getView only fills in data.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
