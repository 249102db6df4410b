/*
 * Renders prepaid costs grouped by month: each PrepayDetailItem becomes a card with a selectable
 * month checkbox, an entry count, a subtotal, an optional discount note and one inflated row per
 * fee entry. Tapping a row opens an add or detail screen. A long press confirms and posts a
 * deletion, after which the PrepayDetail returned by the server goes to
 * CheckedChangeListener.onRefresh. Checkbox changes are written into the item's selected flag
 * before onCheckedChanged fires, so the host can read the selection from the data. The host also
 * sets prepayDetail, which is forwarded unchanged to every screen opened from here.
 */
package md.cc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import md.cc.R;
import md.cc.activity.CostAddItemActivity;
import md.cc.activity.CostDetailItemActivity;
import md.cc.activity.CostDetailsActivity;
import md.cc.activity.CostManagerActivity;
import md.cc.bean.PrepayDetail;
import md.cc.bean.PrepayDetailItem;
import md.cc.utils.HttpRequest;
import md.cc.utils.MathUtils;

public class CostDetailsAdapter extends HuiAdapter<PrepayDetailItem, CostDetailsAdapter.ViewHolder> {

    /**
     * Typed as CostDetailsActivity because the listeners call its startActivity, showAlertDialog,
     * httpPost, showText and broadWatch helpers.
     */
    private CostDetailsActivity mContext;

    private PrepayDetail prepayDetail;

    public PrepayDetail getPrepayDetail() {
        return prepayDetail;
    }

    public void setPrepayDetail(PrepayDetail prepayDetail) {
        this.prepayDetail = prepayDetail;
    }

    public CostDetailsAdapter(CostDetailsActivity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_cost_details);
        this.mContext = context;
    }

    @Override
    public void getView(ViewHolder holder, final int i) {
        final PrepayDetailItem prepayDetailItem = getDatas().get(i);
        holder.cbTime.setText(prepayDetailItem.month);
        // For example, a month with three fee entries shows 共3项费用. The subtotal shows
        // MathUtils.subtract of money and less.
        holder.tvNum.setText("共" + prepayDetailItem.list.size() + "项费用");
        holder.tvPrice.setText("小计" + MathUtils.subtract(prepayDetailItem.money, prepayDetailItem.less) + "元");
        // The listener is detached before setChecked because, on a reused holder, the old listener
        // belongs to a previous item and would overwrite that item's selected flag and notify the
        // host.
        holder.cbTime.setOnCheckedChangeListener(null);
        holder.cbTime.setChecked(prepayDetailItem.selected);
        // The discount note appears only for a positive less; zero or a negative value hides it
        // with GONE, so it takes no space.
        if (prepayDetailItem.less > 0) {
            holder.tvLess.setVisibility(View.VISIBLE);
            holder.tvLess.setText("(已优惠：" + prepayDetailItem.less + "元)");
        } else {
            holder.tvLess.setVisibility(View.GONE);
        }
        // Rows are rebuilt from scratch on every bind; without clearing, a reused holder would
        // keep the previous item's rows.
        holder.ll.removeAllViews();
        for (final PrepayDetailItem.Data data : prepayDetailItem.list) {
            View view = View.inflate(getContext(), R.layout.layout_cost_details_item, null);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_price = view.findViewById(R.id.tv_price);
            tv_title.setText(data.item);
            tv_price.setText(MathUtils.subtract(data.money, data.less) + "元");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fee with positive money opens CostAddItemActivity for that entry, while
                    // zero or negative money opens CostDetailItemActivity. Both receive the month
                    // item, the entry and prepayDetail.
                    if (data.money > 0) {
                        mContext.startActivity(CostAddItemActivity.class, prepayDetailItem, data, prepayDetail);
                    } else {
                        mContext.startActivity(CostDetailItemActivity.class, prepayDetailItem, data, prepayDetail);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Deletion runs only after the dialog is confirmed and uses data.id.
                    // onResponse shows a message, hands the returned PrepayDetail to onRefresh and
                    // calls broadWatch with CostManagerActivity's class name.
                    mContext.showAlertDialog("确定删除" + data.item + "吗？", "确定", "取消", new DialogCallback() {
                        @Override
                        public void callback() {
                            mContext.httpPost(HttpRequest.payment_deleteItem(data.id), new HttpCallback<PrepayDetail>() {
                                @Override
                                public void onResponse(RespEntity<PrepayDetail> entity) {
                                    mContext.showText("删除成功");
                                    if (checkedChangeListener != null) {
                                        checkedChangeListener.onRefresh(entity.getResult());
                                    }
                                    mContext.broadWatch(CostManagerActivity.class.getName(), true);
                                }
                            });
                        }
                    });
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
            holder.ll.addView(view);
        }
        holder.cbTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prepayDetailItem.selected = true;
                } else {
                    prepayDetailItem.selected = false;
                }
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged();
                }
            }
        });
        // The add button opens CostAddItemActivity with null in place of an entry.
        holder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(CostAddItemActivity.class, prepayDetailItem, null, prepayDetail);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_time)
        CheckBox cbTime;
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.ll)
        LinearLayout ll;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_less)
        TextView tvLess;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Optional host hook; both calls above check it for null.
     */
    private CheckedChangeListener checkedChangeListener;

    public interface CheckedChangeListener {

        void onCheckedChanged();

        void onRefresh(PrepayDetail prepayDetail);

    }

    public void setCheckedChangeListener(CheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }
}
