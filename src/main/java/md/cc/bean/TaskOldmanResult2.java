/*
 * Task subjects with a last update time, title maps and an isLeader flag.
 */
package md.cc.bean;

import java.util.HashMap;
import java.util.List;

public class TaskOldmanResult2 {
	public String lastupdate;
	public List<TaskOldmanSubject> list;
	public List<HashMap<String, String>> title;
	public boolean isLeader;
}
