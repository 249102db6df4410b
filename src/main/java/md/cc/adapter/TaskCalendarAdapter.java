/*
 * Shows the days of a task calendar as RecyclerView cells, each with a date and the day's shift
 * names. Cells are tinted from a per-day hex colour when one is given. Every cell gets a fixed
 * height computed from the screen width. Each holder saves the layout's original text colours, so
 * a cell without a colour can be reset after recycling.
 */
package md.cc.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.utils.HuiToolCtx;

import md.cc.R;
import md.cc.bean.oldmantask.TaskCalendar;

public class TaskCalendarAdapter extends HuiAdapter<TaskCalendar, TaskCalendarAdapter.ViewHolder> {

    // Height of one cell in a seven-column week row
    private int itemHeight;

    public TaskCalendarAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_task_calendar);

        // The height is the screen width minus 6, divided by 7 with integer division. For example,
        // a 1080-pixel-wide screen gives (1080 - 6) / 7 = 153.
        itemHeight = (HuiToolCtx.getInstance().getScreenWidth() - 6) / 7;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_date;
        TextView tv_schedule;
        ColorStateList dateColors;
        ColorStateList scheduleColors;

        public ViewHolder(View view) {
            super(view);
            tv_date = view.findViewById(R.id.tv_date);
            tv_schedule = view.findViewById(R.id.tv_schedule);
            // Both colour lists are captured in the constructor, before any bind changes the text
            // colours.
            dateColors = tv_date.getTextColors();
            scheduleColors = tv_schedule.getTextColors();
        }
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        // The height is applied on every bind, so recycled cells also keep the fixed size.
        holder.itemView.getLayoutParams().height = itemHeight;
        TaskCalendar entity = getDatas().get(position);
        holder.tv_date.setText(entity.time_day);
        holder.tv_schedule.setText(entity.shift_names);
        if (!TextUtils.isEmpty(entity.text_color)) {
            // text_color has no leading '#', so one is added; "FF0000" becomes "#FF0000". A
            // malformed value makes Color.parseColor throw IllegalArgumentException.
            int color = Color.parseColor("#" + entity.text_color);
            holder.tv_schedule.setTextColor(color);
            holder.tv_date.setTextColor(color);
        } else {
            // Restoring the saved colours undoes a tint left on this recycled holder by an earlier
            // day.
            holder.tv_schedule.setTextColor(holder.scheduleColors);
            holder.tv_date.setTextColor(holder.dateColors);
        }

        // Empty shift names, or a lone "-", hide the schedule line; any other text shows it.
        if (TextUtils.isEmpty(entity.shift_names) || TextUtils.equals(entity.shift_names, "-")) {
            holder.tv_schedule.setVisibility(View.GONE);
        } else {
            holder.tv_schedule.setVisibility(View.VISIBLE);
        }
    }
}
