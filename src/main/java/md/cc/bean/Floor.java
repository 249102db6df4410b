/*
 * One floor's counts, kept as strings except count, and its FloorRoom list.
 */
package md.cc.bean;

import java.util.List;

public class Floor {
	public String name, all_count, used_count, free_count;
	public int count;
	public List<FloorRoom> list;
}
