/*
 * Binds RedpkgHistory.Reds entries into rows of item_redpacket_history. Each row shows the amount
 * converted from fen to yuan and a formatted time. It also shows the full name or, when that is
 * empty, a label for the packet type, plus a tag that appears only for type 2. Holder looks up the
 * four TextViews once per row view.
 */
package md.cc.moments;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.utils.DateTimePickDialogUtil;

public class RedpacketHistoryAdapter extends HuiAdapter<RedpkgHistory.Reds, RedpacketHistoryAdapter.Holder>{

    public RedpacketHistoryAdapter(Activity context, RecyclerView rv) {
        super(context, rv, R.layout.item_redpacket_history);
    }

    @Override
    public void getView(Holder holder, int i) {
        RedpkgHistory.Reds reds = getDatas().get(i);
        // The price is in fen, e.g. 250 → "2.5元".
        holder.tvMoney.setText(reds.price/100.0+"元");
        holder.tvTime.setText(DateTimePickDialogUtil.getDateStr(reds.time));
        // Null or empty fullname falls back to the type label.
        if (!TextUtils.isEmpty(reds.fullname)){
            holder.tvName.setText(reds.fullname);
        }else {
            holder.tvName.setText(reds.type == 2 ? "拼手气红包" : "普通红包");
        }
        // 1普通红包 2拼手气红包
        holder.tvPing.setVisibility(reds.type == 2 ? View.VISIBLE : View.GONE);
    }

    class Holder extends RecyclerView.ViewHolder{

        TextView tvName;
        TextView tvMoney;
        TextView tvTime;
        TextView tvPing;
        public Holder(View itemView) {
            super(itemView);
            tvName = (TextView)itemView.findViewById(R.id.tv_name);
            tvMoney = (TextView)itemView.findViewById(R.id.tv_money);
            tvTime = (TextView)itemView.findViewById(R.id.tv_time);
            tvPing = (TextView)itemView.findViewById(R.id.tv_ping);
        }
    }
}
