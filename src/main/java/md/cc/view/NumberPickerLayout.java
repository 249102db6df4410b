/*
 * Wraps one NumberPicker from an inflated layout so it shows a list of strings. setPickers maps
 * the picker range 0 to length - 1 onto the array. getDisplayValue turns the current index back
 * into its string.
 */
package md.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import md.cc.R;

/**
 *<p>自定义使用numberPicker的layout</p>
 *<note>
 *    <li>setPickers(String[]) : 重新设置Picker的值</li>
 *    <li>String getDisplayValue() ：获取Picker值</li>
 *</note>
 */
public class NumberPickerLayout extends FrameLayout {

    static final String BUG = "NumberPickerLayout";

    private NumberPicker number_picker;

    public NumberPickerLayout(Context context) {
        super(context);
        init();
    }

    public NumberPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberPickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.layout_time_subscribe, this);
        number_picker = (NumberPicker) findViewById(R.id.number_picker);
    }

    public void setPickers(String[] data){
        // The old displayed array is cleared before the range changes, so the new range never gets
        // paired with an array of a different size.
        number_picker.setDisplayedValues(null);
        number_picker.setMinValue(0);
        // With 3 strings the range is 0 to 2, and each value is an index into data.
        number_picker.setMaxValue(data.length-1);
        number_picker.setDisplayedValues(data);
    }

    public String getDisplayValue(){
        // Works because setPickers fixes the minimum at 0. With value 1 and data {"a","b","c"}
        // this returns "b".
        return number_picker.getDisplayedValues()[number_picker.getValue()];
    }

}
