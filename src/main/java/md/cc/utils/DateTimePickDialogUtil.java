/*
 * Builds and shows a date picker, optionally with a 24-hour time picker, as an alert dialog. The
 * setters only take effect if called before dateTimePicKDialog, which reads them when it builds
 * the dialog. One SimpleDateFormat both parses the initial value and formats the picked result, so
 * the initial text must match the template. getDateStr is an unrelated static reformatting helper.
 */
package md.cc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框: on 确定 the picked value, formatted with the template, is written into the
 * TextView and handed to the callback, if one is set.
 */
public class DateTimePickDialogUtil {
    private Activity activity;
    /** 初始时间, in the template's format; null starts from now */
    private String initDateTime;
    /**
     * Used both to parse initDateTime and to format the result; a template without hours and
     * minutes drops whatever the time picker sets.
     */
    private String dateFormatTemplate = "yyyy-MM-dd HH:mm";
    private boolean showTimePicker = true;
    private DateTimePickCallback callback;

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public void setDateFormatTemplate(String dateFormatTemplate) {
        this.dateFormatTemplate = dateFormatTemplate;
    }

    public void setShowTimePicker(boolean showTimePicker) {
        this.showTimePicker = showTimePicker;
    }

    public void setDateTimePickCallback(DateTimePickCallback callback) {
        this.callback = callback;
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        // Created per call and shared by the parse above and the click handler below, so both
        // always use the same template.
        final SimpleDateFormat format = new SimpleDateFormat(dateFormatTemplate, Locale.getDefault());
        final Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(initDateTime)) {
            try {
                calendar.setTime(format.parse(initDateTime));
            } catch (ParseException e) {
                // 无法解析时从当前时间开始
            }
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        // Months are zero-based in both Calendar and DatePicker, so the value passes straight
        // through; the null listener means the pickers are only read when 确定 is pressed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        layout.addView(datePicker);
        // Created even when hidden so the click handler can reference it; it is only read when
        // showTimePicker is set.
        final TimePicker timePicker = new TimePicker(activity);
        if (showTimePicker) {
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            layout.addView(timePicker);
        }
        // show() both builds and displays the dialog, so the returned dialog is already on screen.
        return new AlertDialog.Builder(activity)
                .setTitle(showTimePicker ? "选择时间" : "选择日期")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the fields set here change; seconds, milliseconds and, without the
                        // time picker, hour and minute keep their values from the initial parse or
                        // from the current time.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (showTimePicker) {
                            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        }
                        // With the default template, picking 3 May 2018 and 09:05 gives
                        // "2018-05-03 09:05".
                        String dateTime = format.format(calendar.getTime());
                        inputDate.setText(dateTime);
                        if (callback != null)
                            callback.onDateChanged(dateTime);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * "2018-05-03 12:34:56" -> "05-03 12:34"; text in another form is returned as it is.
     */
    public static String getDateStr(String time) {
        if (TextUtils.isEmpty(time))
            return "";
        try {
            // Input lacking seconds, such as "2018-05-03 12:34", fails to parse and is returned
            // unchanged by the catch below.
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Receives the same formatted string that was just written into the TextView.
     */
    public interface DateTimePickCallback {
        void onDateChanged(String dateTime);
    }
}
