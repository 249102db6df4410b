// The start: Android, hosted by Robolectric. Starts the backend replacement, creates SectApplication
// from the manifest, launches LoadingActivity and follows each activity the app starts, printing
// its name and visible texts. Run: mvn -q test -Dtest=AppStart [-Dmobile=... -Dpassword=...]
package backend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.activity.LoadingActivity;
import md.cc.activity.LoginActivity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Backend.start();
        String mobile = System.getProperty("mobile"), password = System.getProperty("password");
        Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        boolean typed = false;
        for (int screens = 0; activity != null && screens < 10; screens++) {
            run(2000);
            print(activity);
            if (activity instanceof LoginActivity && mobile != null && !typed) {
                ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
                ((EditText) activity.findViewById(R.id.et_password)).setText(password);
                activity.findViewById(R.id.btn_login).performClick();
                typed = true;
                run(2000);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (next == null) break;
            try {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper and the clock run as on a phone while the backend answers. */
    static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) System.out.println("   " + text);
    }

    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) text = ((TextView) view).getHint();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }
}
