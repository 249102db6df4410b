/*
 * Binds one resident's prepayment summary per row. A row shows the photo, the name, an age badge
 * styled by gender, the oldman_money and oldman_deposit amounts, the total due, and one line per
 * month. Each month line shows its original price struck out when a discount applies. A leave
 * marker appears when out_time is set. All differences go through the local BigDecimal helper, so
 * the shown amounts are rounded to two decimal places.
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
import md.cc.bean.PrepayDetail;
import md.cc.bean.PrepayDetailItem;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class CostManagerLeftAdapter extends HuiAdapter<PrepayDetail, CostManagerLeftAdapter.ViewHolder> {
    public CostManagerLeftAdapter(Activity activity, RecyclerView mRecyclerView) {
        super(activity, mRecyclerView, R.layout.item_cost_manager_left);
    }

    @Override
    public void getView(CostManagerLeftAdapter.ViewHolder viewHolder, int id) {
        PrepayDetail prepayDetail = getDatas().get(id);
        // The image address is the IMAGEURL prefix joined with oldman_img. It is loaded into
        // ivUser through loaderCircle, with the default user drawable passed to figLoading.
        HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + prepayDetail.oldman_img).figLoading(R.drawable.default_user_image).loaderCircle(viewHolder.ivUser);
        // A missing gender is taken as "", and any value not listed clears the badge style.
        switch (ConsHB.orEmpty(prepayDetail.oldman_gender)) {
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
        // Adding "" turns oldman_age into text. The badge therefore shows the age, while its
        // background and colour come from the gender switch above.
        viewHolder.tvSex.setText(prepayDetail.oldman_age + "");

        viewHolder.tvName.setText(prepayDetail.oldman_name);
        viewHolder.tvYuPrice.setText(prepayDetail.oldman_money+"元");
        viewHolder.tvYaPrice.setText(prepayDetail.oldman_deposit+"元");
        // The total is money minus less. For example, money 300.5 and less 20.25 give 280.25 after
        // rounding to two places.
        viewHolder.tvPrice.setText("¥ " + (subtract(prepayDetail.money , prepayDetail.less)));

        // Old children are removed first, so a recycled row does not keep the month lines from
        // earlier bindings.
        viewHolder.ll.removeAllViews();
        for (PrepayDetailItem item : prepayDetail.list) {
            View view = View.inflate(getContext(), R.layout.layout_cost_manager_left_item, null);
            TextView tvText = (TextView) view.findViewById(R.id.tv_text);
            TextView tvOldPrice = (TextView) view.findViewById(R.id.tv_old_price);
            TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvText.setText(item.month);
            tvPrice.setText("¥ " + (subtract(item.money, item.less)));
            // With a positive discount, the undiscounted money is shown struck through beside the
            // net price. Otherwise the old-price view is hidden.
            if (item.less>0){
                tvOldPrice.setText(item.money+"");
                // OR-ing the strike-through bit into the current paint flags adds it without
                // clearing any flag already set.
                tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvOldPrice.setVisibility(View.VISIBLE);
            }else {
                tvOldPrice.setVisibility(View.GONE);
            }
            viewHolder.ll.addView(view);
        }
        // A null or empty out_time hides the leave marker. Both branches set the visibility, so a
        // reused row is always reset.
        if (!TextUtils.isEmpty(prepayDetail.out_time)) {
            viewHolder.tv_leave.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_leave.setVisibility(View.GONE);
        }
    }
    /**
     * Each double is passed through String.valueOf, so BigDecimal works on its short decimal form.
     * The difference is then rounded half up to two places. For example, 12.345 minus 2 gives
     * 10.345, which becomes 10.35 before conversion back to double.
     */
    private double subtract(double a, double b) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(a));
        BigDecimal bigDecimal1 = new BigDecimal(String.valueOf(b));
        return bigDecimal.subtract(bigDecimal1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user)
        ImageView ivUser;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_sex)
        TextView tvSex;
        @BindView(R.id.tv_yu_price)
        TextView tvYuPrice;
        @BindView(R.id.tv_ya_price)
        TextView tvYaPrice;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_leave)
        TextView tv_leave;
        @BindView(R.id.ll)
        LinearLayout ll;
        /**
         * The views are looked up once here when the holder is created, then reused across every
         * getView call for this holder.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
