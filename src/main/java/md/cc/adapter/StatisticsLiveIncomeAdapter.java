/*
 * Feeds an ExpandableListView with yearly income groups. Each PrestoreIncome holds the year's
 * totals plus a list of month maps, which become its children. Group and child rows use different
 * layouts but share one Holder class, which looks up the same three ids in either layout. setData
 * replaces the list and addData appends to it; both then call notifyDataSetChanged so the list
 * redraws. The constructor casts its context to SectActivity.
 */
package md.cc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.statistics.PrestoreIncome;

public class StatisticsLiveIncomeAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater lf;
    private final SectActivity activity;

    /**
     * May be null: the count methods treat null as empty, but getGroup and getChild do not check
     * for it. The list passed in is kept as is, so addData writes into the caller's list.
     */
    private List<PrestoreIncome> drugUse;

    public StatisticsLiveIncomeAdapter(Context context, List<PrestoreIncome> data) {
        lf = LayoutInflater.from(context);
        activity = (SectActivity) context;
        drugUse = data;
    }

    public List<PrestoreIncome> getData() {
        return drugUse;
    }

    public void setData(List<PrestoreIncome> data) {
        this.drugUse = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, creating an empty one first if none was set. A null argument
     * makes addAll throw.
     */
    public void addData(List<PrestoreIncome> data) {
        if (drugUse == null) {
            drugUse = new ArrayList<>();
        }
        drugUse.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return drugUse == null ? 0 : drugUse.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose monthMoney is null reports zero children and so expands to nothing. A year
        // with three month maps gives 3.
        return drugUse == null ? 0 : (drugUse.get(groupPosition).monthMoney == null ? 0 : drugUse.get(groupPosition).monthMoney.size());
    }

    @Override
    public PrestoreIncome getGroup(int groupPosition) {
        return drugUse.get(groupPosition);
    }

    @Override
    public HashMap<String, String> getChild(int groupPosition, int childPosition) {
        // Each child is a map read in getChildView under the keys month, money and monty_unpaid.
        return drugUse.get(groupPosition).monthMoney.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which fits hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View drugUseView;
        Holder holder;
        // A row is inflated and tagged with a new Holder only when there is none to reuse. A
        // recycled view already carries its Holder in the tag, which is read back below.
        if (convertView == null) {
            drugUseView = lf.inflate(R.layout.item_statistics_live_income, parent, false);
            holder = new Holder(drugUseView);
            drugUseView.setTag(holder);
        } else {
            drugUseView = convertView;
        }
        PrestoreIncome item = getGroup(groupPosition);
        holder =(Holder) drugUseView.getTag();
        // The group row shows the year, the received money and monty_unpaid in the three text
        // fields.
        holder.tv_date.setText(item.year);
        holder.tv_receive_money.setText(item.money);
        holder.tv_pay_money.setText(item.monty_unpaid);

        return drugUseView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View drugUseView;
        Holder holder;
        if (convertView == null) {
            drugUseView = lf.inflate(R.layout.item_statistics_live_income_child, parent, false);
            holder = new Holder(drugUseView);
            drugUseView.setTag(holder);
        } else {
            drugUseView = convertView;
        }
        // Child rows get a white background on every bind, including recycled ones.
        drugUseView.setBackgroundColor(Color.WHITE);
        HashMap<String,String> item = getChild(groupPosition, childPosition);
        holder =(Holder) drugUseView.getTag();
        holder.tv_date.setText(item.get("month"));
        holder.tv_receive_money.setText(item.get("money"));
        holder.tv_pay_money.setText(item.get("monty_unpaid"));

        return drugUseView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Holds the three text fields, found by id in either the group or the child layout.
     */
    class Holder{
        TextView tv_date;
        TextView tv_receive_money;
        TextView tv_pay_money;
        public Holder(View view){
            tv_date = view.findViewById(R.id.tv_date);
            tv_receive_money = view.findViewById(R.id.tv_receive_money);
            tv_pay_money = view.findViewById(R.id.tv_pay_money);
        }

    }
}
