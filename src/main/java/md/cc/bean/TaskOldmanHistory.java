/*
 * Groups TaskOldmanAnswer entries under one date.
 */
package md.cc.bean;

import java.util.List;

public class TaskOldmanHistory {
	public String date;
	public List<TaskOldmanAnswer> list;
}
