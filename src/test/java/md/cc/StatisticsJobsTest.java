/*
 * Exercises the statistics screens and the union's web report table. Each screen test starts from
 * statistics(), which signs in as the union account, switches to organisation 1 through the header
 * button and opens the statistics module from the full module list. Money totals are not
 * hard-coded: deposits() and income() sum the backend's oldmen and payments rows for organisation
 * 1 and format them with two decimals, and screen text is compared with those strings. open() taps
 * a list row by its text, whatever list type holds it, and returns the screen that started.
 */
package md.cc;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import md.cc.activity.CompaniesActivity;
import md.cc.activity.OldmanStatisticsActivity;
import md.cc.activity.QualityStatisticsActivity;
import md.cc.activity.StatisticsFinanceActivity;
import md.cc.activity.StatisticsLiveIncomDetailActivity;
import md.cc.activity.StatisticsLiveIncomeActivity;
import md.cc.activity.StatisticsMainActivity;
import md.cc.activity.StatisticsPrestoreActivity;
import md.cc.activity.StatisticsPrestoreDetailActivity;
import md.cc.activity.WebStatisticsTableActivity;
import md.cc.webkit.WebLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Statistics (fn046), reached by the union account through its organisation; the union's web report table. */
@Config(qualifiers = "w400dp-h3000dp")
public class StatisticsJobsTest extends AppTest {

    @Test
    public void dashboardShowsTheStoreTotals() {
        StatisticsMainActivity main = statistics();
        String shown = texts(main);
        // Cash flow and accident counts are fixed values of the backend data, while the deposit
        // and income totals are recomputed from it.
        assertTrue(shown, shown.contains("押金总额：" + deposits()) && shown.contains("现金流水：2800.00")
                && shown.contains("住养收入总额：" + income()) && shown.contains("事故总数：2") && shown.contains("跌倒：1"));
    }

    @Test
    public void financeOpensPrestoreFlowAndItsMonth() {
        StatisticsMainActivity main = statistics();
        click(main, R.id.tv_finance);
        StatisticsFinanceActivity finance = (StatisticsFinanceActivity) next(main);
        assertEquals(deposits(), text(finance, R.id.tv_deposit_total));
        // Prestore and expenditure amounts are fixed values, unlike the recomputed deposit total
        // above.
        assertEquals("3000.00", text(finance, R.id.tv_prestore_money));
        assertEquals("200.00", text(finance, R.id.tv_expend_money));

        click(finance, R.id.ll_prestore);
        StatisticsPrestoreActivity flow = (StatisticsPrestoreActivity) next(finance);
        // Both the yearly prestore total and a single month's amount must show on the flow screen.
        assertTrue(texts(flow), texts(flow).contains("2024年 ：3000.00") && texts(flow).contains("1000.00"));
        StatisticsPrestoreDetailActivity month = (StatisticsPrestoreDetailActivity) open(flow, "2024-05");
        String shown = texts(month);
        // The month's detail lists only residents with entries in that month: one name is present
        // and another absent.
        assertTrue(shown, shown.contains("2024年 ：2000.00") && shown.contains("刘秀英") && !shown.contains("王建国"));
    }

    @Test
    public void liveIncomeByMonthOpensItsPayments() {
        StatisticsMainActivity main = statistics();
        click(main, R.id.tv_finance);
        StatisticsFinanceActivity finance = (StatisticsFinanceActivity) next(main);
        assertEquals(income(), text(finance, R.id.tv_zhuyang_money));
        click(finance, R.id.ll_income_money);
        StatisticsLiveIncomeActivity income = (StatisticsLiveIncomeActivity) next(finance);
        // The income screen's total must equal the finance screen's, both taken from the payments
        // rows.
        assertEquals(income(), text(income, R.id.tv_total_money));
        StatisticsLiveIncomDetailActivity month = (StatisticsLiveIncomDetailActivity) open(income, "2024-05");
        String shown = texts(month);
        assertTrue(shown, shown.contains("2024-05年：1900.00") && shown.contains("刘秀英") && shown.contains("1900"));
    }

