package md.cc.bean.oldmantask;

public class TaskCalendar {
    public String time_date;
    public String time_day;
    public String msg;
    public int option;  /*#黑点 1方案，2操作 3升级 4查房*/
    public String shift_names;
    /**
     * The color is a hex string and must be parsed before it is applied.
     */
    public String text_color;    /*灰#e2e2e2 蓝#0dbdf1*/
}
