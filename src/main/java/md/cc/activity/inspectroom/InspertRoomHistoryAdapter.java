/*
 * Renders one InspectionHistory per day as a card with its date, the counts of unchecked and
 * abnormal places (mode 0) or rooms (other modes), and a wrapping row of time-slot chips. The mode
 * comes once from the host InspectRoomHistoryActivity. Chips are built on every bind by
 * newTextView, and all of them share the single layout-params object prepared in the constructor.
 * A day with no checks shows one "not inspected" or "not checked" label in place of the detail
 * block and the chips.
 */
package md.cc.activity.inspectroom;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.HashMap;
import java.util.Locale;

import md.cc.R;
import md.cc.base.JDKUtils;
import md.cc.utils.DateUtils;

public class InspertRoomHistoryAdapter extends HuiAdapter<InspectionHistory, InspertRoomHistoryAdapter.ViewHolder> {

    /**
     * One instance is shared by every chip this adapter creates. Its top and right margins are
     * each 10 converted to pixels by getPxs, set once in the constructor.
     */
    private FlexboxLayout.LayoutParams textViewParams;
    /**
     * Mode copied from the activity: 0 selects inspection wording and units, anything else selects
     * ward-round wording and units.
     */
    private int type;

    public InspertRoomHistoryAdapter(Activity mContext, RecyclerView mRecycler) {
        super(mContext, mRecycler, R.layout.item_inspect_room_history);
        textViewParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams.topMargin = HuiToolCtx.getInstance().getPxs(10f);
        textViewParams.rightMargin = HuiToolCtx.getInstance().getPxs(10f);
        type = ((InspectRoomHistoryActivity) mContext).type;
    }


    @Override
    public void getView(ViewHolder holder, int i) {
        InspectionHistory item = getDatas().get(i);
        holder.tv_date.setText(DateUtils.subDateYear(item.record_date));
        if (type == 0) {
            holder.tv_untreated.setText("未巡检：");
            holder.tv_unusual.setText("异常地点：");
            // The unchecked count is total minus checked. For example, total 12 and checked 9
            // shows "3处".
            holder.tv_normal_count.setText(String.format(Locale.getDefault(), "%d处", item.total - item.checked));
            holder.tv_abcount.setText(String.format(Locale.getDefault(), "%d处", item.errcount));
        } else {
            holder.tv_untreated.setText("未查：");
            holder.tv_unusual.setText("异常房间：");
            holder.tv_normal_count.setText(String.format(Locale.getDefault(), "%d间", item.total - item.checked));
            holder.tv_abcount.setText(String.format(Locale.getDefault(), "%d间", item.errcount));
        }
        // With zero checks the detail block is hidden and only the single status label is visible.
        // Otherwise the reverse applies.
        if (item.checked == 0) {
            holder.tv_nothing.setText(type == 0 ? "未巡检" : "未查房");
            holder.tv_nothing.setVisibility(View.VISIBLE);
            holder.linear_doing.setVisibility(View.GONE);
        } else {
            holder.tv_nothing.setVisibility(View.GONE);
            holder.linear_doing.setVisibility(View.VISIBLE);
        }

        // The chip row is hidden when there are no time slots or nothing has been checked. Before
        // refilling, removeAllViews runs so that a recycled card does not pile up chips from
        // earlier items.
        if (JDKUtils.isEmpty(item.times) || item.checked <= 0) {
            holder.flexboxLayout.setVisibility(View.GONE);
        } else {
            holder.flexboxLayout.setVisibility(View.VISIBLE);
            holder.flexboxLayout.removeAllViews();
            for (HashMap<String, String> hashMap : item.times) {
                // Each slot map yields a "starttime-endtime" label. The checked, total and
                // errcount strings are parsed as integers for the colour and icon choices.
                TextView textView = newTextView(hashMap.get("starttime") + "-" + hashMap.get("endtime"));
                // A fully checked slot, such as 4 of 4, is greyed out. A partly checked slot, such
                // as 2 of 4, stays in the theme colour.
                if (Integer.parseInt(hashMap.get("checked")) == Integer.parseInt(hashMap.get("total"))) {
                    textView.setTextColor(ActivityCompat.getColor(getContext(), R.color.lightGray));
                } else {
                    textView.setTextColor(ActivityCompat.getColor(getContext(), R.color.ThemeColor));
                }
                if (Integer.parseInt(hashMap.get("errcount")) > 0) {
                    // Any errcount above 0 puts the abnormal icon at the end side of the chip's
                    // text.
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_abnormal, 0);
                }
                holder.flexboxLayout.addView(textView);
            }
        }
    }

    /**
     * Builds one chip: 14sp text, centred vertically, with 6px between the text and any icon. It
     * uses the shared layout params.
     */
    private TextView newTextView(String string) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(textViewParams);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablePadding(6);
        textView.setText(string);
        return textView;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        FlexboxLayout flexboxLayout;
        TextView tv_date;
        TextView tv_untreated;  //未巡检
        TextView tv_unusual;    //异常地点
        TextView tv_normal_count;    //未巡检数量
        TextView tv_abcount;    //异常数量
        TextView tv_nothing;    //未巡检
        LinearLayout linear_doing;   //正在巡检的内容

        ViewHolder(View itemView) {
            super(itemView);
            flexboxLayout = (FlexboxLayout) itemView.findViewById(R.id.flex_layout);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_untreated = (TextView) itemView.findViewById(R.id.tv_untreated);
            tv_unusual = (TextView) itemView.findViewById(R.id.tv_unusual);
            tv_normal_count = (TextView) itemView.findViewById(R.id.tv_normal_count);
            tv_abcount = (TextView) itemView.findViewById(R.id.tv_abcount);
            tv_nothing = (TextView) itemView.findViewById(R.id.tv_nothing);
            linear_doing = (LinearLayout) itemView.findViewById(R.id.linear_doing);
        }
    }


}
