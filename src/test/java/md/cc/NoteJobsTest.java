/*
 * Covers the feed of module fn020: likes, comments and shares, a user's own notes, writing notes
 * with a picture for chosen residents, the new-messages bar, red packets sent, opened and listed,
 * plus the meeting-record and knowledge modules. Tests act through the UI, then read backend rows
 * with note, user and last, and fetch shared or loaded pages to check their text. List rows are
 * found with row and rows, which scroll a RecyclerView item by item so off-screen rows are bound
 * before their texts are read. gallery registers the nested Media provider as the device media
 * store, and MediaJobsTest reuses gallery, picture and row.
 */
package md.cc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.l1512.frame.enter.CacheValue;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import md.cc.activity.MainActivity;
import md.cc.activity.MeetingRecordActivity;
import md.cc.activity.NewKbmPagerActivity;
import md.cc.activity.PublicWebActivity;
import md.cc.bean.UserBean;
import md.cc.moments.ConfigBean;
import md.cc.moments.MomentsHistoryActivity;
import md.cc.moments.RedPacketOpenActivity;
import md.cc.moments.RedPacketSendActivity;
import md.cc.moments.RedpacketDetailActivity;
import md.cc.moments.RedpacketHistoryActivity;
import md.cc.moments.TakeNoteBean;
import md.cc.moments.TakeNoteDetailsActivity;
import md.cc.moments.TakeNotesActivity2;
import md.cc.moments.TakeNotesOldmanActivity;
import md.cc.utils.PreferencesUtils;

