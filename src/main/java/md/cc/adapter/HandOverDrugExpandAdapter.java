/*
 * Feeds an expandable list in which each group is an OldManDrugUseDetail and each child is one
 * DocAdviceDrug from that detail's list. getGroupView and getChildView both reuse convertView and
 * keep their views in a holder stored in the view's tag. The adapter never expands or collapses
 * groups itself. A tap on a group's rlDown area goes to the OnGroupExpandListener, along with the
 * position and the expanded state at bind time. setDatas swaps the list and addDatas appends to
 * it, and each then calls notifyDataSetChanged.
 */
package md.cc.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiImage;

import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.DocAdviceDrug;
import md.cc.bean.OldManDrugUseDetail;
import md.cc.utils.HttpRequest;

/**
 * 交班的扩展的adpter
 */
public class HandOverDrugExpandAdapter extends BaseExpandableListAdapter {


    /**
     * Used for resources and image loading. The constructor casts the given context, so it must be
     * a SectActivity or construction throws ClassCastException.
     */
    private final SectActivity activity;
    /**
     * May be null; the count methods then report zero groups and zero children.
     */
    private List<OldManDrugUseDetail> drugUseDetails;
    private final LayoutInflater lf;
    private OnGroupExpandListener listener;

    /**
     * Keeps the passed list itself rather than a copy, so additions made through addDatas also
     * show in the caller's list.
     */
    public HandOverDrugExpandAdapter(Context context, List<OldManDrugUseDetail> drugUseDetails) {
        this.lf = LayoutInflater.from(context);
        this.activity = (SectActivity) context;
        this.drugUseDetails = drugUseDetails;

    }

    public List<OldManDrugUseDetail> getList() {
        return drugUseDetails;
    }

