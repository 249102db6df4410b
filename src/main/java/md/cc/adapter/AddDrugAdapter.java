/*
 * Lists OldManDrug items with an image, name, last_day, spec, stock and a CheckBox that shows the
 * pending add amount. Tapping the box passes that drug to the CallBack set by the caller. The
 * box's checked state follows only adddrug, never the tap itself, so it changes only when the data
 * changes and the row is bound again. An EditText can be stored and read back through setEditText
 * and getEditText, but the binding code does not use it.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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

public class AddDrugAdapter extends HuiAdapter<OldManDrug, AddDrugAdapter.ViewHolder> {

    /**
     * Receives taps on the add box. While it is null, taps do nothing.
     */
    private CallBack callBack;
    private EditText et;

    public AddDrugAdapter(Activity mContext, RecyclerView mRecycler) {
        super(mContext, mRecycler, R.layout.item_add_drug);
    }


    @Override
    public void getView(ViewHolder holder, int i) {
        final OldManDrug oldManDrug = getDatas().get(i);

        // The image URL is HttpRequest.IMAGEURL followed by img, with a placeholder shown while it
        // loads.
        HuiImage.getInstance()
                .from(getContext(), HttpRequest.IMAGEURL + oldManDrug.img)
                .figLoading(R.drawable.icon_default_img)
                .loader(holder.ivTitle);

        holder.tvName.setText(ConsHB.orEmpty(oldManDrug.name));

        holder.lastDay.setText(ConsHB.orEmpty(oldManDrug.last_day));

        // The spec reads dose, dose_unit, "/", unit. For example, dose 5, dose_unit "mg" and unit
        // "tablet" gives "5mg/tablet". Only dose is not passed through orEmpty.
        holder.tvSpec.setText(oldManDrug.dose + ConsHB.orEmpty(oldManDrug.dose_unit) + "/" + ConsHB.orEmpty(oldManDrug.unit));
        holder.tvStock.setText(oldManDrug.getStock() + ConsHB.orEmpty(oldManDrug.unit));

        // The old listener is removed first, so setChecked below does not trigger the listener
        // left over from a recycled row's previous item.
        holder.tvClickAdd.setOnCheckedChangeListener(null);
        // A non-zero adddrug shows the amount and is checked. Zero shows the "tap to add" prompt
        // and is unchecked.
        if (oldManDrug.adddrug != 0) {
            holder.tvClickAdd.setText(oldManDrug.adddrug + "");
            holder.tvClickAdd.setChecked(true);
        } else {
            holder.tvClickAdd.setText("点击补充");
            holder.tvClickAdd.setChecked(false);
        }

        // A drug_warning of 1 shows the icon_drug_less marker. Any other value hides it.
        if (oldManDrug.drug_warning == 1) {
            holder.ivLess.setImageResource(R.drawable.icon_drug_less);
            holder.ivLess.setVisibility(View.VISIBLE);
        } else {
            holder.ivLess.setVisibility(View.GONE);
        }

        holder.tvClickAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.addDrug(oldManDrug);
                }
            }
        });
        // Undoes any toggle from the user's click by restoring the state implied by adddrug. The
        // inner setChecked back to the old value raises no further change event.
        holder.tvClickAdd.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (oldManDrug.adddrug != 0) {
                    holder.tvClickAdd.setChecked(true);
                } else {
                    holder.tvClickAdd.setChecked(false);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_less)
        ImageView ivLess;
        @BindView(R.id.iv_title)
        ImageView ivTitle;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_spec)
        TextView tvSpec;
        @BindView(R.id.tv_stock)
        TextView tvStock;
        @BindView(R.id.tv_click_add)
        CheckBox tvClickAdd;
        @BindView(R.id.last_day)
        TextView lastDay;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns the stored EditText typed as View. It is null until setEditText has been called.
     */
    public View getEditText() {
        return et;
    }

    public void setEditText(EditText et) {
        this.et = et;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void addDrug(OldManDrug oldManDrug);
    }

}
