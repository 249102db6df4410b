/*
 * Feeds an ExpandableListView with yearly deposit totals as groups and their StreamMonth entries
 * as children. Group rows use Holder, with a year-total label and an expand icon view. Child rows
 * use ChildHolder, with a date and an amount. setData replaces the list and addData appends to it,
 * each followed by notifyDataSetChanged. The constructor casts its context to SectActivity, so any
 * other Context makes it throw.
 */
package md.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.statistics.PrestoreStream;

public class StatisticsPrestoreExpandAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater lf;
    private final SectActivity activity;

    /**
     * May be null: the count methods return 0 then, but getGroup and getChild do not check for it.
     * The list passed in is kept as is, so addData writes into the caller's list.
     */
    private List<PrestoreStream> drugUse;

    public StatisticsPrestoreExpandAdapter(Context context, List<PrestoreStream> data) {
        lf = LayoutInflater.from(context);
        activity = (SectActivity) context;
        drugUse = data;
    }

    public List<PrestoreStream> getData() {
        return drugUse;
    }

    public void setData(List<PrestoreStream> data) {
        this.drugUse = data;
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list when none was set, then appends. A null argument makes addAll throw.
     */
    public void addData(List<PrestoreStream> data) {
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
        // A group whose month list is null reports zero children and shows no rows when expanded.
        // A year with twelve entries gives 12.
        return drugUse == null ? 0 : (drugUse.get(groupPosition).month == null ? 0 : drugUse.get(groupPosition).month.size());
    }

    @Override
    public PrestoreStream getGroup(int groupPosition) {
        return drugUse.get(groupPosition);
    }

    @Override
    public PrestoreStream.StreamMonth getChild(int groupPosition, int childPosition) {
        return drugUse.get(groupPosition).month.get(childPosition);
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
        // A row is inflated and tagged only when there is none to reuse. A recycled view already
        // holds its Holder in the tag.
        if (convertView == null) {
            drugUseView = lf.inflate(R.layout.item_statistics_prestore_group, parent, false);
            holder = new Holder(drugUseView);
            drugUseView.setTag(holder);
        } else {
            drugUseView = convertView;
        }
        PrestoreStream item = getGroup(groupPosition);
        holder =(Holder) drugUseView.getTag();
        // The label is years, a fixed separator, then money_year. For example, years "Y" and
        // money_year "500.00" give "Y年 ：500.00".
        holder.tv_year_tag.setText(item.years + "年 ：" + item.money_year);

        return drugUseView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View drugUseView;
        ChildHolder holder;
        if (convertView == null) {
            // Child rows have their own layout, so they use ChildHolder, not the group Holder.
            drugUseView = lf.inflate(R.layout.item_statistics_prestore_child, parent, false);
            holder = new ChildHolder(drugUseView);
            drugUseView.setTag(holder);
        } else {
            drugUseView = convertView;
        }
        holder =(ChildHolder) drugUseView.getTag();
        // This is the same lookup as getChild. The list calls it only for positions below
        // getChildrenCount, which is 0 when month is null.
        PrestoreStream item = drugUse.get(groupPosition);
        PrestoreStream.StreamMonth month = item.month.get(childPosition);

        // The child's own years field is what fills the date text.
        holder.tv_date.setText(month.years);
        holder.tv_money.setText(month.money_month);

        return drugUseView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Holds a child row's date and amount views, found once when the row is inflated.
     */
    class ChildHolder{
        TextView tv_date;
        TextView tv_money;

        public ChildHolder(View view){
            tv_date = view.findViewById(R.id.tv_date);
            tv_money = view.findViewById(R.id.tv_money);
        }
    }

    /**
     * Holds a group row's year label and expand icon, found once when the row is inflated.
     */
    class Holder{
        TextView tv_year_tag;
        ImageView iv_expand;

        public Holder(View view){
            tv_year_tag = view.findViewById(R.id.tv_year_tag);
            iv_expand = view.findViewById(R.id.iv_expand);
        }
    }
}
