/*
 * Serializable department record with parent id, selection flag and its UserBean list; UserBean is
 * Serializable too.
 */
package md.cc.bean;

import java.io.Serializable;
import java.util.List;

public class DepartmentBean implements Serializable {
	public int id;
	public int parent_id;
	public int type;
	public String title;
	public String createtime;
	public String trees;
	public int indx;
	public boolean isSelected;
	public int main_id;
	public int is_leaf;

	public List<UserBean> userinfos;

}
