/*
 * Date-range filter panel. Tapping either date field opens a date-only picker, and each picked
 * date is shown in its field and stored in startDate or endDate. Clear empties both, and OK passes
 * the pair to the registered ClickListener unless an end date is set without a start date. A text
 * watcher on the start field swaps the end field's hint between an open-ended and an empty-range
 * wording.
 */
package md.cc.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.DateTimePickDialogUtil;

public class ScreenDateView extends LinearLayout {
    private SectActivity context;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private TextView tv_ok;
    private TextView tv_clear;
    public FrameLayout bg;
    public ClickListener clickListener;
    private String startDate;
    private String endDate;

    /**
     * Each constructor casts the context to SectActivity, so this view can only be built from a
     * SectActivity context; any other context fails with ClassCastException.
     */
    public ScreenDateView(Context context) {
        super(context);
        this.context = (SectActivity) context;
        init();
    }

    public ScreenDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (SectActivity) context;
        init();
    }

    public ScreenDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = (SectActivity) context;
        init();
    }

    /**
     * oninit
     */
    private void init() {
        View view = View.inflate(context, R.layout.layout_screen_date, this);

        bg = (FrameLayout) view.findViewById(R.id.bg);
        tv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) view.findViewById(R.id.tv_end_date);
        tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);


        /*
         * 监听开始时间，已写开始时间就提示默认时间段
         */
        tv_start_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty start text sets the end hint to "至今", and emptying it restores
                // "结束时间"; the hint follows the visible start text, not the stored startDate.
                if (!TextUtils.isEmpty(s.toString())) {
                    tv_end_date.setHint("至今");
                } else {
                    tv_end_date.setHint("结束时间");
                }
            }
        });


        /**
         * 开始时间
         */
        tv_start_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(context, null);
                dateTimePicKDialog.setDateFormatTemplate("yyyy-MM-dd");
                dateTimePicKDialog.setShowTimePicker(false);
                // The picker is handed a fresh, unattached TextView rather than tv_start_date; the
                // chosen date reaches this view only through the callback below, which sets both
                // the visible text and startDate.
                TextView tv_setTime = new TextView(context);
                dateTimePicKDialog.dateTimePicKDialog(tv_setTime);
                dateTimePicKDialog.setDateTimePickCallback(new DateTimePickDialogUtil.DateTimePickCallback() {
                    @Override
                    public void onDateChanged(String date) {
                        tv_start_date.setText(date);
                        startDate = date;
                    }
                });
            }
        });

        /**
         * 结束时间
         */
        tv_end_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(context, null);
                dateTimePicKDialog2.setDateFormatTemplate("yyyy-MM-dd");
                dateTimePicKDialog2.setShowTimePicker(false);
                TextView tv_setTime2 = new TextView(context);
                // As with the start field, the picked date comes back only through the callback,
                // which updates tv_end_date and endDate together.
                dateTimePicKDialog2.dateTimePicKDialog(tv_setTime2);
                dateTimePicKDialog2.setDateTimePickCallback(new DateTimePickDialogUtil.DateTimePickCallback() {
                    @Override
                    public void onDateChanged(String date) {
                        tv_end_date.setText(date);
                        endDate = date;
                    }
                });
            }
        });

        tv_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_end_date.setText("");
                tv_start_date.setText("");
                // These are empty strings rather than null, so after Clear the listener receives
                // "" for both dates; before any pick or clear they are still null.
                startDate = "";
                endDate = "";
            }
        });


        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an end date without a start date is rejected with a message. Start only,
                // both, or neither pass through, so a start date alone reaches the listener with
                // endDate null or "".
                if (TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                    context.showText("请设置开始时间");
                    return;
                }
                if (null != clickListener) {
                    clickListener.onClickListener(startDate, endDate);
                }
            }
        });

    }


    /**
     * 回调  -点击发起
     */
    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 回调
     */
    public interface ClickListener {
        void onClickListener(String startDate, String endDate);
    }
}
