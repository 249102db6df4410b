/*
 * Top of the room tree: counts as strings and a BuildRoom list, which nests Floor, FloorRoom and
 * RoomPerson in turn.
 */
package md.cc.bean;

import java.util.List;

public class RoomResult {
	public List<BuildRoom> list;
	public String title;
	public String all_count, used_count, free_count;

}
