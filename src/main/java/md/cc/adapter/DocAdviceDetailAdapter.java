/*
 * Fills one row per DocAdviceDrug on the item_drug_use_detail_child layout. HuiAdapter supplies
 * the list through getDatas and calls getView with a holder whose fields ButterKnife binds in the
 * ViewHolder constructor. getView first writes the name, timing, dose and frequency text. It then
 * settles the visibility of the two time slots, the stop time and the end-doctor and transcriber
 * lines from day_pers, isend and the end names, in that order. Later steps override visibility set
 * by earlier ones.
 */
package md.cc.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiActivity;
import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.bean.DocAdviceDrug;
import md.cc.utils.DateUtils;

public class DocAdviceDetailAdapter extends HuiAdapter<DocAdviceDrug, DocAdviceDetailAdapter.ViewHolder> {
    public DocAdviceDetailAdapter(HuiActivity act, RecyclerView recyclerView) {
        super(act, recyclerView, R.layout.item_drug_use_detail_child);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        DocAdviceDrug docAdvice = getDatas().get(position);
        holder.tvDrug.setText(docAdvice.name);
        holder.tvText.setText(docAdvice.use_when);
        // Dose and unit are joined with no space: dose "2" and unit "mg" give "2mg/次".
        holder.tvUseLevel.setText(docAdvice.dose + docAdvice.dose_unit + "/次");
        holder.tvUsage.setText(docAdvice.day_per + "次/" + docAdvice.day_unit_string);
        // day_pers is a comma-separated list, so "08:00,20:00" gives two entries. Null or empty
        // becomes a zero-length array, which sends the switch below to its default branch.
        String[] times = TextUtils.isEmpty(docAdvice.day_pers) ? new String[]{} : docAdvice.day_pers.split(",");
        // One entry goes to tvTime2 and tvTime1 is hidden. Two entries fill both slots. Zero, or
        // three or more, hide both slots, so extra entries are not displayed.
        switch (times.length) {
            case 1:
                holder.tvTime2.setText(times[0]);
                holder.tvTime2.setVisibility(View.VISIBLE);
                holder.tvTime1.setVisibility(View.GONE);
                break;
            case 2:
                holder.tvTime1.setText(times[0]);
                holder.tvTime2.setText(times[1]);
                holder.tvTime1.setVisibility(View.VISIBLE);
                holder.tvTime2.setVisibility(View.VISIBLE);
                break;
            default:
                holder.tvTime1.setVisibility(View.GONE);
                holder.tvTime2.setVisibility(View.GONE);
                break;
        }
        // isend == 1 hides the time slots set above and strikes through the drug name. The first
        // day_pers entry, if there is one, moves to tvStopTime.
        if (docAdvice.isend == 1) {
            holder.tvTime1.setVisibility(View.GONE);
            holder.tvTime2.setVisibility(View.GONE);
            holder.tvDrug.setPaintFlags(holder.tvDrug.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_date.setVisibility(View.VISIBLE);
            holder.tv_scribe.setVisibility(View.VISIBLE);
            if(times.length > 0){
                holder.tvStopTime.setText(times[0]);
                holder.tvStopTime.setVisibility(View.VISIBLE);
            }else{
                holder.tvStopTime.setVisibility(View.GONE);
            }
        } else {
            // The strike-through flag is cleared explicitly because a reused holder may still
            // carry it from an ended row bound earlier.
            holder.tvDrug.setPaintFlags(holder.tvDrug.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvStopTime.setVisibility(View.GONE);
            holder.tv_date.setVisibility(View.GONE);
            holder.tv_scribe.setVisibility(View.GONE);
        }

        // This check runs last and overrides the visibility set in the isend branch. Both end
        // names must be non-empty for the date line to show, whatever isend is.
        if (TextUtils.isEmpty(docAdvice.endtranscribe_name) || TextUtils.isEmpty(docAdvice.end_doctor_name)) {
            holder.tv_date.setVisibility(View.GONE);
            holder.tv_scribe.setVisibility(View.GONE);
        } else {
            holder.tv_date.setText(DateUtils.subYearHHmm(docAdvice.endtime) + " 医生 : " + docAdvice.end_doctor_name);
            holder.tv_date.setVisibility(View.VISIBLE);
            // The transcriber line appears only when it names someone other than the ending
            // doctor.
            if (!docAdvice.endtranscribe_name.equals(docAdvice.end_doctor_name)) {
                holder.tv_scribe.setText("誊抄 : " + docAdvice.endtranscribe_name);
                holder.tv_scribe.setVisibility(View.VISIBLE);
            } else {
                holder.tv_scribe.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the row's views. The fields are package-private so that the binding class in the same
     * package can assign them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_drug)
        TextView tvDrug;
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.tv_use_level)
        TextView tvUseLevel;
        @BindView(R.id.tv_usage)
        TextView tvUsage;
        @BindView(R.id.tv_time1)
        TextView tvTime1;
        @BindView(R.id.tv_time2)
        TextView tvTime2;
        @BindView(R.id.tv_stop_time)
        TextView tvStopTime;
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_scribe)
        TextView tv_scribe;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
