/*
 * Renders one payment record per row. A row shows the resident photo and name, the paid money, and
 * total_money when it differs. It also shows the receiving person, an age badge styled by gender,
 * an icon chosen by receive_way, and one text line per month with its net amount. The gender and
 * payment switches map known strings to drawables and fall back to a neutral style or the "other"
 * icon for anything else. Net amounts use the local two-place BigDecimal subtraction.
 */
package md.cc.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import java.math.BigDecimal;

import md.cc.R;
import md.cc.bean.PayhistoryDetail;
import md.cc.bean.PayhistoryDetailItem;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class CostManagerRightAdapter extends HuiAdapter<PayhistoryDetail, CostManagerRightAdapter.ViewHolder> {
    public CostManagerRightAdapter(Activity activity, RecyclerView mRecyclerView) {
        super(activity, mRecyclerView, R.layout.item_cost_manager_right);
    }

    @Override
    public void getView(CostManagerRightAdapter.ViewHolder viewHolder, int id) {
        PayhistoryDetail payhistoryDetail = getDatas().get(id);
        HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + payhistoryDetail.oldman_img).figLoading(R.drawable.default_user_image).loaderCircle(viewHolder.ivUser);
        viewHolder.tvName.setText(payhistoryDetail.oldman_name);
        viewHolder.tvPrice.setText(payhistoryDetail.money + "");
        // When money and total_money are exactly equal, the original-total view is hidden. Any
        // difference, even a tiny floating-point one, makes total_money appear beside the paid
        // money.
        if (payhistoryDetail.money == payhistoryDetail.total_money) {
            viewHolder.tvOldPrice.setVisibility(View.GONE);
        } else {
            viewHolder.tvOldPrice.setText(payhistoryDetail.total_money + "");
            viewHolder.tvOldPrice.setVisibility(View.VISIBLE);
        }
        viewHolder.tvOperationName.setText(payhistoryDetail.receive_person);
        viewHolder.tvSex.setText(payhistoryDetail.oldman_age);

        // The strike-through bit is OR-ed in on every bind. Setting a bit that is already set
        // changes nothing, so repeated binds of a reused row leave the paint as the first bind
        // left it.
        viewHolder.tvOldPrice.getPaint().setFlags(viewHolder.tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A missing gender is taken as "", and any value not listed clears the badge style.
        switch (ConsHB.orEmpty(payhistoryDetail.oldman_gender)) {
            case "男":
                viewHolder.tvSex.setBackgroundResource(R.drawable.icon_sex_nan);
                viewHolder.tvSex.setTextColor(0xff81daff);
                break;
            case "女":
                viewHolder.tvSex.setBackgroundResource(R.drawable.icon_sex_nv);
                viewHolder.tvSex.setTextColor(0xffda5a60);
                break;
            default:
                viewHolder.tvSex.setBackgroundResource(0);
                viewHolder.tvSex.setTextColor(0xff333333);
                break;
        }

        // A null or empty receive_way goes straight to the "other" icon. This also keeps null away
        // from the string switch below, where a null value would throw a NullPointerException.
        if (TextUtils.isEmpty(payhistoryDetail.receive_way))
            viewHolder.ivPay.setImageResource(R.drawable.icon_pay_other);
        else {
            // Only these six exact strings get a specific icon. Any other text, including one with
            // extra spaces, falls to the default "other" icon.
            switch (payhistoryDetail.receive_way) {
                case "POS刷卡":
                    viewHolder.ivPay.setImageResource(R.drawable.icon_pay_pos);
                    break;
                case "现金支付":
                    viewHolder.ivPay.setImageResource(R.drawable.icon_money_pay);
                    break;
                case "余额支付":
                    viewHolder.ivPay.setImageResource(R.drawable.icon_pay_yue);
                    break;
                case "微信支付":
                    viewHolder.ivPay.setImageResource(R.drawable.icon_weixin_pay);
                    break;
                case "支付宝支付":
                    viewHolder.ivPay.setImageResource(R.drawable.icon_ali_pay);
                    break;
                case "银行卡支付":
                    viewHolder.ivPay.setImageResource(R.drawable.icon_card_pay);
                    break;
                default:
                    viewHolder.ivPay.setImageResource(R.drawable.icon_pay_other);
                    break;
            }
        }
        // Children are cleared before adding, so a reused row shows only this record's months.
        viewHolder.ll.removeAllViews();
        for (PayhistoryDetailItem payhistoryDetailItem : payhistoryDetail.list) {
            // Each month line is a plain TextView created in code: the month, four spaces, then
            // the net amount. For example, money 500 and less 50 show as the month followed by "
            // ¥ 450.0".
            TextView textView = new TextView(getContext());
            textView.setText(payhistoryDetailItem.month + "    ¥ " + (subtract(payhistoryDetailItem.money , payhistoryDetailItem.less)));
            viewHolder.ll.addView(textView);
        }
    }

    /**
     * Both doubles pass through String.valueOf before the BigDecimal subtraction, and the result
     * is rounded half up to two places. For example, 12.345 minus 2 gives 10.35.
     */
    private double subtract(double a, double b) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(a));
        BigDecimal bigDecimal1 = new BigDecimal(String.valueOf(b));
        return bigDecimal.subtract(bigDecimal1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pay)
        ImageView ivPay;
        @BindView(R.id.iv_user)
        ImageView ivUser;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_sex)
        TextView tvSex;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_old_price)
        TextView tvOldPrice;
        @BindView(R.id.ll)
        LinearLayout ll;
        @BindView(R.id.tv_operation_name)
        TextView tvOperationName;
        /**
         * The holder's fields are filled here when the holder is built, before any getView call
         * reads them.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
