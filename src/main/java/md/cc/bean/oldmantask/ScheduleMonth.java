/*
 * Holds the month strings used by the monthly schedule task view.
 */
package md.cc.bean.oldmantask;

import java.util.List;

/**
 * 个人任务--月排班任务 数据封装类
 */

public class ScheduleMonth {
    public List<String> months;
}
