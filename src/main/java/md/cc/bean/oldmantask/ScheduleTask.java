/*
 * Carries one day's schedule task data: the shifts, each listing its bed groups, the shift and bed
 * group currently chosen, the schedule date, and the residents' marked tasks.
 */
package md.cc.bean.oldmantask;

import java.util.List;

import md.cc.bean.TaskOldman;

/**
 * 个人任务--日排班任务  数据封装类
 */

public class ScheduleTask {
    public String title;
    public List<Schedule> schedules;
    public Schedule select_schedule;
    public BedGroup select_bedgroup;
    public String schedule_date;    /*排班时间，形如2016-11-22*/
    public List<TaskOldman> oldmans;       /*老人标记任务列表*/

    public static class Schedule {
        public int id;
        public String name;
        public String starttime, endtime;//排班时间，形如10:00
        public List<BedGroup> bedsGroups;
    }

    public static class BedGroup {
        public int id;
        public String name; //A床组-B床组
    }
}
