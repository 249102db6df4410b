/*
 * Binds Module entries into layout_main_top_item cells, and every cell is forced to a height of a
 * quarter of the screen width. Every cell except the last loads its icon from the image address
 * plus module.image. The last cell treats module.image as a local drawable resource id.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

import md.cc.R;
import md.cc.bean.Module;
import md.cc.utils.HttpRequest;

public class MainAdapter extends HuiAdapter<Module, MainAdapter.ViewHolder> {
    private int itemHeight;

    public MainAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.layout_main_top_item);
        // This is computed once in the constructor: a screen 1080 pixels wide gives cells 270
        // pixels high.
        itemHeight = HuiToolCtx.getInstance().getScreenWidth() / 4;
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        holder.linear_main.getLayoutParams().height = itemHeight;
        Module module = getDatas().get(position);
        holder.tv_title.setText(module.name);
        // INVISIBLE rather than GONE keeps the badge's space in the cell when isNew is 0.
        holder.tv_num.setVisibility(module.isNew == 0 ? View.INVISIBLE : View.VISIBLE);
        if (position == getDatas().size() - 1) {
            // For the last item, module.image must hold a decimal integer, or parseInt throws
            // NumberFormatException.
            holder.iv_icon.setImageResource(Integer.parseInt(module.image));
        } else {
            HuiImage.getInstance()
                    .from(getContext(), HttpRequest.IMAGEURL + module.image)
                    .loader(holder.iv_icon);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linear_main;
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_num;

        ViewHolder(View view) {
            super(view);
            linear_main = (LinearLayout) view.findViewById(R.id.liner_main);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
