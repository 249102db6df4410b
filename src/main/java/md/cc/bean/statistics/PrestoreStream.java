package md.cc.bean.statistics;

import java.util.List;

/**
 * 储备金管理 流水管理  数据封装类
 */

public class PrestoreStream {
    public String years, money_year;  //年份 该年 流水总数
    /**
     * money_year is sent as its own field and is not summed from these entries.
     */
    public List<StreamMonth> month;

    public static class StreamMonth {
        public String years, money_month;  //月份  每个月对应的金额
    }

}
