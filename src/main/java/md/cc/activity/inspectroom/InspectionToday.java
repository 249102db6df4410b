/*
 * Data holder for today's inspection summary: flags for list opening and code scanning, an obj
 * map, and time slots. Each slot carries counts plus selection and active flags, whose meanings
 * the field comments give.
 */
package md.cc.activity.inspectroom;

import java.util.HashMap;
import java.util.List;

public class InspectionToday {


    /**
     * 是否可以点击打开（巡检或者查房），1可以，0否
     */
    public int list_click_enable;

    public int scancode_enable;

    public HashMap<String, String> obj;

    public List<TimeTab> times;

    public static class TimeTab {
        public String starttime;
        public int record_id;

        public int org_id;
        public String createtime;
        public String endtime;
        public int id;
        //1表示当前选中状态 0非选中状态
        public int cur_selected;
        //0表示巡检已结束， 1表示巡检正在进行中
        public int active;

        //巡检总数
        public int total;
        //是否巡检，0未巡检，1已巡检
        public int checked;
        //异常数
        public int errcount;
        public int status;
        public int deleteflag;
        public String start;
        public String end;
    }

}
