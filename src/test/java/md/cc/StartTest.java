/*
 * Checks that the splash screen, started in a fresh Robolectric app, opens the login screen after
 * its delay.
 */
package md.cc;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import md.cc.activity.LoadingActivity;
import md.cc.activity.LoginActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashWithoutTokenOpensLogin() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Advances the main looper by 1100 ms so the delayed start has run; getNextStartedActivity
        // then returns the intent it fired.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
