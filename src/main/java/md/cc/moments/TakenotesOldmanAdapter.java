/*
 * Renders each entry as a row with an avatar, a gender icon, the name, the mobile number and a
 * checkbox tied to the entry's enable flag. Tapping the checkbox flips the flag, redraws the list
 * and tells the owning TakeNotesOldmanActivity to add or remove that entry's header chip.
 */
package md.cc.moments;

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

public class TakenotesOldmanAdapter extends HuiAdapter<OldManDrugManager,TakenotesOldmanAdapter.ViewHolder>{

    private TakeNotesOldmanActivity activity;

    public TakenotesOldmanAdapter(SectActivity context, RecyclerView recyclerView) {
        super(context,recyclerView, R.layout.item_takenotes_oldman);
        // Only a TakeNotesOldmanActivity may be passed; any other SectActivity fails here with
        // ClassCastException.
        activity = (TakeNotesOldmanActivity) context;
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        final OldManDrugManager data = getDatas().get(position);
        HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL+data.image)
                .figLoading( R.drawable.default_user_image)
                .loaderCircle(holder.ivUser);
        // Any gender other than "女" shows icon_nan.
        holder.ivSex.setImageResource(data.gender.equals("女")? R.drawable.icon_nv:R.drawable.icon_nan);
        holder.tvName.setText(data.realname);
        holder.tvMobile.setText(data.mobile);
        if(data.enable==1){
            holder.check_.setChecked(true);
        }else{
            holder.check_.setChecked(false);
        }
        // The listener is set again on each bind because rows are reused; it captures the entry at
        // this position, not the one the holder showed before.
        holder.check_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the shared entry object, and the activity's submit step
                // later reads it.
                data.enable = data.enable==1?0:1;
                notifyDataSetChanged();
                if (data.enable==1){
                    activity.addViewToHeader(data);
                }else{
                    activity.removeViewToHeader(data);
                }
            }
        });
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
        @BindView(R.id.check_)
        CheckBox check_;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
