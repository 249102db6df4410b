/*
 * Holds the nursing overview: the current accident total, plus titled groups that each carry a
 * list of string maps for display.
 */
package md.cc.bean.statistics;

import java.util.HashMap;
import java.util.List;

/**
 * 院内概览--护理统计 数据封装类
 *          字段 今日没有, 就相当于过了今日的字段 显示为上次的字段
 */

public class StatisticsQualityResult {
    public String accident_count;   //当前事故总数
    public List<StatisticsQuality> list;

    public static class StatisticsQuality {
        public String title;
        public List<HashMap<String,String>> context;
    }
}
