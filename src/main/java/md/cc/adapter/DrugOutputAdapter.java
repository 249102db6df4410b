/*
 * Lists a resident's drugs on item_drug_output, each row with an image, dose per time, times per
 * day, a check box and a computed amount. The amount depends on the isDay flag and the public day
 * field. Both are set from outside and read on each bind, so callers must set them before the rows
 * are bound, or refresh the list afterwards. Holder keeps the layout's original background so that
 * an unchecked row can restore it after a checked row painted it white.
 */
package md.cc.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrug;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class DrugOutputAdapter extends HuiAdapter<OldManDrug, DrugOutputAdapter.Holder> {
    SectActivity activity;
    public int day;
    private boolean isDay;

    public DrugOutputAdapter(Activity act, RecyclerView rv) {
        super(act, rv, R.layout.item_drug_output);
        activity = (SectActivity) act;
    }

    @Override
    public void getView(Holder holder, int position) {
        final OldManDrug detail = this.getDatas().get(position);
        holder.tvDrug.setText(detail.name);
        // The dosage text uses getUse_per(), while the amount below reads the use_per field
        // directly.
        holder.tvDrugDosage.setText("每次" + detail.getUse_per() + detail.unit + "  |  ");
        holder.tvDrugFreq.setText("每天" + detail.day_per + "次");
        HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL+detail.img).figLoading(R.drawable.icon_default_img).loader(holder.img_drug);
        // enable == 0 checks the box and sets a white background. Any other value unchecks it
        // and restores the layout's original background.
        if (detail.enable == 0) {
            holder.cb.setChecked(true);
            SpannableString actstring = new SpannableString(detail.name);
            holder.tvDrug.setText(actstring);
            holder.layout.setBackgroundColor(Color.WHITE);
        } else {
            holder.cb.setChecked(false);
            holder.layout.setBackgroundDrawable(holder.defaultBg);
        }
        // Worked example: with isDay true, use_per 0.5, day_per 3 and day 7, the amount is 0.5*3*7
        // = 10.5. A day of 0 counts as one day and gives 1.5. With isDay false, use_per alone
        // (0.5) is shown.
        double c = 0;
        if (isDay) {
            if (day !=0) {
                c = detail.use_per * detail.day_per * day;
            } else {
                c = detail.use_per * detail.day_per;
            }
        } else {
            c = detail.use_per;
        }

        // ConsHB.doubleToString formats c, and the unit is appended after one space.
        holder.tvDrugCount.setText(ConsHB.doubleToString(c) + " " + detail.unit);
    }

    /**
     * Only sets the flag that getView reads. It does not redraw any rows itself.
     */
    public void isDay(boolean b) {
        this.isDay = b;
    }


    class Holder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView img_drug;
        TextView tvDrug, tvDrugCount, tvDrugDosage, tvDrugFreq;
        CheckBox cb;
        Drawable defaultBg;

        public Holder(View item) {
            super(item);
            layout = (LinearLayout) item.findViewById(R.id.layout);
            // Captured before any bind changes the background, so it holds the layout's own
            // drawable.
            defaultBg = layout.getBackground();
            img_drug = (ImageView) item.findViewById(R.id.img_drug);
            tvDrug = (TextView) item.findViewById(R.id.tv_drug);
            tvDrugCount = (TextView) item.findViewById(R.id.tv_drug_count);
            tvDrugDosage = (TextView) item.findViewById(R.id.tv_drug_dosage);
            tvDrugFreq = (TextView) item.findViewById(R.id.tv_drug_freq);
            cb = (CheckBox) item.findViewById(R.id.cb);
        }
    }
}
