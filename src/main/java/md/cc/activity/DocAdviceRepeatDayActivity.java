/*
 * Lets the user choose how often a drug repeats. The options are every day, once every N days with
 * N from 1 to 60 on a number picker, or on chosen weekdays toggled in a grid. The incoming string
 * decides which option starts checked and which weekdays start selected. Each weekday label
 * carries an Integer tag of 0 or 1, which the click listener flips and the submit button reads, so
 * that tag is the only record of the week selection. On confirm, a comma-separated string is
 * broadcast under DocAdviceAddDrugActivity's class name and the screen closes.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.l1512.frame.utils.HuiToolCtx;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.GridLayoutHelper;
import md.cc.view.NumberPickerLayout;

public class DocAdviceRepeatDayActivity extends SectActivity {
    private RadioGroup radioGroup;
    private GridLayout gridlayout;
    private NumberPickerLayout picker;
    private String mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_docadvice_repeat_day);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        gridlayout = (GridLayout) findViewById(R.id.gridlayout);
        picker = (NumberPickerLayout) findViewById(R.id.picker);

        // Any string containing "周" selects weekday mode, the exact text "每天" selects daily mode,
        // and anything else selects day-count mode.
        mDay = (String) getIntentValue();
        if (mDay.contains("周")) {
            radioGroup.check(R.id.radio_week);
            gridlayout.setVisibility(View.VISIBLE);
            picker.setVisibility(View.GONE);
        } else if (mDay.equals("每天")) {
            // Only the radio button is checked here, so the grid and picker keep the visibility
            // the layout gives them. The listener that would hide both is attached further down
            // and does not fire for this call.
            radioGroup.check(R.id.radio_day);
        } else {
            radioGroup.check(R.id.radio_part_day);
            gridlayout.setVisibility(View.GONE);
            picker.setVisibility(View.VISIBLE);
        }

        // Picker entries are the strings "1" to "60", so index i holds i + 1.
        String[] days = new String[60];
        for (int i = 0; i < 60; i++) {
            days[i] = (i + 1) + "";
        }
        picker.setPickers(days);

        initWeekView();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_day) {
                    gridlayout.setVisibility(View.GONE);
                    picker.setVisibility(View.GONE);
                } else if (checkedId == R.id.radio_week) {
                    gridlayout.setVisibility(View.VISIBLE);
                    picker.setVisibility(View.GONE);
                } else {
                    gridlayout.setVisibility(View.GONE);
                    picker.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onLoad() {

    }

    private void initWeekView() {
        String[] weeks = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

        int margin = HuiToolCtx.getInstance().getPxs(12.0F);
        int height = HuiToolCtx.getInstance().getPxs(34.0F);
        int defaultTextColor = ActivityCompat.getColor(this, R.color.defaultTextColor666666);
        int ThemeColor = ActivityCompat.getColor(this, R.color.ThemeColor);
        // This is integer arithmetic: where 12 dp is 36 px, the second argument is 36 / 3 * 2 = 24
        // px.
        GridLayoutHelper helper = new GridLayoutHelper(5, margin / 3 * 2, margin);
        helper.mHeight = height;
        for (int i = 0; i < weeks.length; i++) {
            TextView view = new TextView(this);
            view.setGravity(Gravity.CENTER);
            view.setText(weeks[i]);
            view.setTag(0);
            view.setOnClickListener(WeekClickListener);
            // A day is preselected when its label appears anywhere in mDay, so "周一,周三" gives the
            // first and third labels tag 1 and the theme border.
            if (mDay != null && mDay.contains(weeks[i])) {
                view.setTag(1);
                view.setBackgroundResource(R.drawable.shape_stroke_border_theme);
                view.setTextColor(ThemeColor);
            } else {
                view.setBackgroundResource(R.drawable.shape_stroke_border_ccc);
                view.setTextColor(defaultTextColor);
            }
            gridlayout.addView(view, helper.getLayoutParams(i));
        }
    }

    /**
     * Flips the tag between 0 and 1 and restyles the label to match. The tag must already be an
     * Integer, which initWeekView sets on every label.
     */
    private View.OnClickListener WeekClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView view = (TextView) v;
            int sign_color = (int) view.getTag();
            sign_color = sign_color == 0 ? 1 : 0; //选中或取消选中
            view.setTag(sign_color);
            if (sign_color == 1) {
                view.setBackgroundResource(R.drawable.shape_stroke_border_theme);
                view.setTextColor(ActivityCompat.getColor(DocAdviceRepeatDayActivity.this, R.color.ThemeColor));
            } else {
                view.setBackgroundResource(R.drawable.shape_stroke_border_ccc);
                view.setTextColor(ActivityCompat.getColor(DocAdviceRepeatDayActivity.this, R.color.defaultTextColor666666));
            }
        }
    };

    @Override
    protected void initialHeader(Button btnReturn, Button btnTitle, Button btnSubmit) {
        super.initialHeader(btnReturn, btnTitle, btnSubmit);
        btnTitle.setText("重复");
        btnSubmit.setText("确定");
        // Every branch builds the result with a trailing comma, and the last character is stripped
        // before broadcasting.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder builder; //返回字符串
                int id = radioGroup.getCheckedRadioButtonId();
                if (id == R.id.radio_day) {
                    builder = new StringBuilder("每天,");
                } else if (id == R.id.radio_part_day) {
                    builder = new StringBuilder(picker.getDisplayValue() + "天,");
                } else {
                    // Any other checked id is read as weekday mode. Labels are appended in grid
                    // order, so tapping Sunday before Monday still yields "周一,周日,".
                    builder = new StringBuilder();
                    int count = gridlayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        TextView view = (TextView) gridlayout.getChildAt(i);
                        int sign_color = (int) view.getTag();
                        if (sign_color == 1) {
                            builder.append(view.getText().toString()).append(",");
                        }
                    }
                }
                // Only the weekday branch can leave the builder empty, when no label has tag 1. In
                // that case the screen stays open and shows a prompt.
                if (builder.length() == 0) {
                    showText("请选择每周天数");
                    return;
                }

                // Removing the final comma gives, for example, "每天", "3天" for a picker value of 3,
                // or "周一,周三".
                broadWatch(DocAdviceAddDrugActivity.class.getName(), builder.deleteCharAt(builder.length() - 1).toString());
                finish();
            }
        });
    }
}
