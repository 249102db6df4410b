/*
 * Binds OldManDrug records into item_old_man_list rows showing a drug image, the name, the
 * per-dose amount, how often per period, the route, the remaining stock and the days left. A
 * status icon shows one of two states, chosen from disabled and drug_warning, or is hidden.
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
import md.cc.bean.OldManDrug;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class OldManListAdapter extends HuiAdapter<OldManDrug, OldManListAdapter.ViewHolder> {

    public OldManListAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_old_man_list);

    }

    @Override
    public void getView(ViewHolder holder, int position) {
        OldManDrug oldManDrug = getDatas().get(position);
        // icon_default_img is the placeholder shown while the image at the image address plus img
        // loads.
        HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + oldManDrug.img)
                .figLoading(R.drawable.icon_default_img).loader(holder.ivTitle);
        // ConsHB.orEmpty wraps name, unit, use_way and last_day. day_unit_string and day_per are
        // concatenated directly, where Java renders a null as "null".
        holder.tvDrugName.setText(ConsHB.orEmpty(oldManDrug.name));
        // Joins a fixed prefix, the per-dose amount, the unit and a spaced separator into one
        // string. For example, a use_per of 2 with a null unit gives the prefix, then 2, then the
        // separator.
        holder.tvDosage.setText("每次" + oldManDrug.getUse_per() + ConsHB.orEmpty(oldManDrug.unit) + "  |  ");
        holder.tvUseLevel.setText(oldManDrug.day_unit_string + oldManDrug.day_per + "次");
        holder.tvType.setText(ConsHB.orEmpty(oldManDrug.use_way));
        // The stock value follows a fixed label, and a null unit adds nothing after it.
        holder.tvResidue.setText("剩余：" + oldManDrug.getStock() + ConsHB.orEmpty(oldManDrug.unit));
        holder.tvDay.setText(ConsHB.orEmpty(oldManDrug.last_day));
        // The icon is made visible before the branch so that a recycled row hidden for an earlier
        // item can show it again.
        holder.ivLess.setVisibility(View.VISIBLE);
        // disabled == 2 takes precedence over drug_warning: an item with disabled 2 and
        // drug_warning 1 shows the stop icon. drug_warning 1 alone shows the shortage icon, and
        // every other combination hides the icon.
        if(oldManDrug.disabled == 2){
            holder.ivLess.setImageResource(R.drawable.icon_drug_stop);
        }else if(oldManDrug.drug_warning == 1){
            holder.ivLess.setImageResource(R.drawable.icon_drug_less);
        }else{
            holder.ivLess.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_title)
        ImageView ivTitle;
        @BindView(R.id.tv_drug_name)
        TextView tvDrugName;
        @BindView(R.id.iv_less)
        ImageView ivLess;
        @BindView(R.id.tv_dosage)
        TextView tvDosage;
        @BindView(R.id.tv_use_level)
        TextView tvUseLevel;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_residue)
        TextView tvResidue;
        @BindView(R.id.tv_day)
        TextView tvDay;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
