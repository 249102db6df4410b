/*
 * Shows a list of dose times as numbered rows, tints the row whose index equals selectedPosition,
 * and hands taps on a row's delete icon to an OnDelClickListener with that row's index. Rows come
 * from HuiAdapter's data list, and Holder fields are filled by ButterKnife. The caller sets
 * selectedPosition and then refreshes the adapter to move the tint; setting the field alone
 * repaints nothing.
 */
package md.cc.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.base.SectActivity;

/**
 * 调整服药时间
 */
public class DrugUseAdjustTimeAdapter extends HuiAdapter<String, DrugUseAdjustTimeAdapter.Holder> {
    /**
     * Index of the tinted row; -1 matches no position, because positions start at 0, so every row
     * stays white.
     */
    public int selectedPosition = -1;
    private OnDelClickListener listener;
    SectActivity activity;

    public DrugUseAdjustTimeAdapter(Activity activity, RecyclerView rv) {
        super(activity, rv, R.layout.item_druguse_adjust_time);
        // The cast throws ClassCastException when the given Activity is not a SectActivity.
        this.activity = (SectActivity) activity;
    }

    @Override
    public void getView(Holder holder, final int position) {
        String timeText = getDatas().get(position);
        // Numbering is 1-based: the row at position 0 reads "第1次", position 2 reads "第3次".
        holder.tvNum.setText("第" + (position + 1) + "次");
        holder.tvTime.setText(timeText);
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the tap does nothing; the index passed is the one captured
                // when this row was last bound.
                if (listener != null)
                    listener.delClick(position);
            }
        });
        if (selectedPosition == position) {
            holder.layoutAdjust.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.defaultTextColorEEEEEE));
        } else {
            holder.layoutAdjust.setBackgroundColor(Color.WHITE);
        }
    }

    public void setOnDelClickListener(OnDelClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the row's views; ButterKnife fills the annotated fields from the item view in the
     * constructor.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_adjust)
        LinearLayout layoutAdjust;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_del)
        ImageView ivDel;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 删除服药时间
     */
    public interface OnDelClickListener {
        void delClick(int position);
    }
}
