/*
 * Binds each ChoiceUser in the person-choice list to a row that shows the name and mobile number,
 * using the item_face_choice_person layout.
 */
package md.cc.activity.face;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.activity.face.bean.ChoiceUser;

public class FaceChoicePersonAdapter extends HuiAdapter<ChoiceUser, FaceChoicePersonAdapter.ViewHolder> {

    public int type = 0;
    FaceChoicePersonActivity activity;

    public FaceChoicePersonAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_face_choice_person);
        // The cast means only FaceChoicePersonActivity may create this adapter; any other host
        // throws ClassCastException.
        this.activity = (FaceChoicePersonActivity) activity;
    }

    @Override
    public void getView(ViewHolder viewHolder, int position) {
        ChoiceUser item = getDatas().get(position);
        viewHolder.tv_name.setText(item.name);
        viewHolder.tv_mobile.setText(item.mobile);
    }

    /**
     * Looks up the row's two text views once, so getView only has to set their text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_mobile;


        ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_mobile = (TextView) itemView.findViewById(R.id.tv_mobile);
        }
    }
}
