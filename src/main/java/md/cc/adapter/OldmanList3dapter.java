/*
 * Shows OldManDrugManager records as rows with a round avatar, a gender icon, name, mobile number
 * and a checkbox that mirrors the enable flag, reading each row by position from getDatas().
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

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.HttpRequest;

public class OldmanList3dapter extends HuiAdapter<OldManDrugManager, OldmanList3dapter.ViewHolder> {

    public OldmanList3dapter(SectActivity mContext, RecyclerView recyclerView) {
        super(mContext, recyclerView, R.layout.item_oldman_3);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        OldManDrugManager oldmanListEntity = getDatas().get(position);
        HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + oldmanListEntity.image)
                .figLoading(R.drawable.default_user_image).loaderCircle(holder.ivUser);
        // Only the exact value "女" selects icon_nv; any other gender shows icon_nan. A null gender
        // throws, since equals is called on it.
        holder.ivSex.setImageResource(oldmanListEntity.gender.equals("女") ?
                R.drawable.icon_nv : R.drawable.icon_nan);
        holder.tvName.setText(oldmanListEntity.realname);
        holder.tvMobile.setText(oldmanListEntity.mobile);

        // An enable value of 0 leaves the box unchecked, and any other value, such as 1 or -1,
        // checks it. Both branches set the state, so a recycled row never keeps the previous
        // record's tick.
        if(oldmanListEntity.enable == 0) {
            holder.cb.setChecked(false);
        } else {
            holder.cb.setChecked(true);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SectActivity context;
        @BindView(R.id.iv_user)
        ImageView ivUser;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_sex)
        ImageView ivSex;
        @BindView(R.id.tv_mobile)
        TextView tvMobile;
        @BindView(R.id.cb)
        CheckBox cb;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