    /**
     * Replaces the reference and redraws; a null list shows no groups.
     */
    public void setDatas(List<OldManDrugUseDetail> drugUseDetails) {
        this.drugUseDetails = drugUseDetails;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list object, so that list must be non-null, and the change also
     * lands in the list the caller handed in.
     */
    public void addDatas(List<OldManDrugUseDetail> datas) {
        this.drugUseDetails.addAll(datas);
        notifyDataSetChanged();
    }

    public List<OldManDrugUseDetail> getDatas() {
        return drugUseDetails;
    }

    @Override
    public int getGroupCount() {
        return drugUseDetails == null ? 0 : drugUseDetails.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(drugUseDetails == null){
            return 0;
        }
        // A group whose list is null counts as having no children; it shows as a group with
        // nothing under it.
        return drugUseDetails.get(groupPosition).list != null?drugUseDetails.get(groupPosition).list.size():0;

    }

    @Override
    public OldManDrugUseDetail getGroup(int groupPosition) {
        return drugUseDetails.get(groupPosition);
    }

    @Override
    public DocAdviceDrug getChild(int groupPosition, int childPosition) {
        return drugUseDetails.get(groupPosition).list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions, so child ids repeat across groups; hasStableIds returning false
     * tells the list view not to rely on them.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

        // A Holder is created only for a fresh row. A recycled row keeps its holder in the tag, so
        // every field below is set on each call to overwrite the previous group's values.
        if (convertView == null) {
            convertView = lf.inflate(R.layout.item_drug_use_detail_parent, parent, false);

            convertView.setTag(new Holder(convertView));
        }
        OldManDrugUseDetail oldManDrugUseDetail = drugUseDetails.get(groupPosition);
        Holder holder = (Holder) convertView.getTag();
        // The photo URL is HttpRequest.IMAGEURL followed by image. It is loaded through
        // loaderCircle into ivUser, with icon_main_user_default passed to figLoading.
        HuiImage.getInstance().from(activity,HttpRequest.IMAGEURL + oldManDrugUseDetail.image)
                .figLoading(R.drawable.icon_main_user_default).loaderCircle(holder.ivUser);
        holder.tvUser.setText(oldManDrugUseDetail.realname);

        holder.tvRoom.setText(oldManDrugUseDetail.areacode);

        holder.cbAge.setText(oldManDrugUseDetail.age + "岁");
        // Checked only when gender equals "男" (male); a null or any other gender leaves it
        // unchecked.
        holder.cbAge.setChecked(oldManDrugUseDetail.gender != null && oldManDrugUseDetail.gender.equals("男"));
        holder.tvType.setText(oldManDrugUseDetail.ability);

        holder.tvLevel.setText(oldManDrugUseDetail.care_require);

        holder.cbNum.setText(oldManDrugUseDetail.drug_count + "种");
        holder.ivSelected.setImageResource(isExpanded ? R.drawable.icon_up : R.drawable.icon_down);

        // With drug_count 0 the count, the shortage box and the warning icon are all hidden.
        // Otherwise drug_waring picks the label: 0 gives "正在服用" (currently taking), unchecked; 2
        // gives "2种不足" (2 kinds short), checked.
        if (oldManDrugUseDetail.drug_count > 0) {

            if (oldManDrugUseDetail.drug_waring == 0) {
                holder.cbLess.setText("正在服用");
                holder.cbLess.setChecked(false);
            } else {
                holder.cbLess.setText(oldManDrugUseDetail.drug_waring + "种不足");
                holder.cbLess.setChecked(true);
            }


            holder.cbLess.setVisibility(View.VISIBLE);
            holder.cbNum.setVisibility(View.VISIBLE);
            holder.ivWarning.setVisibility(View.VISIBLE);

        } else {
            holder.cbLess.setVisibility(View.GONE);
            holder.cbNum.setVisibility(View.GONE);
            holder.ivWarning.setVisibility(View.GONE);
        }


        // A fresh listener is set on every bind so that it captures this call's groupPosition and
        // isExpanded; with no listener set, the tap does nothing.
        holder.rlDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupExpand(groupPosition, isExpanded);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = lf.inflate(R.layout.item_hand_over_drug_child, parent, false);

            convertView.setTag(new ChildHolder(convertView));
        }
        ChildHolder holder = (ChildHolder) convertView.getTag();

        DocAdviceDrug adviceDrug = drugUseDetails.get(groupPosition).list.get(childPosition);
        holder.tvName.setText(adviceDrug.name);
        // The dosage line is use_per, unit, two spaces and day_pers, used only when all three are
        // non-null; if any of them is null, time is shown instead.
        if(adviceDrug.use_per!=null&&adviceDrug.unit!=null&&adviceDrug.day_pers!=null){
            holder.tvText.setText(adviceDrug.use_per + adviceDrug.unit + "  " + adviceDrug.day_pers);
        }else {
            holder.tvText.setText(adviceDrug.time);
        }
        String type = adviceDrug.type;
        // The strikethrough and the color are reset first because rows are recycled; without this,
        // a row reused from a type "1" drug would stay struck through.
        holder.tvName.setPaintFlags(holder.tvName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvName.setTextColor(holder.defaultNameColor);
        // Type "1" strikes the name through, with both the paint flag and a StrikethroughSpan over
        // the whole name. Type "2" colors it oldThemeColor. Any other value keeps the defaults
        // just restored.
        switch (type){
            case "1":
                holder.tvName.setPaintFlags(holder.tvName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                Spannable WordtoSpan = new SpannableString(adviceDrug.name);
                WordtoSpan.setSpan(new StrikethroughSpan(), 0, adviceDrug.name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tvName.setText(WordtoSpan);
                break;
            case "2":
                holder.tvName.setTextColor(activity.getResources().getColor(R.color.oldThemeColor));


                break;
            default:
                break;
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }



    public void setOnGroupExpandListener(OnGroupExpandListener listener) {
        this.listener = listener;
    }

    public interface OnGroupExpandListener {
        void onGroupExpand(int groupIndex, boolean isCurExpand);
    }

    class Holder {
        @BindView(R.id.iv_warning)
        ImageView ivWarning;
        @BindView(R.id.iv_user)
        ImageView ivUser;
        @BindView(R.id.tv_user)
        TextView tvUser;
        @BindView(R.id.tv_room)
        TextView tvRoom;
        @BindView(R.id.cb_age)
        CheckBox cbAge;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.cb_num)
        CheckBox cbNum;
        @BindView(R.id.cb_less)
        CheckBox cbLess;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;
        @BindView(R.id.rl_down)
        RelativeLayout rlDown;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    class ChildHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_text)
        TextView tvText;
        /**
         * Read from the layout before any recoloring, so that getChildView can restore it on
         * reused rows.
         */
        ColorStateList defaultNameColor;

        public ChildHolder(View view) {
            ButterKnife.bind(this, view);
            defaultNameColor = tvName.getTextColors();
        }
    }

}
