/*
 * Robolectric tests that drive real screens against the in-JVM backend from AppTest. Each test
 * signs in through the login screen and uses clicks, typed text and touches. It lets the main
 * looper run until replies arrive, then checks visible texts, the next started screen, the address
 * a web screen loaded, or rows the backend stored. Screens opened through next() are built from
 * the intent their predecessor started, so the order of clicks and next calls matters.
 */
package md.cc;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import md.cc.activity.AllApplicationActivity;
import md.cc.activity.CompaniesActivity;
import md.cc.activity.CompaniesSwitchActivity;
import md.cc.activity.DispensaryManagerActivity;
import md.cc.activity.LoadingActivity;
import md.cc.activity.LoginActivity;
import md.cc.activity.MainActivity;
import md.cc.activity.MineActivity;
import md.cc.activity.PublicWebActivity;
import md.cc.activity.SearchActivity;
import md.cc.activity.WebViewActivity;
import md.cc.utils.PreferencesUtils;
import md.cc.webkit.WebLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, the home screen and its modules, choosing the home modules, and search. */
public class AccountJobsTest extends AppTest {

    @Test
    public void signInOpensHomeWithUserModulesWeatherAndBaseData() {
        // login() also asserts that the opened screen is MainActivity.
        MainActivity home = login();
        // The extra 500 ms lets the home screen's remaining requests answer before its texts are
        // read.
        run(500);
        // row throws AssertionError when no row shows the text, so this asserts that the module is
        // listed.
        row(home.findViewById(R.id.lv), "药房管理");
        String shown = texts(home);
        // Each string must appear among the visible texts; the failure message carries the whole
        // text.
        for (String s : new String[]{"张丽(护理部)", "阳光养老院", "多云", "22~30℃", "关于夏季防暑降温的通知", "记事录", "全部"})
            assertTrue(s + " in " + shown, shown.contains(s));
        // A module this account did not choose must not be shown.
        assertFalse(shown, shown.contains("请假管理"));
        assertFalse(home.getBasedatas().isEmpty());
        // A fresh splash must lead to home again, showing that sign-in stored what the splash
        // reads.
        assertTrue(String.valueOf(splash()), splash() instanceof MainActivity);
    }

    @Test
    public void signInRefusesEmptyMobileAndShowsBackendRefusal() {
        LoginActivity login = start(LoginActivity.class);
        // An empty mobile is refused with a toast before any request is made.
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        // The refusal comes from the backend reply, so the test waits for the toast instead of
        // running a fixed time.
        waitFor(() -> "密码错误".equals(toast()));
        // No screen was started, and the stored token stays empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", PreferencesUtils.getAccessToken(login));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void unionAccountOpensStatisticsThenSwitchesOrganisation() throws IOException {
        // This account opens the statistics screen instead of home.
        Activity companies = login("13900000000", PASSWORD);
        assertTrue(String.valueOf(companies), companies instanceof CompaniesActivity);
        assertTrue(String.valueOf(splash()), splash() instanceof CompaniesActivity);
        // The test WebView only records the address, so the page is fetched directly to check its
        // content.
        String page = fetch(loadedUrl(companies));
        assertTrue(page, page.contains("集团统计") && page.contains("康乐养老院") && page.contains("阳光养老院"));
        // The switch button is shown only after the screen's data arrives, so the test waits for
        // it.
        waitFor(() -> companies.findViewById(R.id.header_btn_right).getVisibility() == View.VISIBLE);
        click(companies, R.id.header_btn_right);
        Activity pick = next(companies);
        assertTrue(String.valueOf(pick), pick instanceof CompaniesSwitchActivity);
        RadioGroup group = pick.findViewById(R.id.radio_group_companies);
        // The checked id starts at 3 and becomes 2 once 康乐养老院 is touched.
        assertEquals(3, group.getCheckedRadioButtonId());
        touch(find(group, "康乐养老院"));
        assertEquals(2, group.getCheckedRadioButtonId());
        click(pick, R.id.header_btn_right);
        // Confirming the switch finishes the statistics screen.
        assertTrue(companies.isFinishing());
        Activity home = next(pick);
        assertTrue(String.valueOf(home), home instanceof MainActivity);
        waitFor(() -> texts(home).contains("康乐养老院"));
        assertTrue(texts(home), texts(home).contains("王强"));
    }

