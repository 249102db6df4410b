/*
 * Answer record with string media and remark fields, and task id, operate and count ints.
 */
package md.cc.bean;

public class TaskOldmanAnswer {
	public String user, time, image, value, voice, visible, remark, name, video;
	public int task_id, operate, count;
}
