/*
 * One room on a floor, with id, name, type and its RoomPerson occupants.
 */
package md.cc.bean;

import java.util.List;

public class FloorRoom {
	public String count, name, type;
	public int room_id;
	public List<RoomPerson> list;
}
