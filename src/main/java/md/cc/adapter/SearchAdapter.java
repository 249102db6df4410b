/*
 * Shows search results as rows of OldManDrugManager entries. Each row has a circular avatar, a
 * gender icon, a name, an optional mobile number and a mark shown when enable is 1. All row views
 * come from ButterKnife binding in the holder.
 */
package md.cc.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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

public class SearchAdapter extends HuiAdapter<OldManDrugManager, SearchAdapter.ViewHolder> {

    public SearchAdapter(SectActivity mContext, RecyclerView view) {
        super(mContext, view, R.layout.item_search);
    }

    @Override
    public void getView(final SearchAdapter.ViewHolder holder, int position) {

        OldManDrugManager oldManDrugManager = getDatas().get(position);
        // The avatar URL is the IMAGEURL prefix plus the image path, with the default user image
        // shown while it loads.
        HuiImage.getInstance()
                .from(getContext(), HttpRequest.IMAGEURL + oldManDrugManager.image)
                .figLoading(R.drawable.default_user_image)
                .loaderCircle(holder.ivUser);

        // Any gender other than the literal 女 gets the other icon; gender must be non-null at this
        // point.
        holder.ivSex.setImageResource(oldManDrugManager.gender.equals("女")? R.drawable.icon_nv : R.drawable.icon_nan);
        holder.tvName.setText(oldManDrugManager.realname);
        holder.tvMobile.setText(oldManDrugManager.mobile);
        // Hides the mobile line when the number is null or empty, so rows without one leave no
        // blank line.
        holder.tvMobile.setVisibility(TextUtils.isEmpty(oldManDrugManager.mobile)?View.GONE:View.VISIBLE);

        // Visibility is set both ways because a recycled holder may still show the mark from
        // another entry. Any value other than 1, such as 0 or 2, hides it.
        if (oldManDrugManager.enable == 1){
            holder.ivSelected.setVisibility(View.VISIBLE);
        }else {
            holder.ivSelected.setVisibility(View.GONE);
        }



    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user)
        ImageView ivUser;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_sex)
        ImageView ivSex;
        @BindView(R.id.tv_mobile)
        TextView tvMobile;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;

        SectActivity context;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
