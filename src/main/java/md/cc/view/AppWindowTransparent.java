/*
 * A full-width dialog fixed to the bottom of the screen, with a transparent dialog theme by
 * default and the bottom slide animation. Constructors set the content from a layout id or a View
 * and then place the window through initWindow. The static showWindow helpers create and show it.
 * One also sends clicks on the listed view ids to a WindowCallback, which is given the dialog and
 * the clicked view.
 */
package md.cc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import md.cc.R;

public class AppWindowTransparent extends Dialog {

    /**
     * Default theme for the helpers. Constructors taking a style parameter use that parameter
     * instead, since it shadows this field.
     */
    private static final int style = R.style.AppWindowDialogTransparent;
    private AppWindowTransparent(Context context) {
        super(context);
    }

    private AppWindowTransparent(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AppWindowTransparent(Context context, int style, int layout) {
        super(context, style);
        initWindow(context, layout, null);
    }

    public AppWindowTransparent(Context context, int style, View layout) {
        super(context, style);
        initWindow(context, 0, layout);
    }

    public AppWindowTransparent(Context context, View layout) {
        // Uses the same transparent theme as the style field, spelled out directly.
        super(context, R.style.AppWindowDialogTransparent);
        initWindow(context, 0, layout);
    }

    private AppWindowTransparent(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    private void initWindow(Context context, int layout, View view){
        // A positive layout id is inflated. With 0 the View argument becomes the content.
        if(layout>0) setContentView(layout);
        else setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Unlike AppWindow, gravity cannot be changed here: it is always the bottom edge.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.AnimBottom);
    }

    public static AppWindowTransparent showWindow(Context context, int layout){
        AppWindowTransparent appWindow = new AppWindowTransparent(context, style,layout);
        appWindow.show();
        return appWindow;
    }
    public static AppWindowTransparent showWindow(Context context, View layout){
        AppWindowTransparent appWindow = new AppWindowTransparent(context, style,layout);
        appWindow.show();
        return appWindow;
    }
    public static AppWindowTransparent showWindow(Context context, int layout, int[] ids, WindowCallback callback){
        AppWindowTransparent appWindow = new AppWindowTransparent(context, style,layout);
        appWindow.show();
        // Content exists from the constructor, so the ids resolve now. The callback may come later
        // because clicks read windowCallback only when they happen.
        appWindow.addListenerByIds(ids);
        appWindow.setWindowCallback(callback);
        return appWindow;
    }

    public void addListenerByIds(int[] ids){
        // A null or empty array is ignored, and ids not found in the content are skipped.
        if(null!=ids && ids.length>0){
            for(int id : ids){
                View view = findViewById(id);
                if(null!=view) view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Created as a field initializer, so it is ready before any constructor body or helper
     * attaches it to views.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click that comes before setWindowCallback has been called is ignored.
            if(null!=windowCallback)
                windowCallback.callback(AppWindowTransparent.this, v);
        }
    };
    private WindowCallback windowCallback;
    public void setWindowCallback(WindowCallback windowCallback){
        this.windowCallback = windowCallback;
    }

    public interface WindowCallback{
        void callback(AppWindowTransparent appWindow, View v);
    }

}
