/*
 * Drives an expandable list where each group is a resident and each child is one of that
 * resident's drugs. Selection lives in the data itself as intChecked (1 checked, anything else
 * unchecked) on both groups and drugs. Tapping a group toggles it and copies its state to every
 * drug with waring 0 and status "未服用". Tapping such a drug toggles it and recomputes the group.
 * Tapping a taken drug offers an undo that posts to the server. Tapping a drug with waring set
 * only shows "药品不足". Check changes refresh the list and then fire checkAllListener.
 */
package md.cc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiComments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.DocAdviceDrug;
import md.cc.bean.OldManDrugUseDetail;
import md.cc.utils.HttpRequest;

/**
 * 服药详情
 */
public class DrugUseDetailExpand2Adapter extends BaseExpandableListAdapter {
    private final LayoutInflater lf;
    /**
     * Held by reference, not copied: setData stores the caller's list and addData appends into it.
     */
    private List<OldManDrugUseDetail> drugUse;
    /**
     * The constructor casts the context, so it must be a SectActivity or construction throws
     * ClassCastException.
     */
    private final SectActivity activity;
    private OnCheckAllListener checkAllListener;


    public DrugUseDetailExpand2Adapter(Context context, List<OldManDrugUseDetail> drugUse) {
        lf = LayoutInflater.from(context);
        activity = (SectActivity) context;
        this.drugUse = drugUse;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the adapter can exist before data arrives.
        return drugUse == null ? 0 : drugUse.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (drugUse == null) return 0;
        // A group whose drug list is null shows no children, which keeps getChild and getChildView
        // from being asked for them.
        List<DocAdviceDrug> drugs = drugUse.get(groupPosition).list;
        return drugs == null ? 0 : drugs.size();
    }

    public List<OldManDrugUseDetail> getData() {
        return drugUse;
    }

    public void setData(List<OldManDrugUseDetail> data) {
        this.drugUse = data;
        notifyDataSetChanged();
    }

    public void addData(List<OldManDrugUseDetail> data) {
        // Creates the list on first use; otherwise the new items are appended to the same list
        // object given to setData.
        if (this.drugUse == null) this.drugUse = new ArrayList<>();
        this.drugUse.addAll(data);
        notifyDataSetChanged();
    }

    public void setCheckAllListener(OnCheckAllListener listener) {
        this.checkAllListener = listener;
    }

    @Override
    public OldManDrugUseDetail getGroup(int groupPosition) {
        return drugUse.get(groupPosition);
    }

    @Override
    public DocAdviceDrug getChild(int groupPosition, int childPosition) {
        return drugUse.get(groupPosition).list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so the list cannot track items across
        // data changes by id.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows are recycled: the holder lives in the view's tag, so every field below must
        // be set on each bind or a reused row keeps old values.
        if (convertView == null) {
            convertView = lf.inflate(R.layout.item_drug_use_detail_parent2, parent, false);
            convertView.setTag(new Holder(convertView));
        }
        final OldManDrugUseDetail group = drugUse.get(groupPosition);
        Holder holder = (Holder) convertView.getTag();
        // The image path is appended to HttpRequest.IMAGEURL; the default user icon shows while
        // loading.
        HuiImage.getInstance().from(activity, HttpRequest.IMAGEURL + group.image).figLoading(R.drawable.icon_main_user_default).loaderCircle(holder.ivUser);
        holder.tvUser.setText(group.realname);
        holder.tvRoom.setText(group.areacode);
        holder.cbAge.setText(group.age + "岁");
        // Checked only when gender is exactly "男"; a null or empty gender leaves it unchecked.
        holder.cbAge.setChecked(!TextUtils.isEmpty(group.gender) && group.gender.equals("男"));
        holder.tvType.setText(group.ability);
        holder.tvLevel.setText(group.care_require);
        holder.cbNum.setText(group.drug_count + "种");
        holder.ivSelected.setImageResource(isExpanded ? R.drawable.icon_up : R.drawable.icon_down);
        holder.ck_user.setChecked(group.intChecked == 1);

        // Any nonzero drug_waring shows the warning icon; only 0 hides it.
        if (group.drug_waring == 0) {
            holder.ivWarning.setVisibility(View.GONE);
        } else {
            holder.ivWarning.setVisibility(View.VISIBLE);
        }
        // Set again on every bind so the click acts on the group now shown in this recycled row.
        holder.ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips 1 to 0 and any other value to 1.
                group.intChecked = group.intChecked == 1 ? 0 : 1;
                if (group.list != null) for (DocAdviceDrug drug : group.list) {
                    // Only drugs with waring 0 and status "未服用" follow the group. Example: with
                    // drugs A taken, B pending and C short, checking the group sets only B to 1.
                    if (drug.waring == 0 && drug.status.equals("未服用")) {
                        drug.intChecked = group.intChecked;
                    }
                }
                notifyDataSetChanged();
                // Listener fires after the refresh so the caller sees the updated flags.
                if (checkAllListener != null) checkAllListener.onCallback();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = lf.inflate(R.layout.item_drug_use_detail_child2, parent, false);
            convertView.setTag(new ChildHolder(convertView));
        }

