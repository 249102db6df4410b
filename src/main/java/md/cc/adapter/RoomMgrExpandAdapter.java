/*
 * Backs an expandable list in which each group is a Floor with its room counts and each child is a
 * FloorRoom holding the beds in that room. Group and child rows are inflated once and reused
 * through a holder stored in the view tag. On every child bind, the person strip is cleared and
 * rebuilt with one inflated view per RoomPerson. Each of those views has its own listener that
 * opens the occupant's detail screen or shows a notice for an empty bed. setList swaps the floor
 * list without redrawing anything.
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

import com.l1512.frame.enter.HuiImage;

import java.util.List;

import md.cc.R;
import md.cc.activity.OldmanMgrDetailActivity;
import md.cc.base.SectActivity;
import md.cc.bean.Floor;
import md.cc.bean.FloorRoom;
import md.cc.bean.OldManDrugManager;
import md.cc.bean.RoomPerson;
import md.cc.utils.HttpRequest;

public class RoomMgrExpandAdapter extends BaseExpandableListAdapter {

    /**
     * May be null. The count methods treat null as empty, but the get and view methods assume it
     * is set.
     */
    private List<Floor> buildings;
    private final LayoutInflater lf;

    /**
     * Cast from the constructor's Context, so construction fails with ClassCastException unless a
     * SectActivity is passed.
     */
    private final SectActivity activity;

    public RoomMgrExpandAdapter(Context con, List<Floor> buildings) {
        lf = LayoutInflater.from(con);
        activity = (SectActivity) con;
        this.buildings = buildings;
    }

    public List<Floor> getList() {
        return buildings;
    }

    /**
     * Replaces the reference only; call notifyDataSetChanged afterwards so the list redraws.
     */
    public void setList(List<Floor> buildings) {
        this.buildings = buildings;
    }

    @Override
    public int getGroupCount() {
        return buildings == null ? 0 : buildings.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Null-safe at both levels, so a null buildings list, or a floor whose list is null, both
        // give 0 children.
        return buildings == null ? 0 : buildings.get(groupPosition).list != null ? buildings.get(groupPosition).list.size() : 0;
    }

    @Override
    public Floor getGroup(int groupPosition) {
        return buildings.get(groupPosition);
    }

    @Override
    public FloorRoom getChild(int groupPosition, int childPosition) {
        return buildings.get(groupPosition).list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids. Because hasStableIds returns false, the list does not rely on
        // an id staying with the same item after data changes.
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

        if (convertView == null) {
            // Inflated against parent with attachToRoot false, so the parent's layout params apply
            // without the view being added twice.
            convertView = lf.inflate(R.layout.item_room_parent2, parent, false);

            // The holder caches the lookups. Reuse assumes convertView came from this method,
            // since only views created here carry a Holder tag.
            convertView.setTag(new Holder(convertView));
        }

        Floor b = buildings.get(groupPosition);
        Holder h = (Holder) convertView.getTag();

        h.tv_floor.setText(b.name);
        h.tv_all_count.setText(b.all_count);
        h.tv_used_count.setText(b.used_count);
        h.tv_free_count.setText(b.free_count);

        // Recycled group views must have the arrow reset both ways, otherwise an expanded group's
        // up arrow would linger on a collapsed one.
        if (isExpanded) {
            h.iv_room.setImageResource(R.drawable.ic_room_up);
        } else {
            h.iv_room.setImageResource(R.drawable.ic_room_down);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = lf.inflate(R.layout.item_room_child2, parent, false);
            convertView.setTag(new ChildHolder(convertView));
        }
        ChildHolder childHolder = (ChildHolder) convertView.getTag();
        final FloorRoom room = buildings.get(groupPosition).list.get(childPosition);

        childHolder.tv_floor_number.setText(room.name);
        childHolder.tv_count.setText(room.type);
        // Removes the persons added during a previous bind of this recycled row; without this,
        // occupants of another room would pile up.
        childHolder.ll_person.removeAllViews();

        if (room.list != null && !room.list.isEmpty()) {

            for (final RoomPerson person : room.list) {

                View v = lf.inflate(R.layout.item_room_person, null);

                ImageView iv_header = (ImageView) v.findViewById(R.id.iv_header);
                TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                TextView tv_bed_name = (TextView) v.findViewById(R.id.tv_bed_name);
                // status 0 marks an empty bed. It shows the literal 空闲 instead of a name and uses
                // the other placeholder image.
                tv_name.setText(person.status == 0 ? "空闲" : person.user_name);
                tv_bed_name.setText(person.bed_name);

                HuiImage.getInstance()
                        .from(activity, HttpRequest.IMAGEURL + person.user_img)
                        .figLoading(person.status == 0 ? R.drawable.default_user_image : R.drawable.icon_main_user_default)
                        .loaderCircle(iv_header);

                childHolder.ll_person.addView(v);
                // person is final, so each listener keeps its own bed. The detail screen opens
                // only when both status and user_id are positive; for example, status 1 with
                // user_id 0 still shows the notice.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (person.status > 0 && person.user_id > 0) {

                            // Only the id is filled in; this partial object is what the detail
                            // screen receives.
                            OldManDrugManager oldMan = new OldManDrugManager();
                            oldMan.id = person.user_id;
                            activity.startActivity(OldmanMgrDetailActivity.class, oldMan);
                        } else {
                            activity.showText("房间空闲，暂无老人");
                        }
                    }
                });
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves selectable, so child-click events can reach the list; taps on
        // a person are handled by that person's own listener.
        return true;
    }

    class ChildHolder {

        TextView tv_floor_number;
        TextView tv_count;
        LinearLayout ll_person;

        public ChildHolder(View view) {
            tv_floor_number = (TextView) view.findViewById(R.id.tv_floor_number);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            ll_person = (LinearLayout) view.findViewById(R.id.ll_person);
        }
    }

    class Holder {

        TextView tv_floor;
        TextView tv_all_count;
        TextView tv_used_count;
        TextView tv_free_count;
        ImageView iv_room;

        public Holder(View view) {

            tv_floor = (TextView) view.findViewById(R.id.tv_floor);
            tv_all_count = (TextView) view.findViewById(R.id.tv_all_count);
            tv_used_count = (TextView) view.findViewById(R.id.tv_used_count);
            tv_free_count = (TextView) view.findViewById(R.id.tv_free_count);

            iv_room = (ImageView) view.findViewById(R.id.iv_room);
        }
    }
}