    /** A home that switches organisation is brought back and reloaded, not opened again over the first. */
    @Test
    public void switchingOrganisationReloadsTheOneHome() {
        Activity union = login("13900000000", PASSWORD);
        click(union, R.id.header_btn_right);
        // Chooses organisation 1 and gets the home screen it opens.
        Activity home = choose(next(union), 1);
        waitFor(() -> texts(home).contains("阳光养老院"));
        click(home, R.id.tv_switch_org);
        // next() sends the second choice to the open singleTask home, so the same instance comes
        // back instead of a new one.
        assertSame(home, choose(next(home), 2));
        waitFor(() -> texts(home).contains("康乐养老院"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeModulesOpenTheirScreensAndWebPagesWithToken() throws IOException {
        MainActivity home = login();
        // The token is read after sign-in because the expected web addresses carry it.
        String token = PreferencesUtils.getAccessToken(home);
        row(home.findViewById(R.id.lv), "药房管理").performClick();
        // Only the started intent's class is checked; the dispensary screen itself is not built.
        assertEquals(DispensaryManagerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row(home.findViewById(R.id.lv), "全部").performClick();
        Activity all = next(home);
        assertTrue(String.valueOf(all), all instanceof AllApplicationActivity);

        row(all.findViewById(R.id.lv), "通知公告").performClick();
        Activity notice = next(all);
        assertTrue(String.valueOf(notice), notice instanceof WebViewActivity);
        // The exact address is the backend base, the notice path, the token and G_E=1.
        assertEquals(backend.url() + "/mobile/web/notice?access_token=" + token + "&G_E=1", loadedUrl(notice));
        assertTrue(fetch(loadedUrl(notice)).contains("六月消防演练安排"));

        row(all.findViewById(R.id.lv), "值班").performClick();
        Activity duty = next(all);
        assertTrue(String.valueOf(duty), duty instanceof PublicWebActivity);
        assertTrue(texts(duty).contains("值班"));
        assertTrue(fetch(loadedUrl(duty)).contains("李明"));

        row(all.findViewById(R.id.lv), "机构官网").performClick();
        Activity site = next(all);
        assertTrue(loadedUrl(site), loadedUrl(site).endsWith("/admin/cloud/weixin/site/1"));
        assertTrue(fetch(loadedUrl(site)).contains("杭州市西湖区文三路1号"));
    }

    /** A pull-down on all applications whose request fails stops showing that it refreshes. */
    @Test
    public void allApplicationsFailedPullStopsRefreshing() {
        MainActivity home = login();
        row(home.findViewById(R.id.lv), "全部").performClick();
        Activity all = next(home);
        // Inside the step, requests whose URL contains this path throw IOException; the
        // interceptor is removed afterwards.
        offline("/service/home/home_module", () -> {
            pullDown(all.findViewById(R.id.refresh));
            waitFor(() -> ShadowToast.showedToast("网络错误"));
        });
        // After the failed pull, no refresh label may remain on screen.
        assertFalse(texts(all), texts(all).contains("正在刷新"));
    }

    @Test
    public void allApplicationsSavesChosenModulesInOrder() {
        // A separate account, so saving its modules leaves the other tests' accounts unchanged.
        Activity home = login("13800000003", PASSWORD);
        row(home.findViewById(R.id.lv), "全部").performClick();
        Activity all = next(home);
        // The first click enters editing; the second, further down, saves.
        click(all, R.id.header_btn_right);
        RecyclerView lv = all.findViewById(R.id.lv);
        // The point on a full-list row adds it to the top list, and the point on a top row removes
        // it.
        row(lv, "药房管理").findViewById(R.id.view_point).performClick();
        RecyclerView top = all.findViewById(R.id.lv_top);
        row(top, "交接班").findViewById(R.id.view_point).performClick();
        click(all, R.id.header_btn_right);
        waitFor(() -> "修改成功".equals(toast()));
        // The stored value is the chosen module numbers, comma-joined in the order shown.
        assertEquals("fn015,fn020,fn051,fn001", user("13800000003").get("module"));
        run(500);
        // After the save, home lists the added module.
        row(home.findViewById(R.id.lv), "药房管理");

        click(all, R.id.header_btn_right);
        // Removing all four top modules is refused at the last one, which leaves the toast below.
        for (String name : new String[]{"任务管理", "记事录", "巡检", "药房管理"})
            row(top, name).findViewById(R.id.view_point).performClick();
        assertEquals("至少预留一个应用", toast());
    }

    @Test
    public void searchFindsColleagueAndOpensProfile() {
        login();
        // "" and 15 go through CacheValue as the screen's intent values, as start() does.
        SearchActivity search = start(SearchActivity.class, "", 15);
        type(search, R.id.et_search, "李");
        RecyclerView found = search.findViewById(R.id.lv1);
        // Waits until the result list is shown and has at least one row.
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getItemCount() > 0);
        row(found, "李明").performClick();
        Activity profile = next(search);
        assertTrue(String.valueOf(profile), profile instanceof MineActivity);
        assertTrue(texts(profile), texts(profile).contains("13800000002"));
        // Opening a profile from the results finishes the search screen.
        assertTrue(search.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** The screen the splash opens after its second, with what sign-in kept. */
    private Activity splash() {
        LoadingActivity splash = start(LoadingActivity.class);
        run(1000);
        return next(splash);
    }

    /** Lays the list out tall enough for all its rows and gives the row showing the text. */
    static View row(RecyclerView list, String text) {
        // The exact 1080 by 20000 px size makes the list lay out every row as a child, since only
        // laid-out children are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (("\n" + texts(list.getChildAt(i))).contains("\n" + text + "\n")) return list.getChildAt(i);
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** The address a web screen loaded last. */
    static String loadedUrl(Activity web) {
        // The screen must hold a WebLayout with id webLayout; the shadow reports the last address
        // passed to loadUrl.
        return shadowOf(((WebLayout) web.findViewById(R.id.webLayout)).getWebView()).getLastLoadedUrl();
    }

    /** The page the backend serves at that address. */
    static String fetch(String url) throws IOException {
        // try-with-resources closes the stream; the body is decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The stored account with that number (the first one). */
    Map<String, Object> user(String mobile) {
        // orElseThrow throws NoSuchElementException when no stored row has that mobile.
        return backend.rows("users").stream().filter(u -> mobile.equals(u.get("mobile"))).findFirst().orElseThrow();
    }
}
