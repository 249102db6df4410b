/*
 * Shows payment history records. Each PayhistoryDetail becomes a card with its pay time formatted
 * by DateUtils.subYearHHmm, the paid amount, and a struck-through original amount when less is
 * nonzero. The card also shows the operator's name, an icon chosen from the payment method label
 * and one text line per paid month. All content comes from the record at index i, and each view is
 * reset on every bind, so reused holders show nothing left over.
 */
package md.cc.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.bean.PayhistoryDetail;
import md.cc.bean.PayhistoryDetailItem;
import md.cc.utils.DateUtils;

public class CostHistoryAdapter extends HuiAdapter<PayhistoryDetail, CostHistoryAdapter.ViewHolder> {

    /**
     * A single LayoutParams instance, wrap content in both directions, is shared by every month
     * line added in getView.
     */
    private LinearLayout.LayoutParams LayoutParams;

    public CostHistoryAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_cost_history);
        LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void getView(ViewHolder holder, int i) {
        PayhistoryDetail payhistoryDetail = getDatas().get(i);
        holder.tvTime.setText(DateUtils.subYearHHmm(payhistoryDetail.paytime));
        holder.tvPrice.setText(payhistoryDetail.money + "");
        holder.tvOldPrice.setText(payhistoryDetail.total_money + "");
        holder.tvOperationName.setText(payhistoryDetail.receive_person);
        // The strike-through bit is OR'ed into the paint's existing flags, so other flags stay set
        // and repeating this on a reused holder changes nothing.
        holder.tvOldPrice.getPaint().setFlags(holder.tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A less of 0 hides the original amount; any nonzero less, including a negative one, shows
        // it.
        if (payhistoryDetail.less == 0) {
            holder.tvOldPrice.setVisibility(View.GONE);
        } else {
            holder.tvOldPrice.setVisibility(View.VISIBLE);
        }
        // TextUtils.isEmpty covers both null and empty, and these fall back to the generic icon,
        // as does any label not matched below. Matching is exact string equality on the label.
        if (TextUtils.isEmpty(payhistoryDetail.receive_way)) {
            holder.ivPay.setImageResource(R.drawable.icon_pay_other);
        } else {
            switch (payhistoryDetail.receive_way) {
                case "支付宝支付":
                    //支付宝支付
                    holder.ivPay.setImageResource(R.drawable.icon_ali_pay);
                    break;
                case "微信支付":
                    //微信支付
                    holder.ivPay.setImageResource(R.drawable.icon_weixin_pay);
                    break;
                case "银行卡支付":
                    //银行卡支付
                    holder.ivPay.setImageResource(R.drawable.icon_card_pay);
                    break;
                case "POS刷卡":
                    //POS刷卡
                    holder.ivPay.setImageResource(R.drawable.icon_pay_pos);
                    break;
                case "余额支付":
                    //余额支付
                    holder.ivPay.setImageResource(R.drawable.icon_pay_yue);
                    break;
                case "现金支付":
                    //现金支付
                    holder.ivPay.setImageResource(R.drawable.icon_money_pay);
                    break;
                default:
                    holder.ivPay.setImageResource(R.drawable.icon_pay_other);
                    break;
            }
        }
        holder.ll.removeAllViews();
        for(PayhistoryDetailItem payhistoryDetailItem : payhistoryDetail.list) {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(LayoutParams);
            textView.setText(payhistoryDetailItem.month+"　　¥ "+payhistoryDetailItem.money);
            holder.ll.addView(textView);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_pay)
        ImageView ivPay;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_old_price)
        TextView tvOldPrice;

        @BindView(R.id.ll)
        LinearLayout ll;
        @BindView(R.id.tv_operation_name)
        TextView tvOperationName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
