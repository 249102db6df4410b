/*
 * Oldman row in a task list, with task_user_id, a task_count1 string and a selected state that
 * defaults to 0.
 */
package md.cc.bean;

public class TaskOldman {
	public int id;
	public String ability, image, birth, realname, gender, care_require, status, areacode;
	public int task_user_id;
	public String task_count1;
	public int age;
	public int selected = 0;// 0 表示默认状态选项 1表示选中 -1是取消选中
}
