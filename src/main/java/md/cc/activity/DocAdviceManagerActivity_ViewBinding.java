/*
 * Fills each view field of the activity by finding its id under a source view, and unbind sets the
 * same fields back to null. ButterKnife's findRequired calls throw when an id is missing or its
 * view has the wrong type.
 */
package md.cc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;

public class DocAdviceManagerActivity_ViewBinding implements Unbinder {

    private DocAdviceManagerActivity target;

    public DocAdviceManagerActivity_ViewBinding(DocAdviceManagerActivity target) {
        // Uses the window's decor view, so the ids are searched across the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public DocAdviceManagerActivity_ViewBinding(DocAdviceManagerActivity target, View source) {
        this.target = target;

        target.headerBtnLeft = Utils.findRequiredViewAsType(source, R.id.header_btn_left, "field 'headerBtnLeft'", Button.class);
        target.headerBtnTitle = Utils.findRequiredViewAsType(source, R.id.header_btn_title, "field 'headerBtnTitle'", Button.class);
        target.headerBtnRight = Utils.findRequiredViewAsType(source, R.id.header_btn_right, "field 'headerBtnRight'", Button.class);
        target.headerBtnRightR = Utils.findRequiredViewAsType(source, R.id.header_btn_right_r, "field 'headerBtnRightR'", Button.class);
        target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb1, "field 'cb1'", CheckBox.class);
        target.cb2 = Utils.findRequiredViewAsType(source, R.id.cb2, "field 'cb2'", CheckBox.class);
        target.cb3 = Utils.findRequiredViewAsType(source, R.id.cb3, "field 'cb3'", CheckBox.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
        // line is found as a plain View, so it needs no cast.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.rlNull = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'rlNull'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DocAdviceManagerActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerBtnLeft = null;
        target.headerBtnTitle = null;
        target.headerBtnRight = null;
        target.headerBtnRightR = null;
        target.cb1 = null;
        target.cb2 = null;
        target.cb3 = null;
        target.lv = null;
        target.refresh = null;
        target.line = null;
        target.rlNull = null;
    }
}
