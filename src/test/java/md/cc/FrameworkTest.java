/*
 * Checks the list framework through the feedback history screen: pull-down refresh and load-more
 * paging. It also checks how the staff screen reacts when a reply refuses the stored sign-in
 * token.
 */
package md.cc;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.l1512.frame.enter.HuiAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import md.cc.activity.HistoryActivity;
import md.cc.activity.LoginActivity;
import md.cc.activity.StaffManagerActivity;
import md.cc.utils.PreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The framework's parts as a list screen uses them: pull-down, load-more, and the sign-in check on every reply. */
public class FrameworkTest extends AppTest {

    @Test
    public void pullDownReloadsAndLoadMoreFetchesTheNextPage() throws IOException {
        login("13800000002", PASSWORD);
        // Twenty-one entries fill one page of 20 plus one more, so scrolling to the last row must
        // fetch a second page for the 21st.
        for (int i = 0; i < 21; i++) api("/service/home/feedback_ask", "content", "分页" + i);
        HistoryActivity history = start(HistoryActivity.class, 0);
        RecyclerView lv = history.findViewById(R.id.lv);
        waitFor(() -> datas(history) == 20);
        lv.smoothScrollToPosition(lv.getAdapter().getItemCount() - 1);
        waitFor(() -> datas(history) == 21);

        api("/service/home/feedback_ask", "content", "新的反馈");
        lv.scrollToPosition(0);
        run(300);
        // Pull-down reloads from the first page, so the newest entry shows and the list drops back
        // to 20 items.
        pullDown(history.findViewById(R.id.refresh));
        waitFor(() -> texts(history).contains("新的反馈"));
        assertEquals(20, datas(history));
    }

    @Test
    public void replyRefusingTheTokenReturnsToLogin() {
        login();
        // A token the backend refuses sends the first reply's screen back to login with a toast
        // and leaves the stored token empty.
        PreferencesUtils.putAccessToken(RuntimeEnvironment.getApplication(), "stale");
        Activity staff = start(StaffManagerActivity.class);
        waitFor(() -> ShadowToast.showedToast("该用户已在别处登录，请重新登录"));
        assertEquals(LoginActivity.class.getName(), shadowOf(staff).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferencesUtils.getAccessToken(staff).isEmpty());
    }

    /**
     * Counts the adapter's data rather than visible children, so rows not laid out still count.
     */
    private static int datas(HistoryActivity history) {
        RecyclerView lv = history.findViewById(R.id.lv);
        return ((HuiAdapter<?, ?>) lv.getAdapter()).getDatas().size();
    }
}
