/*
 * Backs an expandable list of drug-use history. Each group is a DrugUseParent carrying a date and
 * a list of DrugHistoryResult children, and each child lists the DrugUseHistory entries given at
 * one time. Group rows show the date, an expand arrow and the upper and lower segments of a red
 * timeline. Child rows show time, user, an optional creation time and one inflated line per drug,
 * and they size their red line to the number of drugs. Views are recycled through holders kept in
 * each view's tag.
 */
package md.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.utils.HuiToolCtx;

import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.DrugHistoryResult;
import md.cc.bean.DrugUseHistory;

public class OldmanDrugHistoryExpandAdapter extends BaseExpandableListAdapter {

    public final static String BUG = "OldmanDrugHistoryExpandAdapter";
    private final SectActivity activity;
    private final LayoutInflater lf;
    private List<DrugUseParent> parentList;

    /**
     * The context must be a SectActivity, or the cast throws ClassCastException.
     */
    public OldmanDrugHistoryExpandAdapter(Context context, List<DrugUseParent> parentList) {
        this.lf = LayoutInflater.from(context);
        this.activity = (SectActivity) context;
        this.parentList = parentList;
    }

    public List<DrugUseParent> getList() {
        return parentList;
    }

    public void setList(List<DrugUseParent> parentList) {
        // Only replaces the reference; the adapter does not notify the list itself.
        this.parentList = parentList;
    }

    @Override
    public int getGroupCount() {
        return null == parentList ? 0 : parentList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A null group list and a null child list both count as zero children, so such a group
        // expands to nothing.
        if (null == parentList) return 0;
        return null == parentList.get(i).list ? 0 : parentList.get(i).list.size();
    }

    @Override
    public DrugUseParent getGroup(int i) {
        return parentList.get(i);
    }

    @Override
    public DrugHistoryResult getChild(int i, int i1) {
        return parentList.get(i).list.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are declared unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = lf.inflate(R.layout.item_oldman_drug_history_parent, parent, false);
            // The holder is stored in the tag on first inflation, so recycled views skip the id
            // lookups.
            convertView.setTag(new Holder(convertView));
        }

        DrugUseParent parentInfo = parentList.get(groupPosition);
        Holder holder = (Holder) convertView.getTag();
        holder.tvDate.setText(parentInfo.date);
        holder.ivExpand.setImageResource(isExpanded ? R.drawable.ic_drug_down : R.drawable.ic_drug_up);


        if (groupPosition == 0) { //第一个隐藏上方红线
            holder.line_red.setVisibility(View.INVISIBLE);
        } else {
            holder.line_red.setVisibility(View.VISIBLE);
        }

        // With three groups, group 2 hides its lower red line while collapsed, so the timeline
        // ends there. Once it is expanded, the line stays to join its children. Groups 0 and 1
        // always keep it.
        if (isExpanded || groupPosition != parentList.size() - 1) { //如果是最后一个group并且没展开，那么隐藏下方红线
            holder.line_red2.setVisibility(View.VISIBLE);
        } else {
            holder.line_red2.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup parent) {


        if (null == convertView) {
            convertView = lf.inflate(R.layout.item_oldman_drug_history_child, parent, false);
            convertView.setTag(new ChildHolder(convertView));
        }

        ChildHolder holder = (ChildHolder) convertView.getTag();

        DrugHistoryResult useresult = parentList.get(i).list.get(i1);


        // Drug rows from the previous binding of this recycled view are removed before this
        // child's rows are added.
        holder.layout_container.removeAllViews();
        holder.tv_date.setText(useresult.time);
        holder.tv_name.setText(useresult.user);

        DrugUseParent drugUseParent = getGroup(i);

        // createtime must be at least 11 characters long, or substring throws. Its first 11
        // characters, trimmed, are taken as the creation date, and the rest, trimmed, as the
        // creation time.
        String datechild = useresult.createtime.substring(0, 11).trim();
        String timechild = useresult.createtime.substring(11).trim();

        if (!datechild.equals(drugUseParent.date) //如果parent的时间和child的创建时间不相同
                || !useresult.time.equals(timechild)) { //或者 parent的服药时间和child创建时间不相同
            if (!datechild.equals(drugUseParent.date)) { //日期不相等，显示完整的创建时间（日期 时间）
                holder.tv_usetime.setText(useresult.createtime);
            } else { //如果创建时间的日期相等，但是服药时间和创建时间不等，则只显示创建时间的时间
                holder.tv_usetime.setText(timechild);
            }
            holder.tv_usetime.setVisibility(View.VISIBLE);
        } else { //如果创建时间的日期、创建时间、服药时间都相等，则隐藏
            holder.tv_usetime.setVisibility(View.GONE);
        }


        // useresult.list must be non-null. Each entry becomes one inflated row, and count and unit
        // are joined as strings, so count 2 with unit "ml" shows "2ml".
        for (DrugUseHistory history : useresult.list) {
            View view = lf.inflate(R.layout.item_drug_track, null);
            TextView tvDrug = (TextView) view.findViewById(R.id.tv_drug);
            TextView tvPer = (TextView) view.findViewById(R.id.tv_per);
            TextView tvUseWay = (TextView) view.findViewById(R.id.tv_use_way);

            tvDrug.setText(history.name);
            tvPer.setText(history.count + history.unit);
            tvUseWay.setText(history.use_way);
            holder.layout_container.addView(view);

        }


        // For three drugs this asks getPxs for 11 + 26 × 3 = 89, giving a line one getPxs(1f)
        // wide, so the child's red line spans its drug rows.
        int h = HuiToolCtx.getInstance().getPxs(11 + 26 * useresult.list.size());//每个药26,另加11,获得此人所有药的View高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(HuiToolCtx.getInstance().getPxs(1f), h);
        holder.line_red.setLayoutParams(layoutParams);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }


    class Holder {
        ImageView ivExpand;
        TextView tvDate;
        View line_red;
        View line_red2;

        public Holder(View view) {
            ivExpand = (ImageView) view.findViewById(R.id.iv_expand);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            line_red = view.findViewById(R.id.line_red);
            line_red2 = view.findViewById(R.id.line_red2);
        }
    }

    class ChildHolder {
        TextView tv_date;
        TextView tv_name;
        LinearLayout layout_container;
        View line_red;
        TextView tv_usetime;

        public ChildHolder(View view) {
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            layout_container = (LinearLayout) view.findViewById(R.id.layout_container);
            line_red = view.findViewById(R.id.line_red);
            tv_usetime = (TextView) view.findViewById(R.id.tv_usetime);
        }
    }
}
