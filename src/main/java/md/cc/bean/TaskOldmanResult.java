/*
 * List of TaskOldmanDetail with done and undo counts.
 */
package md.cc.bean;

import java.util.List;

public class TaskOldmanResult {
	public List<TaskOldmanDetail> list;
	public int done, undo;
}
