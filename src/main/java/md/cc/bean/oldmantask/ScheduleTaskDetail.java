/*
 * Holds one day's schedule detail: text and task-subject lists for the previous day, today and the
 * next day, plus sort titles; Shift describes one shift and its times.
 */
package md.cc.bean.oldmantask;

import java.util.List;

import md.cc.bean.TaskOldmanSubject;

/**
 * 个人任务--日排班 详情  数据封装类
 */

public class ScheduleTaskDetail {
    public List<String> sort_titles;
    public String title;
    public String schedule_preday, schedule_today, schedule_nextday, schedule_today_other;
    public List<String> list_schedule_today_other;
    public List<TaskOldmanSubject> list_schedule_preday;/*前一天排班任务列表*/
    public List<TaskOldmanSubject> list_schedule_today;
    public List<TaskOldmanSubject> list_schedule_nextday;

    public static class Shift {
        public int id;
        public String name, short_name;
        public String starttime, endtime;
    }
}
