/*
 * Shows TaskOldman rows like the task-manager list, but with a selection check on each row. The
 * check is stored in each record's selected field, where 1 means selected. Tapping a row's check
 * area flips that flag, rebinds the list, and sets the host activity's ck_all box to whether every
 * record is now selected. The constructor casts its context to TaskOnekeyOldmanActivity, so the
 * adapter works only inside that activity.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.activity.TaskOnekeyOldmanActivity;
import md.cc.bean.TaskOldman;
import md.cc.utils.HttpRequest;

public class TaskOnekeyOldmanAdapter extends HuiAdapter<TaskOldman, TaskOnekeyOldmanAdapter.ViewHolder> {

    /**
     * Held so the click handler can reach ck_all. The constructor's cast throws ClassCastException
     * for any other activity.
     */
    private TaskOnekeyOldmanActivity activity;

    public TaskOnekeyOldmanAdapter(Activity mContext, RecyclerView recyclerView) {
        super(mContext, recyclerView, R.layout.item_task_onekey_oldman);
        activity = (TaskOnekeyOldmanActivity) mContext;
    }

    @Override
    public void getView(TaskOnekeyOldmanAdapter.ViewHolder holder, int position) {
        final TaskOldman bean = getDatas().get(position);

        holder.tv_warning.setText(bean.status);
        holder.tv_name.setText(bean.realname);
        holder.tv_room.setText(bean.areacode);
        holder.cb_age.setChecked(bean.gender.equals("男"));
        holder.cb_age.setText(bean.age + "岁");
        holder.tv_type.setText(bean.ability + " | " + bean.care_require);
        holder.tv_state.setText(bean.task_count1);
        HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + bean.image).figLoading(R.drawable.icon_main_user_default).loaderCircle(holder.iv_head);

        // Any value other than 1 shows as unchecked.
        holder.check_title.setChecked(bean.selected == 1 ? true : false);
        if (TextUtils.isEmpty(bean.status)) {
            holder.tv_warning.setVisibility(View.GONE);
        } else {
            holder.tv_warning.setVisibility(View.VISIBLE);
        }

        // Each bind replaces the listener, so it captures the record now shown in this row.
        holder.ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle maps 1 to 0 and any other value to 1.
                bean.selected = bean.selected == 1 ? 0 : 1;
                notifyDataSetChanged();

                // The scan stops at the first record whose selected is 0, and any value other than
                // 0 counts as selected.
                boolean allSelected = true;
                for (TaskOldman bean : getDatas()) {
                    if (bean.selected == 0) {
                        allSelected = false;
                        break;
                    }
                }
                activity.ck_all.setChecked(allSelected);
            }
        });
    }

    /**
     * These views are looked up by hand rather than through ButterKnife, so an id missing from the
     * layout leaves its field null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_check;
        ImageView iv_head;
        TextView tv_name;
        TextView tv_room;
        TextView tv_type;
        TextView tv_state;
        TextView tv_warning;
        CheckedTextView check_title;
        CheckBox cb_age;

        ViewHolder(View view) {
            super(view);
            ll_check = (LinearLayout) view.findViewById(R.id.ll_check);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_room = (TextView) view.findViewById(R.id.tv_room);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            tv_warning = (TextView) view.findViewById(R.id.tv_warning);
            check_title = (CheckedTextView) view.findViewById(R.id.check_title);
            cb_age = (CheckBox) view.findViewById(R.id.cb_age);
        }
    }

}
