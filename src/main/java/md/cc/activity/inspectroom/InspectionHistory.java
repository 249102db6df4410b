/*
 * Data holder for one inspection or round record. InspectRoomHistoryActivity reads its checked
 * flag and id when a row is tapped.
 */
package md.cc.activity.inspectroom;

import java.util.HashMap;
import java.util.List;

public class InspectionHistory {
    public int id;
    public String createtime;
    public String add_time;
    public String add_user;
    public int org_id;
    public int status;
    public int deleteflag;
    public int type;
    /**
     * 是否已巡检，1是，0否
     */
    public int checked;
    /**
     * 异常
     */
    public int errcount;
    /**
     * 总数
     */
    public int total;
    public String record_date;

    public List<HashMap<String, String>> times;
}
