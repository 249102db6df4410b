/*
 * A row of equal-width tabs built from a string array, where at most one tab can be checked at a
 * time. Each tab is a CheckBox without a button that ignores clicks, placed in a clickable
 * LinearLayout that toggles it. One shared change listener unchecks the other tabs, records the
 * checked position, and tells OnNavChangeListener. Drawables set through setStateDrawable must be
 * given before setItems, because newNavBar reads them when it creates the tabs.
 */
package md.cc.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;

public class NavFilterLayout extends LinearLayout {

    private static final String BUG = "NavFilterLayout";

    /**
     * Holds the tabs in the same order as mItems, so a tab's index here is its position.
     */
    private List<CheckBox> mCheckBoxList = new ArrayList<>();

    private OnNavChangeListener mNavChangeListener;

    private String[] mItems;

    /**
     * 当前选中的tab位置
     */
    private int mCurrent;

    /**
     * 选中tab右侧的drawable
     */
    private int yDrawable;

    /**
     * 非选中tab右侧的drawable
     */
    private int nDrawable;

    public NavFilterLayout(Context context) {
        super(context);
        init();
    }

    public NavFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setBackgroundColor(Color.rgb(0xfd, 0xfd, 0xfd));
    }

    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.d(BUG, "onCheckedChanged.... " + isChecked);
            // indexOf finds the tab's position in the list. Each tab is a different CheckBox
            // instance, so the index is unique.
            int position = mCheckBoxList.indexOf(buttonView);
            if(isChecked){
                int count = mCheckBoxList.size();
                for(int i=0;i<count;i++){
                    CheckBox temp = mCheckBoxList.get(i);
                    if(temp!=buttonView){
                        // Unchecking a tab that was checked runs this listener again, inside this
                        // call. If tab 1 was checked and tab 2 is clicked, the OnNavChangeListener
                        // first receives (1, false) and then (2, true).
                        temp.setChecked(false);
                    }
                }
                mCurrent = position;
            }
            if(mNavChangeListener!=null) mNavChangeListener.onItemChanged(buttonView, position, isChecked);
        }
    };

    private void newNavBar(){
        removeAllViews();
        mCheckBoxList.clear();
        // With no items the row stays empty and later calls to getBoxView throw.
        if(mItems==null||mItems.length==0){
            removeAllViews();
            return;
        }
        Context context = getContext();
        // One params object serves every wrapper: zero width with weight 1 splits the row evenly,
        // for example into thirds with three items.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        for(String title : mItems){
            final CheckBox checkBox = new CheckBox(context);
            checkBox.setText(title);

            checkBox.setGravity(Gravity.CENTER);
            checkBox.setButtonDrawable(null);
            // The CheckBox itself ignores taps. The wrapper's click handler is the only path that
            // toggles it, so the whole cell works as the touch target.
            checkBox.setClickable(false);
            // Every tab gets its own StateListDrawable, so the arrow icon follows each tab's
            // checked state.
            checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, getStateListDrawable(), null);
            checkBox.setCompoundDrawablePadding(40);

            checkBox.setOnCheckedChangeListener(changeListener);
            mCheckBoxList.add(checkBox);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setLayoutParams(params);
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A second tap on the checked tab unchecks it, so no tab is then checked.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            linearLayout.addView(checkBox);

            addView(linearLayout);
        }
    }

    public void setNavChangeListener(OnNavChangeListener listener){
        this.mNavChangeListener = listener;
    }

    public void setItems(String[] items){
        this.mItems = items;
        newNavBar();
    }

    /*****************************  调用方法  ****************************/
    public void setUnChecked(){
        // Acts on the last checked position. It throws if no items have been set, because
        // getBoxView rejects every position when the list is empty.
        CheckBox checkBox = getBoxView(getCurrentItem());
        if(checkBox!=null){checkBox.setChecked(false);}
    }

    public void setCurrentText(int position, String text){
        CheckBox checkBox = getBoxView(position);
        if(checkBox!=null) checkBox.setText(text);
    }

    /*****************************  工具方法  ****************************/
    public void setStateDrawable(int yResId, int nResId){
        this.yDrawable = yResId;
        this.nDrawable = nResId;
    }

    public CheckBox getBoxView(int position){
        // Positions outside 0 to size - 1 throw instead of returning null, so the null checks in
        // the callers never apply.
        if(position<0||position>=mCheckBoxList.size()) throw new ArrayIndexOutOfBoundsException("position : "+position);
        return mCheckBoxList.get(position);
    }

    public int getCurrentItem(){
        return mCurrent;
    }

    private ColorStateList getColorStateList(){
        return new ColorStateList(new int[][]{new int[]{-android.R.attr.state_checked, android.R.attr.state_checked}},
                new int[]{Color.BLUE, Color.RED});
    }

    private StateListDrawable getStateListDrawable(){
        // 0 means "not set", so the default red up-arrow and black down-arrow icons are used.
        // These defaults are stored back into the fields.
        if(yDrawable==0) yDrawable = R.drawable.icon_up_red;
        if(nDrawable==0) nDrawable = R.drawable.icon_down_black;
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The unchecked state uses nDrawable and the checked state uses yDrawable. The two states
        // cannot both match, so the order they are added in makes no difference.
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, getResources().getDrawable(nDrawable));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(yDrawable));
        return stateListDrawable;
    }

    public interface OnNavChangeListener{
        void onItemChanged(View view, int position, boolean isChecked);
    }

}
