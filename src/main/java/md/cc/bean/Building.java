/*
 * Holds one building's name, total and unused counts, and its Room list.
 */
package md.cc.bean;

import java.util.List;

public class Building {
	public String building;
	public int all_count;
	public int unuse_count;
	public List<Room> rooms;
}
