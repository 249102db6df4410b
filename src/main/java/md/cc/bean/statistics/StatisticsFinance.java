/*
 * Carries the finance overview: an income map of strings, deposit amounts for care and live-in
 * with their sum, and running outlay and income totals.
 */
package md.cc.bean.statistics;

import java.util.HashMap;

/**
 * 统计中的 院内概览--财务统计  数据封装类
 */

public class StatisticsFinance {
    public HashMap<String, String> income;
    public Deposit deposit;
    public RunMoney money;

    public static class Deposit {
        public String money_care, money_live_in, sum_money;
    }

    public static class RunMoney {
        public String outlay;   //支出
        public String income;   //收入
        public String sum_money;    //收入-支出
    }
}
