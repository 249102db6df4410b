/*
 * Carries the summary statistics for one selected campus, chosen by id, as counts kept as strings
 * plus a list of string maps.
 */
package md.cc.bean.statistics;

import java.util.HashMap;
import java.util.List;

/**
 * 统计中的数据 封装类
 */

public class StatisticsResult {
    public String reception_count, now_reception_count, accident_count, in_oldman_count, out_time_count, money_count,
            deposit_count, income_count, name,
            now_in_time, now_out_time;

    public int id; //选中的院区id
    public List<HashMap<String, String>> list;
}
