/*
 * Lists staff accounts with their profile details and a button that switches an account's status
 * through a confirm dialog and an HTTP request. getView fills a Holder from the UserBean at each
 * position and sets a fresh click listener. On confirm, that listener calls userEnable. userEnable
 * posts the flipped status through the hosting SectActivity; on response it writes the returned
 * status back into the same bean and rebinds the list. The constructor casts its context to
 * SectActivity, so any other Activity makes it throw ClassCastException.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiComments;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.UserBean;
import md.cc.utils.HttpRequest;

public class StaffManagerAdapter extends HuiAdapter<UserBean, StaffManagerAdapter.Holder> {
    /**
     * The host activity supplies both the logged-in user, for the self check, and httpPost, for
     * the status request.
     */
    SectActivity activity;

    public StaffManagerAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_staff_mgr);
        activity = (SectActivity) context;
    }

    @Override
    public void getView(Holder holder, int position) {
        // The bean is final so the click listener and dialog callback can capture it. Changing its
        // status later is seen by both.
        final UserBean user = getDatas().get(position);
        // Rows without profileInfo bind only name and mobile, with no toggle button, so every
        // profileInfo read below is on a non-null value.
        if (user.profileInfo == null) {
            holder.img_head.setImageResource(R.drawable.default_user_image);
            holder.tvName.setText(user.realname);
            holder.tvProfession.setText("");
            holder.tvDate.setText("");
            holder.tvAddr.setText("");
            holder.tvMobile.setText(user.mobile);
            holder.btn_submit.setVisibility(View.GONE);
            // The listener is cleared as well as hidden. A recycled holder may still carry a
            // listener from a row that had profileInfo, and that listener acts on another user.
            holder.btn_submit.setOnClickListener(null);
            return;
        }
        HuiImage.getInstance().
                from(getContext(), HttpRequest.IMAGEURL + user.img).
                figLoading(R.drawable.default_user_image).
                loaderCircle(holder.img_head);
        holder.tvName.setText(user.realname);
        holder.tvProfession.setText(user.profileInfo.office);
        // join_time is followed by a fixed suffix. A null join_time would be shown as the text
        // "null" by string concatenation.
        holder.tvDate.setText(user.profileInfo.join_time + "入职");
        // A null or empty addr shows a fixed placeholder text instead of a blank field.
        holder.tvAddr.setText(TextUtils.isEmpty(user.profileInfo.addr) ? "暂无地址信息" : user.profileInfo.addr);
        holder.tvMobile.setText(user.mobile);
        // Status 0 gets the orange button with the disable label. Any other status, for example 1,
        // gets the blue button with the re-enable label.
        if (user.status == 0) {
            holder.btn_submit.setBackgroundResource(R.drawable.shape_btn_orange);
            holder.btn_submit.setText("账户禁用");
        } else {
            holder.btn_submit.setBackgroundResource(R.drawable.shape_btn_blue);
            holder.btn_submit.setText("账户解禁");
        }
        // The logged-in user cannot toggle their own account
        if (user.id == activity.getUserBean().id) {
            holder.btn_submit.setVisibility(View.GONE);
        } else {
            holder.btn_submit.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, replacing whichever one the recycled holder had. A
        // click therefore always acts on the user of the row currently shown.
        holder.btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String alert = "";
                // The prompt reads user.status at click time, so it agrees with the button label
                // after the refresh that follows a change.
                if (user.status == 0) {
                    alert = "是否禁用该账户?";
                } else {
                    alert = "是否解禁该账户?";
                }

                HuiComments.showAlertDialog(getContext(), "", alert, "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        userEnable(user);
                    }
                });
            }
        });
    }

    /**
     * Sends the opposite of the current status: 0 becomes 1, and any other value, for example 1 or
     * 2, becomes 0.
     */
    private void userEnable(final UserBean user) {
        int status;
        if (user.status == 0) {
            status = 1;
        } else {
            status = 0;
        }
        activity.httpPost(HttpRequest.userEnable(user.id, status), new HttpCallback<UserBean>() {

            @Override
            public void onResponse(RespEntity<UserBean> respEntity) {
                // The bean takes the status returned by the server rather than the one requested.
                // notifyDataSetChanged then rebinds every row, so the button colour and label
                // follow.
                user.status = respEntity.getResult().status;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up its seven views once per inflated row, by id.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tvName;
        TextView tvProfession;
        TextView tvDate;
        TextView tvAddr;
        TextView tvMobile;
        Button btn_submit;

        public Holder(View view) {
            super(view);
            img_head = view.findViewById(R.id.img_head);
            tvName = view.findViewById(R.id.tv_name);
            tvProfession = view.findViewById(R.id.tv_profession);
            tvDate = view.findViewById(R.id.tv_date);
            tvAddr = view.findViewById(R.id.tv_addr);
            tvMobile = view.findViewById(R.id.tv_mobile);
            btn_submit = view.findViewById(R.id.btn_submit);
        }
    }
}
