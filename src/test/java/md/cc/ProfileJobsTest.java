/*
 * Robolectric tests that drive the account, feedback, password recovery, QR scanning, web and
 * developer screens against an in-process backend, checking both what each screen shows and the
 * rows the backend stored. Each test signs in or starts a screen through the inherited helpers,
 * follows the flow by taking the next started activity, and waits on toasts, texts or finishing
 * screens wherever a backend round trip sits between the click and its result. Alert dialogs are
 * found by their title or message, and pictures are handed back as a picker result. Scanning tests
 * install a rendered QR frame through the static CaptureActivity.setFrame, so the @After hook has
 * to clear it again.
 */
package md.cc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.l1512.frame.enter.CacheValue;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import md.cc.Recyclerview.RvActivity;
import md.cc.activity.CompaniesActivity;
import md.cc.activity.FeedBackActivity;
import md.cc.activity.FindPasswordActivity;
import md.cc.activity.FindPasswordWebViewActivity;
import md.cc.activity.ForgotPasswordActivity;
import md.cc.activity.HistoryActivity;
import md.cc.activity.LoginActivity;
import md.cc.activity.LoginPcActivity;
import md.cc.activity.MainActivity;
import md.cc.activity.MineActivity;
import md.cc.activity.PublicInput2Activity;
import md.cc.activity.PublicInputActivity;
import md.cc.activity.PublicSelectedActivity;
import md.cc.activity.PublicWebActivity;
import md.cc.activity.QRCodeActivity;
import md.cc.activity.SettingActivity;
import md.cc.activity.StatisticsFinanceActivity;
import md.cc.activity.TestActivity;
import md.cc.activity.VersionWebViewActivity;
import md.cc.activity.WebStatisticsTableActivity;
import md.cc.activity.WebViewActivity;
import md.cc.bean.DrugDetail;
import md.cc.utils.PreferencesUtils;
import md.cc.view.AppWindow;
import md.cc.webkit.WebLayout;

import static md.cc.AccountJobsTest.fetch;
import static md.cc.AccountJobsTest.loadedUrl;
import static md.cc.AccountJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens, password recovery, scanning, the web screens and the developer screens. */
public class ProfileJobsTest extends AppTest {

    @After
    public void clearCamera() {
        // The frame is static, so without this reset a later test's capture screen could still
        // decode the previous test's code.
        CaptureActivity.setFrame(null);
    }

    // ---------------------------------------------------------------- account

    @Test
    public void mineShowsProfileAndSavesGender() {
        MineActivity mine = mine("13800000003");
        assertTrue(texts(mine), texts(mine).contains("陈静") && texts(mine).contains("13800000003") && texts(mine).contains("阳光养老院"));
        // Item 1 is the second entry of the gender list; the rest of the test expects it to show 男
        // and to be stored as gender "1".
        click(mine, R.id.layout_sex);
        shadowOf(dialog("性别")).clickOnItem(1);
        // The label changes only after the save comes back, so the test polls for it instead of
        // reading it straight away.
        waitFor(() -> "男".contentEquals(((TextView) mine.findViewById(R.id.tv_sex)).getText()));
        assertEquals("1", user("13800000003").get("gender"));
    }

    @Test
    public void minePictureIsUploadedAndSaved() throws IOException {
        MineActivity mine = mine("13800000003");
        click(mine, R.id.layout_image);
        // Choice 1 is the album entry of the open-with dialog.
        pickPicture(mine, 1);
        waitFor(() -> "修改成功".equals(toast()));
        String img = (String) user("13800000003").get("img");
        // The profile's image value must equal the name of a stored upload, which shows the user
        // row points at the uploaded file and not at the local path.
        assertTrue(img, backend.rows("files").stream().anyMatch(f -> img.equals(f.get("name"))));
    }

