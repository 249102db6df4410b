/*
 * Shows prepaid deposit records in a RecyclerView, one PrestoreDetail per row in
 * item_statistics_prestore_detail. getView writes the name, amount, record date and the adding
 * operator's name. It then loads the avatar and picks a payment icon from the payway string. The
 * constructor casts its context to SectActivity, so any other Activity makes it throw
 * ClassCastException.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.statistics.PrestoreDetail;
import md.cc.utils.HttpRequest;

public class StatisticsPrestoreDetailAdapter extends HuiAdapter<PrestoreDetail, StatisticsPrestoreDetailAdapter.ViewHolder> {
    SectActivity activity;
    public StatisticsPrestoreDetailAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_statistics_prestore_detail);
        activity = (SectActivity) context;
    }

    /**
     * Holds the row's six views, found by id once when the row is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_head;
        ImageView iv_pay;
        TextView tv_name;
        TextView tv_money;
        TextView tv_date;
        TextView tv_operation_name;
        public ViewHolder(View view) {
            super(view);
            iv_head = view.findViewById(R.id.iv_head);
            iv_pay = view.findViewById(R.id.iv_pay);
            tv_name = view.findViewById(R.id.tv_name);
            tv_money = view.findViewById(R.id.tv_money);
            tv_date = view.findViewById(R.id.tv_date);
            tv_operation_name = view.findViewById(R.id.tv_operation_name);
        }
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        PrestoreDetail entity = getDatas().get(position);
        holder.tv_name.setText(entity.realname);
        holder.tv_money.setText(entity.money);
        holder.tv_date.setText(entity.recorddate);
        holder.tv_operation_name.setText(entity.add_name);
        // The avatar URL is IMAGEURL plus the entity's image path. default_user_image is passed to
        // figError before loaderCrop loads the image into iv_head.
        HuiImage.getInstance().
                from(activity, HttpRequest.IMAGEURL + entity.image).
                figError(R.drawable.default_user_image).
                loaderCrop(holder.iv_head);
        // This check must come before the switch, because switching on a null String throws
        // NullPointerException. Null or empty payway shows icon_pay_other.
        if (TextUtils.isEmpty(entity.payway)) {
            holder.iv_pay.setImageResource(R.drawable.icon_pay_other);
        } else {
            // Cases match by exact string equality. Any other text, including a known name with
            // extra spaces, falls to the default icon_pay_other.
            switch (entity.payway) {
                case "余额支付":
                    holder.iv_pay.setImageResource(R.drawable.icon_pay_yue);
                    break;
                case "微信支付":
                    holder.iv_pay.setImageResource(R.drawable.icon_weixin_pay);
                    break;
                case "支付宝支付":
                    holder.iv_pay.setImageResource(R.drawable.icon_ali_pay);
                    break;
                case "POS刷卡":
                    holder.iv_pay.setImageResource(R.drawable.icon_pay_pos);
                    break;
                case "现金支付":
                    holder.iv_pay.setImageResource(R.drawable.icon_money_pay);
                    break;
                case "银行卡支付":
                    holder.iv_pay.setImageResource(R.drawable.icon_card_pay);
                    break;
                default:
                    holder.iv_pay.setImageResource(R.drawable.icon_pay_other);
                    break;
            }
        }
    }
}
