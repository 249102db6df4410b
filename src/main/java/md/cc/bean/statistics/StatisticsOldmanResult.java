package md.cc.bean.statistics;

import java.util.HashMap;
import java.util.List;

/**
 * 统计中的 院内概览--老人统计  数据封装类
 *          接待老人 存储的是正在接待的老人数据类
 *          这里的老人分为
 *                  入住:（人）   试住:（人）   入住:（人）   离院（人）
 */

public class StatisticsOldmanResult {
    public String now_reception;  //当前正在接受的老人
    public String count;    //右上角的老人总数
    public List<StatisticsOldman> list;
    public String try_intime_count; //今日试住人数
    public String in_time_count; //今日入住人数
    public String now_reserve; //今日预约人数
    public String out_time_count; //今天离院人数
    public String clearing_count; //结算的人数
    public String leavetime_count; //请假人数

    /**
     * A non-static inner class, so each instance is tied to an outer result.
     * OldmanStatisticsFragment reads the "text" and "count" keys of each context map.
     */
    public class StatisticsOldman {
        public String title;  //入住老人标题
        public List<HashMap<String,String>> context;
    }
}
