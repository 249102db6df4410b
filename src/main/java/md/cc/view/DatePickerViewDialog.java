/*
 * A date-and-time picker dialog bound to an Activity and an optional TextView. The picker layout
 * is inflated once at construction, starting at the current date and time. show() opens an
 * AlertDialog around it. Its positive button reads both pickers, formats the result (by default
 * "yyyy-MM-dd HH:mm"), writes it to the TextView if one was given, and passes it to the listener.
 * hideDatePicker and hideTimePicker return this so they can be chained before show().
 */
package md.cc.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import md.cc.R;

public class DatePickerViewDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    private DatePicker datePicker;
    private TimePicker timePicker;
    private View dateTimeLayout;

    private SimpleDateFormat def_format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private String stringDate;

    private boolean is24Hour = true;

    private Activity activity;

    private TextView textView;

    public DatePickerViewDialog(Activity activity, TextView showTextView, boolean is24HourView) {
        this.activity = activity;
        this.textView = showTextView;
        // Sets the flag before initDatePicker runs, since initDatePicker applies it to the
        // TimePicker.
        this.is24Hour = is24HourView;
        initDatePicker();
    }

    public DatePickerViewDialog(Activity activity, TextView showTextView) {
        // Without an explicit flag the time picker uses the 12-hour view.
        this(activity, showTextView, false);
    }

    private void initDatePicker() {
        Calendar calendar = new GregorianCalendar();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Inflated with no parent so the same view can be given to a new AlertDialog each time
        // show() is called.
        dateTimeLayout = View.inflate(activity, R.layout.date_picker_dialog_layout, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.date_picker);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.time_picker);
        // Both pickers start at the current date and time. Month is 0-based here, as Calendar
        // returns it.
        datePicker.init(year, month, day, this);
        timePicker.setIs24HourView(is24Hour);
        timePicker.setOnTimeChangedListener(this);
    }

    /**
     * 隐藏日期选择
     * @return
     */
    public DatePickerViewDialog hideDatePicker(){
        if(datePicker.getVisibility()!=View.GONE)
            datePicker.setVisibility(View.GONE);
        return this;
    }

    /**
     * 隐藏时间选择
     * @return
     */
    public DatePickerViewDialog hideTimePicker(){
        if(timePicker.getVisibility()!=View.GONE)
            timePicker.setVisibility(View.GONE);
        return this;
    }

    private void setDate(int year, int month, int day, int hour, int minute) {
        Calendar calendar1 = new GregorianCalendar();
        // DatePicker months are 0-based like Calendar's, so they pass through unchanged: index 0
        // is formatted as "01". Seconds are left at the current time but are not in the default
        // pattern.
        calendar1.set(year, month, day, hour, minute);
        stringDate = def_format.format(calendar1.getTime());
    }

    public void setDateFormatTemplate(String format){
        // Replaces the formatter. Only results produced by later OK presses use the new pattern.
        def_format = new SimpleDateFormat(format, Locale.getDefault());
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
    }

    public void show() {
        // The layout may still be attached to the dialog from an earlier show(). A view that
        // already has a parent cannot be added again, so it is detached first.
        if (dateTimeLayout.getParent() instanceof ViewGroup) ((ViewGroup) dateTimeLayout.getParent()).removeView(dateTimeLayout);
        new AlertDialog.Builder(activity).setView(dateTimeLayout).setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The value is read from the pickers only when the button is pressed, so
                // stringDate stays null until the first confirmation.
                setDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                if(textView!=null) textView.setText(stringDate);
                if(null != onDatePickerListener) onDatePickerListener.callback(stringDate);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).show();
    }

    private OnDatePickerListener onDatePickerListener;

    public void setOnDatePickerListener(OnDatePickerListener onDatePickerListener) {
        this.onDatePickerListener = onDatePickerListener;
    }

    public interface OnDatePickerListener{
        void callback(String date);
    }

}
