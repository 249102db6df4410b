/*
 * Fills each row of a list of TaskOldman records with a round avatar, name, area code, gender and
 * age, ability and care needs, and task count. The warning label is shown only when status is
 * non-empty.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.bean.TaskOldman;
import md.cc.utils.HttpRequest;

public class TaskManagerAdapter extends HuiAdapter<TaskOldman, TaskManagerAdapter.ViewHolder> {

    public TaskManagerAdapter(Activity mContext, RecyclerView recyclerView) {
        super(mContext, recyclerView, R.layout.item_task_manager);
    }

    @Override
    public void getView(TaskManagerAdapter.ViewHolder holder, int position) {
        TaskOldman bean = getDatas().get(position);
        HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + bean.image).figLoading(R.drawable.icon_main_user_default).loaderCircle(holder.ivUser);
        holder.tvWarning.setText(bean.status);
        // A recycled holder may have hidden the label earlier, so visibility is set on both
        // branches.
        if (TextUtils.isEmpty(bean.status)) {
            holder.tvWarning.setVisibility(View.GONE);
        } else {
            holder.tvWarning.setVisibility(View.VISIBLE);
        }
        holder.tvUser.setText(bean.realname);
        holder.tvRoom.setText(bean.areacode);
        // The check box stands for gender: it is checked only when gender equals "男". gender must
        // be non-null here.
        holder.cbAge.setChecked(bean.gender.equals("男"));
        holder.cbAge.setText(bean.age + "岁");
        // Ability and care needs share one line, so "A" and "B" show as "A | B".
        holder.tvType.setText(bean.ability + " | " + bean.care_require);
        holder.tvState.setText(bean.task_count1);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_warning)
        TextView tvWarning;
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
        @BindView(R.id.tv_state)
        TextView tvState;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
