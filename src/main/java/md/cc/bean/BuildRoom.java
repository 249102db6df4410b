/*
 * Holds a named group's total count and its list of Floor entries.
 */
package md.cc.bean;

import java.util.List;

public class BuildRoom {
	public String name;
	public int all_count;
	public List<Floor> list;
}