    @Test
    public void residentTabsLoadTheirOwnCounts() {
        StatisticsMainActivity main = statistics();
        click(main, R.id.tv_oldman_statistics);
        OldmanStatisticsActivity tabs = (OldmanStatisticsActivity) next(main);
        assertTrue(texts(tabs), texts(tabs).contains("接待总量 (次)") && texts(tabs).contains("来访"));
        ((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(1);
        run(800);
        assertTrue(texts(tabs), texts(tabs).contains("在住总数 (人)") && texts(tabs).contains("护理等级"));
    }

    @Test
    public void qualityCountsAccidentsByType() {
        StatisticsMainActivity main = statistics();
        click(main, R.id.tv_quality_statistics);
        QualityStatisticsActivity quality = (QualityStatisticsActivity) next(main);
        String shown = texts(quality);
        // The expected text puts a newline between each label and its count, tying every number to
        // its own label.
        assertTrue(shown, shown.contains("不良事件总数 (起)\n2") && shown.contains("跌倒\n1") && shown.contains("压疮\n1"));
    }

    @Test
    public void unionPageOpensTheReportTable() throws Exception {
        CompaniesActivity union = (CompaniesActivity) login("13900000000", PASSWORD);
        WebView web = ((WebLayout) union.findViewById(R.id.webLayout)).getWebView();
        // Fetches the page the web view last loaded and pulls out the first quoted argument passed
        // to startWebStatisticsTable, which is the report URL.
        Matcher link = Pattern.compile("startWebStatisticsTable\\('([^']+)'\\)").matcher(fetch(shadowOf(web).getLastLoadedUrl()));
        assertTrue(link.find());
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // Calls the bridge registered under the name android by reflection, as page script would;
        // setAccessible lets invoke work even when the bridge class or method is not public.
        Method open = bridge.getClass().getDeclaredMethod("startWebStatisticsTable", String.class);
        open.setAccessible(true);
        open.invoke(bridge, link.group(1));

        WebStatisticsTableActivity table = (WebStatisticsTableActivity) next(union);
        WebView tableWeb = ((WebLayout) table.findViewById(R.id.webLayout)).getWebView();
        // The table screen must load exactly the URL the page passed.
        assertEquals(link.group(1), shadowOf(tableWeb).getLastLoadedUrl());
        String page = fetch(link.group(1));
        // Counts organisation 1's residents with the in-home status, the same filter deposits()
        // uses; equals(1L) matches org_id values held as Long.
        long in = backend.rows("oldmen").stream().filter(o -> o.get("org_id").equals(1L) && "在院".equals(o.get("status"))).count();
        // The report row must show the organisation's name, resident count and income total in
        // adjacent cells.
        assertTrue(page, page.contains("<td>阳光养老院</td><td>" + in + "</td><td>" + income() + "</td>"));
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in as the union account, switches to organisation 1 and opens 统计数据 from its modules. */
    private StatisticsMainActivity statistics() {
        Activity union = login("13900000000", PASSWORD);
        // The header's right button leads to the organisation chooser, and the result of choosing
        // index 1 is used as the home screen.
        click(union, R.id.header_btn_right);
        Activity home = choose(next(union), 1);
        // run(1000) lets the home screen load its modules before the full list is opened.
        run(1000);
        Activity all = open(home, "全部");
        return (StatisticsMainActivity) open(all, "统计数据");
    }

    /** Deposits of organisation 1's residents in the home, as the screens print them. */
    private String deposits() {
        // Each resident adds deposit plus deposit_care; %.2f uses the JVM default locale for the
        // decimal mark.
        return String.format("%.2f", backend.rows("oldmen").stream().filter(o -> o.get("org_id").equals(1L) && "在院".equals(o.get("status")))
                .mapToDouble(o -> num(o, "deposit") + num(o, "deposit_care")).sum());
    }

    private String income() {
        // Sums money over all payments of organisation 1, with the same two-decimal format.
        return String.format("%.2f", backend.rows("payments").stream().filter(p -> p.get("org_id").equals(1L)).mapToDouble(p -> num(p, "money")).sum());
    }

    private static double num(Map<String, Object> row, String key) {
        // Widens any Number to double; a missing key throws NullPointerException and a non-number
        // value ClassCastException.
        return ((Number) row.get(key)).doubleValue();
    }

    private static String fetch(String url) throws IOException {
        // Reads the whole body and decodes it as UTF-8; try-with-resources closes the stream even
        // when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the list row (recycler, grid or expandable list) showing the text; returns the screen it opened. */
    private Activity open(Activity from, String text) {
        // On timeout the wait's AssertionError is replaced by one listing every text on the
        // screen, which shows what was there instead.
        try {
            waitFor(() -> find(from.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in\n" + texts(from));
        }
        View v = find(from.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        // AdapterView rows, as in grids and expandable lists, go through performItemClick with
        // their position so the list's item listener fires; RecyclerView rows take a plain click.
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), 0);
        } else v.performClick();
        // run(300) lets the tap start its activity before next looks for it.
        run(300);
        return next(from);
    }

}
