/*
 * Lists Doctor entries on item_doctor_list, each with a round avatar, a name and a phone number.
 * The constructor casts the activity to SectActivity, so it must be one. The avatar URL is
 * HttpRequest.IMAGEURL plus doctor.img, with a default user image shown while loading. Tapping the
 * number asks HuiToolCtx to place a call to it.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.Doctor;
import md.cc.utils.HttpRequest;

public class DoctorAdapter extends HuiAdapter<Doctor, DoctorAdapter.Holder> {

    SectActivity activity;
    public DoctorAdapter(Activity act, RecyclerView rv) {
        super(act, rv, R.layout.item_doctor_list);
        activity = (SectActivity) act;
    }

    @Override
    public void getView(Holder holder, int position) {
        final Doctor doctor =getDatas().get(position);
        HuiImage.getInstance().from(activity,HttpRequest.IMAGEURL+doctor.img).figLoading(R.drawable.default_user_image).loaderCircle(holder.iv_header);
        holder.tv_doctor.setText(doctor.realname);
        holder.tv_mobile.setText(doctor.mobile);
        // A new listener is set on each bind and captures the final local doctor. A reused row
        // therefore dials the doctor it currently shows.
        holder.tv_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuiToolCtx.getInstance().sendCall(activity,doctor.mobile);
            }
        });
    }


    class Holder extends RecyclerView.ViewHolder {
        TextView tv_doctor,tv_mobile;
        ImageView iv_header;
        public Holder(View item) {
            super(item);
            tv_doctor = (TextView) item.findViewById(R.id.tv_doctor_name);
            tv_mobile = (TextView) item.findViewById(R.id.tv_mobile);
            iv_header = (ImageView) item.findViewById(R.id.iv_header);
        }
    }

}
