/*
 * An inline time picker with a title, OK and cancel that inflates its layout into itself. The date
 * part comes from the moment the view is built. Each time change reformats stringDate, by default
 * as "HH:mm". OK stores the picker's time and then notifies the listener, and cancel hides the
 * view.
 */
package md.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import md.cc.R;

public class DatePickerView extends LinearLayout  implements  TimePicker.OnTimeChangedListener {

    private TimePicker timePicker;
    private View dateTimeLayout;
    private TextView tv_title;
    /**
     * Year, month and day are captured once at construction and never updated. Month is 0-based,
     * as Calendar returns it.
     */
    private int year, month, day, hour, minute;

    /**
     * The pattern can be replaced through setDateFormatTemplate, which affects only strings
     * formatted after that call.
     */
    private SimpleDateFormat def_format = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private String stringDate;

    private boolean is24Hour = true;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDatePicker();
    }

    private void initDatePicker() {
        Calendar calendar = new GregorianCalendar();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        dateTimeLayout = inflate(getContext(), R.layout.date_picker_layout, this);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.time_picker);
        tv_title = (TextView) dateTimeLayout.findViewById(R.id.tv_title);
        timePicker.setIs24HourView(is24Hour);
        timePicker.setOnTimeChangedListener(this);
        // Seeds stringDate with the current time so getStringDate has a value before any user
        // input.
        setDate(year, month, day, hour, minute);

        dateTimeLayout.findViewById(R.id.rl_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(GONE);
            }
        });
        dateTimeLayout.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the value first, so a listener that calls getStringDate from onTime sees
                // the chosen time.
                setDate(year, month, day, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                if(null != onDatePickerListener) onDatePickerListener.onTime();
            }
        });

    }

    public void setTime(int hour, int minute) {
        // These setters make the picker fire onTimeChanged, which refreshes stringDate too.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    public void setTitle(String title){
        tv_title.setText(title);
    }

    private void setDate(int year, int month, int day, int hour, int minute) {
        Calendar calendar1 = new GregorianCalendar();
        // The seconds are left at the current time, but the default pattern does not show them.
        // With hour 9 and minute 5 the result is "09:05".
        calendar1.set(year, month, day, hour, minute);
        stringDate = def_format.format(calendar1.getTime());
    }

    public String getStringDate(){
        return stringDate;
    }

    public void setDateFormatTemplate(String format){
        // Changes the existing format object in place. stringDate keeps its old text until the
        // next time change or OK.
        def_format.applyPattern(format);
    }


    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        setDate(year, month, day, hourOfDay, minute);
    }

    private OnDatePickerListener onDatePickerListener;
    public void setOnDatePickerListener(OnDatePickerListener onDatePickerListener) {
        this.onDatePickerListener = onDatePickerListener;
    }

    public interface OnDatePickerListener{
        void onTime();
    }

}