import static md.cc.AccountJobsTest.fetch;
import static md.cc.AccountJobsTest.loadedUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoteJobsTest extends AppTest {

    /**
     * Text of an existing note that is not the default login's own, as the own-feed test checks;
     * it locates that note's row.
     */
    static final String WALK = "王爷爷饭后在花园散步半小时。";

    @Test
    public void feedLikesCommentsAndShares() throws Exception {
        Activity feed = module(login(), "fn020");
        View row = row(feed, R.id.lv, WALK);
        assertTrue(texts(row), texts(row).contains("陈静"));
        // Opens the row's action buttons first; the row is looked up again before each later tap,
        // since a RecyclerView may rebind its views after a change.
        row.findViewById(R.id.iv_comment).performClick();
        row(feed, R.id.lv, WALK).findViewById(R.id.tv_zan).performClick();
        run(500);
        assertEquals("点赞成功", toast());
        assertTrue(texts(row(feed, R.id.lv, WALK)).contains("张丽"));
        // Note 2 is this note; its pops list must now hold only user 1, the default login.
        assertEquals(List.of(1L), note(2).get("pops"));

        row(feed, R.id.lv, WALK).findViewById(R.id.tv_messsage).performClick();
        // An empty comment is refused before any is sent.
        click(feed, R.id.tv_send);
        assertEquals("请输入评论内容", toast());
        type(feed, R.id.et_content, "散步有益健康");
        click(feed, R.id.tv_send);
        run(300);
        // The row shows the commenter's name and the comment joined by a colon.
        assertTrue(texts(row(feed, R.id.lv, WALK)).contains("张丽：散步有益健康"));
        assertTrue(String.valueOf(note(2).get("comments")).contains("散步有益健康"));

        row(feed, R.id.lv, WALK).findViewById(R.id.tv_share_moments).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // Taps a share target by its label; the share dialog must close afterwards.
        click(share, "微信好友");
        assertEquals("分享成功", toast());
        assertFalse(share.isShowing());
        // The share url is read by reflection from the feed's shareView field; it must not carry
        // the access token, yet fetching it must still return the note's text.
        String link = ReflectionHelpers.getField(ReflectionHelpers.getField(feed, "shareView"), "url");
        assertFalse(link, link.contains(PreferencesUtils.getAccessToken(feed)));
        assertTrue(fetch(link).contains(WALK));
    }

    /** A home with no feed picture of its own gets the app's title picture over its feed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedTitleShowsTheAppsPictureWhenTheHomeHasNone() {
        MainActivity home = login();
        ((ConfigBean) CacheValue.get("module_config")).url_life = null;
        // url_life was cleared on the cached config just above, after login and before the feed
        // starts; NATIVE graphics mode gives the title drawable a real bitmap to check.
        Activity feed = module(home, "fn020");
        assertNotNull(((BitmapDrawable) ((ImageView) feed.findViewById(R.id.title)).getDrawable()).getBitmap());
    }

    @Test
    public void ownFeedShowsOnlyOwnNotes() {
        Activity feed = module(login(), "fn020");
        // The header user button opens the own-notes list, which lists the user's note and not the
        // other user's.
        click(feed, R.id.user);
        Activity mine = next(feed);
        run(500);
        assertTrue(mine instanceof TakeNotesActivity2);
        assertTrue(texts(row(mine, R.id.lv1, "纸花")).contains("张丽"));
        assertFalse(rows(mine, R.id.lv1).contains(WALK));
    }

    @Test
    public void writeNoteWithPictureForChosenResident() throws Exception {
        gallery(picture());
        Activity feed = module(login(), "fn020");
        TakeNoteDetailsActivity details = (TakeNoteDetailsActivity) compose(feed);
        // Choosing one resident shows the name and a count of one.
        choose(details, "刘秀英");
        assertTrue(texts(details), texts(details).contains("刘秀英") && texts(details).contains("1人"));

        RecyclerView cells = details.findViewById(R.id.recyclerView);
        // Counts cells before picking; the first cell's menu, second item, opens the gallery, and
        // after the pick and resume there must be one more.
        int before = cells.getAdapter().getItemCount();
        cells.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity gallery = next(details);
        run(500);
        ((RecyclerView) gallery.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.layout_check).performClick();
        click(gallery, R.id.header_btn_right);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(details);
        run(300);
        assertEquals(before + 1, cells.getAdapter().getItemCount());

        type(details, R.id.et_content, "剪纸活动很开心");
        // While /old_life_edit is offline the submit must end in the network error toast; the note
        // screen stays open, so the same form is submitted again below.
        offline("/old_life_edit", () -> {
            confirm(details);
            waitFor(() -> ShadowToast.showedToast("网络错误"));
        });
        confirm(details);
        waitFor(details::isFinishing);
        assertEquals("发布成功", toast());
        Map<String, Object> made = last("notes");
        assertEquals("剪纸活动很开心", made.get("content"));
        // The note is stored for resident 1, and images holds one f-prefixed name with no comma,
        // so exactly one picture.
        assertEquals(1L, made.get("old_man_id"));
        assertTrue(String.valueOf(made.get("images")).matches("f[^,]+"));
        // After the feed refreshes, the new note is listed with its author.
        run(500);
        assertTrue(texts(row(feed, R.id.lv, "剪纸活动很开心")).contains("张丽"));
    }

    @Test
    public void noteWithoutResidentOrTextIsRefused() {
        // A resident is checked before the text: with only text typed, the resident toast comes
        // first.
        Activity details = compose(module(login(), "fn020"));
        type(details, R.id.et_content, "今天天气好");
        confirm(details);
        assertEquals("请选择老人", toast());
        choose(details, "刘秀英");
        // Clearing the text after a resident is chosen brings the text toast, and the screen stays
        // open.
        type(details, R.id.et_content, "");
        confirm(details);
        assertEquals("请填写内容", toast());
        assertFalse(details.isFinishing());
    }

    @Test
    public void residentChooserFiltersAndKeepsTheChoice() {
        Activity details = compose(module(login(), "fn020"));
        Activity chooser = chooser(details);
        // Filtering by the typed character hides non-matching residents; the 800 ms run lets the
        // filter apply before texts are read.
        type(chooser, R.id.et_search, "王");
        run(800);
        assertFalse(texts(chooser).contains("刘秀英"));
        row(chooser, R.id.recyclerView, "王建国").findViewById(R.id.check_).performClick();
        run(100);
        // The chooser's header counts the checks.
        assertEquals("确定(1人)", ((android.widget.Button) chooser.findViewById(R.id.header_btn_right)).getText().toString());
        click(chooser, R.id.header_btn_right);
        assertTrue(texts(details), texts(details).contains("王建国"));
        // Reopening the chooser keeps the earlier check and its count.
        Activity again = chooser(details);
        assertTrue(again instanceof TakeNotesOldmanActivity);
        assertEquals("确定(1人)", ((android.widget.Button) again.findViewById(R.id.header_btn_right)).getText().toString());
    }

    @Test
    public void residentChooserKeepsChecksTheFilterHides() {
        Activity details = compose(module(login(), "fn020"));
        Activity chooser = chooser(details);
        // A check made before filtering stays after the filter hides that row, so both picks
        // return with a count of 2.
        row(chooser, R.id.recyclerView, "刘秀英").findViewById(R.id.check_).performClick();
        type(chooser, R.id.et_search, "王");
        run(800);
        row(chooser, R.id.recyclerView, "王建国").findViewById(R.id.check_).performClick();
        click(chooser, R.id.header_btn_right);
        assertTrue(texts(details), texts(details).contains("刘秀英") && texts(details).contains("王建国") && texts(details).contains("2人"));
    }

    @Test
    public void newMessagesBarOpensOthersCommentsAndLikes() throws Exception {
        // Logs in as user 13800000003 and, through the api, comments on and likes note 4; the next
        // login with the default account then shows them as new messages.
        login("13800000003", PASSWORD);
        api("/service/lifecircle/old_life_comment", "old_life_records_id", "4", "content", "谢谢你的红包");
        api("/service/lifecircle/old_life_pop", "old_life_records_id", "4");
        MainActivity home = login();
        row(home, R.id.lv, "记事录").performClick();
        Activity feed = next(home);
        View bar = feed.findViewById(R.id.rl_new_msg);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar text is a message count followed by a newline.
        assertTrue(texts(bar), texts(bar).matches("\\d+条新消息\n"));
        bar.performClick();
        Activity moments = next(feed);
        assertTrue(moments instanceof MomentsHistoryActivity);
        View comment = row(moments, R.id.recyclerView, "谢谢你的红包");
        assertTrue(texts(comment), texts(comment).contains("陈静") && texts(comment).contains("辛苦了"));
        String all = rows(moments, R.id.recyclerView);
        assertTrue(all, all.matches("(?s).*陈静\n\n辛苦了\n.*"));   // the like: no text beside its heart
        // After the history is opened, fn020 in the home module list must report hasnew 0; other
        // modules are not checked.
        JsonArray modules = api("/service/home/home_module").getAsJsonObject().getAsJsonArray("module");
        for (JsonElement m : modules)
            if (m.getAsJsonObject().get("number").getAsString().equals("fn020")) assertEquals(0, m.getAsJsonObject().get("hasnew").getAsInt());
    }

    @Test
    public void sendFixedRedPacketPaysFromBalance() {
        login("13800000003", PASSWORD);
        // The balance is read before sending so the charge can be checked below.
        double balance = ((Number) user(3).get("money")).doubleValue();
        RedPacketSendActivity send = start(RedPacketSendActivity.class);
        click(send, R.id.checkboxRed);
        // Three packets of 0.5 each total 1.5, shown on the form before paying.
        type(send, R.id.et_redpkgNum, "3");
        type(send, R.id.et_redpkgMoney, "0.5");
        assertTrue(texts(send), texts(send).contains("¥1.5"));
        click(send, R.id.btn_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        waitFor(send::isFinishing);
        Map<String, Object> made = last("notes");
        // createtime is cut from the map's printed form, so the comparison ignores when it was
        // made; price is stored in hundredths, 1.5 × 100 = 150.
        assertEquals("{name=恭喜发财，大吉大利, price=150, number=3, type=1}", String.valueOf(made.get("redpkg")).replaceAll(", createtime=[^}]*", ""));
        // The sender's balance must drop by exactly the total, to within 0.001.
        assertEquals(balance - 1.5, ((Number) user(3).get("money")).doubleValue(), 0.001);
    }

    @Test
    public void redPacketSendRefusals() {
        login();
        RedPacketSendActivity send = start(RedPacketSendActivity.class);
        // Submit stays disabled on an empty form.
        assertFalse(send.findViewById(R.id.btn_submit).isEnabled());
        type(send, R.id.et_redpkgNum, "1");
        // One packet of 100001 is over the 100000 total cap.
        type(send, R.id.et_redpkgMoney, "100001");
        click(send, R.id.btn_submit);
        assertEquals("总金额不能超过100000元", toast());
        // A lone decimal point is refused with the 0.1 minimum message.
        type(send, R.id.et_redpkgMoney, ".");
        click(send, R.id.btn_submit);
        assertEquals("红包金额最少0.1元", toast());
        type(send, R.id.et_redpkgMoney, "5");
        click(send, R.id.btn_submit);
        // The default account's balance cannot cover 5, so paying is refused and the screen stays
        // open.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        run(300);
        assertEquals("余额不足,请先充值", toast());
        assertFalse(send.isFinishing());
    }

    @Test
    public void redPacketAmountIsSentInWholeFen() {
        login("13800000003", PASSWORD);
        RedPacketSendActivity send = start(RedPacketSendActivity.class);
        type(send, R.id.et_redpkgNum, "1");
        // In double arithmetic 0.29 × 100 is 28.999999999999996, so storing price=29 needs
        // rounding rather than truncation.
        type(send, R.id.et_redpkgMoney, "0.29");
        click(send, R.id.btn_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        waitFor(send::isFinishing);
        assertTrue(String.valueOf(last("notes").get("redpkg")), String.valueOf(last("notes").get("redpkg")).contains("price=29,"));
    }

    @Test
    public void openRedPacketTakesAShare() {
        login("13800000002", PASSWORD);
        // User 2 opens note 3's packet, sent under the name set in packet.
        RedPacketOpenActivity open = start(RedPacketOpenActivity.class, packet(3, "端午安康", 1));
        click(open, R.id.tv_openRedpacket);
        run(1000);
        Activity detail = next(open);
        run(300);
        assertTrue(detail instanceof RedpacketDetailActivity);
        // One of three packets is taken.
        assertTrue(texts(detail), texts(detail).contains("领取1/3个") && texts(detail).contains("陈静的红包"));
        // The first taker must be user 2; the price in hundredths over 100.0 is the amount shown,
        // so 37 would show as 0.37.
        Map<?, ?> taken = (Map<?, ?>) ((List<?>) note(3).get("takers")).get(0);
        assertEquals(2L, taken.get("user_id"));
        assertTrue(texts(detail).contains(((Number) taken.get("price")).longValue() / 100.0 + ""));

        // A second open by the same user is refused and adds no taker.
        RedPacketOpenActivity again = start(RedPacketOpenActivity.class, packet(3, "端午安康", 1));
        click(again, R.id.tv_openRedpacket);
        run(1000);
        assertEquals("你已领过这个红包", toast());
        assertEquals(1, ((List<?>) note(3).get("takers")).size());
    }

    @Test
    public void redPacketDetailMarksTheLuckiest() {
        login();
        RedPacketOpenActivity open = start(RedPacketOpenActivity.class, packet(5, "周末愉快", 0));
        // Note 5's packets are already all taken, so the open screen says so instead of offering
        // to open.
        assertTrue(texts(open).contains("手慢啦,红包抢完了!"));
        click(open, R.id.tv_takeList);
        Activity detail = next(open);
        run(300);
        // Two of two are taken, for a total of 1.2.
        assertTrue(texts(detail), texts(detail).contains("领取2/2个") && texts(detail).contains("1.2"));
        // Only one taker row carries the luckiest label.
        assertTrue(texts(row(detail, R.id.recyclerView, "张丽")).contains("手气最佳"));
        assertFalse(texts(row(detail, R.id.recyclerView, "李明")).contains("手气最佳"));
    }

    @Test
    public void redPacketHistoryListsReceivedAndSent() {
        login();
        RedPacketOpenActivity open = start(RedPacketOpenActivity.class, packet(5, "周末愉快", 0));
        click(open, R.id.tv_takeList);
        Activity detail = next(open);
        run(300);
        // The history link sits in a row of the detail's list, so it is found by row text.
        row(detail, R.id.recyclerView, "查看红包记录").findViewById(R.id.tv_redpkgHistory).performClick();
        Activity history = next(detail);
        run(500);
        assertTrue(history instanceof RedpacketHistoryActivity);
        String received = texts(history.findViewById(R.id.viewPager));
        // The first tab lists received packets: total, count, then each packet's sender and
        // amount.
        assertTrue(received, received.contains("张丽共收到\n金额：\n1.2\n数量：\n1个\n陈静\n1.2元"));
        ((TabLayout) history.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The second tab, selected just above, lists sent packets the same way.
        run(300);
        assertTrue(texts(history), texts(history).contains("张丽共发出\n金额：\n2.0\n数量：\n1个\n普通红包\n2.0元"));
    }

    @Test
    public void meetingRecordsListAndOpen() throws Exception {
        Activity meetings = module(login(), "fn018");
        assertTrue(meetings instanceof MeetingRecordActivity);
        // The meeting row shows its title and a line of its content.
        View row = row(meetings, R.id.recyclerView, "消防安全培训会");
        assertTrue(texts(row).contains("灭火器使用演示"));
        row.performClick();
        Activity web = next(meetings);
        assertTrue(String.valueOf(web), web instanceof PublicWebActivity);
        // The page loaded in the web screen is fetched to check its heading and body.
        String page = fetch(loadedUrl(web));
        assertTrue(page, page.contains("<h3>消防安全培训会</h3>") && page.contains("灭火器使用演示"));
    }

    @Test
    public void knowledgeListsAndOpens() throws Exception {
        Activity knowledge = module(login(), "fn017");
        assertTrue(knowledge instanceof NewKbmPagerActivity);
        row(knowledge, R.id.recyclerView, "高血压长者的饮食建议").performClick();
        Activity web = next(knowledge);
        assertTrue(String.valueOf(web), web instanceof PublicWebActivity);
        // Fetches the page the web screen loaded and checks the article's heading and a line of
        // its body.
        String page = fetch(loadedUrl(web));
        assertTrue(page, page.contains("<h3>高血压长者的饮食建议</h3>") && page.contains("每日食盐不超过5克"));
    }

    // ---------------------------------------------------------------- helpers

    /** The feed's camera button, first choice: the note screen. */
    private Activity compose(Activity feed) {
        click(feed, R.id.header_btn_right);
        // The first item of the camera menu opens the note screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return next(feed);
    }

    /** The resident chooser the note screen opens. */
    private Activity chooser(Activity details) {
        click(details, R.id.layout_oldman);
        Activity chooser = next(details);
        // Lets the chooser's list fill before callers look up rows.
        run(300);
        return chooser;
    }

    /** Picks one resident in the chooser the note screen opens. */
    private void choose(Activity details, String name) {
        Activity chooser = chooser(details);
        // Ticks the row's check box, then confirms with the header button.
        row(chooser, R.id.recyclerView, name).findViewById(R.id.check_).performClick();
        click(chooser, R.id.header_btn_right);
    }

    private static void confirm(Activity details) {
        // Presses the header submit and accepts the confirm alert; used both for sends that
        // succeed and for ones refused with a toast.
        click(details, R.id.header_btn_right);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(500);
    }

    private static TakeNoteBean packet(int id, String content, int subtype) {
        // Builds the bean the open screen is started with: the backend note id, its text and the
        // sender's display name, with redtype fixed and subtype as given.
        TakeNoteBean bean = new TakeNoteBean();
        bean.id = id;
        bean.content = content;
        bean.redtype = 2;
        bean.subtype = subtype;
        bean.bee = new UserBean();
        bean.bee.realname = "陈静";
        return bean;
    }

    private Map<String, Object> note(long id) {
        // equals on the boxed long matches only ids stored as Long; a missing id throws
        // NoSuchElementException.
        return backend.rows("notes").stream().filter(n -> n.get("id").equals(id)).findFirst().orElseThrow();
    }

    private Map<String, Object> user(long id) {
        // Same lookup as note, on users.
        return backend.rows("users").stream().filter(n -> n.get("id").equals(id)).findFirst().orElseThrow();
    }

    private Map<String, Object> last(String collection) {
        // The newest row is taken to be the last; an empty table throws IndexOutOfBoundsException.
        List<Map<String, Object>> rows = backend.rows(collection);
        return rows.get(rows.size() - 1);
    }

    private static void click(Dialog dialog, String text) {
        // The text must be shown in the dialog; with no match v is null and performClick throws.
        View v = findAny(dialog.getWindow().getDecorView(), text);
        v.performClick();
        run(300);
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly; the first match
     * in child order wins, null if none.
     */
    private static View findAny(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findAny(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The texts of all rows of a list, each scrolled into view. */
    static String rows(Activity a, int list) {
        // Appends the whole list's visible text after each scroll, so rows on screen at several
        // positions appear more than once; fit only for contains checks.
        RecyclerView lv = (RecyclerView) a.findViewById(list);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getItemCount(); i++) {
            lv.scrollToPosition(i);
            run(60);
            all.append(texts(lv));
        }
        return all.toString();
    }

    /** The row of a list that shows the text, scrolled into view. */
    static View row(Activity a, int list, String text) {
        // Returns the first child on screen whose texts contain the text, scrolling one position
        // at a time; if none, fails with the last visible texts.
        RecyclerView lv = (RecyclerView) a.findViewById(list);
        for (int i = 0; i < lv.getAdapter().getItemCount(); i++) {
            lv.scrollToPosition(i);
            run(60);
            for (int c = 0; c < lv.getChildCount(); c++)
                if (texts(lv.getChildAt(c)).contains(text)) return lv.getChildAt(c);
        }
        throw new AssertionError("no row with " + text + " in\n" + texts(lv));
    }

    /** A small picture file on the device. */
    static File picture() throws Exception {
        File f = File.createTempFile("photo", ".png");
        // Decodes the fixed base64 text and writes the bytes into a temp .png file.
        Files.write(f.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        return f;
    }

    /** Puts files in the device's media store, as the gallery finds them (a video with its length). */
    static void gallery(File... files) {
        // Videos default to 4000 ms.
        gallery(4000L, files);
    }

    /** The media store holding files, each video duration milliseconds long. */
    static void gallery(long duration, File... files) {
        // The static fields are set before the provider is registered under the authority media,
        // since query reads them; each call replaces the files of the one before.
        Media.files = files;
        Media.duration = duration;
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /**
     * Serves the files as media rows: video URIs get the .mp4 files and any other URI the rest.
     */
    public static class Media extends ContentProvider {
        static File[] files;
        static long duration;

        @Override
        public boolean onCreate() {
            // Nothing to set up; true reports a successful start.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // A URI containing video matches only .mp4 files, any other only non-.mp4 files. Each
            // row is the path then the duration, cut or padded with nulls to the projection's
            // width: a 3-column projection gets {path, 4000, null}, a 1-column one just {path}.
            for (File f : files)
                if (uri.toString().contains("video") == f.getName().endsWith(".mp4")) c.addRow(java.util.Arrays.copyOf(new Object[]{f.getPath(), duration}, projection.length));
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert returns null, and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
