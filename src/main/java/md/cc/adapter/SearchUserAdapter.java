/*
 * Shows user search results in a RecyclerView, one UserBean per row in item_search. getView fills
 * the ButterKnife-bound ViewHolder from the item at that position in getDatas(). It loads the
 * avatar, sets a gender icon, the name and the mobile number, and hides the selection mark.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.UserBean;
import md.cc.utils.HttpRequest;

public class SearchUserAdapter extends HuiAdapter<UserBean, SearchUserAdapter.ViewHolder> {
    public SearchUserAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_search);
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
            // ButterKnife.bind fills the @BindView fields through the generated
            // ViewHolder_ViewBinding class. The view must contain all five ids or binding throws.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        UserBean data = getDatas().get(position);
        // The avatar URL is IMAGEURL followed by the bean's img path. default_user_image is passed
        // to figLoading, and loaderCircle then loads the image into ivUser.
        HuiImage.getInstance().
                from(getContext(), HttpRequest.IMAGEURL + data.img).
                figLoading(R.drawable.default_user_image).
                loaderCircle(holder.ivUser);
        // Gender 0 selects icon_nv; any other value, for example 1, selects icon_nan.
        holder.ivSex.setImageResource(data.gender == 0 ? R.drawable.icon_nv : R.drawable.icon_nan);
        holder.tvName.setText(data.realname);
        holder.tvMobile.setText(data.mobile);
        // The selection mark is hidden on every bind, so rows in this list never show it.
        holder.ivSelected.setVisibility(View.GONE);
    }
}