    @Test
    public void signOutClearsTokenAndPasswordAndClosesHome() {
        MainActivity home = login();
        click(home, R.id.layout_my);
        Activity mine = next(home);
        click(mine, R.id.btn_exit);
        // Confirming the sign-out dialog must close both the profile screen and the home screen
        // underneath it.
        confirm(dialog("是否退出登录"));
        assertTrue(home.isFinishing() && mine.isFinishing());
        // Sign-out leaves an empty string as the token rather than removing it.
        assertEquals("", PreferencesUtils.getAccessToken(mine));
        Activity login = next(mine);
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        // The login screen keeps the mobile number but shows an empty password field.
        assertEquals(MOBILE, ((EditText) login.findViewById(R.id.et_mobile)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void signatureIsEditedThroughPublicInput() {
        // The sign-in helper returns a plain Activity, and this account lands on the home screen,
        // so the cast holds.
        MainActivity home = (MainActivity) login("13800000003", PASSWORD);
        click(home, R.id.tv_sign1);
        Activity input = next(home);
        assertTrue(String.valueOf(input), input instanceof PublicInputActivity);
        assertTrue(texts(input).contains("编辑签名"));
        type(input, R.id.et_text, "耐心细致");
        click(input, R.id.header_btn_right);
        waitFor(input::isFinishing);
        // The stored signature is compared with the exact string, including its trailing space.
        assertEquals("耐心细致 ", user("13800000003").get("sign"));
        waitFor(() -> texts(home).contains("耐心细致"));
    }

    @Test
    public void publicInput2RefusesEmptyTextAndHandsBackTyped() {
        // The two extras are the starting text and the title; both must appear on the screen.
        PublicInput2Activity input = start(PublicInput2Activity.class, "原来的话", "备注");
        assertTrue(texts(input), texts(input).contains("备注") && texts(input).contains("原来的话"));
        // Clearing first means the next submit sends an empty text, which the screen refuses
        // locally with a toast and stays open.
        click(input, R.id.btn_clear);
        click(input, R.id.header_btn_right);
        assertEquals("请填写内容", toast());
        assertFalse(input.isFinishing());
        type(input, R.id.et_text, "新的话");
        click(input, R.id.header_btn_right);
        // The typed text comes back through CacheValue under INPUT_KEY, not as a result Intent.
        assertEquals("新的话", CacheValue.get(PublicInput2Activity.INPUT_KEY));
        assertTrue(input.isFinishing());
    }

    @Test
    public void publicSelectedSavesChosenOptionOrShowsRefusal() {
        login();
        // The option list is passed in directly, and value marks the currently chosen option.
        DrugDetail way = new DrugDetail("用法", "请选择用法", "use_way", Arrays.asList("口服", "外用", "注射"));
        way.value = "外用";
        // With drug id 0 the screen has no stored drug, so choosing an option is refused with the
        // backend's empty-name message and the screen stays open.
        PublicSelectedActivity fresh = start(PublicSelectedActivity.class, way, 0, 1);
        row(fresh.findViewById(R.id.lv), "注射").performClick();
        waitFor(() -> "药品名称不能为空".equals(toast()));
        assertFalse(fresh.isFinishing());

        // With drug id 3 the choice is saved to that drug, and the screen closes once the save
        // returns.
        PublicSelectedActivity edit = start(PublicSelectedActivity.class, way, 3, 1);
        assertTrue(texts(edit).contains("用法"));
        row(edit.findViewById(R.id.lv), "注射").performClick();
        waitFor(edit::isFinishing);
        // Long.valueOf is needed because the backend keeps ids as Long; an Integer 3 would never
        // equal the stored value.
        assertEquals("注射", backend.rows("drugs").stream().filter(d -> Long.valueOf(3).equals(d.get("id"))).findFirst().orElseThrow().get("use_way"));
    }

    @Test
    public void settingShowsVersionAndOpensItsScreens() throws IOException {
        MineActivity mine = mine(MOBILE);
        click(mine, R.id.header_btn_right);
        Activity setting = next(mine);
        assertTrue(String.valueOf(setting), setting instanceof SettingActivity);
        // The settings screen shows the app version, here 1.0.
        assertTrue(texts(setting), texts(setting).contains("1.0"));
        click(setting, R.id.layout_feedback);
        // getNextStartedActivity only pops the intent, so the feedback screen is checked by class
        // name without being built.
        assertEquals(FeedBackActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        click(setting, R.id.ll_edit_pwd);
        assertTrue(next(setting) instanceof FindPasswordWebViewActivity);

        click(setting, R.id.layout_version);
        Activity version = next(setting);
        assertTrue(String.valueOf(version), version instanceof VersionWebViewActivity);
        // fetch asks the backend for the same URL the web view loaded and returns the page body.
        assertTrue(fetch(loadedUrl(version)).contains("首个版本"));
        click(version, R.id.header_btn_right);
        // The right header button switches the page to the version history, with the current token
        // appended to the URL.
        assertTrue(loadedUrl(version), loadedUrl(version).contains("/admin/cloud/H5/historyVersions?access_token=" + PreferencesUtils.getAccessToken(version)));
        assertTrue(fetch(loadedUrl(version)).contains("版本历史"));
        // The button is hidden while the history is shown; back returns to the version page and
        // shows the button again, instead of closing the screen.
        assertEquals(View.INVISIBLE, version.findViewById(R.id.header_btn_right).getVisibility());
        version.onBackPressed();
        assertEquals(View.VISIBLE, version.findViewById(R.id.header_btn_right).getVisibility());
    }

    @Test
    public void feedbackWithPictureIsUploadedThenSent() throws IOException {
        login();
        FeedBackActivity feedback = start(FeedBackActivity.class);
        // Submitting with no text is refused locally, so the toast is there at once.
        click(feedback, R.id.btn_ok);
        assertEquals("请输入反馈意见！", toast());
        type(feedback, R.id.et_content, "夜班交接希望能语音提醒");
        // The counter reads 11/100 because the typed sentence has 11 characters.
        assertTrue(texts(feedback).contains("11/100"));
        click(feedback, R.id.img_addCommit);
        // Choice 0 is the camera entry of the open-with dialog.
        pickPicture(feedback, 0);
        // The image row holds two children after one picture has been added.
        assertEquals(2, ((LinearLayout) feedback.findViewById(R.id.liner_evalAddImg)).getChildCount());
        click(feedback, R.id.btn_ok);
        confirm(dialog("是否提交?"));
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", toast());
        Map<String, Object> row = backend.rows("feedbacks").stream().filter(f -> "夜班交接希望能语音提醒".equals(f.get("content"))).findFirst().orElseThrow();
        // The feedback's images value must name a stored upload, which shows the picture was
        // uploaded before the feedback was sent.
        assertTrue(backend.rows("files").stream().anyMatch(f -> row.get("images").equals(f.get("name"))));
        // The right header opens the feedback history page, which must list the text just sent.
        click(feedback, R.id.header_btn_right);
        assertTrue(fetch(loadedUrl(next(feedback))).contains("夜班交接希望能语音提醒"));
    }

    @Test
    public void feedbackHistoryListsRepliesAndDeletes() {
        login();
        HistoryActivity history = start(HistoryActivity.class, 0);
        RecyclerView list = history.findViewById(R.id.lv);
        // The list fills only after the backend answers, so the test waits for at least one item.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        View item = row(list, "希望增加夜班提醒功能");
        // The row shows the feedback's status next to the reply.
        assertTrue(texts(item), texts(item).contains("已处理") && texts(item).contains("已记录，将在下个版本考虑。"));
        item.findViewById(R.id.tv_delete).performClick();
        confirm(dialog("确定删除吗？"));
        waitFor(() -> "删除成功".equals(toast()));
        // After the confirmed delete, no feedback row with that content is left in the backend.
        assertTrue(backend.rows("feedbacks").stream().noneMatch(f -> "希望增加夜班提醒功能".equals(f.get("content"))));
    }

    @Test
    public void passwordPageAlertSignsOut() {
        MineActivity mine = mine(MOBILE);
        click(mine, R.id.header_btn_right);
        Activity setting = next(mine);
        click(setting, R.id.ll_edit_pwd);
        Activity page = next(setting);
        // The password page URL carries no access token, unlike the other web screens.
        assertEquals(backend.url() + "/mobile/User2/auth_code", loadedUrl(page));
        WebView web = ((WebLayout) page.findViewById(R.id.webLayout)).getWebView();
        // Calls the page's alert handler directly, as a script alert() would, with a result that
        // ignores the answer.
        shadowOf(web).getWebChromeClient().onJsAlert(web, loadedUrl(page), "密码已修改，请重新登录", new JsResult(r -> { }));
        // This alert is a support-library dialog, which the dialog() helper does not match, so the
        // latest dialog is taken instead.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        confirm(ShadowDialog.getLatestDialog());
        // Accepting the alert signs the user out: the token becomes empty and the login screen
        // opens with the mobile number filled in.
        assertEquals("", PreferencesUtils.getAccessToken(page));
        Activity login = next(page);
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        assertEquals(MOBILE, ((EditText) login.findViewById(R.id.et_mobile)).getText().toString());
    }

    // ---------------------------------------------------------------- password

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        String mobile = "13800000004";
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget);
        Activity forgot = next(login);
        assertTrue(texts(forgot).contains("找回密码"));
        type(forgot, R.id.et_phone, mobile);
        click(forgot, R.id.btn_code);
        // The countdown may already have ticked once before the check runs, so 60 and 59 seconds
        // are both accepted.
        waitFor(() -> texts(forgot).contains("重新获取(60秒)") || texts(forgot).contains("重新获取(59秒)"));
        // The code is read from the backend's codes table, standing in for the text message.
        String code = (String) backend.rows("codes").stream().filter(c -> mobile.equals(c.get("mobile"))).findFirst().orElseThrow().get("code");
        type(forgot, R.id.et_code, code);
        click(forgot, R.id.btn_next);
        Activity reset = next(forgot);
        assertTrue(String.valueOf(reset), reset instanceof FindPasswordActivity);
        // The reset screen reuses the old and new password ids for new and confirm, so the fields
        // are found by their hints.
        field(reset, "新密码").setText("abc123");
        field(reset, "确认新密码").setText("abc123");
        click(reset, R.id.btn_password_submit);
        waitFor(reset::isFinishing);
        // The stored password must equal what was typed on the reset screen.
        assertEquals("abc123", user(mobile).get("password"));
        Activity again = next(reset);
        // After the reset, the login screen opens with the recovered mobile number filled in.
        assertEquals(mobile, ((EditText) again.findViewById(R.id.et_mobile)).getText().toString());
        // Clears the toasts left by the reset flow before signing in again with the new password.
        ShadowToast.reset();
        assertTrue(login(mobile, "abc123") instanceof MainActivity);
    }

    @Test
    public void passwordScreensRefuseBadInput() {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, 2);
        // A five-digit number fails the local format check, so the toast appears without a backend
        // call.
        type(forgot, R.id.et_phone, "12345");
        click(forgot, R.id.btn_code);
        assertEquals("手机号码有误", toast());
        type(forgot, R.id.et_phone, MOBILE);
        click(forgot, R.id.btn_next);
        assertEquals("请输入验证码", toast());
        type(forgot, R.id.et_code, "000000");
        click(forgot, R.id.btn_next);
        // A well-formed but wrong code is rejected by the backend, so the test waits for that
        // toast.
        waitFor(() -> "验证码错误".equals(toast()));

        FindPasswordActivity reset = start(FindPasswordActivity.class);
        type(reset, R.id.et_old_password, "abc");
        click(reset, R.id.btn_password_submit);
        // "abc" is 3 characters, below the 6-character minimum.
        assertEquals("新密码不足6位，请重新输入", toast());
        type(reset, R.id.et_old_password, "abc123");
        type(reset, R.id.et_new_password, "abc124");
        click(reset, R.id.btn_password_submit);
        assertEquals("两次密码不一致", toast());
    }

    // ---------------------------------------------------------------- scan

    @Test
    public void scannedPcCodeSignsPcInOrCancels() throws WriterException {
        MainActivity home = login();
        click(home, R.id.iv_zxing);
        Activity scanner = next(home);
        assertTrue(String.valueOf(scanner), scanner instanceof QRCodeActivity);
        // The capture screen decodes the installed frame as if the camera had seen it; the run
        // then gives it time to decode and react.
        CaptureActivity.setFrame(qr("yunzhuyangPC7731"));
        run(300);
        Activity pc = next(scanner);
        assertTrue(String.valueOf(pc), pc instanceof LoginPcActivity);
        click(pc, R.id.btn_login);
        waitFor(() -> "登录成功".equals(toast()));
        assertTrue(pc.isFinishing());
        // The backend stores the login under uuid PC7731, the part of the scanned text after its
        // fixed prefix.
        Map<String, Object> signed = backend.rows("pclogins").stream().filter(r -> "PC7731".equals(r.get("uuid"))).findFirst().orElseThrow();
        // Status 1 marks the PC login as confirmed, and user 1 is the account signed in on the
        // phone.
        assertEquals(1L, signed.get("status"));
        assertEquals(1L, signed.get("user_id"));

        ((QRCodeActivity) scanner).restartPreviewAfterDelay(0);
        // The frame is still installed, so restarting the preview decodes the same code and opens
        // the confirmation screen again.
        run(300);
        Activity refused = next(scanner);
        click(refused, R.id.tv_cancel);
        waitFor(refused::isFinishing);
        // Cancelling on the second confirmation screen sets the same row's status to 0.
        assertEquals(0L, backend.rows("pclogins").stream().filter(r -> "PC7731".equals(r.get("uuid"))).findFirst().orElseThrow().get("status"));
    }

    @Test
    public void scannedAddressAsksThenOpensAndOtherTextIsShown() throws WriterException {
        login();
        QRCodeActivity scanner = start(QRCodeActivity.class);
        String address = backend.url() + "/admin/cloud/H5/showUpdate/?os=android";
        // Text that is a web address brings up a dialog asking whether to open it.
        CaptureActivity.setFrame(qr(address));
        AlertDialog ask = dialog("是否查看该网站：" + address);
        confirm(ask);
        Activity web = next(scanner);
        assertTrue(String.valueOf(web), web instanceof WebViewActivity);
        // The web screen loads exactly the scanned address, with nothing appended.
        assertEquals(address, loadedUrl(web));

        CaptureActivity.setFrame(qr("床位A-101"));
        scanner.restartPreviewAfterDelay(0);
        // Text that is not an address is shown in a dialog whose message is the text and whose
        // title is 扫码成功.
        assertEquals("扫码成功", shadowOf(dialog("床位A-101")).getTitle().toString());
    }

    // ---------------------------------------------------------------- web screens

    @Test
    public void homeWebShortcutsLoadPagesWithToken() throws IOException {
        MainActivity home = login();
        String token = PreferencesUtils.getAccessToken(home);
        click(home, R.id.layout_message);
        Activity messages = next(home);
        // Home shortcuts append the access token to the page URL.
        assertEquals(backend.url() + "/mobile/Home/messages?access_token=" + token, loadedUrl(messages));
        assertTrue(fetch(loadedUrl(messages)).contains("六月消防演练安排"));
        click(home, R.id.ll_address_book);
        // The address book page must list another staff member's number.
        assertTrue(fetch(loadedUrl(next(home))).contains("13800000002"));
    }

    @Test
    public void publicWebSharesTheDutySheet() throws IOException {
        MainActivity home = login();
        // Waits so the home screen has loaded before its shortcut is clicked.
        run(500);
        click(home, R.id.ll_be_on_duty);
        Activity duty = next(home);
        assertTrue(String.valueOf(duty), duty instanceof PublicWebActivity);
        assertTrue(fetch(loadedUrl(duty)).contains("张丽"));
        click(duty, R.id.header_btn_right);
        // The share sheet is an AppWindow dialog and appears after the button click, so the test
        // waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppWindow);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Clicks the touchable whose text matches the share target, since the sheet's views are
        // found through its window and not by id.
        for (View v : share.getWindow().getDecorView().getTouchables())
            if (v instanceof TextView && "微信好友".contentEquals(((TextView) v).getText())) v.performClick();
        run(100);
        assertEquals("分享成功", toast());
        // After sharing, a success toast shows and the sheet has been dismissed.
        assertFalse(share.isShowing());
    }

    @Test
    public void statisticsPagesOpenTheirScreens() throws Exception {
        // This account opens the company list instead of the home screen.
        Activity companies = login("13900000000", PASSWORD);
        assertTrue(String.valueOf(companies), companies instanceof CompaniesActivity);
        String table = backend.url() + "/service/union/StatisticsView/index?access_token=" + PreferencesUtils.getAccessToken(companies);
        // Invokes the bridge method the page would call, which opens the statistics table at the
        // given URL.
        script(companies, "startWebStatisticsTable", table);
        Activity statistics = next(companies);
        assertTrue(String.valueOf(statistics), statistics instanceof WebStatisticsTableActivity);
        assertEquals(table, loadedUrl(statistics));
        assertTrue(fetch(table).contains("康乐养老院"));

        WebViewActivity web = start(WebViewActivity.class, backend.url() + "/mobile/web/notice");
        // The JSON argument carries a type and an id; here it must start the finance statistics
        // screen.
        script(web, "startStatisticsActivity", "{\"type\":0,\"id\":11}");
        Intent finance = shadowOf(web).getNextStartedActivity();
        assertEquals(StatisticsFinanceActivity.class.getName(), finance.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- developer screens

    @Test
    public void testScreenRemovesButtonAndPutsItBack() {
        TestActivity test = start(TestActivity.class);
        LinearLayout ll = test.findViewById(R.id.ll_add);
        // The layout starts with one button, and removing it leaves the layout empty.
        assertEquals(1, ll.getChildCount());
        click(test, R.id.btn_remove);
        assertEquals(0, ll.getChildCount());
        // After one second the screen has put a button titled 添加按钮 back.
        run(1000);
        assertEquals("添加按钮", ((Button) ll.getChildAt(0)).getText().toString());
    }

    @Test
    public void rvScreenShowsEntriesAndReportsClicks() {
        RvActivity rv = start(RvActivity.class);
        RecyclerView list = rv.findViewById(R.id.recyclerView);
        assertTrue(texts(list), texts(list).contains("这是header"));
        row(list, "59").performClick();
        // Clicking the row that shows 59 produces the toast 58.
        assertEquals("58", toast());
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in and opens the own profile from the home screen. */
    private MineActivity mine(String mobile) {
        // Signs in as the given mobile, then opens the profile from the home screen's "my" tab.
        Activity home = login(mobile, PASSWORD);
        click(home, R.id.layout_my);
        return (MineActivity) next(home);
    }

    /** Chooses camera (0) or album (1) in the open-with dialog and hands back a picture as the picker would. */
    private static void pickPicture(Activity screen, int choice) throws IOException {
        // The dialog item picks camera or album; both paths then start an activity for a result.
        shadowOf(dialog("打开方式")).clickOnItem(choice);
        File file = File.createTempFile("pick", ".jpg");
        // A 40 by 40 solid red bitmap saved as JPEG at quality 90 gives the screen a real image
        // file to upload.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Takes the intent the screen started for a result, so the reply matches that request.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The path of the saved file is returned under image-path, the extra the screens read.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("image-path", file.getPath()));
        // Gives the screen time to start handling the returned picture.
        run(300);
    }

    /** The alert dialog with that title or message, once it shows. */
    private static AlertDialog dialog(String text) {
        // Polls until a matching dialog is showing, then looks it up once more to return it.
        waitFor(() -> shown(text) != null);
        return shown(text);
    }

    private static AlertDialog shown(String text) {
        // Only android.app.AlertDialog instances that are still showing are considered;
        // support-library dialogs are never matched.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && (text.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))
                    || text.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))) return (AlertDialog) d;
        // String.valueOf turns a missing title or message into "null", so that side matches no
        // ordinary text.
        return null;
    }

    /** The screen's text field labelled with this hint. */
    private static EditText field(Activity a, String hint) {
        // Only the two password field ids are tried; if neither hint matches, the test fails with
        // an AssertionError.
        for (int id : new int[]{R.id.et_old_password, R.id.et_new_password})
            if (hint.contentEquals(((EditText) a.findViewById(id)).getHint())) return a.findViewById(id);
        throw new AssertionError("no field " + hint);
    }

    /** Presses the dialog's positive button; its click comes on the next looper turn. */
    private static void confirm(Dialog dialog) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
        // A dialog that is neither kind of AlertDialog fails the cast above; the wait gives the
        // posted click, and the work it starts, time to run.
        run(300);
    }

    /** A QR code picture of the text, as the camera would see it. */
    private static Bitmap qr(String text) throws WriterException {
        // UTF-8 is set so that Chinese text, such as the bed label, is encoded correctly.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // Pixels are stored row by row, so index y*240+x holds module (x, y), black where the
        // matrix bit is set.
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++)
            for (int x = 0; x < 240; x++) pixels[y * 240 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
    }

    /** Calls the web screen's "android" script interface as its page would. */
    private static void script(Activity screen, String method, String arg) throws Exception {
        // The shadow web view returns the object the screen registered under the script name
        // "android".
        Object bridge = shadowOf(((WebLayout) screen.findViewById(R.id.webLayout)).getWebView()).getJavascriptInterface("android");
        // getDeclaredMethod finds only methods declared on the bridge class itself that take
        // exactly one String; setAccessible also allows ones that are not public.
        Method m = bridge.getClass().getDeclaredMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, arg);
    }

    private Map<String, Object> user(String mobile) {
        // Throws NoSuchElementException if no user has that mobile number.
        return backend.rows("users").stream().filter(u -> mobile.equals(u.get("mobile"))).findFirst().orElseThrow();
    }
}
