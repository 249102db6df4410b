/*
 * Shows one card per DocAdviceManager on item_doc_advice_manager. getView sets the status, the
 * resident name, a time or time range, the optional content and the advice type, adding a suffix
 * when from_family is 1. It colours the status by whether it is finished. Each branch sets both
 * states of a view, because RecyclerView reuses holders.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.bean.DocAdviceManager;
import md.cc.utils.DateUtils;

public class DocAdviceManagerAdapter extends HuiAdapter<DocAdviceManager, DocAdviceManagerAdapter.ViewHolder> {
    public DocAdviceManagerAdapter(Activity act, RecyclerView recyclerView) {
        super(act, recyclerView, R.layout.item_doc_advice_manager);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        DocAdviceManager docAdvice = getDatas().get(position);
        holder.tvTitle.setText(docAdvice.status);
        holder.tvName.setText(docAdvice.oldman_name);
      // Only a long-term advice ("长期") that has ended ("已结束") shows begin ~ end. Every other
      // combination shows begintime alone. advice_type and status must be non-null here, or equals
      // throws.
      if(docAdvice.advice_type.equals("长期") && docAdvice.status.equals("已结束")){
            holder.tvTime.setText(DateUtils.subYearHHmm(docAdvice.begintime) + " ~ " + DateUtils.subYearHHmm(docAdvice.endtime));

        }else {
            holder.tvTime.setText(DateUtils.subYearHHmm(docAdvice.begintime));

        }
        // Empty or null content hides the whole text row rather than showing an empty label.
        if (TextUtils.isEmpty(docAdvice.content)) {
            holder.llText.setVisibility(View.GONE);
        } else {
            holder.llText.setVisibility(View.VISIBLE);
            holder.tvText.setText(docAdvice.content);
        }
        if (docAdvice.from_family == 1) {
            holder.tvType.setText(docAdvice.advice_type + "(自备药)");
        } else {
            holder.tvType.setText(docAdvice.advice_type+"");
        }

        // Ended ("已结束") or executed ("已执行") statuses use the grey 666666 text colour. Any other
        // status uses the theme colour.
        if (docAdvice.status.equals("已结束") || docAdvice.status.equals("已执行")) {
            holder.tvTitle.setTextColor(ActivityCompat.getColor(getContext(), R.color.defaultTextColor666666));
        } else {
            holder.tvTitle.setTextColor(ActivityCompat.getColor(getContext(), R.color.ThemeColor));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.ll_text)
        LinearLayout llText;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