        ChildHolder childHolder = (ChildHolder) convertView.getTag();
        // Child rows reuse their ChildHolder through the view tag just like group rows.
        final DocAdviceDrug drug = drugUse.get(groupPosition).list.get(childPosition);
        childHolder.tv_name.setText(drug.name);
        // Dose text is the two values joined, e.g. use_per "2" and unit "片" give "2片".
        childHolder.tv_count.setText(drug.use_per + drug.unit);
        childHolder.tv_type.setText(drug.time);
        childHolder.ck_drug.setChecked(drug.intChecked == 1);
        childHolder.tv_drug_type.setVisibility(!TextUtils.isEmpty(drug.drug_type) && drug.drug_type.equals("临时") ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the row layout from shifting when the icon is hidden.
        childHolder.iv_warning.setVisibility(drug.waring == 1 ? View.VISIBLE : View.INVISIBLE);
        // Taken drugs and drugs with waring set get a grey background; others are white.
        if (drug.status.equals("已服用") || drug.waring == 1) {
            childHolder.ll_drug_long.setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {
            childHolder.ll_drug_long.setBackgroundColor(Color.WHITE);
        }
        childHolder.ll_drug_long.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drug.waring == 0) {
                    if (drug.status.equals("已服用")) {
                        revertDrug(groupPosition, drug);
                    } else {
                        // After toggling the drug, the group is checked only if every eligible
                        // drug is checked. Example: two pending drugs with one checked gives group
                        // 0; both checked gives 1; no eligible drugs gives 1.
                        drug.intChecked = drug.intChecked == 1 ? 0 : 1;
                        OldManDrugUseDetail group = getGroup(groupPosition);
                        group.intChecked = 1;
                        // group.list is non-null here because the tapped drug was read from it.
                        // The loop variable shadows the outer drug.
                        for (DocAdviceDrug drug : group.list) {
                            if (drug.waring == 0 && drug.status.equals("未服用") && drug.intChecked != 1) {
                                group.intChecked = 0;
                                break;
                            }
                        }
                        notifyDataSetChanged();
                        if (checkAllListener != null) checkAllListener.onCallback();
                    }
                } else {
                    activity.showText("药品不足");
                }
            }
        });
        return convertView;
    }

    /**
     * 撤销已服用的药品
     */
    private void revertDrug(final int groupPos, final DocAdviceDrug drug) {
        // The menu has one entry, so which and keyword are not needed; choosing it leads to a
        // confirm dialog.
        String[] comand = {"撤销"};
        HuiComments.showSelectDialog(null, activity, comand, new HuiComments.SelectCallback() {
            @Override
            public void onSelect(int which, String keyword) {
                HuiComments.showAlertDialog(activity, null, "药品已经使用，确定要撤销吗?",
                        "确定", "取消", new DialogCallback() {
                            @Override
                            public void callback() {
                                // The request body is a JSON array holding one object with task_id
                                // and operate, built with Gson.
                                Map<String, String> params = new HashMap<>();
                                params.put("task_id", drug.task_id);
                                params.put("operate", "-2");
                                List<Map<String, String>> list = new ArrayList<>();
                                list.add(params);
                                String param = new Gson().toJson(list);
                                activity.httpPostToken(HttpRequest.onekeydrugdone(param), new HttpCallback() {
                                    @Override
                                    public void onResponse(RespEntity resp) {
                                        activity.showText(resp.getMsg());
                                        // Locally marks the drug pending again and gives it the
                                        // group's current check state, so it matches a group that
                                        // was checked earlier. The check-all listener is not fired
                                        // here.
                                        drug.status = "未服用";
                                        drug.intChecked = getGroup(groupPos).intChecked;
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        });
            }
        });
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class Holder {
        @BindView(R.id.ll_check)
        LinearLayout ll_check;
        @BindView(R.id.ck_user)
        CheckBox ck_user;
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
        @BindView(R.id.iv_selected)
        ImageView ivSelected;

        public Holder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Filled by findViewById rather than ButterKnife; iv_warning relies on the generic
     * findViewById and needs no cast.
     */
    class ChildHolder {
        LinearLayout ll_drug_long;
        CheckBox ck_drug;
        ImageView iv_warning;
        TextView tv_drug_type;
        TextView tv_name;
        TextView tv_count;
        TextView tv_type;

        public ChildHolder(View itemView) {
            ll_drug_long = (LinearLayout) itemView.findViewById(R.id.ll_drug_long);
            ck_drug = (CheckBox) itemView.findViewById(R.id.ck_drug);
            tv_drug_type = (TextView) itemView.findViewById(R.id.tv_drug_type);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            iv_warning = itemView.findViewById(R.id.iv_warning);
        }
    }


    /**
     * Fired after each group or drug check toggle, so the owner can refresh any totals or
     * select-all control.
     */
    public interface OnCheckAllListener {
        void onCallback();
    }

}
